#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks every AAR listed in target/aars.txt into
# target/classes, links src/main/res with the AARs' res through Debian's aapt (v1) into
# target/resources.ap_, and compiles the R classes of the app and of each AAR package.
# $1: Debian's framework-res.apk
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=target
mkdir -p $out/classes $out/aar
rm -rf $out/r
mkdir -p $out/r
res_dirs=(-S src/main/res)
packages=()
IFS=: read -ra aars < $out/aars.txt || true
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects these newer forms; rewrite them in the unpacked copy only.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  --extra-packages "$extra" -m -J $out/r -F $out/resources.ap_
javac -nowarn -d $out/classes $(find $out/r -name R.java)
