#!/usr/bin/env bash
# AAR classes onto the class path, aapt's R and resources.ap_, Robolectric's test_config.properties.
# Usage: android-res.sh <project.basedir> <project.build.directory> <app package>
set -euo pipefail
base=$1 target=$2 pkg=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
extract() { local zip=$1 dest=$2; shift 2; mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" || [ $? -eq 11 ]
  else (cd "$dest" && jar xf "$zip" "$@"); fi; }
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"
sdirs=(-S "$base/src/main/res"); extra=(com.zalvibex.baselibrary)
for aar in "$target"/aar/main/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; extract "$aar" "$d"
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$target/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$target/classes"; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sdirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; extract "$aar" "$d" classes.jar
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$target/test-classes"
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${sdirs[@]}" "${assets[@]}" -J "$gen" --custom-package "$pkg" --extra-packages "$extra_csv" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
