#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put all .aar files in target/aar-files.
# 1) unzips every .aar, and its classes.jar (+ libs/*.jar) into target/classes, so javac/kotlinc/surefire see them;
# 2) aapt: R.java for com.telberia + every library package (same ids) and the binary resource APK for Robolectric;
# 3) writes com/android/tools/test_config.properties like AGP's includeAndroidResources.
set -e
B=$(pwd); T=$B/target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
RES="-S $B/src/main/res"; PKGS=""
for f in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  # an R class is needed only for libraries whose R.txt is non-empty (as AGP does)
  [ -s "$d/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
# aapt v1 rejects three AAPT2-isms: <id name=".."/> (lifecycle, savedstate), format= on android: attrs
# (constraintlayout 2) and forward @id/ references in layouts (material 1.4 time picker)
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find "$T/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" $RES -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.telberia
P
