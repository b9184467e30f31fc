#!/bin/sh
# Usage: sh aapt.sh AAR... (run by maven-antrun-plugin at generate-resources with every AAR dependency)
# Unpacks each AAR's classes into target/classes, makes R for the app and each library package
# with Debian's aapt, and writes the resources apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
S=; P=; mkdir -p target/aar target/r target/classes
for a in "$@"; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -J target/r -F target/resources.ap_
javac --release 8 -d target/classes $(find target/r -name R.java)
