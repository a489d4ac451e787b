#!/usr/bin/env bash
# The start: builds if needed, starts the replacement server (stubs/server) on 127.0.0.1 and runs the
# app under Robolectric with the proxy setting that points the code's fixed addresses at that server.
# PORT and LOCATION (the device position, "lat,lng") may be set in the environment.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8089}
LOCATION=${LOCATION:-45.75,126.63}
mvn -B -ntp -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.fenrilio.server.LBJZServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
# the server answers through the proxy setting, as the app will reach it
until curl -s -x "127.0.0.1:$PORT" http://203.0.113.10/index.php/Api/Home/about; do sleep 0.5; done; echo
mvn -B -ntp -q test -Dtest=LBJZStart -Dsurefire.failIfNoSpecifiedTests=false \
	"-Dstart.args=-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$PORT -Dlbjz.location=$LOCATION"
