#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied into the build: their classes into target/classes
# (and the test AARs' into target/test-classes), their resources through Debian's aapt, which makes
# the R classes of the app and of every library that has resources, and target/resources.ap_ for
# Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/aapt
unpack() { # aar dir, classes dir
  local aar=$1 out=$2 name
  name=$(basename "$aar" .aar)
  local dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    # forms that aapt1 rejects in newer AAR resources
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr)\s+format="[^"]*"(\s+name="android:[^"]*")/$1$2/g;
        s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g;'
      find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    fi
  fi
  echo "$dir"
}
res_args=()
pkgs=()
for aar in $(ls $T/aars/*/*.aar | sort); do
  dir=$(unpack "$aar" $T/classes)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
if ls $T/test-aars/*/*.aar >/dev/null 2>&1; then
  for aar in $(ls $T/test-aars/*/*.aar | sort); do unpack "$aar" $T/test-classes >/dev/null; done
fi
extra=$(IFS=:; echo "${pkgs[*]}")
stamp=$T/aapt.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $stamp 2>/dev/null | head -1)" ]; then
  rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J $T/generated-sources/aapt -F $T/resources.ap_
  touch $stamp
fi
