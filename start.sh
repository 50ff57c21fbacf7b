#!/bin/bash
# Starts the app: the content server stand-in on the port that res/values/strings.xml names, then
# SplashFiveActivity under Robolectric, run to the first screen a person sees. Writes
# target/start-screen.png and target/start-texts.txt.
set -e
cd "$(dirname "$0")"
port=$(sed -n 's|.*name="api_host">http://127.0.0.1:\([0-9]*\)/.*|\1|p' src/main/res/values/strings.xml)
node stubs/server/server.js "$port" &
trap 'kill $!' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
cat target/start-texts.txt
