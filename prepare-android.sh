#!/bin/bash
# Run by Maven (exec-maven-plugin) after the aars are copied to target/aars:
# puts each aar's classes into target/classes, renames androidx.lifecycle and
# androidx.arch.core to the android.arch names that the support library 28 calls,
# and makes R.java and the resource apk with aapt.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/androidx $T/generated-sources/r
mkdir -p $T/aar $T/androidx $T/classes $T/generated-sources/r
res=()
packages=()
for file in $T/aars/*; do
    name=$(basename "$file")
    case $name in
        androidx.lifecycle.*|androidx.arch.core.*) out=$T/androidx ;;
        *) out=$T/classes ;;
    esac
    case $name in
        *.jar) unzip -qo "$file" -d $out ;;
        *.aar)
            dir=$T/aar/${name%.aar}
            unzip -qo "$file" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d $out
            done
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            [ -s "$dir/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
            ;;
    esac
done

printf 'rule androidx.lifecycle.** android.arch.lifecycle.@1\nrule androidx.arch.core.** android.arch.core.@1\n' > $T/jarjar.rules
(cd $T/androidx && jar cf ../androidx.jar .)
java -cp /usr/share/java/jarjar.jar:/usr/share/java/asm-all.jar com.tonicsystems.jarjar.Main \
    process $T/jarjar.rules $T/androidx.jar $T/android-arch.jar
unzip -qo $T/android-arch.jar -d $T/classes

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/makeslideshow.ap_
