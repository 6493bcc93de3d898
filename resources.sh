#!/bin/sh
# Makes R and the resource apk with aapt for Robolectric.
set -e
t=$PWD/target
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename $aar .aar)
    unzip -qo $aar -d $dir
    [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $t/classes -x 'META-INF/*'
    [ -d $dir/res ] && res="$res -S $dir/res" &&
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages ${packages#:} -J $t/generated-sources/r -F $t/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ty.audiochatroomdemo\n' \
    $t/resources.apk $PWD/src/main/AndroidManifest.xml > $t/classes/com/android/tools/test_config.properties
