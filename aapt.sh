#!/usr/bin/env bash
# Unpacks the support-library AARs (classes into target/classes, res for aapt) and makes R and resources.apk.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' -d "$dir" 2>/dev/null || true
    out=$T/classes
    case "$name" in androidx.test.*) out=$T/test-classes;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages android.support.design:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.transition:android.support.v7.cardview:com.yuyh.library:com.photoselector \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/classes/resources.apk
