#!/usr/bin/env bash
# Android resources and AARs for a Maven build (run by exec-maven-plugin in generate-sources).
# usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE [ALL|FILE,FILE...]
# needs: apt-get install aapt android-framework-res   (and unzip)
#  - links src/main/java into target/app-src, less the files named in left-out.txt (all of them if ALL=true)
#  - unzips target/aar-files/<scope>/*.aar (put there by maven-dependency-plugin) to target/aar/
#  - their classes go into target/classes (test-scope ones into target/test-classes)
#  - aapt links src/main/res + every AAR's res -> target/resources.ap_ and the app's R.java
#  - an R.java for each library package, from the AAR's R.txt, with the app's final ids
#  - the app's BuildConfig.java (APPLICATION_ID, VERSION_NAME from the manifest)
#  - target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
mkdir -p "$2"; BASE=$(cd "$1" && pwd); OUT=$(cd "$2" && pwd); PKG=$3; ALL=${4:-false}

# the app's sources that compile: left-out.txt names files (relative to the app package's folder)
# that stay out of the build while they don't compile yet
# (a name under stubs/app/ is one of the stand-ins, which are linked in beside the app's sources)
rm -rf "$OUT/app-src"; mkdir -p "$OUT/app-src"
cp -rs "$BASE/src/main/java/." "$BASE/stubs/app/." "$OUT/app-src/"
if [ "$ALL" != true ]; then   # ALL may also name left-out files to try, comma-separated
  { grep -vE '^\s*(#|$)' "$BASE/left-out.txt" || true; } | { grep -vxF -e "${ALL//,/$'\n'}" || true; } |
    while read -r f; do
      case $f in stubs/app/*) rm -f "$OUT/app-src/${f#stubs/app/}" ;; *) rm -f "$OUT/app-src/${PKG//.//}/$f" ;; esac
    done
fi
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }

GEN=$OUT/generated-sources/r
rm -rf "$OUT/aar" "$GEN" "$OUT/generated-res"
mkdir -p "$OUT/aar" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-res/ids/values"

res=(-S "$BASE/src/main/res")     # the first -S wins: the app's own resources
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
libs=()                           # "package R.txt" of each library
for scope_dir in "$OUT"/aar-files/*/; do
  scope=$(basename "$scope_dir")
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    d=$OUT/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ "$scope" = test ] && continue
    p=$(grep -oE '(^|[[:space:]])package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$p" ] && [ -s "$d/R.txt" ] && libs+=("$p $d/R.txt")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt (v1) reads neither <id name=".."/> nor format= on an android: attr: rewrite both
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res+=(-S "$d/res")
    fi
  done
done

# aapt (v1) rejects @id/x before the @+id/x further down a file: declare every id up front
{ echo '<resources>'
  for ((i = 1; i < ${#res[@]}; i += 2)); do grep -rhoE '@\+id/[A-Za-z0-9_]+' "${res[i]}" || true; done |
    sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$OUT/generated-res/ids/values/ids.xml"
res+=(-S "$OUT/generated-res/ids")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT"

# R for each library package: only the symbols its R.txt names, with the ids aapt just gave them
# (aapt --extra-packages would copy the whole table into every package: ~2 MB of source each)
for p in $(printf '%s\n' "${libs[@]}" | cut -d' ' -f1 | sort -u | grep -vx "$PKG"); do
  mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val) || (k in done)) next; done[k] = 1
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$OUT/R.txt" $(printf '%s\n' "${libs[@]}" | awk -v p="$p" '$1 == p { print $2 }') \
    > "$GEN/${p//.//}/R.java"
done

# BuildConfig, as the Android build writes it, from the manifest
ver=$(grep -oE 'android:versionName="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | cut -d'"' -f2)
cat > "$GEN/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;

public final class BuildConfig {
  public static final String APPLICATION_ID = "$PKG";
  public static final String VERSION_NAME = "$ver";
}
JAVA

# Robolectric (binary resources) finds this on the test class path
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res.sh: $(( ${#res[@]} / 2 )) res folders, $(find "$GEN" -name R.java | wc -l) R classes"
