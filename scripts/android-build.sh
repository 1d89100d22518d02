#!/usr/bin/env bash
# Run by pom.xml at generate-sources, after maven-dependency-plugin has copied the AARs into
# target/aars/{main,test}: unpacks each AAR's classes (main ones into target/classes, test-only ones
# into target/test-aar-classes, which surefire adds to the class path: surefire's scan of
# target/test-classes would load them), makes the R classes and target/resources.ap_ with aapt from
# src/main/res and the AARs' res/, and builds the LzxKeys stand-in (stubs/native) into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-aar-classes" "$t/native"

res=() packages=(com.lzx.sdk com.lzx.basecomponent)
for kind in main test; do
    for aar in "$t/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ "$kind" = test ] && [ -e "$t/aars/main/$name.aar" ] && continue
        dir="$t/aar-unpacked/$name"
        unzip -qo "$aar" -d "$dir"
        dest="$t/classes"
        [ "$kind" = test ] && dest="$t/test-aar-classes"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
        done
        if [ "$kind" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
            [ -n "$package" ] && packages+=("$package")
        fi
    done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res ${res[@]+"${res[@]}"} \
    ${assets[@]+"${assets[@]}"} -I "$framework" -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/lzxkeys.c -o "$t/native/liblzxsdk-lib.so"
