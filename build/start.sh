#!/usr/bin/env bash
# The start command: builds the app, then runs it on the Robolectric host (stubs/host) against the stand-in
# API server (stubs/server), reading commands from standard input. See README, "Start the app".
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2
exec java -Xmx3g -XX:TieredStopAtLevel=1 -Drobolectric.usePreinstrumentedJars=false -Djava.security.properties=stubs/host/host.security -Djava.library.path=target/native \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubs.host.Phone
