#!/bin/sh
# Starts the stand-in for the remote-control gateway and the remote computer (a server and a device, not rebuilt
# here): python3 gateway.py on 127.0.0.1, port 8384 (data.json's gatewayNonSSLPort/wsNonSSLPort).
cd "$(dirname "$0")" && exec python3 gateway.py
