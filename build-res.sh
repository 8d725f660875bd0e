#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that copy-dependencies left in $1, puts its
# classes in the output folder $2 (so they are on every class path), then links the app's res with
# every AAR's res through Debian's aapt into R sources ($3) and the resource apk ($4).
set -e
aars=$1 classes=$2 rdir=$3 apk=$4
mkdir -p "$classes" "$rdir"
res=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.recyclerview:android.support.v7.cardview
