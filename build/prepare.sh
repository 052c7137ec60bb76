#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes onto the
# class path, test ones onto the test class path), links the resources with Debian's aapt into
# target/annonces.apk with the R classes, and points Robolectric at that apk.
set -e
cd "$(dirname "$0")/.."
cible=$PWD/target
mkdir -p "$cible/classes" "$cible/test-classes/com/android/tools" "$cible/generated-sources/r"
res=(-S src/main/res)
paquets=()
for aar in "$cible"/aars/*.aar; do
	dossier="${aar%.aar}"
	rm -rf "$dossier" && mkdir -p "$dossier"
	(cd "$dossier" && jar xf "$aar")
	case "$(basename "$aar")" in
		androidx.test*) sortie="$cible/test-classes" ;;
		*) sortie="$cible/classes" ;;
	esac
	[ -f "$dossier/classes.jar" ] && (cd "$sortie" && jar xf "$dossier/classes.jar")
	if [ -d "$dossier/res" ] && [ -n "$(ls -A "$dossier/res")" ]; then
		res+=(-S "$dossier/res")
		paquets+=("$(grep -o 'package="[^"]*"' "$dossier/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
	fi
done
rm -rf "$cible/classes/META-INF"
extra=$(IFS=:; echo "${paquets[*]}")
aapt package -f -m --auto-add-overlay -J "$cible/generated-sources/r" -M src/main/AndroidManifest.xml \
	"${res[@]}" ${extra:+--extra-packages "$extra"} \
	-I /usr/share/android-framework-res/framework-res.apk -F "$cible/annonces.apk"
cat > "$cible/test-classes/com/android/tools/test_config.properties" <<FIN
android_resource_apk=$cible/annonces.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.meltafen.lejbm
FIN
