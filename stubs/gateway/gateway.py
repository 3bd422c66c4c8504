#!/usr/bin/env python3
"""Stand-in for the remote-control gateway and the remote computer behind it (a server and a device,
not rebuilt here). Python 3 standard library only.

It completes the apps' WebSocket connections so that their own code runs:
- /dcWebSocket/RCP_WEBCLIENT: the remote command prompt. It runs nothing: each command comes back as
  received, in the JSON the console reads ({"commandOutput", "responseCode"}), then a prompt.
- /dcWebSocket/RDS_VIEWER (Windows), RDS_NEW_VIEWER and RDS_MAC_VIEWER (Mac, Linux): the on-premise
  remote-control viewer.
- /w_socket (wss): the cloud viewer, which the server stand-in's session_config sends here. It reports the
  free licence, so the free session's five-minute cut and the licence-gated session menu stay in force;
  the remote user answers chat messages.
The remote computer's screen is an image that this file draws itself (the computer's name, its monitor,
the last click and the keys typed); the viewers' mouse (M) and key (K) lines change it.
The product server stand-in registers each session it starts (POST /sessions/<key>, JSON with the
computer) and ends it (DELETE /sessions/<key>, the remote side closing it); a viewer with a key that is
not registered is refused. When a session ends, on the remote side or because its viewer left, the
server stand-in is told (POST /gateway/sessions/<key> on its port), as it is when a viewer joins or leaves
(JSON {"viewers": n}). Every line the apps send is written
to $STUB_GATEWAY_STATE/gateway.log (default /tmp/stub-gateway).

Listens on 127.0.0.1, ports rds_settings.gatewayNonSSLPort (8384, ws) and wsSSLPort (8386, wss, with the
product server stand-in's certificate) of ../server/data.json.
"""
import base64, hashlib, json, os, re, socket, ssl, struct, threading, time, urllib.parse, urllib.request, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "..", "server", "data.json")) as f:
    SETTINGS = json.load(f)["rds_settings"]
PORT = int(os.environ.get("STUB_GATEWAY_PORT", SETTINGS["gatewayNonSSLPort"]))
SSL_PORT = int(os.environ.get("STUB_GATEWAY_SSL_PORT", SETTINGS["wsSSLPort"]))
SERVER_PORT = int(os.environ.get("STUB_SERVER_PORT", SETTINGS["serverPort"]))
SERVER_STATE = os.environ.get("STUB_SERVER_STATE", "/tmp/stub-server")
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
        except (OSError, ValueError):   # ValueError: the peer left and its handler closed the stream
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
        except (OSError, ValueError):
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


# ---------- the remote computer's screen, drawn here ----------

# 5x7 glyphs: seven rows of five bits each, the leftmost column the highest bit
GLYPHS = {
    "A": "0E11111F111111", "B": "1E11111E11111E", "C": "0E11101010110E", "D": "1E11111111111E", "E": "1F10101E10101F",
    "F": "1F10101E101010", "G": "0E11101711110F", "H": "1111111F111111", "I": "0E04040404040E", "J": "0702020202120C",
    "K": "11121418141211", "L": "1010101010101F", "M": "111B1515111111", "N": "11111915131111", "O": "0E11111111110E",
    "P": "1E11111E101010", "Q": "0E11111115120D", "R": "1E11111E141211", "S": "0F10100E01011E", "T": "1F040404040404",
    "U": "1111111111110E", "V": "11111111110A04", "W": "1111111515150A", "X": "11110A040A1111", "Y": "11110A04040404",
    "Z": "1F01020408101F", "0": "0E11131519110E", "1": "040C040404040E", "2": "0E11010204081F", "3": "1F02040201110E",
    "4": "02060A121F0202", "5": "1F101E0101110E", "6": "0608101E11110E", "7": "1F010204080808", "8": "0E11110E11110E",
    "9": "0E11110F01020C", " ": "00000000000000", "-": "0000001F000000", ".": "00000000000C0C", ":": "000C0C000C0C00",
    "/": "01010204081010", "\\": "10100804020101", "(": "02040808080402", ")": "08040202020408", "@": "0E11171517100E",
    "_": "0000000000001F", ">": "08040201020408", "<": "02040810080402", ",": "000000000C0408", "'": "04040800000000",
    "!": "04040404040004", "?": "0E110102040004", "=": "00001F001F0000", "+": "0004041F040400",
}
FONT = {ch: [int(rows[i:i + 2], 16) for i in range(0, 14, 2)] for ch, rows in GLYPHS.items()}

