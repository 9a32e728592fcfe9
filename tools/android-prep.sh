#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would:
#  1. puts the classes of every AAR on the class path: classes.jar (and libs/*.jar) of
#     target/aar/main/*.aar -> target/classes, of target/aar/test/*.aar -> target/test-classes
#     (maven-dependency-plugin:copy-dependencies put the .aar files there, transitive ones too);
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to make R.java for the app's
#     package and for each AAR's package (--extra-packages), and the compiled resource table
#     target/android/resources.ap_ that Robolectric loads (see test_config.properties).
# Needs: aapt and android-framework-res (apt-get install -y aapt android-framework-res), unzip or jar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prep: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

unzip_to() { # archive dest [patterns...]
  local a=$1 d=$2; shift 2
  mkdir -p "$d"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$a" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ]   # 11: no entry matched a pattern
  else
    local abs; abs=$(cd "$(dirname "$a")" && pwd)/$(basename "$a")
    (cd "$d" && jar xf "$abs" "$@")
  fi
}

res_args=(-S src/main/res)
pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    x=${aar%.aar}
    rm -rf "$x"
    unzip_to "$aar" "$x"
    if [ -f "$x/classes.jar" ]; then unzip_to "$x/classes.jar" "$out"; fi
    for j in "$x"/libs/*.jar; do if [ -f "$j" ]; then unzip_to "$j" "$out"; fi; done
    # support-compat is there for its classes alone (Permiso calls them); its res/ repeats androidx.core's
    case $(basename "$x") in support-compat-*) rm -rf "$x/res" "$x/AndroidManifest.xml" ;; esac
    if [ $scope = main ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      # AARs are built for aapt2; Debian's aapt (aapt1) needs two rewrites of their values*.xml:
      # <id name="x"/> -> <item type="id" name="x"/>, and no format= on <attr name="android:...">.
      find "$x/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s/[[:space:]]format="[^"]*"//'
      res_args+=(-S "$x/res")
    fi
    if [ $scope = main ] && [ -f "$x/AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$T/android"
asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
mkdir -p "$T/android/assets"; [ -d src/main/assets ] && cp -r src/main/assets/. "$T/android/assets/"

# aapt: the first -S wins over later ones (app first); --auto-add-overlay takes the rest.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" --extra-packages "$extra" \
  --output-text-symbols "$T/android" \
  -F "$T/android/resources.ap_"
echo "android-prep: $(ls "$T"/aar/main/*.aar 2>/dev/null | wc -l) main AARs, $(ls "$T"/aar/test/*.aar 2>/dev/null | wc -l) test AARs, R for $APP_PKG + ${#pkgs[@]} packages"
