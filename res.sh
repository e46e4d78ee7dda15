#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks the AARs given after the store password, puts
# their classes in target/classes, makes R and the resource package with aapt for Robolectric, and
# makes the key store that the school-service stand-in serves and the tests trust.
set -e
pass=$1; shift
t=target gen=target/generated-sources/r
mkdir -p $t/aar $t/classes $gen $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=
for a in "$@"; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
  [ ! -f "$d/res/values/values.xml" ] || sed -i 's/<id name=/<item type="id" name=/g' "$d/res/values/values.xml"
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -J $gen -F $t/res.ap_ "${res[@]}" --extra-packages "${pkgs#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/res.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-classes/com/android/tools/test_config.properties
[ -f $t/stubs.p12 ] || keytool -genkeypair -keyalg RSA -alias school-service -dname CN=school-service.example \
  -ext SAN=dns:school-service.example -validity 3650 -storetype PKCS12 -keystore $t/stubs.p12 -storepass "$pass"
