#!/bin/sh
# Start command of the replacement server (stubs/server): compiles it and runs it on the given port
# (default: a free one), printing its base URL. Run the app with -Dbpo.server=<that URL>.
cd "$(dirname "$0")/../.." || exit 1
GSON=$(find "$HOME/.m2/repository/com/google/code/gson/gson/2.8.5" -name 'gson-2.8.5.jar' | head -1)
mkdir -p target/server-classes/server
javac -d target/server-classes -cp "$GSON" $(find stubs/server -name '*.java') || exit 1
cp stubs/server/server/seed.json target/server-classes/server/
exec java -cp "target/server-classes:$GSON" server.ReplacementServer "$@"
