#!/usr/bin/env bash
# Runs in generate-sources: fetches the AARs of build/aars.txt, puts their classes on the class paths,
# and makes R (the app's and each library's) and the resource APK with Debian's aapt.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/gen $t/aar/x
# Their own POMs name AAR dependencies as jars, which Maven then can't find: so a POM made here lists
# each AAR with its dependencies excluded, and Maven copies them by scope into target/aar.
awk 'BEGIN { print "<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>" }
    /^#/ { next } !/:/ { scope = $1; next }
    { split($0, a, ":"); printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>aar</type><scope>%s</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n", a[1], a[2], a[3], scope }
    END { print "</dependencies></project>" }' build/aars.txt >$t/aar/pom.xml
mvn -q -B -f $t/aar/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
    -Dmdep.useSubDirectoryPerScope=true -DoutputDirectory=.
packages=()
resources=()
for scope in compile test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    for aar in $t/aar/$scope/*.aar; do
        x=$t/aar/x/$(basename "$aar" .aar)
        rm -rf "$x" && unzip -qo "$aar" -d "$x"
        [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d $out
        [ $scope = compile ] || continue
        if [ -d "$x/res" ]; then
            # aapt v1 knows neither <id name=".."/> nor android:lStar (API 31).
            find "$x/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
            resources+=(-S "$x/res")
        fi
        if [ -s "$x/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $t/gen -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
