#!/bin/sh
# Starts the stand-in for the analytics service's update panel (remote config): 127.0.0.1:$STUB_APPTICS_PORT (8387).
cd "$(dirname "$0")" && exec python3 server.py
