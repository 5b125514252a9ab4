#!/bin/bash
# Run by the build (pom.xml, generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar/main and target/aar/test, puts their classes on the compile and test class paths, and
# links their res with the app's through aapt: R classes and the resources that Robolectric loads.
set -e
cd "$(dirname "$0")/target"
res=()
packages=()
for scope in main test; do
    classes=classes
    [ $scope = test ] && classes=test-classes
    mkdir -p $classes
    for aar in aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $classes
        if [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
        fi
    done
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.eldetro.shotclock.shotclock
PROPERTIES
