# Run by Maven (generate-sources): unpacks each AAR that dependency:copy-dependencies put in target/aars,
# puts its jars on the class path (Robolectric's own androidx.test ones for the tests only), then makes
# R and target/resources.ap_ with aapt from the app's res and the support libraries' res.
set -e
shopt -s nullglob
cd target/aars
for a in *.aar; do unzip -qo "$a" -d "$(basename "$a" .aar)"; done
for j in */classes.jar */libs/*.jar; do
    case $j in androidx.test*) to=test-classes ;; *) to=classes ;; esac
    unzip -qo "$j" -d ../$to -x 'META-INF/*'
done
res= pkgs=
for d in com.android.support.* android.arch.*; do
    [ -d "$d" ] || continue
    [ -d "$d/res" ] && res="$res -S $d/res"
    pkgs=$pkgs:$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $res \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J ../generated-sources/r -F ../resources.ap_
