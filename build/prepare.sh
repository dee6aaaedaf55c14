#!/usr/bin/env bash
# Build step run by the pom (generate-sources): puts the AARs' classes on a class path directory,
# links the app's and the AARs' resources with Debian's aapt into R.java and resources.ap_,
# rewrites Glide 3's support-library references to AndroidX, and compiles the JNI library.
set -euo pipefail
base=$1 target=$2 pkg=$3
rm -rf "$target/aar" "$target/aar-classes" "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/aar-classes" "$target/aar-res" "$target/generated-sources/r" "$target/native"
extra=() res=()
for a in "$target"/aars/*.aar; do
  name=$(basename "$a" .aar) d=$target/aar/$name/
  unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/aar-classes"
  done
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$target/aar-res/$name")
    extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --custom-package "$pkg" --extra-packages "$(IFS=:; echo "${extra[*]}")"
java "$base/build/Rewrite.java" "$target/tools/glide-3.8.0.jar" "$target/glide.jar" \
  android/support/v4/app/Fragment=androidx/fragment/app/Fragment
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/libnative-lib.so" "$base/src/main/cpp/native-lib.c"
