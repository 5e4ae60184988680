#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt (v1) against framework-res.apk: R.java for the app, for
# android.comment.lib and for each AAR package, the resource package Robolectric reads, and its test config.
# Arguments: the app module's target directory, the project root, the aar module's target directory.
set -euo pipefail
t="$1"; root="$2"; aar="$3"
gen="$t/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$t/test-config/com/android/tools"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# shellcheck disable=SC2046
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $(cat "$aar/res-args.txt") "${assets[@]}" \
    -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
    --custom-package com.selretro.fagonglvshi \
    --extra-packages "$(cat "$aar/packages.txt"):android.comment.lib" \
    -J "$gen" -F "$t/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.selretro.fagonglvshi
P
