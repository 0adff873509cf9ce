#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (Maven puts no AAR on a class path) and, for the app,
# generates R with aapt from the app's, the stand-ins' and every AAR's resources.
#   build/android.sh app|test BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
kind=$1 out=$2 framework=$3
classes=$out/classes
[ "$kind" = test ] && classes=$out/test-classes
mkdir -p "$classes"
res_args=() packages=()
for aar in "$out/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aars/$kind/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ "$kind" = app ] || exit 0
mkdir -p "$out/generated-sources/r"
# The AARs' assets (fonts) are merged with the app's, as the Android build does.
rm -rf "$out/assets" && mkdir -p "$out/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$out/assets/"
for dir in "$out/aars/$kind"/*/assets; do
    [ -d "$dir" ] && cp -r "$dir/." "$out/assets/"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res \
    "${res_args[@]}" -A "$out/assets" -I "$framework" -J "$out/generated-sources/r" \
    --extra-packages "$extra" -F "$out/resources.ap_"
# The app keeps its own Manifest.java (the permission names); aapt's copy would be a duplicate.
rm -f "$out/generated-sources/r/com/lorvorix/driver/Manifest.java"
