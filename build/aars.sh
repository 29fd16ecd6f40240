#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the aars that Maven copied into
# target/aars, their classes into target/classes (Robolectric's own test aars into
# target/test-classes), then lets aapt v1 make R and the resource apk that Robolectric reads.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
out=$target/aapt
# Consumers before their dependencies: aapt takes the first match of a resource.
order="material play-services-tasks play-services-basement viewpager2 transition recyclerview
dynamicanimation legacy-support-core-utils print localbroadcastmanager documentfile coordinatorlayout
constraintlayout cardview appcompat drawerlayout appcompat-resources vectordrawable-animated
interpolator vectordrawable fragment loader lifecycle-livedata viewpager customview cursoradapter
activity tracing lifecycle-viewmodel-savedstate lifecycle-livedata-core savedstate lifecycle-viewmodel
core versionedparcelable lifecycle-runtime core-runtime annotation-experimental"
test_aars="monitor espresso-idling-resource"
mkdir -p "$target/classes" "$target/test-classes" "$out/gen"

unpack() { # aar name, destination of its classes
  local dir=$aars/$1
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aars/$1.aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

args=(-S "$top/src/main/res")
packages=()
for name in $order; do
  unpack "$name" "$target/classes"
  dir=$aars/$name
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects some of the libraries' newer syntax; the unpacked copies are rewritten.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for name in $test_aars; do
  unpack "$name" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" \
  --extra-packages "$extra" -F "$out/resources.ap_"
