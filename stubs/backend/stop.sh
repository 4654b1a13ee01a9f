#!/usr/bin/env bash
# Stops the backend stand-in started by start.sh: the node server, then its PostgreSQL cluster.
set -uo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$HERE/run"
as_root() { if [ "$(id -u)" = 0 ]; then "$@"; else sudo "$@"; fi; }
if [ -f "$RUN/server.pid" ]; then
  PID="$(cat "$RUN/server.pid")"
  if kill "$PID" 2>/dev/null; then
    for _ in $(seq 1 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.25; done
    kill -9 "$PID" 2>/dev/null || true
    echo "[backend] server stopped"
  fi
  rm -f "$RUN/server.pid"
fi
if [ -f "$RUN/pgdata.path" ] && [ -f "$RUN/pgbin.path" ]; then
  PGDATA="$(cat "$RUN/pgdata.path")"; PG_BIN="$(cat "$RUN/pgbin.path")"
  if as_root runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
    as_root runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null && echo "[backend] postgres stopped"
  fi
fi
