#!/usr/bin/env bash
# Unpacks the AAR libraries (their classes go into target/classes), links the app's resources with those of its AAR libraries into target/res/resources.ap_ (read by
# Robolectric) and writes R.java for the app and each library package into target/generated-sources/r.
# Called by the build (pom.xml, generate-sources); needs Debian's aapt and android-framework-res.
set -euo pipefail
out=target/res
mkdir -p "$out/flat" target/classes
for f in target/aar-files/*.aar; do
  dir=target/aar/$(basename "$f" .aar)
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../$f")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then (cd target/classes && jar xf "../../$j"); fi
  done
done
rm -rf target/classes/META-INF
framework=/usr/share/android-framework-res/framework-res.apk
overlays=()
packages=()
for aar in target/aar/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # the first commit ships androidx.cardview.R with its own values
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then packages+=("$pkg"); fi
  [ -d "$aar/res" ] || continue
  [ -f "$out/flat/$name.zip" ] || aapt2 compile --dir "$aar/res" -o "$out/flat/$name.zip"
  overlays+=(-R "$out/flat/$name.zip")
done
if [ ! -f "$out/resources.ap_" ] || [ ! -d target/generated-sources/r ] ||
   [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$out/resources.ap_" | head -1)" ]; then
  rm -rf target/generated-sources/r "$out/app.zip"
  aapt2 compile --dir src/main/res -o "$out/app.zip"
  aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${overlays[@]}" -R "$out/app.zip" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --java target/generated-sources/r
fi
