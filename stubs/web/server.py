#!/usr/bin/env python3
"""Stand-in for the outside web hosts the apps name: the cloud and demo servers, the demo-request and
feedback forms, the sign-up page and the DC app's map (tiles, address search). None of them is here; stubs/hosts
points their names at this machine (the start and the tests hand that file to the JVM) and this stand-in answers them.

- The cloud and demo servers are the product server: their requests go on to its stand-in (stubs/server,
  which keeps the computers and users) unchanged, Host header included.
- The forms (demo request, feedback) take the multipart posts the apps send, refuse one that lacks a field
  the form requires, and append each accepted one to /tmp/stub-web/forms.log.
- The sign-up host serves a plain sign-up page.
- The map's tile server answers each tile (/z/x/y.png) with a plain solid PNG made here; the map search
  (/api/v2/search, the coordinates as JSON {"lat", "lon"} in "address") answers the address of the mobile
  device at those coordinates in stubs/server/data.json, and an unknown place with the service's empty result.
Listens on 127.0.0.1, port $STUB_WEB_PORT (default 443, the port of an https:// address), HTTPS and plain HTTP
on the same port. These hosts are public sites with certificates the phone trusts: the stand-in presents the
product server stand-in's certificate (stubs/server makes it for the names of stubs/hosts), which the start and
the tests hand the JVM as its trust store (/tmp/stub-server/truststore.p12, password changeit:
-Djavax.net.ssl.trustStore), as the gateway's wss does. Python 3 standard library only.
"""
import email.parser, http.client, json, os, re, socket, ssl, struct, time, zlib
from urllib.parse import parse_qs, urlparse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(os.environ.get("STUB_WEB_PORT", "443"))
SERVER_PORT = int(os.environ.get("STUB_SERVER_PORT", "8383"))
STATE_DIR = os.environ.get("STUB_WEB_STATE", "/tmp/stub-web")
SERVER_STATE = os.environ.get("STUB_SERVER_STATE", "/tmp/stub-server")
os.makedirs(STATE_DIR, exist_ok=True)
FORMS_LOG = os.path.join(STATE_DIR, "forms.log")

PRODUCT_SERVER_HOSTS = {"cloud.service.example", "cloud-server.example", "demo.remoteaccessplus.com",
                        "remoteaccess.calvodex.com", "assist.zoho.com",  # DC's cloud server, the cloud viewer's service
                        "sample-host-a.example", "sample-host-b.example"}  # DC's demo servers
# form path -> the fields it requires
FORMS = {"/form/Mobile_App_Feedback_Form": ("Email", "Description"),
         "/form/DC_Mobile_App_Feedback": ("Radio", "MultiLine"),  # the DC app's feedback, posted as JSON
         "/publishapi/v2/desktopcentral1/remoteaccessplus/form/ReqDemo": ("Email", "Phone", "DemoDate", "DemoTime")}
TILE_HOST, MAP_SEARCH = "tile.openstreetmap.org", "maps.zoho.com/api/v2/search"
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "server", "data.json")) as f:
    MDM_DEVICES = json.load(f)["dc_tools"]["mdm_devices"]
SIGNUP_PAGE = b"""<!DOCTYPE html><html><head><title>Free trial</title></head><body><h1>Start your free trial</h1>
<form method="post"><label>Email <input name="email" type="email"></label> <button>Sign up</button></form></body></html>"""


def form_fields(content_type, body):
    """The text fields of a multipart/form-data (or JSON) body."""
    if content_type.startswith("application/json"):
        return {k: str(v) for k, v in json.loads(body or b"{}").items()}
    msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
    return {part.get_param("name", header="content-disposition"): part.get_payload(decode=True).decode(errors="replace")
            for part in (msg.get_payload() if msg.is_multipart() else []) if part.get_filename() is None}


