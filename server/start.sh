#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL (installed from Debian's packages when it
# is missing) and parse-server on 127.0.0.1:1337, mount /parse. Safe to run again.
# The app id and client key are the ones AndroidManifest.xml names; the master key is for the
# tests and for seeding only.
set -euo pipefail
cd "$(dirname "$0")"
APP_ID=hairgrowth CLIENT_KEY=hairgrowth-client-key MASTER_KEY=${PARSE_MASTER_KEY:-hairgrowth-master-key}
URL=http://127.0.0.1:1337/parse

if curl -sf "$URL/health" >/dev/null; then exit 0; fi

if ! compgen -G "/usr/lib/postgresql/*/bin/postgres" >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
service postgresql start
psql_as_postgres() { su postgres -c "psql -v ON_ERROR_STOP=1 -tAc \"$1\""; }
until psql_as_postgres "SELECT 1" >/dev/null 2>&1; do sleep 1; done
[ "$(psql_as_postgres "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] ||
  psql_as_postgres "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ "$(psql_as_postgres "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] ||
  psql_as_postgres "CREATE DATABASE parse OWNER parse"

[ -x node_modules/.bin/parse-server ] || npm ci --no-audit --no-fund

nohup node_modules/.bin/parse-server --appId "$APP_ID" --clientKey "$CLIENT_KEY" \
  --masterKey "$MASTER_KEY" --databaseURI postgres://parse:parse@127.0.0.1:5432/parse \
  --host 127.0.0.1 --port 1337 --mountPath /parse --serverURL "$URL" \
  --filesAdapter @parse/fs-files-adapter > parse-server.log 2>&1 &
for _ in $(seq 120); do
  if curl -sf "$URL/health" >/dev/null; then echo "parse-server is up at $URL"; exit 0; fi
  sleep 1
done
echo "parse-server did not start; see server/parse-server.log" >&2
exit 1
