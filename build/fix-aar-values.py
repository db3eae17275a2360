# Rewrites AAR values XML that aapt v1 (Android 10) can't read; see shared BUILD-NOTES.
import glob, re, sys
known = set(open(sys.argv[1]).read().split())
for res in sys.argv[2:]:
    for path in glob.glob(res + '/values*/*.xml'):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'(<attr (?:format="[^"]*" )?name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
        # an attr with enum or flag values: aapt v1 takes its type from them, not from format
        new = re.sub(r'<attr format="[^"]*" (name="[^"]+")>', r'<attr \1>', new)
        new = re.sub(r'<attr (name="[^"]+") format="[^"]*">', r'<attr \1>', new)
        # percentage dimens (aapt2 only) become fraction-format items
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        def unknown(m):
            return m.group(1) not in known
        new = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                     lambda m: '' if unknown(m) else m.group(0), new)
        new = re.sub(r'\s*<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                     lambda m: '' if unknown(m) else m.group(0), new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)

# ids that layouts name before they define them (@id/x ahead of @+id/x): declare them up front
for res in sys.argv[2:]:
    declared, used = set(), set()
    for path in glob.glob(res + '/values*/*.xml'):
        declared |= set(re.findall(r'<item (?:name="([^"]+)" type="id"|type="id" name="([^"]+)")', open(path, encoding='utf-8').read()) and
                        [a or b for a, b in re.findall(r'<item (?:name="([^"]+)" type="id"|type="id" name="([^"]+)")', open(path, encoding='utf-8').read())])
    for path in glob.glob(res + '/*/*.xml'):
        used |= set(re.findall(r'@\+?id/([A-Za-z0-9_]+)', open(path, encoding='utf-8').read()))
    missing = sorted(used - declared)
    if missing:
        import os
        os.makedirs(res + '/values', exist_ok=True)
        with open(res + '/values/aapt_ids.xml', 'w', encoding='utf-8') as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            out.writelines('    <item type="id" name="%s"/>\n' % name for name in missing)
            out.write('</resources>\n')
