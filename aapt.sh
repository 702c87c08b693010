#!/bin/bash
# Unzips each support AAR's classes into target/classes and links all resources with aapt into R and resources.ap_
set -e
aars=$1; target=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(); pkgs=()
for f in "$aars"/*.aar; do
  d="$aars/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi  # 11: no META-INF to leave out
  case "$d" in */androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res");; esac  # androidx (test and Play services deps) redefines support attrs
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
pkgs+=(com.obrario valvinex.message io.reactivex.android.messaging com.rateus.lib)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
