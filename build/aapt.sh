#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt v1 against Android 10's framework-res: R.java for
# the app, its second R packages and every AAR's package into <target>/src, the resource apk, and
# Robolectric's test_config.properties naming them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars=$root/deps/target/aar-res
args=()
packages=com.tencent.navi:com.tencent.map.navisdk
for dir in "$aars"/*/; do
  args+=(-S "$dir/res")
  packages+=":$(cat "$dir/package")"
done
mkdir -p "$target/src" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$target/src" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zendalia.maas.app
PROPS
