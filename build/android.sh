#!/bin/bash
# Unpacks the classes of each AAR dependency into the class output folders and makes R
# (app package and every library package with resources) with Debian's aapt.
set -euo pipefail
FRAMEWORK="$1"
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/android"
RES_ARGS=()
PKGS=()
unpack() { # aar, class folder
  local aar="$1" out="$2" dir="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && (cd "$2" && unzip -q -o "$OLDPWD/$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && unzip -q -o "$OLDPWD/$j" -x 'META-INF/*' 2>/dev/null || true); done
  echo "$dir"
}
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  dir=$(unpack "$aar" "$T/classes")
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do
  grep -qF "$aar" "$T/aars.txt" || unpack "$aar" "$T/test-aar-classes" > /dev/null
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" -F "$T/android/resources.ap_"
