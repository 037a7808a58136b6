#!/usr/bin/env bash
# Puts each unpacked AAR's classes on the class path (target/classes) and makes R, the resource
# package and Robolectric's test_config.properties with Debian's aapt. mvn runs it in generate-sources.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
res=(-S "$root/src/main/res")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
pkgs=()
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for file in "$t"/aar/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$t/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m -J "$t/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/app-res.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/app-res.ap_
android_custom_package=com.peltetec.services
PROPS
