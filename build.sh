#!/usr/bin/env bash
# Passo de recursos do build (o Maven o chama em generate-sources): abre cada AAR, junta as suas
# classes em target/aar-classes, compila os res/ com o aapt2 e liga tudo contra o framework-res do
# Debian, gerando as classes R e o apk de recursos que o Robolectric carrega.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/aar-classes $T/res-flat $T/generated-sources/r $T/robolectric-config
mkdir -p $T/aar $T/aar-classes $T/res-flat $T/generated-sources/r $T/robolectric-config/com/android/tools $T/assets
pacotes=()
links=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes
  done
  pacote=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.cardview tem o seu R próprio em src/main/java, com ids fixados em values/public.xml
  [ "$pacote" != androidx.cardview ] && pacotes+=("$pacote")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/res-flat/$n.zip
    links+=(-R $T/res-flat/$n.zip)
  fi
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pacotes[*]}")" \
  "${links[@]}" -R $T/res-flat/app.zip -o $T/resources.apk
cat > $T/robolectric-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
EOF
