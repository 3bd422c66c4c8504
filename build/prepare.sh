#!/usr/bin/env bash
# Build step (generate-sources, run by pom.xml): puts the AARs' classes on the class paths, links the
# resources with aapt2 (R for the app and for every package whose R is used) and copies the sources
# that are in the build (src/main/java less build/excluded-sources.txt) to target/src-included.
set -euo pipefail
ALL_JAR=$1
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/flata $T/classes $T/test-classes $T/generated-sources/r

# 1. AARs: classes.jar and libs/*.jar into the class paths (test AARs into test-classes), res/ kept aside.
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  case $n in materialdrawer-*|fastadapter-*|materialize-*|iconics-core-*|library-3.4.0)   # pre-AndroidX (library: SlidingUpPanel): rewrite to AndroidX
    java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$d.aar" 2>/dev/null; aar=$d.aar;; esac
  unzip -q -o "$aar" -d "$d"
  dest=$T/classes; case $n in monitor-*|espresso-*) dest=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d $dest -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' \
      'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
  done
  if [ -d "$d/res" ] && grep -rlq '<macro' "$d/res"; then python3 build/expand-macros.py "$d/res"; fi
  touch "$d/.done"
done

# 2. Framework symbols newer than framework-res.apk (API 29), declared at their SDK 35 ids for linking.
if [ ! -f $T/supplement.apk ]; then python3 build/framework-supplement.py "$ALL_JAR" $FW $T/supplement; fi

# 3. aapt2: libraries first, the app last, so that the app's values win.
libs=(); pkgs=()
# packages whose R some class (a library's or ours) reads
# (a string's length byte may stand before it: each name is listed also without its first letter)
grep -rhoa --include='*.class' '[a-z][a-zA-Z0-9_]*\(/[a-zA-Z0-9_]\+\)*/R\$[a-z]' $T/classes | sed 's|/R\$.||; s|/|.|g; p; s|^.||' \
  | sort -u > $T/r-used.txt
for d in $T/aar/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] || continue
  case $n in monitor-*|espresso-*) continue;; esac
  [ "$d/res" -nt "$T/flata/$n.flata" ] || [ ! -f "$T/flata/$n.flata" ] && aapt2 compile --dir "$d/res" -o "$T/flata/$n.flata"
  libs+=(-R "$T/flata/$n.flata")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library's R is written only where some class reads it
  [ -n "$p" ] && grep -qx "$p" $T/r-used.txt && pkgs+=("$p")
done
aapt2 compile --dir src/main/res -o $T/flata/app.flata
pkgs+=($(cat build/r-packages.txt))
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)   # the app's assets (animations) go into the package
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FW -I $T/supplement.apk "${assets[@]}" \
  --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  --java $T/generated-sources/r "${libs[@]}" -R $T/flata/app.flata

# 4. The sources that are in the build.
rm -rf $T/src-included; mkdir -p $T/src-included
tar -C src/main/java -cf - --exclude-from=build/excluded-sources.txt . | tar -C $T/src-included -xf -
[ ! -d stubs/java ] || tar -C stubs/java -cf - . | tar -C $T/src-included -xf -

# 5. Robolectric's view of the app.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calvodex.remoteaccessplus
PROPS
