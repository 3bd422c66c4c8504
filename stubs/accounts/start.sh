#!/bin/sh
# Starts the stand-in for the sign-in service (OAuth), which is not rebuilt here: 127.0.0.1:$STUB_ACCOUNTS_PORT (8385).
cd "$(dirname "$0")" && exec python3 server.py
