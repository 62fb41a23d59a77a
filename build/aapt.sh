#!/bin/sh
# Compiles src/main/res with the AARs' res into target/resources.ap_ and the R classes, and puts the AARs' classes beside ours.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/generated-sources/r target/classes
res="" pkgs=""
# the R packages that the sources import beside the app's own (the SDKs' R classes, that the tree
# also holds as written-out copies with another build's numbers: README)
own=com.evtanix:com.evtanix.lib.hxui:com.evtanix.lib.utils:com.evtanix.android.inputmanager:com.evtanix.biometric:com.evtanix.qrcodelib:com.torvora.app.sjkh:com.solneria.core:com.solneria.util:com.solneria.auth:com.obrito.module.anychat
for a in target/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then
    find "$d/res" -path "*/values*/*.xml" -exec sed -i 's/<id name=/<item type="id" name=/' {} +  # aapt reads ids only as items
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "${pkgs#:}:$own"
# The tree's written-out SDK R classes stay out of the build (pom.xml); the R classes made here stand
# in their place, moved out of their package folders so that the exclude lines do not take them too.
for p in com/solneria/util com/solneria/auth com/obrito/module/anychat; do
  d=target/generated-sources/r/sdk/$(echo $p | tr / -)
  mkdir -p "$d" && mv target/generated-sources/r/$p/R.java "$d/R.java"
done
