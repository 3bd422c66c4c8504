#!/usr/bin/env python3
"""Stand-in for the sign-in service (OAuth accounts server), which is not rebuilt here.

It serves what the bundled sign-in SDK calls (com/zoho/accounts/zohoaccounts/URLUtils.java) for the
users in users.json: the sign-in page (GET /oauth/v2/auth: a user's email and password; a wrong one
shows the page's error, the right one redirects to the app's redirect URI with a code), the token
endpoint (authorization code, refresh token), user info, revoke and the user photo.
Settings: the access token's lifetime in seconds, $STUB_ACCOUNTS_TOKEN_LIFETIME (default 3600), so a
run can make tokens expire; a test may set it for its own run with POST /stub/settings
(token_lifetime=<seconds>). Errors of the token endpoint come as {"error": ...} with status 200, as
the SDK reads them; a refresh token that was revoked or never issued is refused as
"invalid_mobile_code". Listens on 127.0.0.1, port $STUB_ACCOUNTS_PORT (default 8385); the app's
string iam_server_url points at it. Python 3 standard library only.
"""
import html, json, os, secrets, struct, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, urlencode

USERS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'users.json')))
SETTINGS = {'token_lifetime': int(os.environ.get('STUB_ACCOUNTS_TOKEN_LIFETIME', '3600'))}
# code -> grant; refresh token -> {zuid, client_secret}; access token -> {zuid, expires, refresh}
codes, refresh_tokens, access_tokens = {}, {}, {}
PASSED = ('client_id', 'redirect_uri', 'state', 'scope')

PAGE = """<!DOCTYPE html>
<html><head><meta name="viewport" content="width=device-width"><title>Sign in</title></head>
<body style="font-family:sans-serif;margin:24px">
<h1>Sign in to continue</h1>
{error}<form method="post" action="/signin">
{hidden}<label>Email address</label><br><input type="email" name="login_id" value="{login_id}"><br>
<label>Password</label><br><input type="password" name="password"><br>
<button type="submit">Sign in</button>
</form></body></html>"""


def page(fields, error=None):
    hidden = ''.join('<input type="hidden" name="%s" value="%s">\n' % (k, html.escape(fields.get(k, ''), True)) for k in PASSED)
    err = '<p class="error" style="color:#c62828">%s</p>\n' % html.escape(error) if error else ''
    return PAGE.format(error=err, hidden=hidden, login_id=html.escape(fields.get('login_id', ''), True)).encode()


def png(rgb):
    """A 48x48 single-colour PNG, the user's photo placeholder."""
    raw = b''.join(b'\x00' + bytes(rgb) * 48 for _ in range(48))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 48, 48, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype='application/json', headers=()):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        for k, v in headers:
            self.send_header(k, v)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def user_of_token(self):
        auth = self.headers.get('Authorization', '')
        tok = access_tokens.get(auth.split(' ')[-1])
        return tok if tok and tok['expires'] > time.time() else None

    def issue(self, zuid, refresh):
        """A new access token; expires_in in milliseconds, as the SDK reads it."""
        token = secrets.token_hex(16)
        access_tokens[token] = {'zuid': zuid, 'expires': time.time() + SETTINGS['token_lifetime'], 'refresh': refresh}
        return {'access_token': token, 'expires_in': SETTINGS['token_lifetime'] * 1000, 'token_type': 'Bearer'}

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == '/oauth/v2/auth':
            if not q.get('redirect_uri') or not q.get('client_id') or q.get('response_type') != 'code':
                return self.send(400, {'error': 'invalid_request'})
            return self.send(200, page(q), 'text/html; charset=utf-8')
        user = self.user_of_token()
        if user is None:
            return self.send(401, {'error': 'invalid_oauthtoken'})
        if url.path == '/oauth/user/info':
            u = next(u for u in USERS if u['zuid'] == user['zuid'])
            first, _, last = u['name'].partition(' ')
            return self.send(200, {'ZUID': u['zuid'], 'Email': u['email'], 'Display_Name': u['name'],
                                   'First_Name': first, 'Last_Name': last})
        if url.path == '/file' and q.get('t') == 'user':
            return self.send(200, png((30, 110, 200)), 'image/png')
        self.send(404, {'error': 'not_found'})

    def do_POST(self):
        url = urlparse(self.path)
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        form.update({k: v[0] for k, v in parse_qs(url.query).items()})
        if url.path == '/signin':
            u = next((u for u in USERS if u['email'].lower() == form.get('login_id', '').strip().lower()), None)
            if u is None or u['password'] != form.get('password'):
                return self.send(200, page(form, 'Incorrect email address or password.'), 'text/html; charset=utf-8')
            code = secrets.token_hex(8)
            codes[code] = {'zuid': u['zuid'], 'client_id': form.get('client_id'), 'redirect_uri': form.get('redirect_uri')}
            target = form['redirect_uri'] + '?' + urlencode({'code': code, 'state': form.get('state', ''), 'location': 'us',
                                                             'accounts-server': 'http://' + self.headers.get('Host')})
            return self.send(302, b'', 'text/plain', [('Location', target)])
        if url.path == '/oauth/v2/token':
            if form.get('grant_type') == 'authorization_code':
                grant = codes.pop(form.get('code', ''), None)
                if not grant or grant['redirect_uri'] != form.get('redirect_uri') or grant['client_id'] != form.get('client_id'):
                    return self.send(200, {'error': 'invalid_code'})
                refresh, secret = secrets.token_hex(16), secrets.token_hex(16)
                refresh_tokens[refresh] = {'zuid': grant['zuid'], 'client_secret': secret}
                return self.send(200, dict(self.issue(grant['zuid'], refresh), refresh_token=refresh, client_secret=secret))
            if form.get('grant_type') == 'refresh_token':
                grant = refresh_tokens.get(form.get('refresh_token', ''))
                if not grant:
                    return self.send(200, {'error': 'invalid_mobile_code'})
                if grant['client_secret'] != form.get('client_secret'):
                    return self.send(200, {'error': 'invalid_client_secret'})
                return self.send(200, self.issue(grant['zuid'], form['refresh_token']))
            return self.send(200, {'error': 'unsupported_grant_type'})
        if url.path == '/oauth/v2/token/revoke':
            refresh = form.get('token', '')
            refresh_tokens.pop(refresh, None)
            for token in [t for t, v in access_tokens.items() if v['refresh'] == refresh]:
                del access_tokens[token]
            return self.send(200, {'status': 'success'})
        if url.path == '/stub/settings':
            SETTINGS['token_lifetime'] = int(form.get('token_lifetime', SETTINGS['token_lifetime']))
            return self.send(200, SETTINGS)
        self.send(404, {'error': 'not_found'})


if __name__ == '__main__':
    port = int(os.environ.get('STUB_ACCOUNTS_PORT', '8385'))
    print(f'sign-in service stand-in on 127.0.0.1:{port}', flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
