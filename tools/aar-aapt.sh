#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources (see pom.xml), after maven-dependency-plugin copied every
# AAR (transitive ones too) to target/aar/{main,test} as <groupId>.<artifactId>-<version>.aar. It
#  1. unzips each AAR to target/aar/unpacked/<name>/; an AAR that is not AndroidX and still uses
#     android.support.* is first rewritten to AndroidX by Jetifier (tools/Jetify.java)
#  2. unzips the AARs' classes.jar and libs/*.jar into target/classes (main) / target/test-classes (test only)
#  3. fixes what aapt 1 rejects in the AARs' values XML (tools/AarResFix.java)
#  4. runs aapt once: R.java for the app package and the extra packages (same ids), R.txt, and a resources
#     apk for Robolectric; then each AAR package gets an R class with its own R.txt symbols (tools/LibR.java)
#  5. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
# Usage: aar-aapt.sh BASEDIR TARGET APP_PACKAGE EXTRA_PACKAGES(colon-separated) FRAMEWORK_RES_APK
# Env:   JETIFIER_CP (classpath of jetifier-processor), AAPT (default aapt), JAVA (default java)
set -euo pipefail
BASEDIR=$1; TARGET=$2; PKG=$3; EXTRA=$4; FRAMEWORK=$5
AAPT=${AAPT:-aapt}
JAVA=${JAVA:-java}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
APK=$TARGET/android/resources.apk
UNPACKED=$TARGET/aar/unpacked
CLASSES=$TARGET/classes

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$UNPACKED" "$GEN" "$TARGET/android" "$TARGET/aar/jetified"
mkdir -p "$UNPACKED" "$GEN" "$TARGET/android" "$CLASSES" "$TARGET/aar/jetified" \
         "$TARGET/test-classes/com/android/tools"
shopt -s nullglob

# uses_support_lib <unpacked dir>: true if its classes reference android.support types
uses_support_lib() {
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    # grep -c reads to the end: grep -q would make unzip die of SIGPIPE, which pipefail reports as failure
    [ -f "$j" ] && [ "$(unzip -p "$j" '*.class' 2>/dev/null | grep -ac 'android/support/')" != 0 ] && return 0
  done
  return 1
}

# 1. unzip; jetify non-AndroidX AARs that still use the support library
JETIFY_ARGS=()
for aar in "$TARGET"/aar/main/*.aar "$TARGET"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  d=$UNPACKED/$name
  [ -d "$d" ] && continue
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  case "$name" in androidx.*|com.google.android.material.*) continue ;; esac
  if uses_support_lib "$d"; then
    JETIFY_ARGS+=("$aar" "$TARGET/aar/jetified/$name.aar")
  fi
done
if [ ${#JETIFY_ARGS[@]} -gt 0 ]; then
  [ -n "${JETIFIER_CP:-}" ] || { echo "JETIFIER_CP not set" >&2; exit 1; }
  "$JAVA" -cp "$JETIFIER_CP" "$BASEDIR/tools/Jetify.java" "${JETIFY_ARGS[@]}"
  for ((i = 1; i < ${#JETIFY_ARGS[@]}; i += 2)); do
    out=${JETIFY_ARGS[$i]}
    d=$UNPACKED/$(basename "$out" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$out" -d "$d"
  done
fi

# 2. classes: main AARs -> target/classes, test-only AARs -> target/test-classes
unzip_jars() { # <unpacked dir> <classes dir>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    # exit code 1 = warnings only (e.g. the empty classes.jar of io.agora.rtc:full-sdk)
    [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -le 1 ]; }
  done
  return 0
}
RES_ARGS=(-S "$RES")
AAR_RES=()
PKGS=$EXTRA      # packages that get a full R from aapt
LIB_R=()         # package=R.txt: R classes trimmed to the AAR's own symbols (tools/LibR.java)
declare -A SEEN_PKG=()
for aar in "$TARGET"/aar/main/*.aar; do
  d=$UNPACKED/$(basename "$aar" .aar)
  unzip_jars "$d" "$CLASSES"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    AAR_RES+=("$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -z "$p" ] || [ "$p" = "$PKG" ] || [ -n "${SEEN_PKG[$p]:-}" ]; then continue; fi
  SEEN_PKG[$p]=1
  if [ -f "$d/R.txt" ]; then
    LIB_R+=("$p=$d/R.txt")
  else
    PKGS="$PKGS:$p"
  fi
done
for aar in "$TARGET"/aar/test/*.aar; do
  [ -f "$TARGET/aar/main/$(basename "$aar")" ] && continue
  unzip_jars "$UNPACKED/$(basename "$aar" .aar)" "$TARGET/test-classes"
done
PKGS=$(echo "$PKGS" | tr ':' '\n' | grep -v '^$' | sort -u | paste -sd: -)

# 3. aapt 1 rejects a few things aapt2 accepts in AAR values XML
if [ ${#AAR_RES[@]} -gt 0 ]; then
  "$JAVA" "$BASEDIR/tools/AarResFix.java" "${AAR_RES[@]}"
fi

# 4. aapt
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --extra-packages "$PKGS" --output-text-symbols "$TARGET/android" -F "$APK"
{ set +x; } 2>/dev/null
if [ ${#LIB_R[@]} -gt 0 ]; then
  "$JAVA" "$BASEDIR/tools/LibR.java" "$TARGET/android/R.txt" "$GEN" "${LIB_R[@]}"
fi

# 5. Robolectric's build-system API: app resources come from the aapt-built apk (binary resources mode)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
