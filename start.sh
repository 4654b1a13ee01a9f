#!/usr/bin/env bash
# Starts the app: the backend stand-in (if it isn't running), then Robolectric creates FenreroApp and
# launches InitialActivity; prints the screen it routes to and saves target/screenshots/start.png.
#   bash start.sh                          # no one signed in
#   bash start.sh alice@local.test:password1   # a seed user signed in
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/backend/start.sh
mkdir -p target
if mvn -q test -Dkotlin.compiler.incremental=true -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.user="${1:-}" > target/start.log 2>&1; then
  grep -E "^(Showing|Screenshot):" target/start.log
else
  tail -40 target/start.log
  exit 1
fi
