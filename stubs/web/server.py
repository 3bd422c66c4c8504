#!/usr/bin/env python3
"""Stand-in for the outside web hosts the apps name: the cloud and demo servers, the demo-request and
feedback forms and the sign-up page. None of them is here; stubs/hosts points their names at this machine
(the start and the tests hand that file to the JVM) and this stand-in answers them.

- The cloud and demo servers are the product server: their requests go on to its stand-in (stubs/server,
  which keeps the computers and users) unchanged, Host header included.
- The forms (demo request, feedback) take the multipart posts the apps send, refuse one that lacks a field
  the form requires, and append each accepted one to /tmp/stub-web/forms.log.
- The sign-up host serves a plain sign-up page.
Listens on 127.0.0.1, port $STUB_WEB_PORT (default 443, the port of an https:// address), HTTPS and plain HTTP
on the same port. These hosts are public sites with certificates the phone trusts: the stand-in signs its
certificate for the names of stubs/hosts with a stand-in certificate authority (made with openssl on the first
start), and the start and the tests hand the JVM a trust store with that authority
(/tmp/stub-web/truststore.p12, password changeit: -Djavax.net.ssl.trustStore). Python 3 standard library only.
"""
import email.parser, fcntl, http.client, json, os, socket, ssl, subprocess, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(os.environ.get("STUB_WEB_PORT", "443"))
SERVER_PORT = int(os.environ.get("STUB_SERVER_PORT", "8383"))
STATE_DIR = os.environ.get("STUB_WEB_STATE", "/tmp/stub-web")
os.makedirs(STATE_DIR, exist_ok=True)
FORMS_LOG = os.path.join(STATE_DIR, "forms.log")

PRODUCT_SERVER_HOSTS = {"cloud.service.example", "cloud-server.example", "demo.remoteaccessplus.com"}
# form path -> the fields it requires
FORMS = {"/form/Mobile_App_Feedback_Form": ("Email", "Description"),
         "/publishapi/v2/desktopcentral1/remoteaccessplus/form/ReqDemo": ("Email", "Phone", "DemoDate", "DemoTime")}
SIGNUP_PAGE = b"""<!DOCTYPE html><html><head><title>Free trial</title></head><body><h1>Start your free trial</h1>
<form method="post"><label>Email <input name="email" type="email"></label> <button>Sign up</button></form></body></html>"""


def form_fields(content_type, body):
    """The text fields of a multipart/form-data body."""
    msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
    return {part.get_param("name", header="content-disposition"): part.get_payload(decode=True).decode(errors="replace")
            for part in (msg.get_payload() if msg.is_multipart() else []) if part.get_filename() is None}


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
        if path in FORMS and self.command == "POST":
            fields = form_fields(self.headers.get("Content-Type", ""), body)
            missing = [f for f in FORMS[path] if not fields.get(f, "").strip()]
            if missing:
                return self.answer(400, {"status": "error", "error_description": "Required: " + ", ".join(missing)})
            with open(FORMS_LOG, "a") as f:
                f.write("%s\t%s%s\t%s\n" % (time.strftime("%Y-%m-%dT%H:%M:%S"), host, path, json.dumps(fields)))
            return self.answer(200, {"status": "success", "message": "Submitted"})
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
                request = self.ssl_ctx.wrap_socket(request, server_side=True)
            request.settimeout(None)
        except (OSError, ssl.SSLError):
            return
        super().finish_request(request, client_address)


def certificate():
    """The stand-in authority (made once, with the JVM's trust store) and this start's certificate for the hosts."""
    ca, ca_key, trust = (os.path.join(STATE_DIR, n) for n in ("ca.pem", "ca.key", "truststore.p12"))
    cert, key = (os.path.join(STATE_DIR, "web-%d.%s" % (os.getpid(), n)) for n in ("pem", "key"))
    run = lambda *cmd: subprocess.run(cmd, check=True, capture_output=True)
    lock = open(os.path.join(STATE_DIR, "ca.lock"), "w")
    fcntl.flock(lock, fcntl.LOCK_EX)  # another worktree's stand-in may be making it too
    if not (os.path.exists(ca) and os.path.exists(trust)):
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", ca_key, "-out", ca, "-days", "3650",
            "-subj", "/CN=Stand-in certificate authority", "-addext", "basicConstraints=critical,CA:TRUE",
            "-addext", "keyUsage=critical,keyCertSign,cRLSign")
        run("keytool", "-importcert", "-noprompt", "-alias", "stand-in-ca", "-file", ca, "-keystore", trust + ".new",
            "-storetype", "PKCS12", "-storepass", "changeit")
        os.replace(trust + ".new", trust)
    hosts_file = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "hosts")
    names = sorted({n for line in open(hosts_file) if not line.startswith("#") for n in line.split()[1:]})
    ext = cert + ".ext"
    with open(ext, "w") as f:
        f.write("subjectAltName=%s\nextendedKeyUsage=serverAuth\n" % ",".join("DNS:" + n for n in names))
    run("openssl", "req", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", cert + ".csr", "-subj", "/CN=outside hosts")
    run("openssl", "x509", "-req", "-in", cert + ".csr", "-CA", ca, "-CAkey", ca_key, "-CAcreateserial", "-out", cert,
        "-days", "3650", "-extfile", ext)
    lock.close()
    return cert, key


if __name__ == "__main__":
    ssl_ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    cert, key = certificate()  # before the port opens: the trust store is there once it answers
    ssl_ctx.load_cert_chain(cert, key)
    for f in (cert, key, cert + ".csr", cert + ".ext"):
        os.remove(f)
    server = DualServer(("127.0.0.1", PORT), Handler)
    server.ssl_ctx = ssl_ctx
    print("outside-hosts stand-in on 127.0.0.1:%d (https and http); forms log %s" % (PORT, FORMS_LOG), flush=True)
    server.serve_forever()
