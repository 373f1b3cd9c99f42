#!/bin/sh
# Starts the app (see README, Start): the replacement server and the MQTT broker on localhost, then the
# app from its launcher under Robolectric. Optional argument MOBILE/PASSWORD signs in first as that
# user of the replacement server. Prints the landing screen's texts; the picture is target/start-screen.png.
cd "$(dirname "$0")" || exit 1
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -Dstart.login="$1"
