#!/usr/bin/env bash
# Unpacks the AARs Maven resolved and runs Debian's aapt (v1) over the app's res/ and each AAR's res/.
# Usage: aapt.sh <project basedir> <project build dir>
# Inputs : <build>/aar/order.txt and <build>/aar-test/order.txt (written by dependency:build-classpath)
# Outputs: <build>/aar/NNN-<artifact>/...        unpacked compile-scope AARs (Maven order = overlay priority)
#          <build>/aar-test/NNN-<artifact>/...   unpacked test-only AARs
#          <build>/generated-sources/r/**/R.java R for the app package and every library package
#          <build>/aapt/resources.ap_, <build>/aapt/AndroidManifest.xml, <build>/aapt/R.txt
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
RESOUT=$OUT/aapt

unzip_to() { # <archive> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && "${JAVA_HOME:+$JAVA_HOME/bin/}jar" xf "$1"); fi
}

# order.txt is one line, entries separated by ':' (Maven's classpath order of the AARs)
read_list() { [ -s "$1" ] && { tr ':' '\n' < "$1"; echo; } | sed '/^$/d' || true; }

unpack_all() { # <order file> <dest dir> [skip-list file]
  local order=$1 dest=$2 skip=${3:-/dev/null} i=0 a name
  find "$dest" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
  while IFS= read -r a; do
    grep -qxF "$a" "$skip" && continue
    i=$((i+1)); name=$(printf '%03d-%s' "$i" "$(basename "$a" .aar)")
    unzip_to "$a" "$dest/$name"
  done < <(read_list "$order")
}

mkdir -p "$OUT/aar" "$OUT/aar-test"
read_list "$OUT/aar/order.txt" > "$OUT/aar/order.lst"
unpack_all "$OUT/aar/order.txt" "$OUT/aar"
unpack_all "$OUT/aar-test/order.txt" "$OUT/aar-test" "$OUT/aar/order.lst"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
S_ARGS=(-S "$APP_RES")           # first -S wins over later ones (aapt v1)
PKGS=()
for d in "$OUT"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then        # the library's code refers to <its package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [[ ! " ${PKGS[*]-} " == *" $p "* ]]; then PKGS+=("$p"); fi
  fi
done

rm -rf "$GEN" "$RESOUT"; mkdir -p "$GEN" "$RESOUT"
CMD=("$AAPT" package -f --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" -I "$FRAMEWORK_RES" "${S_ARGS[@]}")
[ -d "$ASSETS" ] && CMD+=(-A "$ASSETS")
CMD+=(-m -J "$GEN" --output-text-symbols "$RESOUT")
[ ${#PKGS[@]} -gt 0 ] && CMD+=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
CMD+=(-F "$RESOUT/resources.ap_")
echo "aapt: ${CMD[*]}" > "$RESOUT/aapt-command.txt"
echo "[aapt] app package $APP_PKG, ${#PKGS[@]} library R packages, $(( (${#S_ARGS[@]} / 2) - 1 )) library res dirs"
"${CMD[@]}"
cp "$MANIFEST" "$RESOUT/AndroidManifest.xml"   # the "merged" manifest Robolectric reads
echo "[aapt] wrote $RESOUT/resources.ap_ ($(stat -c %s "$RESOUT/resources.ap_") bytes) and $(find "$GEN" -name R.java | wc -l) R.java files"
