#!/bin/sh
# Starts the stand-in for the remote-control gateway and the remote computer (a server and a device, not rebuilt
# here): python3 gateway.py on 127.0.0.1, ports 8384 (data.json's gatewayNonSSLPort/wsNonSSLPort, ws) and
# 8386 (gatewaySSLPort/wsSSLPort, wss).
cd "$(dirname "$0")" && exec python3 gateway.py
