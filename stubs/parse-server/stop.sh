#!/usr/bin/env bash
# Stops the parse-server started by start.sh and the PostgreSQL 15 cluster.
cd "$(dirname "$0")"
if [ -f parse-server.pid ]; then
    kill "$(cat parse-server.pid)" 2>/dev/null || true
    rm -f parse-server.pid
fi
pg_ctlcluster 15 main stop 2>/dev/null || true
