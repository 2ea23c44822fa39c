#!/bin/sh
# Builds the mod and starts the stand-in client (stubs/) with the game folder run/, passing on
# --width W and --height H; then type commands, one a line.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
mkdir -p run
cd run
exec java -cp "../target/classes:$(cat ../target/classpath.txt)" net.minecraft.client.main.Main "$@"
