#!/usr/bin/env bash
# Copies src/main/java to the compiled source root, less the first-commit files that are not in the build yet
# (tools/not-compiled.txt: one path under src/main/java a line, '#' comments; README says why each stays out).
# Usage: sources.sh BASEDIR OUT_DIR
set -euo pipefail
BASEDIR=$1; OUT=$2
rm -rf "$OUT" && mkdir -p "$OUT"
cd "$BASEDIR/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort |
  grep -vxFf <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASEDIR/tools/not-compiled.txt") |
  while IFS= read -r f; do mkdir -p "$OUT/$(dirname "$f")"; cp "$f" "$OUT/$f"; done
