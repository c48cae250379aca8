#!/usr/bin/env bash
# Starts the local Parse backend: PostgreSQL 15 + PostGIS, then parse-server on http://localhost:1337/parse.
# Safe to run again: installs, creates and starts only what is missing, and returns once /parse/health answers.
set -euo pipefail
cd "$(dirname "$0")"
URL=http://localhost:1337/parse
DB=carmeets
APP_ID=carmeets
as_pg() { runuser -u postgres -- "$@"; }

missing=()
dpkg -s postgresql-15 >/dev/null 2>&1 || missing+=(postgresql)
dpkg -s postgresql-15-postgis-3 >/dev/null 2>&1 || missing+=(postgresql-15-postgis-3)
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}" >/dev/null
fi

pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main >/dev/null
pg_lsclusters -h | grep -q '^15 *main .*online' || pg_ctlcluster 15 main start
for _ in $(seq 30); do as_pg pg_isready -q && break; sleep 1; done

if [ "$(as_pg psql -tAc "SELECT 1 FROM pg_roles WHERE rolname='$DB'")" != 1 ]; then
    as_pg psql -qc "CREATE ROLE $DB LOGIN SUPERUSER PASSWORD '$DB'"
fi
if [ "$(as_pg psql -tAc "SELECT 1 FROM pg_database WHERE datname='$DB'")" != 1 ]; then
    as_pg createdb -O "$DB" "$DB"
fi
as_pg psql -q -d "$DB" -c 'SET client_min_messages = warning' -c 'CREATE EXTENSION IF NOT EXISTS postgis'

[ -d node_modules ] || npm ci --no-audit --no-fund --loglevel=error

# Ready once health answers and index.js has loaded config.json as the Parse Config.
ready() {
    curl -sf "$URL/health" >/dev/null &&
        curl -sf "$URL/config" -H "X-Parse-Application-Id: $APP_ID" | grep -q TUTORIALS
}
if ! ready; then
    setsid nohup node index.js >>parse-server.log 2>&1 </dev/null &
    echo $! >parse-server.pid
    for i in $(seq 120); do
        ready && break
        if ! kill -0 "$(cat parse-server.pid)" 2>/dev/null || [ "$i" = 120 ]; then
            echo "parse-server did not start; see $(pwd)/parse-server.log" >&2
            tail -20 parse-server.log >&2
            exit 1
        fi
        sleep 0.5
    done
fi

echo "parse-server running at $URL/ (app id $APP_ID)"
