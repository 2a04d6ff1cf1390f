#!/usr/bin/env bash
# Unpacks the AARs that Maven copied ($1) into the build folder ($2): their classes go into
# target/classes, their res/ folders go to Debian's aapt with the app's own, which writes R and the
# resource package that Robolectric loads.
set -euo pipefail
aars=$1
target=$2
app=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.recyclerview keeps the R of the app's own sources, with its numbers.
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.recyclerview ]; then
        packages+=("$package")
    fi
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$app/src/main/AndroidManifest.xml" \
    -S "$app/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A "$app/src/main/assets" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"
