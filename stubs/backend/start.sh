#!/usr/bin/env bash
# Starts the backend stand-in (idempotent): npm deps, Debian PostgreSQL on loopback, the TLS
# certificate + Java trust store + hosts file for the app's *.example hosts, parse-server with the
# cloud code and the HTTPS services, then the seed. Servers keep running in the background.
# Writes run/jvm.options (the JVM options the app's JVM needs to reach the *.example hosts).
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
cd "$HERE"
export FENRERO_SETTINGS="${FENRERO_SETTINGS:-$HERE/settings.env}"
set -a; . "$FENRERO_SETTINGS"; set +a
RUN="$HERE/run"; LOG="$RUN/log"
mkdir -p "$RUN" "$LOG" "$RUN/tls"
say() { echo "[backend] $*"; }
as_root() { if [ "$(id -u)" = 0 ]; then "$@"; else sudo "$@"; fi; }

# --- node and npm packages ---
command -v node >/dev/null || { echo "node (>= 20.18) is needed" >&2; exit 1; }
if [ ! -f node_modules/parse-server/package.json ]; then
  say "npm ci"; npm ci --no-audit --no-fund >"$LOG/npm.log" 2>&1 || { cat "$LOG/npm.log" >&2; exit 1; }
fi

# --- PostgreSQL (Debian package), a cluster of our own under run/pgdata, as user postgres ---
PG_BIN="$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1 || true)"
if [ -z "$PG_BIN" ] || ! command -v openssl >/dev/null || ! command -v keytool >/dev/null; then
  say "apt-get install postgresql openssl"
  as_root apt-get update -qq
  as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql openssl >"$LOG/apt.log" 2>&1
  command -v keytool >/dev/null || as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq default-jre-headless >>"$LOG/apt.log" 2>&1
  PG_BIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)"
fi
PGDATA="$RUN/pgdata"; PGLOG="$LOG/postgres.log"
# the postgres user must reach the data folder and its log; where it can't, both go to /var/lib
if ! as_root runuser -u postgres -- test -x "$RUN"; then
  PGDATA="/var/lib/postgresql/fenrero-stand-in-$(echo "$HERE" | md5sum | cut -c1-8)"; PGLOG="$PGDATA.log"
fi
pg() { as_root runuser -u postgres -- "$@"; }
echo "$PGDATA" >"$RUN/pgdata.path"; echo "$PG_BIN" >"$RUN/pgbin.path"
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  say "initdb $PGDATA"
  as_root mkdir -p "$PGDATA"; as_root chown postgres:postgres "$PGDATA"; as_root chmod 700 "$PGDATA"
  pg "$PG_BIN/initdb" -D "$PGDATA" -U postgres --auth-local=trust --auth-host=scram-sha-256 -E UTF8 >"$LOG/initdb.log"
fi
as_root touch "$PGLOG"; as_root chown postgres "$PGLOG"
if ! pg "$PG_BIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  say "postgres on 127.0.0.1:$POSTGRES_PORT"
  pg "$PG_BIN/pg_ctl" -D "$PGDATA" -l "$PGLOG" -w -t 60 \
    -o "-p $POSTGRES_PORT -c listen_addresses=127.0.0.1 -k /tmp" start >/dev/null
fi
psql_su() { pg "$PG_BIN/psql" -h /tmp -p "$POSTGRES_PORT" -U postgres -v ON_ERROR_STOP=1 -tAq "$@"; }
if [ "$(psql_su -c "select 1 from pg_roles where rolname='$POSTGRES_USER'")" != 1 ]; then
  psql_su -c "create role \"$POSTGRES_USER\" login password '$POSTGRES_PASSWORD'"
fi
if [ "$(psql_su -c "select 1 from pg_database where datname='$POSTGRES_DB'")" != 1 ]; then
  psql_su -c "create database \"$POSTGRES_DB\" owner \"$POSTGRES_USER\""
fi

# --- *.example hosts: hosts file, self-signed certificate, Java trust store, JVM options ---
HOSTS="${EXAMPLE_HOSTS//,/ }"
# with jdk.net.hosts.file the JVM resolves names from this file only: localhost and this
# machine's name stay resolvable
{ echo "127.0.0.1 localhost $(hostname 2>/dev/null || true)"; echo "::1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } >"$RUN/hosts"
SAN="$(for h in $HOSTS; do printf 'DNS:%s,' "$h"; done)DNS:localhost,IP:127.0.0.1"
if [ ! -f "$RUN/tls/cert.pem" ] || [ "$(cat "$RUN/tls/san" 2>/dev/null)" != "$SAN" ]; then
  say "certificate for $HOSTS"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=fenrero backend stand-in" \
    -addext "subjectAltName=$SAN" -keyout "$RUN/tls/key.pem" -out "$RUN/tls/cert.pem" 2>"$LOG/openssl.log"
  rm -f "$RUN/truststore.p12"
  # the JDK's own CAs first, so the trust store only adds ours
  CACERTS="$(dirname "$(dirname "$(readlink -f "$(command -v keytool)")")")/lib/security/cacerts"
  [ -f "$CACERTS" ] && keytool -importkeystore -noprompt -srckeystore "$CACERTS" -srcstorepass changeit \
    -destkeystore "$RUN/truststore.p12" -deststoretype PKCS12 -deststorepass "$TRUSTSTORE_PASSWORD" >"$LOG/keytool.log" 2>&1 || true
  keytool -importcert -noprompt -alias fenrero-stand-in -file "$RUN/tls/cert.pem" -keystore "$RUN/truststore.p12" \
    -storetype PKCS12 -storepass "$TRUSTSTORE_PASSWORD" >>"$LOG/keytool.log" 2>&1
  echo "$SAN" >"$RUN/tls/san"
fi
cat >"$RUN/jvm.options" <<EOF
-Djdk.net.hosts.file=$RUN/hosts
-Djavax.net.ssl.trustStore=$RUN/truststore.p12
-Djavax.net.ssl.trustStorePassword=$TRUSTSTORE_PASSWORD
-Djavax.net.ssl.trustStoreType=PKCS12
-Dfacebook.domain=$FACEBOOK_DOMAIN
EOF

# --- parse-server + HTTPS services ---
healthy() {
  curl -sf "http://127.0.0.1:$PARSE_PORT/parse/health" >/dev/null &&
    curl -sf --cacert "$RUN/tls/cert.pem" --resolve "sorting.example:$HTTPS_PORT:127.0.0.1" "https://sorting.example:$HTTPS_PORT/health" >/dev/null
}
if [ -f "$RUN/server.pid" ] && kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null && healthy; then
  say "server already running (pid $(cat "$RUN/server.pid"))"
else
  [ -f "$RUN/server.pid" ] && kill "$(cat "$RUN/server.pid")" 2>/dev/null && sleep 1 || true
  say "parse-server on $PARSE_SERVER_URL, https on 127.0.0.1:$HTTPS_PORT"
  setsid nohup node "$HERE/server.js" >>"$LOG/server.log" 2>&1 </dev/null &
  echo $! >"$RUN/server.pid"
  for _ in $(seq 1 120); do
    healthy && break
    kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null || { tail -30 "$LOG/server.log" >&2; exit 1; }
    sleep 0.5
  done
  healthy || { tail -30 "$LOG/server.log" >&2; echo "backend did not become healthy" >&2; exit 1; }
fi

# --- seed (creates only what is missing) ---
node "$HERE/seed.js" >>"$LOG/seed.log" 2>&1 || { tail -30 "$LOG/seed.log" >&2; exit 1; }
say "ready. JVM options: $RUN/jvm.options ; settings: $FENRERO_SETTINGS"