class Screen:
    """An RGB image of the remote screen, drawn with rectangles and the 5x7 font, encoded as PNG."""

    def __init__(self, w, h, rgb):
        self.w, self.h = w, h
        self.rows = [bytearray(bytes(rgb) * w) for _ in range(h)]

    def rect(self, x0, y0, x1, y1, rgb):
        x0, x1 = max(0, x0), min(self.w, x1)
        if x1 > x0:
            line = bytes(rgb) * (x1 - x0)
            for y in range(max(0, y0), min(self.h, y1)):
                self.rows[y][x0 * 3:x1 * 3] = line

    def text(self, x, y, s, rgb, scale=2):
        for ch in s.upper():
            for r, bits in enumerate(FONT.get(ch, FONT["?"])):
                for c in range(5):
                    if bits >> (4 - c) & 1:
                        self.rect(x + c * scale, y + r * scale, x + (c + 1) * scale, y + (r + 1) * scale, rgb)
            x += 6 * scale

    def png(self, level=6):
        chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
        raw = b"".join(b"\0" + bytes(r) for r in self.rows)
        return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", self.w, self.h, 8, 2, 0, 0, 0)) +
                chunk(b"IDAT", zlib.compress(raw, level)) + chunk(b"IEND", b""))

WIDTH, HEIGHT, MONITORS = 960, 600, 2
DESKTOPS = {1: (30, 90, 140), 2: (46, 110, 70)}   # each monitor its own colour

def draw_screen(session, view):
    s = Screen(WIDTH, HEIGHT, DESKTOPS.get(view["monitor"], DESKTOPS[1]))
    s.rect(0, HEIGHT - 40, WIDTH, HEIGHT, (32, 32, 36))
    s.rect(8, HEIGHT - 34, 36, HEIGHT - 6, (0, 120, 215))
    s.text(WIDTH - 70, HEIGHT - 27, time.strftime("%H:%M"), (235, 235, 235))
    s.rect(40, 50, 920, 520, (250, 250, 250))
    s.rect(40, 50, 920, 96, (0, 84, 166))
    s.text(58, 63, "%s (stand-in)" % session["name"], (255, 255, 255), 3)
    lines = ["Remote screen drawn by",
             "the gateway stand-in",
             "%s, monitor %d of %d" % (session["os"], view["monitor"], MONITORS),
             "User: %s" % session["user"],
             "Last click: %s" % (view["click"] and "%d,%d" % view["click"] or "none"),
             "Typed: %s" % view["typed"][-28:]]
    for i, line in enumerate(lines):
        s.text(64, 124 + i * 62, line, (30, 30, 30), 4 if i < 2 else 3)
    if view["click"]:
        x, y = view["click"]
        s.rect(x - 16, y - 2, x + 17, y + 3, (220, 30, 30))
        s.rect(x - 2, y - 16, x + 3, y + 17, (220, 30, 30))
    data = s.png()
    # the Mac/Linux viewer reads the image out of text lines: no line of it may start like a command
    return data if not re.search(rb"\n(ZB|MOVE_RECT)|FINISHED|NIMAGEDATA", data) else s.png(9)

def image_message(view, image):
    """ZB, the NIMAGEDATA line (the rectangle at its words 3 to 6), the PNG, FINISHED."""
    return (b"ZB %d IMG 0 %d PNG\n" % (len(image), view["seq"]) +
            b"NIMAGEDATA %d %d 0 0 %d %d %d 0 PNG\n" % (view["seq"], view["monitor"], WIDTH, HEIGHT, len(image)) + image + b"FINISHED\n")

