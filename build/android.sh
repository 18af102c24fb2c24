#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): puts the classes of every AAR
# dependency into target/classes, runs Debian's aapt over the app's and the AARs' res/ folders to
# make R and the resources apk, and writes the test_config.properties that Robolectric reads.
# Its argument is the build directory (default target). R_OUT and APK_OUT may be set to make R
# elsewhere, with R_OUT_ONLY=1 to skip the class unpacking and the config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
R_OUT=${R_OUT:-$T/generated-sources/r}
APK_OUT=${APK_OUT:-$T/resources.ap_}
ONLY_R=${R_OUT_ONLY:-}
mkdir -p "$T/classes" "$T/aar" "$R_OUT"
res_args=()
packages=com.privomex.framework
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -z "$ONLY_R" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit 11: a jar that holds nothing but META-INF
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$packages" \
  -J "$R_OUT" -F "$APK_OUT"
if [ -z "$ONLY_R" ]; then
  mkdir -p "$T/classes/com/android/tools"
  base=$(pwd)
  cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$(dirname "$APK_OUT")" && pwd)/$(basename "$APK_OUT")
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=zalravia.mall
PROPS
fi
