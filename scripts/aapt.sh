#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): puts each unpacked AAR's classes on the class
# path, makes R for the app and every library package with Debian's aapt, packs the resources into
# target/carmeets.ap_ and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
args=() pkgs=()
for a in $T/aar/*.aar; do
    d=${a%.aar}/
    [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d $T/classes 2>/dev/null || [ $? = 11 ]; }
    done
    # The old support libraries are there for their classes; their res clash with androidx's.
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $d != */support-* ]]; then
        args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
pkgs+=(com.onegravity.contactpicker)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/carmeets.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/carmeets.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norbenor.carmeets
PROPS