def take_input(view, line):
    """Applies one of the viewer's mouse or key lines to the remote screen; True when it shows."""
    t = line.split()
    if t[0] == "M" and len(t) >= 6 and t[3] != "0" and t[5] == "1":  # a button pressed
        view["click"] = (int(float(t[1])), int(float(t[2])))
        return True
    if t[0] == "K" and len(t) >= 4 and t[3] == "D":   # K <code> 1 D: a typed character; K <hex> <character> D (cloud)
        code = int(t[1], 16) if t[1].lower().startswith("0x") else int(t[1])
        typed = code if t[2] == "1" else int(t[2]) if t[2].isdigit() else 0
        if 32 <= typed < 127:
            view["typed"] += chr(typed)
        elif code == 0x08:
            view["typed"] = view["typed"][:-1]
        elif code == 0x0D:
            view["typed"] += " <enter> "
        return True
    return False

# ---------- sessions, as the product server registers them ----------

SESSIONS = {}       # session key -> {"name", "os", "user", "view_only", "viewers": [end callbacks]}
SESSIONS_LOCK = threading.Lock()

def end_session(key):
    """The session ends on the remote side, or the viewer said goodbye: its viewers are closed and the
    product server stand-in is told (in the background: the server may be the one asking)."""
    with SESSIONS_LOCK:
        session = SESSIONS.pop(key, None)
    for end in (session or {}).get("viewers", []):
        end()
    if session is not None:
        threading.Thread(target=report, args=(key,), daemon=True).start()
    return session is not None

def report(key, viewers=None):
    """Tells the server stand-in that the session ended, or (viewers) how many viewers it has now."""
    body = b"{}" if viewers is None else json.dumps({"viewers": viewers}).encode()
    try:
        urllib.request.urlopen(urllib.request.Request("http://127.0.0.1:%s/gateway/sessions/%s" % (SERVER_PORT, key),
                                                      data=body, method="POST"), timeout=3).close()
    except OSError as e:
        print("the server stand-in was not told of session %s: %s" % (key, e), flush=True)

def viewer_joined(key, session, end):
    session["viewers"].append(end)
    threading.Thread(target=report, args=(key, len(session["viewers"])), daemon=True).start()

def viewer_left(key, session, end):
    """The session ends with its last viewer (its goodbye may not come before its socket closes)."""
    if end in session["viewers"]:
        session["viewers"].remove(end)
        if session["viewers"]:
            report(key, len(session["viewers"]))
        else:
            end_session(key)

# ---------- the on-premise remote-control viewer (legacy MainActivity, dc/CommandProcessor) ----------

def legacy_viewer(ws, query, session):
    windows = session["os"].startswith("Win")
    channel = "RDS " + query.get("sessionId", "-")
    view = {"monitor": 1, "click": None, "typed": "", "seq": 0}
    lock = threading.Lock()

    def send_screen():
        with lock:
            view["seq"] += 1
            image = draw_screen(session, view)
            if windows:   # the line, then the image as one binary message
                ws.send("IMAGEDATA %d %d PNG 0 0 %d %d" % (view["monitor"], view["seq"], WIDTH, HEIGHT))
                ws.send(image)
            else:         # one binary message: ZB, the NIMAGEDATA line, the image, FINISHED, ZB END
                ws.send(image_message(view, image) + b"ZB END %d %d\n" % (view["seq"], view["seq"]))

    def show_monitor():
        ws.send("CUR_MONITOR %d\n" % view["monitor"])
        ws.send("RES %d %d\n" % (WIDTH, HEIGHT))
        send_screen()

    def start():
        ws.send("SESSION STARTED\n")
        ws.send("FWD USER %s\n" % session["user"])
        if windows:
            ws.send("MM_SUPPORTED\n")
        ws.send("NUMOFMONITORS %d\n" % MONITORS)
        show_monitor()

    def echo():
        while ws.open:
            time.sleep(15)
            ws.send("ECHO\n")

    def end():
        log(channel, "out", "SESSION ENDED (the remote side ended the session)")
        ws.send("SESSION ENDED\n")
        ws.close()

    viewer_joined(query.get("sessionId", ""), session, end)
    log(channel, "open", "%s, %s" % (session["name"], "view only" if session["view_only"] else "control"))
    threading.Thread(target=echo, daemon=True).start()
    while True:
        message = ws.recv()
        if message is None:
            break
        text = message if isinstance(message, str) else message.decode("latin-1")
        for line in filter(None, text.split("\n")):
            log(channel, "in", line)
            t = line.split()
            if t[0] == "GWADDR":
                ws.send("GWADDR 127.0.0.1 SAMECONN\n")
            elif t[0] == "EMAIL" and windows:
                start()
            elif t[0] == "INIT" and not windows:
                ws.send("INIT_RESPONSE OK %s TECHNICIAN 1 %s\n" % (session["name"], query.get("clientId", "-")))
                start()
            elif t[0] == "SHARE_MONITOR" and len(t) > 1 and 1 <= int(t[1]) <= MONITORS:
                view["monitor"] = int(t[1])
                show_monitor()
            elif t[0] == "REFRESH":
                send_screen()
            elif t[0] in ("M", "K") and not session["view_only"] and take_input(view, line):
                send_screen()
            elif line in ("BYE", "ATT STOP ALL"):
                ws.close()
    log(channel, "closed", "")
    viewer_left(query.get("sessionId", ""), session, end)

