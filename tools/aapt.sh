#!/bin/bash
# Unpacks the AARs in target/aar into target/classes; Debian's aapt makes R classes and the resources apk.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes/com/android/tools target/r
res=(-S src/main/res)
packages=com.sollario.feedapp:com.sollario.reader_sdk
for aar in target/aar/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd target/classes && jar xf "../../$jar"); fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 knows no <id name="x"/> shorthand
    sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$dir"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J target/r -F target/resources.apk \
  --extra-packages "$packages"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.sollario.droid.irishexaminer\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.apk" > target/classes/com/android/tools/test_config.properties
