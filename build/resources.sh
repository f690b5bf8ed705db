#!/usr/bin/env bash
# Unpacks the AARs that dependency:copy-dependencies put under target/aar/<scope>/, puts their
# classes on the class path (target/classes for compile scope, target/test-classes for test scope),
# and runs aapt over the app's res and theirs: one R for the manifest's package plus one for every
# other package whose code uses R, and the resource APK that Robolectric reads.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-unpacked
res_args=(-S src/main/res)
packages=()
for scope_dir in $t/aar/*/; do
  scope=$(basename "$scope_dir")
  dest=$t/classes
  [ "$scope" = test ] && dest=$t/test-classes
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$t/aar-unpacked/$name
    if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
      rm -rf "$out"; mkdir -p "$out"
      unzip -qo "$aar" -d "$out"
    fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
done
# Packages of the code that use an R class: the ones imported, and those of files that use R unqualified.
roots=(src/main/java); [ -d stubs ] && roots+=(stubs)
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
while read -r p; do packages+=("$p"); done < <(
  { grep -rhoE '^import (static )?[a-zA-Z0-9_.]+\.R(\.[a-zA-Z_]+)*;' "${roots[@]}" \
      | sed -E 's/^import (static )?//; s/;$//; s/\.R(\.[a-zA-Z_]+)*$//'
    grep -rlE '(^|[^.a-zA-Z0-9_])R\.(string|id|layout|drawable|color|dimen|style|styleable|array|anim|attr|mipmap|raw|xml|integer|bool|plurals|animator|interpolator|menu|font)\b' "${roots[@]}" \
      | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package +//; s/ *;.*$//'
  } | sort -u | grep -vx "$manifest_pkg")
# Packages whose R the code holds already keep their own.
own=$(find "${roots[@]}" -name R.java | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package +//; s/ *;.*$//')
extra=$(printf '%s\n' "${packages[@]}" | sort -u | { grep -vxF "${own:-.}" || true; } | paste -sd: -)
# The app's assets go into the resource APK too (Robolectric reads them from there).
assets_args=(); [ -d src/main/assets ] && assets_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  "${res_args[@]}" "${assets_args[@]}" -J $t/generated-sources/r ${extra:+--extra-packages "$extra"} -F $t/app.ap_
