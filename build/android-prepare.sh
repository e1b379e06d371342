#!/usr/bin/env bash
# Runs in Maven's generate-sources phase. Stands in for the Android Gradle plugin:
#  - unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,test}, putting
#    classes.jar and libs/*.jar on the class path (target/classes, or for test-only AARs
#    target/aar-test-classes, which Surefire adds) and gathering res/ and assets/;
#  - links the app's res with every AAR's res through Debian's aapt (v1), writing R.java for the
#    app and for every library package that reads its own R, plus a resources apk;
#  - tells Robolectric where that apk is (com/android/tools/test_config.properties).
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=$top/target
work=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$work" "$target/generated-sources/r" "$target/aar-test-classes"
mkdir -p "$work/aar" "$work/assets" "$target/classes" "$target/test-classes" "$target/aar-test-classes" \
    "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # $1 aar, $2 classes dir
    local name dir pkg
    name=$(basename "$1" .aar)
    dir=$work/aar/$name
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$work/assets/"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        fix_res "$dir/res"
        res_args+=(-S "$dir/res")
        packages+=("$pkg")
    elif [ -s "$dir/R.txt" ]; then
        packages+=("$pkg")
    fi
}

# aapt v1 predates some forms that newer libraries use in their res.
fix_res() {
    local f
    for f in "$1"/values*/*.xml; do
        [ -f "$f" ] || continue
        # <id name="x"/> is written <item type="id" name="x"/> for aapt v1.
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
        # aapt v1 refuses a format on android: attrs inside declare-styleable.
        sed -i -E -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' "$f"
    done
    # Forward @id references in layouts, declared up front.
    local ids
    ids=$(grep -rhoE '@id/[A-Za-z0-9_]+' "$1" 2>/dev/null | sed 's#@id/##' | sort -u || true)
    if [ -n "$ids" ]; then
        mkdir -p "$1/values"
        { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
          for id in $ids; do echo "  <item type=\"id\" name=\"$id\"/>"; done
          echo '</resources>'; } > "$1/values/aapt-forward-ids.xml"
    fi
}

for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/aar-test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^app\.bellezo\.heyshoppiee$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    -A "$work/assets" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$work/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
{ echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$work/resources.ap_"; } > "$target/test-classes/com/android/tools/test_config.properties"
