#!/bin/sh
# Starts the stand-in for the outside web hosts that stubs/hosts points at this machine (cloud and demo
# servers, forms, sign-up page): python3 server.py on 127.0.0.1, port $STUB_WEB_PORT (443).
cd "$(dirname "$0")" && exec python3 server.py
