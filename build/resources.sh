#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes), and links the app's and the AARs' resources with Debian's aapt: R.java for the
# app's package and every other R package the code imports (target/generated-sources/r), and the
# resource APK that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/aar-res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r src/main/assets

# R packages of the app besides the manifest's (com.vallaren.cloud); the R classes that the
# source tree already holds (com.vallaren.liveeventbus, com.vallaren.lib.utils, com.vallaren.video,
# com.vallaren.cloud.res) are not made again.
APP_PACKAGES="com.vallaren.appwidget:com.example.myapplication:com.vallaren.cloud.widget:com.vallaren.manager:me.nereo.multi_image_selector:com.view:com.vallaren.res:com.vallaren.lib.view:com.vallaren.lib.danmaku:com.vallaren.lib.image:com.vallaren.lib.widget:com.umeng"

# target/aar-classes.list names the library classes unpacked into target/classes (the rest there
# is the app's own output)
if [ ! -f $T/aar-classes.list ]; then rm -rf $T/aar $T/aar-res; mkdir -p $T/aar $T/aar-res; fi
res_args=()
packages="$APP_PACKAGES"
for aar in $T/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" "$T/aar-res/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; unzip -Z1 "$jar" >> $T/aar-classes.list; }
      # Kotlin finds a library's top-level functions (viewModelScope, lifecycleScope, ...) only
      # through its META-INF/*.kotlin_module. Places (a Java API) ships modules of Kotlin 2.4,
      # which this Kotlin compiler rejects as errors; its top-level functions are not used.
      case "$name" in places|places-*) ;; *)
      [ -e "$jar" ] && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true ;;
      esac
    done
    # support-compat serves hellocharts its classes only; its resources are older copies of
    # androidx core's, whose attrs clash with them.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$name" != support-compat ]; then
      # Debian's aapt is Android 10's: rewrite what it cannot read.
      cp -r "$dir/res" "$T/aar-res/$name"
      python3 build/aar_res.py "$T/aar-res/$name"
    fi
    touch "$dir"
  fi
  if [ -d "$T/aar-res/$name" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
    res_args+=(-S "$T/aar-res/$name")
    packages="$packages:$pkg"
  fi
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_

root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.vallaren.cloud
PROPS
