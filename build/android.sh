#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, makes R with aapt from the app's res and
# each AAR's res, and writes the config that tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
pkgs=com.minotra.violet
res=
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for a in "$T/aars/$scope"/*.aar; do
        [ -e "$a" ] || continue
        d=$T/aar/$scope/$(basename "$a" .aar)
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            # unzip exits 11 when a jar holds nothing but META-INF
            if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
        done
        if [ $scope = main ]; then
            pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
            [ -d "$d/res" ] && res="$res -S $d/res"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs" \
    -S src/main/res $res
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.minotra.violet
PROPS
