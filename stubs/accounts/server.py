#!/usr/bin/env python3
"""Stand-in for the sign-in service (OAuth accounts server), which is not rebuilt here.

It serves what the bundled sign-in SDK calls (com/zoho/accounts/zohoaccounts/URLUtils.java): the
authorization step, the token endpoint (authorization code and refresh token), user info, revoke and
the user photo, for the users in users.json. The authorization step signs in the first user of the
file at once (there is no account chooser page) and redirects to the app's redirect URI with a code.
Listens on 127.0.0.1, port $STUB_ACCOUNTS_PORT (default 8385); the app's string iam_server_url points at it.
Python 3 standard library only.
"""
import json, os, secrets, struct, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, urlencode

USERS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'users.json')))
codes, refresh_tokens, access_tokens = {}, {}, {}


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
        token = secrets.token_hex(16)
        access_tokens[token] = {'zuid': zuid, 'expires': time.time() + 3600}
        return {'access_token': token, 'refresh_token': refresh, 'expires_in': 3600, 'token_type': 'Bearer'}

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == '/oauth/v2/auth':
            if not q.get('redirect_uri') or q.get('response_type') != 'code':
                return self.send(400, {'error': 'invalid_request'})
            code = secrets.token_hex(8)
            codes[code] = {'zuid': USERS[0]['zuid'], 'client_id': q.get('client_id'), 'redirect_uri': q['redirect_uri']}
            target = q['redirect_uri'] + '?' + urlencode({'code': code, 'state': q.get('state', '')})
            return self.send(302, b'', 'text/plain', [('Location', target)])
        user = self.user_of_token()
        if user is None:
            return self.send(401, {'error': 'invalid_oauthtoken'})
        if url.path == '/oauth/user/info':
            u = next(u for u in USERS if u['zuid'] == user['zuid'])
            return self.send(200, {'ZUID': u['zuid'], 'Email': u['email'], 'Display_Name': u['name']})
        if url.path == '/file' and q.get('t') == 'user':
            return self.send(200, png((30, 110, 200)), 'image/png')
        self.send(404, {'error': 'not_found'})

    def do_POST(self):
        url = urlparse(self.path)
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        form.update({k: v[0] for k, v in parse_qs(url.query).items()})
        if url.path == '/oauth/v2/token':
            if form.get('grant_type') == 'authorization_code':
                grant = codes.pop(form.get('code', ''), None)
                if not grant or grant['redirect_uri'] != form.get('redirect_uri') or grant['client_id'] != form.get('client_id'):
                    return self.send(400, {'error': 'invalid_code'})
                refresh = secrets.token_hex(16)
                refresh_tokens[refresh] = grant['zuid']
                return self.send(200, self.issue(grant['zuid'], refresh))
            if form.get('grant_type') == 'refresh_token':
                zuid = refresh_tokens.get(form.get('refresh_token', ''))
                if not zuid:
                    return self.send(400, {'error': 'invalid_code'})
                return self.send(200, self.issue(zuid, form['refresh_token']))
            return self.send(400, {'error': 'unsupported_grant_type'})
        if url.path == '/oauth/v2/token/revoke':
            refresh_tokens.pop(form.get('token', ''), None)
            return self.send(200, {'status': 'success'})
        self.send(404, {'error': 'not_found'})


if __name__ == '__main__':
    port = int(os.environ.get('STUB_ACCOUNTS_PORT', '8385'))
    print(f'sign-in service stand-in on 127.0.0.1:{port}', flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
