#!/usr/bin/env python3
"""Stand-in for the remote-control gateway and the remote computer behind it (a server and a device,
not rebuilt here). Python 3 standard library only.

It completes the apps' WebSocket connections so that their own code runs:
- /dcWebSocket/RCP_WEBCLIENT: the remote command prompt. It runs nothing: each command comes back as
  received, in the JSON the console reads ({"commandOutput", "responseCode"}), then a prompt.
Every line the apps send is written to $STUB_GATEWAY_STATE/gateway.log (default /tmp/stub-gateway).

Listens on 127.0.0.1, port rds_settings.gatewayNonSSLPort of ../server/data.json (8384), or $STUB_GATEWAY_PORT.
"""
import base64, hashlib, json, os, socket, struct, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "..", "server", "data.json")) as f:
    SETTINGS = json.load(f)["rds_settings"]
PORT = int(os.environ.get("STUB_GATEWAY_PORT", SETTINGS["gatewayNonSSLPort"]))
STATE_DIR = os.environ.get("STUB_GATEWAY_STATE", "/tmp/stub-gateway")
os.makedirs(STATE_DIR, exist_ok=True)
LOG_FILE = os.path.join(STATE_DIR, "gateway.log")
LOG_LOCK = threading.Lock()

def log(channel, direction, text):
    line = "%s\t%s\t%s\t%s\n" % (time.strftime("%Y-%m-%dT%H:%M:%S"), channel, direction, text.rstrip("\n").replace("\n", "\\n"))
    with LOG_LOCK, open(LOG_FILE, "a") as f:
        f.write(line)
    print(line, end="", flush=True)

class WebSocket:
    """The server side of RFC 6455 over a handler's streams: text and binary messages, ping, close."""
    GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"

    def __init__(self, handler):
        self.rfile, self.wfile, self.lock, self.open = handler.rfile, handler.wfile, threading.Lock(), True
        accept = base64.b64encode(hashlib.sha1((handler.headers["Sec-WebSocket-Key"] + self.GUID).encode()).digest())
        handler.send_response(101, "Switching Protocols")
        handler.send_header("Upgrade", "websocket")
        handler.send_header("Connection", "Upgrade")
        handler.send_header("Sec-WebSocket-Accept", accept.decode())
        handler.end_headers()
        handler.wfile.flush()

    def frame(self, opcode, payload):
        n = len(payload)
        head = bytes([0x80 | opcode]) + (bytes([n]) if n < 126 else
                                         struct.pack(">BH", 126, n) if n < 65536 else struct.pack(">BQ", 127, n))
        with self.lock:
            if self.open:
                self.wfile.write(head + payload)
                self.wfile.flush()

    def send(self, data):
        """A str goes as a text message, bytes as a binary one."""
        try:
            self.frame(1, data.encode()) if isinstance(data, str) else self.frame(2, data)
        except OSError:
            self.open = False

    def recv(self):
        """The next message (str or bytes), or None once the peer has closed."""
        message, kind = b"", None
        while True:
            head = self.rfile.read(2)
            if len(head) < 2:
                return None
            fin, opcode, n = head[0] & 0x80, head[0] & 0x0F, head[1] & 0x7F
            if n == 126:
                n = struct.unpack(">H", self.rfile.read(2))[0]
            elif n == 127:
                n = struct.unpack(">Q", self.rfile.read(8))[0]
            mask = self.rfile.read(4) if head[1] & 0x80 else b"\0\0\0\0"
            payload = bytes(b ^ mask[i % 4] for i, b in enumerate(self.rfile.read(n)))
            if opcode == 8:
                self.close()
                return None
            if opcode == 9:
                self.frame(10, payload)
                continue
            if opcode == 10:
                continue
            kind = kind or opcode
            message += payload
            if fin:
                return message.decode("utf-8", "replace") if kind == 1 else message

    def close(self):
        try:
            self.frame(8, struct.pack(">H", 1000))
        except OSError:
            pass
        self.open = False

# ---------- the remote command prompt (RAP ui/tools/sysmanager, DC tools/commandprompt) ----------

def command_prompt(ws, query):
    channel = "RCP " + query.get("sessionId", "-")
    log(channel, "open", "clientId=%s" % query.get("clientId", "-"))
    prompt = "C:\\Windows\\system32>"

    def answer(output, code=200):
        ws.send(json.dumps({"commandOutput": output, "responseCode": code}))

    answer("Remote command prompt (stand-in: each command is reported back as received, none is run)\n\n" + prompt)
    while True:
        message = ws.recv()
        if message is None:
            break
        log(channel, "in", message if isinstance(message, str) else "%d bytes" % len(message))
        try:
            request = json.loads(message)
        except ValueError:
            continue  # the console's blank keep-alive after a refused user switch
        if request.get("isTerminal") == "true":
            prompt = "$"
        code, command = request.get("requestCode"), request.get("command", "")
        if code == 4000 and command.lower() == "exit":
            ws.close()
            break
        if code == 4000:
            answer("%s\nReceived: %s\n\n%s" % (command, command, prompt))
        elif code == 4001:
            answer("^C\n\n" + prompt)
        elif code == 4002:
            answer("Received: run as %s\n\n%s" % (request.get("userName", ""), prompt))
    log(channel, "closed", "")

SOCKETS = {"/dcWebSocket/RCP_WEBCLIENT": command_prompt}

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StubGateway/1.0"

    def do_GET(self):
        url = urlparse(self.path)
        serve = SOCKETS.get(url.path)
        if serve is None or "websocket" not in (self.headers.get("Upgrade") or "").lower():
            self.send_error(404, "No such socket: %s" % url.path)
            return
        self.close_connection = True
        serve(WebSocket(self), {k: v[-1] for k, v in parse_qs(url.query).items()})

    def log_message(self, fmt, *args):
        pass

if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    server.daemon_threads = True
    print("gateway stand-in on 127.0.0.1:%d (ws); log %s" % (PORT, LOG_FILE), flush=True)
    server.serve_forever()
