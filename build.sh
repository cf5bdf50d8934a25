#!/bin/sh
set -e
npm ci
java -jar /usr/share/java/ivy.jar -retrieve 'target/lib/[artifact]-[revision].[ext]' -types jar bundle aar
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
P=
for a in lib/*.aar; do
n=${a%.aar}; unzip -qo $a -d $n; mv $n/classes.jar $n.jar
P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml)
done
for r in lib/*/res $C/res ../src/main/res; do [ -d $r ] && aapt2 compile --dir $r -o $((i+=1)).zip; done
awk '/class/{t=$5}/int/{n=$4;if(t=="style")gsub("_",".",n);print"com.branenix.music001:"t"/"n" = "substr($6,1,10)}' ../src/main/java/com/branenix/music001/R.java >ids
aapt2 link -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml -R *.zip --auto-add-overlay -A ../src/main/assets -A $C/assets --stable-ids ids --custom-package com.getcapacitor.android --extra-packages ${P#:} --java gen --version-code 1 --version-name 1.0 -o app.ap_
javac -d classes -cp "lib/*" $(find gen $C/java ../src -name '*.java')
java -cp "classes:lib/*:../src/test/resources" org.junit.runner.JUnitCore com.branenix.music001.MainActivityTest
