#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars (compile scope) and target/test-aars
# (all scopes), then builds the resource table and the R classes with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
out=target
res=(-S src/main/res)
pkgs=(unnamed)
mkdir -p $out/classes $out/test-classes/com/android/tools $out/generated-sources/r
for aar in $out/aars/*.aar; do
  d=$out/aars/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
  if [ -f "$d/classes.jar" ]; then (cd $out/classes && jar xf "../aars/$(basename "$d")/classes.jar"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $out/test-aars/*.aar; do
  [ -f "$out/aars/$(basename "$aar")" ] && continue
  (cd $out/test-classes && jar xf "../test-aars/$(basename "$aar")" classes.jar && jar xf classes.jar && rm classes.jar)
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  "$PWD/$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" \
  > $out/test-classes/com/android/tools/test_config.properties
