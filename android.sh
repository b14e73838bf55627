#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path and runs aapt once over the app's and the libraries' resources to make R and resources.ap_.
set -euo pipefail
t=target; aars=$t/aars; res=(-S src/main/res); pkgs=()
mkdir -p $t/classes $t/test-classes $t/generated-sources/aapt $t/generated-sources/greendao $t/android
main=$(cat $aars/main.txt)
for aar in $({ tr ':' '\n' < $aars/main.txt; echo; tr ':' '\n' < $aars/test.txt; } | awk 'NF && !seen[$0]++'); do
  d=$aars/$(basename "$aar" .aar); into=$t/classes
  [[ ":$main:" == *":$aar:"* ]] || into=$t/test-classes
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $into
  [ $into = $t/classes ] || continue
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=($(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${res[@]}" \
  ${extra:+--extra-packages $extra} -J $t/generated-sources/aapt -F $t/android/resources.ap_
