#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks each AAR's classes (androidx.test:monitor onto the test
# class path), then one aapt run over the app's and the AARs' resources gives one R per package and the
# resource table that Robolectric loads (its test_config.properties points at it).
set -e
T=$1; FRAMEWORK=$2
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
RES=(); PKGS=com.app.retaler_module_a:com.app.retalier_module_b:com.app.retalier_core
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); d=$T/aar-x/$n; to=$T/classes
  case $n in monitor-*|espresso-*) to=$T/test-classes;; esac
  if [ ! -d $d ]; then
    mkdir -p $d; unzip -qo $f -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $to -x 'META-INF/*'
    # aapt 1 rejects the short form <id name="x"/>
    [ -f $d/res/values/values.xml ] && sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' $d/res/values/values.xml
  fi
  case $n in monitor-*|espresso-*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    RES+=(-S $d/res)
    PKGS=$PKGS:$(sed -n -E 's/.*package="([^"]*)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
[ -d stubs/android/res ] && RES=(-S stubs/android/res "${RES[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${RES[@]}" \
  "${ASSETS[@]}" -J $T/generated-sources/r --extra-packages $PKGS -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.app.retailer\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
