#!/usr/bin/env bash
# Unpacks each AAR in target/aar, puts its classes in target/classes and makes R with Debian's aapt.
# Usage: aapt.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-unpacked"
res=() packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # support-v4's classes.jar is empty: unzip exits 11 on it.
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
