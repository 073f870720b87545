#!/bin/bash
# Runs the browser in MicroEmulator with stubs/StubServer.java (the stand-in for the maker's server
# http://server.example/) as its HTTP proxy.
#   ./run.sh            the emulator window (needs a display)
#   ./run.sh headless   no window (the JVM keeps running: stop it with Ctrl-C)
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/run-classpath.txt -Dmdep.includeScope=test
: > target/stub.log
java stubs/StubServer.java "$PORT" stubs/www > target/stub.log 2>&1 &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT
until grep -q listening target/stub.log; do kill -0 $STUB || { cat target/stub.log; exit 1; }; sleep 0.2; done
MAIN="org.microemu.app.Main --quit"
[ "$1" = headless ] && MAIN="-Djava.awt.headless=true org.microemu.app.Headless"
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Duser.home="$PWD/target/run-home" \
    -cp "target/classes:$(cat target/run-classpath.txt)" $MAIN --logCallLocation false gr.talretix.main.BrowserTest
