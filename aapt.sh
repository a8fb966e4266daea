#!/bin/bash
# Build step (run by pom.xml): unpacks the AARs that Maven copied into $1, puts their classes on the
# class paths (androidx.* ones, Robolectric's own, on the test class path only), and makes R.java in $2
# and target/resources.ap_ from the app's and the libraries' resources with Debian's aapt.
set -e
aars=$1; gen=$2; base=$(pwd)
res=(); pkgs=()
for a in "$aars"/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  case $(basename "$a") in
    androidx.*) out=target/test-classes ;;
    *) out=target/classes
       [ -d "$d/res" ] && res+=(-S "$d/res")
       pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)") ;;
  esac
  mkdir -p "$base/$out"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$base/$out"
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_
