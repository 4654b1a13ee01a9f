#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   $1 src/main (AndroidManifest.xml, res/, assets/)
#   $2 folder where maven-dependency-plugin copied every AAR (repository layout)
#   $3 target/
#   $4 framework-res.apk for aapt -I
#   $5 target/classes (AAR classes go there, so they are on the compile and test class path)
# Produces: $3/generated-sources/r/**/R.java (app package + every AAR package, same ids),
#           $3/r-txt/R.txt, $3/resources.ap_ (binary manifest + resources.arsc, for Robolectric)
set -euo pipefail
main=$1 aars=$2 target=$3 framework=$4 classes=$5
here=$(cd "$(dirname "$0")" && pwd)

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$classes"

# AARs that still name android.support classes where the app's AndroidX code meets them
jetify_pattern='/(parse-android|parsefacebookutils-v4-android|android-viewpager-transformers|af-android-sdk)-[^/]*\.aar$'

# Debian's aapt is aapt1; AAR res use forms it rejects (see notes in the build recipe)
sanitize_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
  find "$res" -name '*.xml' -not -path '*/values*/*' -exec sed -i -E \
    -e 's/"@id\//"@+id\//g' {} +
}

extract() { # archive destdir
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

unpacked=$target/aar-unpacked
while IFS= read -r aar; do
  rel=${aar#"$aars"/}
  out=$unpacked/${rel%.aar}
  if [ ! -f "$out/.stamp" ] || [ "$aar" -nt "$out/.stamp" ]; then
    rm -rf "$out" && mkdir -p "$out"
    src=$aar
    if [[ $aar =~ $jetify_pattern ]]; then
      src=$target/jetified/$(basename "$aar")
      mkdir -p "$target/jetified"
      java -cp "$target/jetifier/*" "$here/Jetify.java" "$aar" "$src"
    fi
    extract "$src" "$out"
    sanitize_res "$out/res"
    touch "$out/.stamp"
  fi
done < <(find "$aars" -name '*.aar' | LC_ALL=C sort)
while IFS= read -r stamp; do
  out=${stamp%/.stamp}
  [ -f "$aars/${out#"$unpacked"/}.aar" ] || rm -rf "$out"
done < <(find "$unpacked" -name .stamp)

app_res=$target/app-res
rm -rf "$app_res"
cp -r "$main/res" "$app_res"
sanitize_res "$app_res"

app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$main/AndroidManifest.xml" | head -n1)

# App res first: aapt1 takes the first -S as the base; the first definition wins.
res_args=(-S "$app_res")
declare -A lib_rtxt=()
while IFS= read -r manifest; do
  dir=${manifest%/AndroidManifest.xml}
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then
    lib_rtxt[$pkg]=${lib_rtxt[$pkg]:-}
    if [ -s "$dir/R.txt" ]; then lib_rtxt[$pkg]+=" $dir/R.txt"; fi
  fi
done < <(find "$unpacked" -maxdepth 10 -name AndroidManifest.xml | LC_ALL=C sort)

asset_args=()
[ -d "$main/assets" ] && asset_args=(-A "$main/assets")

rtxt=$target/r-txt
rm -rf "$rtxt" && mkdir -p "$rtxt"
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$gen" \
  --output-text-symbols "$rtxt" \
  -F "$target/resources.ap_"

# One R class per AAR package, holding the symbols of that AAR's R.txt with the app's final ids.
for pkg in "${!lib_rtxt[@]}"; do
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { app[$2 " " $3] = $0; next }
    { key = $2 " " $3
      if (!(key in app) || (key in seen)) next
      seen[key] = 1; split(app[key], f, " "); types[$2] = 1
      if (f[1] == "int[]") { v = app[key]; sub(/^[^{]*/, "", v); body[$2] = body[$2] "        public static final int[] " f[3] " = " v ";\n" }
      else body[$2] = body[$2] "        public static final int " f[3] " = " f[4] ";\n" }
    END {
      print "package " pkg ";\n\n/* Generated from the AAR R.txt and the app R.txt. */\npublic final class R {\n    private R() {}"
      for (t in types) printf "    public static final class %s {\n        private %s() {}\n%s    }\n", t, t, body[t]
      print "}" }' "$rtxt/R.txt" /dev/null ${lib_rtxt[$pkg]} > "$out"
done

# AAR classes (classes.jar and libs/*.jar) onto the class path, via target/classes.
while IFS= read -r jar; do
  extract "$jar" "$classes"
done < <(find "$unpacked" \( -name classes.jar -o -path '*/libs/*.jar' \) | LC_ALL=C sort)
rm -f "$classes/META-INF/MANIFEST.MF"