def viewer(ws, query):
    with SESSIONS_LOCK:
        session = SESSIONS.get(query.get("sessionId", ""))
    legacy_viewer(ws, query, session)

# ---------- the cloud viewer (StreamActivity, asissttechnician/socket/AssistSocket) ----------

TECHNOLOGIES = {"Windows": "ACTIVEX", "Mac": "OBJECTIVEC", "Linux": "GOLANG"}
# the free licence: no mobile viewer feature, so free sessions end after five minutes and the
# licence-gated session menu items stay hidden
FREE_LICENCE = {"license_type": "FREE", "permissions": {"features": []}}

def cloud_viewer(ws, query):
    init = ws.recv()   # the viewer speaks first: INIT SESSION, KEY, CLIENT_ID, DISPLAY_NAME, EMAIL, ...
    if not isinstance(init, str):
        return
    fields = dict(line.strip().split(" ", 1) for line in init.split("\n") if " " in line.strip())
    key = fields.get("KEY", "")
    channel = "CLOUD " + key
    log(channel, "in", init)
    with SESSIONS_LOCK:
        session = SESSIONS.get(key)
    if session is None:
        log(channel, "refused", "no such session")
        ws.send("DISCONNECTED 1\nSESSION_EXPIRED\n")
        ws.close()
        return
    viewer_id = fields.get("CLIENT_ID", "-1") if fields.get("CLIENT_ID", "-1") != "-1" else "1" + key[:6]
    agent_id = "2" + key[:6]
    view = {"monitor": 1, "click": None, "typed": "", "seq": 0}
    lock = threading.Lock()

    def send_screen():
        with lock:
            view["seq"] += 1
            ws.send(image_message(view, draw_screen(session, view)))

    drawn = threading.Event()   # the viewer acknowledged an image (IMAGETIME)

    def show_monitor():
        drawn.clear()
        ws.send("CUR_MONITOR %d\n" % view["monitor"])
        ws.send("RES %d %d\n" % (WIDTH, HEIGHT))
        send_screen()

    def stream():   # as an agent does, the screen is sent again until the viewer has drawn it
        while ws.open:
            if not drawn.wait(1):
                send_screen()

    def echo():
        while ws.open:
            time.sleep(15)
            ws.send("ATT ECHO CHECK GW\n")

    def end():
        log(channel, "out", "ATT STOP NOW (the remote side ended the session)")
        ws.send("ATT STOP NOW\n")
        ws.close()

    viewer_joined(key, session, end)
    log(channel, "open", "%s, %s" % (session["name"], "view only" if session["view_only"] else "control"))
    ws.send("SUCCEEDED 5\nROLE TECHNICIAN\nCLIENT_ID %s\nAGENT_STATUS UP\nLICENSE_TYPE FREE\nFEATURES %s\n"
            % (viewer_id, json.dumps(FREE_LICENCE)))
    ws.send("ZS " + json.dumps({"protocol": "CONN", "state": "UP", "c_role": "AGENT", "c_id": agent_id,
                                "c_tech": TECHNOLOGIES.get(session["os"], "ACTIVEX"), "c_name": session["user"],
                                "c_email": "", "c_os_type": session["os"], "c_module": "RAP", "c_version": "1",
                                "comment": "", "byte_size": 0, "res_x": str(WIDTH), "res_y": str(HEIGHT)}) + "\n")
    ws.send("MONITOR_DETAILS " + json.dumps({"count": MONITORS, "Monitors": [
        {"index": i, "left": (i - 1) * WIDTH, "top": 0, "right": i * WIDTH, "bottom": HEIGHT} for i in range(1, MONITORS + 1)]}) + "\n")
    show_monitor()
    threading.Thread(target=echo, daemon=True).start()
    threading.Thread(target=stream, daemon=True).start()
    while True:
        message = ws.recv()
        if message is None:
            break
        for line in filter(None, (message if isinstance(message, str) else message.decode("latin-1")).split("\n")):
            t = line.split()
            if t[0] == "IMAGETIME":
                drawn.set()
                continue
            log(channel, "in", line)
            if t[0] == "SHARE_MONITOR" and len(t) > 1 and 1 <= int(t[1]) <= MONITORS:
                view["monitor"] = int(t[1])
                show_monitor()
            elif t[0] == "REFRESH":
                send_screen()
            elif t[:3] == ["CMD", "CHAT", "MSG"] and len(t) > 4:   # the remote user answers
                said = urllib.parse.unquote(t[4])
                ws.send("CMD CHAT MSG %s %s\n" % (agent_id, urllib.parse.quote("Received: " + said)))
            elif t[0] in ("M", "K") and not session["view_only"] and take_input(view, line):
                send_screen()
            elif line == "ATT STOP ALL":
                ws.close()
    log(channel, "closed", "")
    viewer_left(key, session, end)

