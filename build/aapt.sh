#!/bin/bash
# Unpacks each AAR that Maven copied to $1, puts its classes in $2/classes and links the app's
# resources with the AARs' ones through Debian's aapt: R sources in $2/generated-sources/r and
# the resource package $2/resources.ap_ that Robolectric loads (it carries src/main/assets too:
# Robolectric reads the app's assets from that package, not from android_merged_assets).
set -e
aars=$1 target=$2
res=() pkgs=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
