#!/usr/bin/env bash
# Build step (pom.xml): unpacks each AAR that Maven copied, puts its classes on the class path, then one aapt run makes
# R for the app and each AAR's package, and the resource APK that Robolectric
# loads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
res=()
packages=com.bumptech.glide
mkdir -p "$target/classes"
for file in "$target"/aar/*.aar; do
    aar="$target/aar-unpacked/$(basename "$file" .aar)"
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    case ":$packages:" in *":$package:"*) ;; *) packages="$packages:$package" ;; esac
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" --auto-add-overlay -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_" \
    --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixleto.apk1installer
PROPS
