#!/usr/bin/env bash
# Maven puts no AAR on a classpath: this unpacks the app's AARs, puts their classes into
# target/classes (test-only AARs into target/test-classes), links the app's resources with theirs
# through aapt (R sources and target/resources.ap_) and tells Robolectric where they are.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res")
for aar in "$target"/aars/all/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  classes="$target/test-classes"
  if [ -f "$target/aars/main/$(basename "$aar")" ]; then
    classes="$target/classes"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.cardview:androidx.coordinatorlayout:androidx.transition:com.google.android.material:com.bumptech.glide:cn.pedant.SweetAlert:com.pnikosis.materialishprogress \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenvidor.samrat_inventory
END
