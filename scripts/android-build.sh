#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): puts the classes of the AAR libraries on the
# class path (unzipped into target/classes, test-only ones into target/test-classes) and compiles
# the app's res/ with the AARs' res/ by aapt, writing R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
T=target
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # $1 aar file, $2 class output folder; prints the unpacked folder
  local aar="$1" out="$2" dir="$T/aars/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 does not know the short form <id name="x"/> of newer values files.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.unpacked-$(basename "$out")" ] || [ ! -f "$out/.aars" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    touch "$dir/.unpacked-$(basename "$out")"
  fi
  echo "$dir"
}

main_aars=$(tr ':' '\n' < "$T/aars-main.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$T/aars-test.txt" | grep -v '^$' || true)

res_args=(); packages=()
for aar in $main_aars; do
  dir=$(unpack "$aar" "$T/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $test_aars; do
  grep -qxF "$aar" <<< "$main_aars" && continue
  unpack "$aar" "$T/test-classes" > /dev/null
done
touch "$T/classes/.aars" "$T/test-classes/.aars"

extra=$(IFS=:; echo "${packages[*]}")
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res
     "${res_args[@]}" -I "$FRAMEWORK_RES" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_")
"${cmd[@]}"
