#!/bin/bash
# Run by Maven at generate-sources: puts the AARs' classes on the class paths and makes R and the
# resource apk (resources and assets) with Debian's aapt, then tells Robolectric where they are.
set -e
cd "$(dirname "$0")/target"
main=""
for aar in aar/*.aar aar-test/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    classes=classes
    case $aar in aar-test/*) classes=test-classes ;; *) main="$main $dir" ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $classes; fi
done
packages=$(for dir in $main; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml; done | paste -sd:)
library_res=$(for dir in $main; do if [ -d $dir/res ]; then echo -S $dir/res; fi; done)
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $library_res \
    -A ../src/main/assets -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.dorvivio.android.font.glad.romance
PROPERTIES