def solid_png(size, rgb):
    """A PNG of one colour, size x size pixels."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\0" + bytes(rgb) * size) * size
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


TILE = solid_png(256, (242, 239, 233))  # the map's land colour


def place(address):
    """The map search's result for {"lat", "lon"}: the address of the mobile device there, or none."""
    try:
        at = json.loads(address)
        lat, lon = float(at["lat"]), float(at["lon"])
    except (ValueError, TypeError, KeyError):
        return []
    return [{"label": d["address"]} for d in MDM_DEVICES
            if abs(d["latitude"] - lat) < 1e-4 and abs(d["longitude"] - lon) < 1e-4][:1]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self, status, body, ctype="application/json", headers=()):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def handle_any(self):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        if host in PRODUCT_SERVER_HOSTS:
            return self.forward(body)
        path = self.path.split("?")[0]
        if host == TILE_HOST and self.command in ("GET", "HEAD"):
            if re.fullmatch(r"/\d+/\d+/\d+\.png", path):
                return self.answer(200, TILE, "image/png")
        if host + path == MAP_SEARCH and self.command == "GET":
            address = parse_qs(urlparse(self.path).query).get("address", [""])[0]
            return self.answer(200, {"status": "SUCCESS", "result": place(address)})
        if path in FORMS and self.command == "POST":
            fields = form_fields(self.headers.get("Content-Type", ""), body)
            missing = [f for f in FORMS[path] if not fields.get(f, "").strip()]
            if missing:
                return self.answer(400, {"status": "error", "error_description": "Required: " + ", ".join(missing)})
            with open(FORMS_LOG, "a") as f:
                f.write("%s\t%s%s\t%s\n" % (time.strftime("%Y-%m-%dT%H:%M:%S"), host, path, json.dumps(fields)))
            return self.answer(200, {"status": "success", "message": "Submitted"})
        if path == "/form/DC_Mobile_App_Feedback/FileUpload" and self.command == "POST":
            # the DC app's screenshot: kept, and its address goes with the form that follows
            msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + self.headers.get("Content-Type", "").encode() + b"\r\n\r\n" + body)
            files = [p for p in (msg.get_payload() if msg.is_multipart() else []) if p.get_filename()]
            if not files:
                return self.answer(400, {"status": "error", "error_description": "Required: FileUpload"})
            name = "%d-%s" % (time.time() * 1000, os.path.basename(files[0].get_filename()))
            with open(os.path.join(STATE_DIR, name), "wb") as f:
                f.write(files[0].get_payload(decode=True))
            return self.answer(200, [{"FileUpload": "https://%s/uploads/%s" % (host, name)}])
        if path.startswith(("/free-trial", "/signup")) and self.command in ("GET", "HEAD"):
            return self.answer(200, SIGNUP_PAGE, "text/html; charset=utf-8")
        self.answer(404, {"status": "error", "error_description": "No such page: %s%s" % (host, path)})

    def forward(self, body):
        conn = http.client.HTTPConnection("127.0.0.1", SERVER_PORT, timeout=60)
        headers = {k: v for k, v in self.headers.items() if k.lower() not in ("content-length", "transfer-encoding", "connection")}
        try:
            conn.request(self.command, self.path, body=body or None, headers=headers)
            reply = conn.getresponse()
            data = reply.read()
        except OSError as e:
            return self.answer(502, {"status": "error", "error_description": "Product server unreachable: %s" % e})
        finally:
            conn.close()
        self.answer(reply.status, data, reply.getheader("Content-Type", "application/json"),
                    [(k, v) for k, v in reply.getheaders() if k.lower() == "location"])

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any


class DualServer(ThreadingHTTPServer):
    """HTTPS and plain HTTP on one port: a TLS ClientHello starts with byte 0x16."""
    daemon_threads = True

    def finish_request(self, request, client_address):
        try:
            request.settimeout(30)
            if request.recv(1, socket.MSG_PEEK) == b"\x16":
                ssl_ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)  # read each time: stubs/server may (re)make it
                ssl_ctx.load_cert_chain(os.path.join(SERVER_STATE, "cert.pem"), os.path.join(SERVER_STATE, "key.pem"))
                request = ssl_ctx.wrap_socket(request, server_side=True)
            request.settimeout(None)
        except (OSError, ssl.SSLError):
            return
        super().finish_request(request, client_address)


if __name__ == "__main__":
    server = DualServer(("127.0.0.1", PORT), Handler)
    print("outside-hosts stand-in on 127.0.0.1:%d (https and http); forms log %s" % (PORT, FORMS_LOG), flush=True)
    server.serve_forever()
