#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity, after the host's part: the app's
# data folder (made at install on a phone) and the stand-in promoted-app server on this machine.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p /data/data/com.dream.videotomp3
mvn -q -B test-compile
java -cp target/classes server.AppListServer stubs/applist 8765 &
server=$!
trap 'kill $server' EXIT
mvn -B surefire:test -Dtest=AppStart | grep -E "On screen:|Screenshot:|Tests run:|ERROR"
