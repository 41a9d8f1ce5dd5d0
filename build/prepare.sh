#!/usr/bin/env bash
# Does what the Android Gradle plugin would before javac and kotlinc run (called by pom.xml, generate-sources):
# 1. copies src/main/java, less the files and folders on build/left-out.txt, and the library stand-ins in
#    stubs/android to target/src;
# 2. puts each AAR's classes (unpacked by build/prepare.sh from target/aar) into target/classes;
# 3. builds the app's JNI library src/main/cpp/native-lib.c into target/native with the machine's gcc;
# 4. compiles src/main/res with every AAR's res/ through Debian's aapt, writing R for the app package and for
#    every library package, and the resources APK that Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src" "$T/gen"
mkdir -p "$T/src" "$T/gen" "$T/classes/com/android/tools"

# 1. The sources to compile.
grep -v '^#' build/left-out.txt | sed 's/[[:space:]]*$//; /^$/d' > "$T/left-out.lst"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) |
  awk 'NR == FNR { if ($0 ~ /\/$/) dirs[++n] = $0; else files[$0] = 1; next }
       { if ($0 in files) next; for (i = 1; i <= n; i++) if (index($0, dirs[i]) == 1) next; print }' \
      "$T/left-out.lst" - > "$T/sources.lst"
tar -C src/main/java -cf - -T "$T/sources.lst" | tar -C "$T/src" -xf -
cp -r stubs/android/. "$T/src/"   # stand-ins for the libraries that no registry serves (stubs/README.md)
python3 build/partial.py "$T/src" "$T/left-out.lst" com/mitanix/swp/ui/nav/AppNavGraphKt.kt \
  com/mitanix/swp/di/ui/ViewModelModule.kt com/mitanix/swp/di/data/RepositoryModuleRegistrar.kt com/mitanix/swp/di/domain/UseCaseModuleKt.kt \
  com/mitanix/swp/DataBinderMapperImpl.java com/mitanix/feature_dashboard/DataBinderMapperImpl.java com/mitanix/feature_about/DataBinderMapperImpl.java com/mitanix/feature_dashboard/ui/adapter/WidgetAdapter.kt \
  com/mitanix/feature_profile/ui/view/MyProfileFragment.kt com/mitanix/feature_forum/DataBinderMapperImpl.java
echo "prepare: $(wc -l < "$T/sources.lst") source files compiled, $(wc -l < "$T/left-out.lst") entries left out"

# 2. AAR classes (maven-dependency-plugin copies the AARs into target/aar).
for file in "$T"/aar/*.aar; do
  aar="${file%.aar}/"
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || true
    [ -d "${aar}res" ] && python3 build/aapt1-res.py "${aar}res"
  fi
done
for aar in "$T"/aar/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
done

# 3. The app's JNI library (System.loadLibrary("native-lib"), found through java.library.path).
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" src/main/cpp/native-lib.c -o "$T/native/libnative-lib.so"

# 4. Resources and R.
args=(-S src/main/res)
packages=(com.mitanix.feature_dashboard com.mitanix.feature_forum com.mitanix.component_invite
          com.mitanix.component_canteen com.mitanix.component_access com.mitanix.baseapp)
for aar in "$T"/aar/*/; do
  [ -d "${aar}res" ] && args+=(-S "${aar}res")
  [ -f "${aar}AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${args[@]}" -J "$T/gen" -F "$T/resources.ap_" --extra-packages "$extra"
cp -r "$T/gen/." "$T/src/"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=eu.dralania.swp.aota1185
PROPS
