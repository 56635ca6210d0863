#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes.jar onto the class path: main AARs into the
# classes folder, test AARs into the test classes folder), then compiles the Android resources with
# Debian's aapt in one run: the app's, the two libraries' (com.amazon.oobe.commons, amazon.fluid)
# and each AAR's, so that every R class shares one set of ids.
# Usage: build/android.sh <main AARs> <test AARs> <classes> <test classes> <generated sources> <resource apk>
set -euo pipefail
aars=$1 test_aars=$2 classes=$3 test_classes=$4 gen=$5 apk=$6
unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
    done
}
aars=$(cd "$aars" && pwd) test_aars=$(mkdir -p "$test_aars" && cd "$test_aars" && pwd)
mkdir -p "$classes" "$test_classes"
unpack "$aars" "$(cd "$classes" && pwd)"
unpack "$test_aars" "$(cd "$test_classes" && pwd)"

args=() packages=com.amazon.oobe.commons:amazon.fluid
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=":$package"
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
# R sits one folder deeper than its package, so the compiler's exclusion of the given R.java misses it
mkdir -p "$gen/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen/r" -F "$apk" --extra-packages "$packages"
# The tree's own com.amazon.device.backup.Manifest names the permissions; aapt's copy is not needed.
find "$gen/r" -name Manifest.java -delete
