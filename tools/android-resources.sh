#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied to target/aar on
# the class paths, makes R for the app and every library with Debian's aapt, and points Robolectric
# at the resulting resource apk.
set -eu
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/aar-ids" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/aar-ids/values" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
args=(); pkgs=()
for kind in main support test; do
  out=$t/classes; [ "$kind" = test ] && out=$t/test-classes
  for aar in "$t/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    [ "$kind" = main ] || continue
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then args+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
# aapt v1 rejects forward @id references in some library layouts: declare every such id up front.
{
  echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$t"/aar-x/*/res 2>/dev/null | sort -u | sed 's|@id/\(.*\)|  <item type="id" name="\1"/>|'
  echo '</resources>'
} > "$t/aar-ids/values/ids.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" -S "$t/aar-ids" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_custom_package=com.ixledor.covenant.jambprep
EOF
