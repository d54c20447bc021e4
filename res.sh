#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the AARs that copy-dependencies left in
# target/aars (classes into target/classes), then runs Debian's aapt on src/main/res with the
# AARs' res to make R and target/app.apk, which Robolectric reads through test_config.properties.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes/com/android/tools $T/generated-sources/r
res=() packages=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        # aapt v1 rejects two aapt2-only forms: a format on an android: attr, and <id name=.../>.
        find "$dir/res" -path '*values*' -name '*.xml' -exec perl -pi -e \
            's/(<attr name="android:[^"]*") format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FRAMEWORK -A src/main/assets -J $T/generated-sources/r -F $T/app.apk --extra-packages "$extra"
echo "android_resource_apk=$(pwd)/$T/app.apk" > $T/classes/com/android/tools/test_config.properties
