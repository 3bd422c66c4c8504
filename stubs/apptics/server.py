#!/usr/bin/env python3
"""Stand-in for the analytics service's update panel (Apptics), which is not here.

It serves what the app's analytics SDK fetches at the start of a session (com/zoho/apptics/core/moduleupdates/
AppticsModuleUpdatesImpl.kt): GET /updates answers each module's configuration from configs.json (the remote
config's parameters and conditions; the SDK picks a parameter's value itself). Listens on 127.0.0.1, port
$STUB_APPTICS_PORT (default 8387); the app's string apptics_server_url points at it. Python 3 standard library only.
"""
import json, os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(os.environ.get("STUB_APPTICS_PORT", "8387"))
CONFIGS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "configs.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] == "/updates":
            with open(CONFIGS) as f:
                updates = {k: v for k, v in json.load(f).items() if not k.startswith("_")}
            status, body = 200, json.dumps(updates).encode()
        else:
            status, body = 404, b'{"error": "not_found"}'
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    print("analytics update-panel stand-in on 127.0.0.1:%d" % PORT, flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
