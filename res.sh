#!/usr/bin/env bash
# 解开各 AAR：classes.jar 进编译输出目录；再用 Debian 的 aapt 从 src/main/res 和各 AAR 的 res
# 生成 R 与资源包，并写 Robolectric 读取的 test_config.properties
set -e
target="$1"; cd "$(dirname "$0")"
aars="$target/aars"; gen="$target/generated-sources/r"; conf="$target/test-classes/com/android/tools"
mkdir -p "$gen" "$conf" "$target/classes"
args=(); pkgs=()
for f in "$aars"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || python3 -m zipfile -e "$f" "$d"
  [ -f "$d/classes.jar" ] && python3 -m zipfile -e "$d/classes.jar" "$target/classes"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); pkgs+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$conf/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.yxxinglin.xzid176335
P
