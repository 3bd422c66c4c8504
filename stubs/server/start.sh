#!/bin/sh
# Starts the stand-in for the product server (which commands other machines and is not rebuilt
# here): python3 server.py on 127.0.0.1, port $STUB_SERVER_PORT (default 8383).
cd "$(dirname "$0")" && exec python3 server.py
