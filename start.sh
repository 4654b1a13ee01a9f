#!/usr/bin/env bash
# Starts the app: the backend stand-in (if it isn't running), then Robolectric creates FenreroApp and
# launches InitialActivity; prints the screen it routes to and saves target/screenshots/start.png.
#   bash start.sh                          # no one signed in
#   bash start.sh alice@local.test:password1   # a seed user signed in
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/backend/start.sh
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.user="${1:-}" | grep -E "^(Showing|Screenshot):"
