#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path
# (target/classes, or target/test-classes for test-only AARs), generates R and the resource table
# with aapt 1, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.alroza.android.rutengoods.rutenbid
# Packages whose R is given as top-level R$x classes under src/main/java: no generated R for them.
GIVEN_R=" androidx.recyclerview androidx.lifecycle.runtime com.alroza.imageeditlibrary com.alroza.select_multiple_image com.elvivan com.videotrim "
# AARs used by the tests only.
TEST_ONLY=" androidx.test.monitor androidx.test.espresso.idling.resource "

mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=(-S src/main/res)
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; unzip -qo "$f" -d "$d"; }
done
extra=()
for aar in "$T"/aar/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  dest="$T/classes"
  [[ "$TEST_ONLY" == *" $pkg "* ]] && dest="$T/test-classes"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [ -d "$aar/res" ] && [[ "$TEST_ONLY" != *" $pkg "* ]]; then
    # aapt 1 does not know AAPT2's <id name="x"/> form in values files.
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
    [[ "$GIVEN_R" == *" $pkg "* ]] || extra+=("$pkg")
  fi
done
extra_joined=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra_joined:+--extra-packages "$extra_joined"}
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
