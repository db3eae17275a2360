#!/usr/bin/env bash
# Unpacks the AARs that deps/ copied to <target>/aars: their classes (and libs/*.jar) go into
# <target>/classes, so the deps jar carries them; the synthetics compiler plugin is unshaded; their res/ go to <target>/aar-res/<name>/res,
# rewritten where aapt v1 (Android 10) can't read today's values XML. arouter-api is jetified first.
set -euo pipefail
target=$1
here=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/classes" "$target/aar-res" "$target/aar-tmp"
# Framework attributes that API-29's framework-res lacks: style items and attrs naming them must go.
public_attrs="$target/aar-tmp/framework-attrs.txt"
aapt dump resources /usr/share/android-framework-res/framework-res.apk 2>/dev/null \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$public_attrs"
cp=$(cat "$target/jetifier.classpath")
extensions=$(tr ':' '\n' <<< "$cp" | grep '/kotlin-android-extensions-[0-9.]*\.jar$')
java -cp "$cp" "$here/Unshade.java" "$extensions" "$target/kotlin-android-extensions.jar"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  if [[ $name == arouter-api-* ]]; then
    java -cp "$cp" "$here/Jetify.java" "$tmp/classes.jar" "$tmp/classes-x.jar"
    mv "$tmp/classes-x.jar" "$tmp/classes.jar"
  fi
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mkdir -p "$target/aar-res/$name"
    cp -r "$tmp/res" "$target/aar-res/$name/res"
    # folders for API levels above Android 10 name framework resources that its framework-res lacks
    find "$target/aar-res/$name/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
    # the package of each library's R: aapt writes R for it too
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "$target/aar-res/$name/package"
  fi
done
# aapt v1: <id name> -> <item type="id">, no format on android: attrs, no unknown android: attrs
python3 "$here/fix-aar-values.py" "$public_attrs" "$target"/aar-res/*/res
