#!/bin/bash
# Regenerates every binary resource in src/main/resources from the plain descriptions in
# tools/res; each tool's header comment tells its description format. Run: bash tools/build-resources.sh
#   res/strings.txt        -> alltextfile, langselectn (MakeStrings)
#   res/fonts/NAME.txt     -> NAME.GT, a font: glyphs drawn by MakeFont, packed by MakeSheet
#   res/images.list        -> NAME.png, blank placeholders: NAME W H COLOUR (MakeImages)
#   res/sheets/NAME.txt    -> NAME.GT (MakeSheet) with res/sheets/NAME.png, or else the blank
#                             image of NAME in res/sheets/blank.list
#   res/effects/NAME.txt   -> NAME.effect (MakeEffect)
#   res/menus/NAME.txt     -> NAME.menuex (MakeMenu, run against the program compiled here)
# Needs JDK 17, Maven, and the fonts of Debian's fonts-dejavu-core and fonts-tlwg-mono-ttf.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
out=src/main/resources
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$out"
javac -nowarn -d "$tmp/tools" tools/MakeStrings.java tools/MakeFont.java tools/MakeImages.java \
    tools/MakeSheet.java tools/MakeEffect.java
run() { java -cp "$tmp/tools" "$@"; }
run MakeStrings tools/res/strings.txt "$out"
for f in tools/res/fonts/*.txt; do
    n=$(basename "$f" .txt)
    run MakeFont "$f" tools/res/strings.txt "$tmp/$n"
    run MakeSheet "$tmp/$n.txt" "$tmp/$n.png" "$out/$n.GT"
done
run MakeImages tools/res/images.list "$out"
run MakeImages tools/res/sheets/blank.list "$tmp"
for f in tools/res/sheets/*.txt; do
    n=$(basename "$f" .txt)
    png=tools/res/sheets/$n.png
    [ -f "$png" ] || png=$tmp/$n.png
    run MakeSheet "$f" "$png" "$out/$n.GT"
done
for f in tools/res/effects/*.txt; do
    run MakeEffect "$f" "$out/$(basename "$f" .txt).effect"
done
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$tmp/cp.txt" >"$tmp/mvn.log" 2>&1 || { cat "$tmp/mvn.log"; exit 1; }
javac -nowarn -XDsuppressNotes -encoding UTF-8 -d "$tmp/classes" -cp "$(cat "$tmp/cp.txt")" \
    $(find src/main/java -name '*.java') tools/MakeMenu.java
for f in tools/res/menus/*.txt; do
    java -cp "$tmp/classes:$(cat "$tmp/cp.txt")" MakeMenu "$f" "$out/$(basename "$f" .txt).menuex"
done
