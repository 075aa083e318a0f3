#!/usr/bin/env bash
# Build step run by Maven (maven-antrun-plugin) in generate-sources, from the target folder:
# unzips each AAR that copy-dependencies left in aars/, puts its classes on the class path
# (unzipped into classes/), and makes R for the app and every AAR package with Debian's aapt,
# together with the resource file app.ap_ that Robolectric reads.
set -euo pipefail
cd "$1"
rm -rf aar && mkdir -p aar classes generated-sources/r
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "../../$a")
done
for j in aar/*/classes.jar aar/*/libs/*.jar; do
  [ -f "$j" ] && (cd classes && jar xf "../$j")
done
res=() packages=
for d in aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  packages=$packages${packages:+:}$p
done
aapt package -f -m --auto-add-overlay --non-constant-id -J generated-sources/r \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
