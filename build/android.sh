#!/usr/bin/env bash
# Puts the AARs' classes into target/classes and runs aapt over the app's and the AARs' resources:
# R sources in target/generated-sources/aapt, the resource apk and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/aapt" "$T/assets"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/aapt" "$T/assets" "$T/classes/com/android/tools"
RES=() PKGS=()
# target/aars.txt lists the AARs in Maven's order: earlier ones depend on later ones, so their res win
for a in $(grep -oE '[^ :]+:[^ :]+:aar:[^ :]+' "$T/aars.txt" | awk -F: '{print $2"-"$4".aar"}'); do
  d="$T/aar-x/${a%.aar}"
  unzip -qo "$T/aars/$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's/<id name=/<item type="id" name=/g;
      s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s*format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# AARs only the tests use (Robolectric's androidx.test) go on the test classpath
for a in "$T"/aars-test/*.aar; do
  if [ ! -f "$T/aars/$(basename "$a")" ]; then
    unzip -p "$a" classes.jar > "$T/t.jar" && unzip -qo "$T/t.jar" -d "$T/test-classes"
  fi
done
rm -f "$T/t.jar"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" --extra-packages "$EXTRA" -F "$T/app.apk"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.yoyovpn.android
EOF
