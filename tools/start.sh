#!/usr/bin/env bash
# Starts the app under Robolectric (com.brilevia.study.stub.Start) with the backend stand-in.
# Builds first when target/ has no test classes yet.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d target/test-classes/com/brilevia ] || mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
  -Djava.io.tmpdir="$PWD/target/tmp" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.brilevia.study.stub.Start