SOCKETS = {"/dcWebSocket/RCP_WEBCLIENT": command_prompt, "/dcWebSocket/RDS_VIEWER": viewer,
           "/dcWebSocket/RDS_NEW_VIEWER": viewer, "/dcWebSocket/RDS_MAC_VIEWER": viewer, "/w_socket": cloud_viewer}
# the sockets that need a session the product server registered
NEEDS_SESSION = ("/dcWebSocket/RDS_VIEWER", "/dcWebSocket/RDS_NEW_VIEWER", "/dcWebSocket/RDS_MAC_VIEWER")

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StubGateway/1.0"

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        serve = SOCKETS.get(url.path)
        if serve is None or "websocket" not in (self.headers.get("Upgrade") or "").lower():
            self.send_error(404, "No such socket: %s" % url.path)
            return
        if url.path in NEEDS_SESSION and query.get("sessionId", "") not in SESSIONS:
            log("RDS " + query.get("sessionId", "-"), "refused", "no such session")
            self.send_error(403, "No such session")
            return
        self.close_connection = True
        serve(WebSocket(self), query)

    def do_POST(self):   # the product server registers a session it started
        m = re.match(r"/sessions/([^/?]+)$", self.path)
        if not m:
            return self.send_error(404)
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        with SESSIONS_LOCK:
            SESSIONS[m.group(1)] = {"name": body.get("name", "REMOTE-PC"), "os": body.get("os", "Windows"),
                                    "user": body.get("user") or "-", "view_only": bool(body.get("view_only")), "viewers": []}
        log("session " + m.group(1), "registered", json.dumps(body))
        self.answer(200, {"status": "registered"})

    def do_DELETE(self):   # the session ends on the remote side
        m = re.match(r"/sessions/([^/?]+)$", self.path)
        if not m:
            return self.send_error(404)
        ended = end_session(m.group(1))
        log("session " + m.group(1), "ended", "" if ended else "no such session")
        self.answer(200, {"status": "ended" if ended else "no session"})

    def log_message(self, fmt, *args):
        pass

class TLSServer(ThreadingHTTPServer):
    """wss: TLS with the product server stand-in's certificate (it makes it on its first start)."""
    daemon_threads = True

    def finish_request(self, request, client_address):
        try:
            context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            context.load_cert_chain(os.path.join(SERVER_STATE, "cert.pem"), os.path.join(SERVER_STATE, "key.pem"))
            request = context.wrap_socket(request, server_side=True)
        except (OSError, ssl.SSLError) as e:
            print("TLS connection refused: %s" % e, flush=True)
            return
        super().finish_request(request, client_address)

if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    server.daemon_threads = True
    threading.Thread(target=TLSServer(("127.0.0.1", SSL_PORT), Handler).serve_forever, daemon=True).start()
    print("gateway stand-in on 127.0.0.1:%d (ws) and %d (wss); log %s" % (PORT, SSL_PORT, LOG_FILE), flush=True)
    server.serve_forever()
