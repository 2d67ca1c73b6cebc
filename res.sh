# Puts the AARs' classes on the class path and makes R.java and the resource apk with Debian's aapt.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
res=() packages=com.getcapacitor.android
mkdir -p target/r
for aar in target/dependency/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
sed -i 's/<id name=/<item type="id" name=/' target/dependency/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S $cap/res "${res[@]}" -A $cap/assets -A src/main/assets \
    -J target/r -F target/res.apk --extra-packages $packages
