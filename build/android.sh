#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes, and links
# the app's resources with theirs through Debian's aapt into target/rfidcheck.ap_ and one R class
# per package (the AARs' code reads its own) under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=() packages=()
for aar in $T/aar/*.aar; do
    dir=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    if [ -d "$dir/res" ]; then
        # this aapt reads no <id name="x"/>: write those as <item type="id" name="x"/>
        { grep -rl '<id ' "$dir/res" || true; } | xargs -r sed -i 's/<id \(name="[^"]*"\)/<item type="id" \1/g'
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/rfidcheck.ap_
for package in "${packages[@]}"; do
    mkdir -p "$T/generated-sources/r/${package//.//}"
    sed "s/^package .*;/package $package;/" $T/generated-sources/r/com/jalmenia/rfidcheck/R.java \
        > "$T/generated-sources/r/${package//.//}/R.java"
done
