#!/usr/bin/env python3
"""Stand-in for the product server (the on-premise endpoint-management server).

The real server commands other machines (shutdown, wake, remote control, agents) and is not
rebuilt here. This plain stand-in answers the endpoints the apps call, from data.json, keeps the
state of what it is asked to do in memory, and appends every action to a log file
(/tmp/stub-server/actions.log). Python 3 standard library only.

Listens on 127.0.0.1, port $STUB_SERVER_PORT (default 8383). The same port speaks HTTPS (self-signed
certificate for localhost, made with openssl on first start) and plain HTTP, because the RAP app
adds https:// to a server name without a scheme and the DC app may use either.
"""
import base64, hashlib, hmac, json, os, re, secrets, socket, ssl, struct, subprocess, threading, time, urllib.request, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, quote

HERE = os.path.dirname(os.path.abspath(__file__))
STATE_DIR = os.environ.get("STUB_SERVER_STATE", "/tmp/stub-server")
PORT = int(os.environ.get("STUB_SERVER_PORT", "8383"))
os.makedirs(STATE_DIR, exist_ok=True)
LOG_FILE = os.path.join(STATE_DIR, "actions.log")
TOKENS_FILE = os.path.join(STATE_DIR, "tokens.json")

with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
LOCK = threading.RLock()
COMPUTERS = {c["id"]: c for c in DATA["computers"]}
for _c in COMPUTERS.values():  # live agents have just contacted the server
    _c["last_contact"] = int(time.time() * 1000) if _c["live"] == 1 else _c["last_contact"]
PENDING = {d["id"]: d for d in DATA["pending_devices"]}
FAVS = list(DATA["favourites"])
HISTORY = list(DATA["history"])
SETTINGS = DATA["rds_settings"]
SESSIONS = {}        # resource id -> live remote session
TFA_PENDING = {}     # unique_userID -> user id, while an OTP is awaited
DEVICE_TOKENS = {}   # remembered 2FA devices: device_token -> user id
try:
    with open(TOKENS_FILE) as f:
        TOKENS = json.load(f)   # auth token -> user id; kept on disk so a restart keeps logins
except (OSError, ValueError):
    TOKENS = {}
PLATFORMS = {1: "Windows", 2: "Mac", 3: "Linux"}
INSTALL_NAMES = {21: "Yet To Install", 22: "Installed", 23: "Uninstalled", 29: "Installation Failure", 31: "Uninstall Failure"}
OPERATIONS = {1: "Log Off Current User", 2: "Shutdown", 3: "Restart", 4: "Hibernate", 5: "Standby", 6: "Lock", 7: "Log Off All Users"}

def now_ms():
    return int(time.time() * 1000)

def log_action(user, action, detail):
    line = "%s\t%s\t%s\t%s\n" % (time.strftime("%Y-%m-%dT%H:%M:%S"), user or "-", action, detail)
    with LOCK, open(LOG_FILE, "a") as f:
        f.write(line)
    print("ACTION " + line.strip(), flush=True)

def totp(secret_b32, step=30, at=None):
    key = base64.b32decode(secret_b32.upper() + "=" * (-len(secret_b32) % 8))
    counter = int((at or time.time()) // step)
    digest = hmac.new(key, struct.pack(">Q", counter), hashlib.sha1).digest()
    off = digest[-1] & 15
    return "%06d" % ((struct.unpack(">I", digest[off:off + 4])[0] & 0x7FFFFFFF) % 1000000)

def tfa_secret(user):
    return base64.b32encode(hashlib.sha1(("stub-tfa-" + user["name"]).encode()).digest()[:10]).decode()

def envelope(mtype, response, version="1.3"):
    return {"message_type": mtype, "message_response": response, "message_version": version, "status": "success"}

def error_body(code, desc, mtype="", version="1.3"):
    return {"message_type": mtype, "message_version": version, "status": "error", "error_code": code,
            "error_description": desc}

class HttpError(Exception):
    def __init__(self, status, code, desc):
        super().__init__(desc)
        self.status, self.code, self.desc = status, code, desc

def find_user(uid):
    return next((u for u in DATA["users"] if u["id"] == uid), None)

def roles_of(user):
    return DATA["roles"][user["role"]]

def computer(res_id):
    c = COMPUTERS.get(str(res_id))
    if c is None:
        raise HttpError(404, "1000", "Resource %s not found" % res_id)
    return c

# ---------- views of one computer, in the field names each model reads ----------

def rc_row(c):
    """Row of /api/1.x/remotecontrol|remoteshutdown|wakeonlan|som/computers (both apps' list parsers)."""
    users = ", ".join(c["users"])
    meeting = SESSIONS.get(c["id"], {}).get("meeting_status", 7)
    return {
        "resource_id": c["id"], "managedcomputer.resource_id": c["id"], "rc_resource_id": c["id"],
        "resource_id_string": c["id"], "userresource.resource_id": c["id"],
        "resource_name": c["name"], "client_name": c["name"], "computer_name": c["name"],
        "client_domain": c["domain"], "domain_netbios_name": c["domain"],
        "os_platform": c["platform"], "os_platform_id": c["platform"], "os_platform_name": PLATFORMS[c["platform"]],
        "os_name": c["os_name"], "os_version": c["os_version"], "service_pack": "",
        "ip_address": c["ip"], "resourcemacip.ip_address": c["ip"], "mac_address": c["mac"],
        "computer_live_status": c["live"], "status_updated_time": c["last_contact"],
        "agent_logged_on_users": users, "login_id": "", "meeting_status": meeting,
        "installation_status": c["install"], "status_label": INSTALL_NAMES.get(c["install"], ""),
        "agent_version": c["agent_version"], "agent_last_contact_time": c["last_contact"],
        "branch_office_name": c["office"], "branch_office_id": office_id(c["office"]),
        "branchofficedetails.branch_office_id": office_id(c["office"]),
        "custom_group": c["group"], "resource_type": 1, "customer_id": 1, "managed_status": 61,
        "remarks": "", "remarks_args": "", "managedcomputer.remarks_args": "", "rc_remarks": "",
        "is_resource_inactive": "false", "wol_supported": c["wol"], "status_id": meeting,
        "computer_status": c["live"], "computer_status_update_time": c["last_contact"], "live_status_resource_id": c["id"],
        "computer_resource_id": c["id"], "domain": c["domain"], "model": c["model"], "memory": c["memory"],
        "user_name": ", ".join(c["users"]), "agent_installed_on": c["last_contact"] if c["install"] == 22 else 0,
        "last_operation": c.get("last_op", 0), "shutdown_status": 2 if c.get("last_op") else -1,
        "last_action_initiated_on": c.get("last_op_time", 0), "subnet_mask": "255.255.255.0",
        "broadcast_address": c["ip"].rsplit(".", 1)[0] + ".255",
    }

def office_id(name):
    return next((o["id"] for o in DATA["remote_offices"] if o["name"] == name), "")

def detail(c):
    """GET /dcapi/tools/rap/{resourceId} (RapComputerDetailsModel)."""
    return {"resourceID": c["id"], "computerName": c["name"], "domainName": c["domain"], "ipAddress": c["ip"],
            "macAddress": c["mac"], "totalMemory": c["memory"], "adObjectID": "", "osPlatform": c["platform"],
            "platformName": PLATFORMS[c["platform"]], "deviceModel": c["model"], "processorName": c["cpu"],
            "deviceManufacturer": c["maker"], "liveStatus": str(c["live"]), "loggedOnUsers": ", ".join(c["users"]),
            "meetingStatus": SESSIONS.get(c["id"], {}).get("meeting_status", 10),
            "isViewerAlive": SESSIONS.get(c["id"], {}).get("viewers", 0) > 0, "osName": c["os_name"], "installationStatus": c["install"]}

def rap_data(c, recent_time=""):
    """Item of favourites / live / recent sessions (RapComputerData, wrapped as a JSON string)."""
    s = SESSIONS.get(c["id"])
    d = {"resourceID": c["id"], "computerName": c["name"], "domainName": c["domain"], "ipAddress": c["ip"],
         "osPlatform": c["platform"], "liveStatus": c["live"], "loggedOnUsers": ", ".join(c["users"]),
         "meetingStatus": s["meeting_status"] if s else 10, "isViewerAlive": bool(s and s.get("viewers")), "isFavourite": c["id"] in FAVS,
         "isSysMgrAvail": c["platform"] in (1, 3), "isDisconnAuthorized": True, "isSameUser": False,
         "lastContactTime": str(c["last_contact"]), "recentSessionTime": str(recent_time), "adObjectID": "",
         "liveTechInfo": [{"techName": s["viewer"], "sessionInfo": s["type"]}] if s else [],
         "remarksData": {"isError": "false", "featureCode": "1"}}
    return json.dumps({"computerData": d})

def som_info(c):
    """Item of GET /dcapi/som/computersInfo (ComputersInfo)."""
    return {"computerId": c["id"], "computerName": c["name"], "computerFullName": c["name"], "computerFQDNName": c["name"],
            "domainName": c["domain"], "osPlatform": str(c["platform"]), "osName": c["os_name"], "osVersion": c["os_version"],
            "servicePack": "", "ipAddress": c["ip"], "macAddress": c["mac"], "liveStatus": str(c["live"]),
            "installationStatus": INSTALL_NAMES.get(c["install"], ""), "installationStatusCode": c["install"],
            "agentVersion": c["agent_version"], "lastContactTime": str(c["last_contact"]), "loggedUsers": ", ".join(c["users"]),
            "remoteOfficeName": c["office"], "remoteOfficeID": office_id(c["office"]), "managedStatus": 61,
            "customerID": "1", "computerGUID": "", "searchTag": c["name"], "remarks": ""}

def pending_info(d):
    """Item of GET /dcapi/som/approval/computers-info (ComputerInfo)."""
    return {"resourceID": d["id"], "computerName": d["name"], "computerFullName": d["full_name"], "fqdn": d["full_name"],
            "domainName": d["domain"], "osName": d["os_name"], "osVersion": d["os_version"], "servicePack": "",
            "ipAddress": d["ip"], "remoteIpAddr": d["ip"], "macAddress": d["mac"], "subnetMask": "255.255.255.0",
            "remoteOfficeName": d["office"], "customerName": "-", "dbAddedTime": d["added"],
            "dbUpdatedTime": d["added"], "approvalStatus": d["approval"], "guid": "", "uuId": ""}

# ---------- filtering and paging ----------

def p1(params, *names):
    for n in names:
        v = params.get(n)
        if v not in (None, ""):
            return v
    return None

def filter_computers(q):
    out = list(COMPUTERS.values())
    search = p1(q, "searchvalue", "computerName", "search", "resource_name")
    if search:
        out = [c for c in out if search.lower() in c["name"].lower()]
    checks = [(("domainfilter", "domain"), lambda c, v: c["domain"].lower() == v.lower()),
              (("platformfilter", "osPlatform", "platform"), lambda c, v: str(c["platform"]) == v or PLATFORMS[c["platform"]].lower() == v.lower()),
              (("livestatusfilter", "liveStatus"), lambda c, v: str(c["live"]) == v),
              (("customgroupfilter", "customGroup"), lambda c, v: c["group"] == v),
              (("branchofficefilter", "branchOffice"), lambda c, v: c["office"] == v or office_id(c["office"]) == v),
              (("installstatusfilter", "installationStatus"), lambda c, v: str(c["install"]) == v)]
    for names, ok in checks:
        v = p1(q, *names)
        if v:
            out = [c for c in out if ok(c, v)]
    return out

def page_of(items, q, size_names=("pagelimit", "limit"), default=25):
    total = len(items)
    limit = int(p1(q, *size_names) or default)
    if p1(q, "offset") is not None:
        start = int(q["offset"])
        page = start // max(limit, 1) + 1
    else:
        page = int(p1(q, "page") or 1)
        start = (page - 1) * limit
    return items[start:start + limit], total, limit, page

# ---------- handlers ----------

def discover(ctx):
    login = {"default_domain": "Local Authentication", "domain_list": ["Local Authentication"] + DATA["domains"],
             "isLoginWebViewSupported": ctx["host"] in DATA["server"]["web_console_hosts"], "hideDomainListingOnLogin": False,
             "is_local_authentication_only": False, "isCustomScopeAllowed": False}
    return envelope("discover", {"discover": {"login_data": login, "server_data": server_data(ctx["host"])}}, ctx["ver"])

def server_data(host=None):
    s = dict(DATA["server"], product_name=product_of(host))
    return {"base_language": s["base_language"], "build_no": s["build_no"], "demo_mode": False, "is_msp": False,
            "jatracking_enabled": False, "license_type": s["license_type"], "product_name": s["product_name"],
            "product_type": s["edition"], "sec_ip": "", "server_ip": s["server_ip"], "sgs_configured": False}

def auth_answer(user, ver, two_factor=None, token=None):
    r = roles_of(user)
    auth = {"auth_data": {"auth_token": token or ""},
            "user_data": {"user_id": int(user["id"]), "user_name": user["name"], "email": user["email"],
                          "phone_number": user["phone"],
                          "auth_type": "ad_authentication" if user["domain"] else "local_authentication"},
            "user_permissions": {"read": r["read"], "write": r["write"], "admin": r["admin"]},
            "two_factor_data": two_factor or {"is_TwoFactor_Enabled": False, "OTP_Validation_Required": False}}
    return envelope("authentication", {"authentication": auth}, ver)

def new_token(user):
    token = secrets.token_hex(16).upper()
    with LOCK:
        TOKENS[token] = user["id"]
        with open(TOKENS_FILE, "w") as f:
            json.dump(TOKENS, f)
    return token

def authenticate(ctx):
    b, q = ctx["json"] or {}, ctx["query"]
    name = b.get("username") or q.get("username", "")
    pw_in = b.get("password") or q.get("password", "")
    auth_type = b.get("auth_type") or q.get("auth_type", "local_authentication")
    domain = b.get("domainName") or q.get("domainName")
    try:  # the apps send the password Base64 (URL-safe) encoded; a plain one is accepted too
        tried = {pw_in, base64.urlsafe_b64decode(pw_in + "=" * (-len(pw_in) % 4)).decode()}
    except Exception:
        tried = {pw_in}
    want_domain = domain if auth_type == "ad_authentication" else None
    user = next((u for u in DATA["users"] if u["name"].lower() == name.lower()
                 and (u["domain"] or "").lower() == (want_domain or "").lower()
                 and u["password"] in tried), None)
    if user is None:
        log_action(name, "login-failed", "auth_type=%s domain=%s" % (auth_type, domain))
        raise HttpError(401, "10001", "Invalid Username or Password")
    device_token = b.get("device_token") or q.get("device_token")
    if user["tfa"] and DEVICE_TOKENS.get(device_token) != user["id"]:
        uid = secrets.token_hex(8)
        TFA_PENDING[uid] = user["id"]
        code = totp(tfa_secret(user))
        log_action(user["name"], "2fa-otp-sent", "OTP %s mailed to %s (valid 15 minutes; TOTP secret %s)"
                   % (code, user["email"], tfa_secret(user)))
        tf = {"is_TwoFactor_Enabled": True, "OTP_Validation_Required": True, "unique_userID": uid,
              "OTP_mail_validity_minutes": "15", "remember_token_days": 30,
              "message": "Mail has been sent to the mail address %s" % user["email"], "device_token": "",
              "google_authenticator_key": ""}
        return auth_answer(user, ctx["ver"], tf)
    token = new_token(user)
    log_action(user["name"], "login", "auth_type=%s" % auth_type)
    return auth_answer(user, ctx["ver"], token=token)

def otp_validate(ctx):
    b = ctx["json"] or {}
    uid, otp = str(b.get("uid", "")), str(b.get("otp", ""))
    user = find_user(TFA_PENDING.get(uid, ""))
    if user is None:
        raise HttpError(401, "10002", "Session has expired, please login again!")
    secret = tfa_secret(user)
    if otp not in {totp(secret, at=time.time() + d) for d in (-30, 0, 30)}:
        log_action(user["name"], "2fa-failed", "wrong OTP")
        raise HttpError(400, "100106", "Invalid OTP")
    del TFA_PENDING[uid]
    tf = {"is_TwoFactor_Enabled": True, "OTP_Validation_Required": False}
    if str(b.get("rememberme_enabled", "false")).lower() == "true":
        tf["device_token"] = secrets.token_hex(12)
        DEVICE_TOKENS[tf["device_token"]] = user["id"]
    log_action(user["name"], "login", "two-factor")
    return auth_answer(user, ctx["ver"], tf, token=new_token(user))

def serverinfo(ctx):
    return envelope("serverinfo", {"serverinfo": {"server_data": server_data(ctx["host"])}}, ctx["ver"])

def product_meta(ctx):
    s = DATA["server"]
    return {"productCode": s["product_code"], "productTitle": s["product_title"], "productDisplayName": product_of(ctx["host"]),
            "productEdition": s["edition"], "licenseType": s["license_type"], "buildNumber": s["build_no"],
            "addonsEnabled": [], "isLicenseExpired": False, "isDemoMode": False, "isProbe": False, "isSummaryServer": False,
            "supportMail": s["support_mail"], "installed_time": s["install_time"], "isWebSocketGatewayEnabled": True,
            "dbName": "postgres", "webURL": "", "dcURL": "", "mdmURL": ""}

def user_meta(ctx):
    u = ctx["user"]
    r = roles_of(u)
    return {"userID": u["id"], "loginID": u["id"], "name": u["name"], "displayName": u["name"], "email": u["email"],
            "domainName": u["domain"], "phoneNumber": u["phone"] or None, "roles": dict(r, general=[]),
            "allRoles": r["read"] + r["write"] + r["admin"], "adminUser": u["role"] == "Administrator",
            "userActive": True, "scope": "all", "userLocale": "en_US", "userTimeZone": "UTC",
            "dateFormat": "MMM dd, yyyy", "timeFormat": "hh:mm a"}

def login_meta(ctx):
    s = DATA["server"]
    return {"productDetails": {"name": s["product_name"], "productCode": s["product_code"], "supportMail": s["support_mail"],
                               "careNumbers": {"DID": {}, "Telephone": {}, "TollFree": {}}, "mobileApps": {}},
            "oauthDetails": [], "idpc": False, "cacheNum": "1"}

def computers_list(kind):
    def h(ctx):
        items, total, limit, page = page_of(filter_computers(ctx["query"]), ctx["query"])
        return envelope(kind, {"total": total, "limit": limit, "page": page, "computers": [rc_row(c) for c in items]}, ctx["ver"])
    return h

def filter_details(ctx):
    return {"domainList": [{"domainName": d, "domainId": str(i + 1)} for i, d in enumerate(
                sorted({c["domain"] for c in COMPUTERS.values()}))],
            "customGroupList": [{"groupName": g["name"], "cgResourceId": g["id"]} for g in DATA["custom_groups"]],
            "remoteOfficeList": [{"REMOTE_OFF_ID": o["id"], "REMOTE_OFF_NAME": o["name"]} for o in DATA["remote_offices"]]}

def favourites(ctx):
    if ctx["method"] in ("POST", "DELETE"):
        rid = str((ctx["json"] or {}).get("resourceId") or ctx["query"].get("resourceId", ""))
        computer(rid)
        with LOCK:
            if ctx["method"] == "POST" and rid not in FAVS:
                FAVS.append(rid)
            elif ctx["method"] == "DELETE" and rid in FAVS:
                FAVS.remove(rid)
        log_action(ctx["user"]["name"], "favourite-" + ("add" if ctx["method"] == "POST" else "remove"), rid)
    items, _, _, _ = page_of([COMPUTERS[r] for r in FAVS if r in COMPUTERS], ctx["query"])
    return [rap_data(c) for c in items]

def live_sessions(ctx):
    return [rap_data(COMPUTERS[r]) for r in SESSIONS if r in COMPUTERS]

def recent_sessions(ctx):
    seen, out = set(), []
    for h in sorted(HISTORY, key=lambda h: -h["start_time"]):
        if h["resource_id"] not in seen and h["resource_id"] in COMPUTERS:
            seen.add(h["resource_id"])
            out.append(rap_data(COMPUTERS[h["resource_id"]], h["start_time"]))
    return out

def computer_detail(ctx, res_id):
    return detail(computer(res_id))

def allowed_actions(ctx, res_id):
    c = computer(res_id)
    acts = []
    if c["install"] == 22 and c["live"] == 1:
        acts += ["Remote Control", "Remote View", "Shutdown", "Restart", "Log Off Current User", "Log Off All Users",
                 "Standby", "Lock", "Hibernate"] + (["System Manager"] if c["platform"] in (1, 3) else [])
    elif c["install"] == 22 and c["wol"]:
        acts.append("Wake Up Now")
    if res_id in SESSIONS:
        acts.append("Disconnect")
    acts += ["Uninstall Agent", "Remove Agent"] if c["install"] == 22 else ["Install Agent", "Remove Agent"]
    return {"resourceID": c["id"], "actions": acts}

def ids_from(ctx, *keys):
    b, ids = ctx["json"], []
    if isinstance(b, dict):
        for k in keys:
            v = b.get(k)
            ids += [str(x) for x in (v if isinstance(v, list) else [v] if v not in (None, "") else [])]
    for k in keys:
        if ctx["query"].get(k):
            ids += ctx["query"][k].split(",")
    return ids

def shutdown_now(ctx):
    b = ctx["json"] or {}
    op = int(b.get("operation", 2))
    ids = ids_from(ctx, "computers", "resourceIDs", "resource_ids", "resource_id")
    cs = [computer(i) for i in ids]
    if not cs:
        raise HttpError(400, "1001", "No computers given")
    down = [c["name"] for c in cs if c["live"] != 1]
    if down:
        raise HttpError(400, "70001", "Agent not reachable right now. (%s)" % ", ".join(down))
    with LOCK:
        for c in cs:
            c["last_op"], c["last_op_time"] = op, now_ms()
            if op in (2, 4, 5):
                c["live"], c["users"] = 2, []
                end_session(c["id"])
            elif op in (1, 7):
                c["users"] = [] if op == 7 else c["users"][1:]
    log_action(ctx["user"]["name"], OPERATIONS.get(op, "operation %s" % op), ",".join(c["name"] for c in cs))
    return {"remoteShutdownParams": {"inProgress": True, "oprMsg": "%s initiated" % OPERATIONS.get(op, "Operation"),
                                     "computers": json.dumps([int(c["id"]) for c in cs])}}

def legacy_shutdown(op):
    def h(ctx):
        ctx["json"] = dict(ctx["json"] or {}, operation=op)
        try:
            shutdown_now(ctx)
        except HttpError as e:  # the DC app reads an unreachable agent as the connection code
            raise HttpError(e.status, "4006", e.desc) if e.code == "70001" else e
        return envelope("remoteshutdown", {"computers": {"Status": "Action initiated successfully"}}, ctx["ver"])
    return h

def wake_now(ctx):
    cs = [computer(i) for i in ids_from(ctx, "resourceIDs", "resource_ids", "resource_id", "computers")]
    woken = [c for c in cs if c["wol"] and c["install"] == 22]
    with LOCK:
        for c in woken:
            c["live"], c["last_contact"] = 1, now_ms()
    log_action(ctx["user"]["name"], "Wake Up Now", ",".join(c["name"] for c in cs) +
               (" (no Wake-on-LAN: %s)" % ",".join(c["name"] for c in cs if c not in woken) if len(woken) < len(cs) else ""))
    if not woken:
        if any(c["install"] != 22 for c in cs):  # no agent to wake the computer through
            raise HttpError(400, "1002", "Agent not installed.")
        raise HttpError(400, "70002", "Wake on LAN is not possible for the given computers")
    return {"status": "success", "resourceIDs": [c["id"] for c in woken]}

def start_session(ctx, view_only):
    rid = (ids_from(ctx, "resource_id", "resourceID") or [""])[0]
    c = computer(rid)
    if c["live"] != 1 or c["install"] != 22:
        raise HttpError(400, "70001", "Agent not reachable right now.")
    b = ctx["json"] or {}
    sid, conn = secrets.token_hex(8), str(6000 + len(HISTORY) + 1)
    with LOCK:
        SESSIONS[rid] = {"type": "Remote View" if view_only else "Remote Control", "viewer": ctx["user"]["name"],
                         "session_id": sid, "connection_id": conn, "meeting_status": 1, "start": now_ms()}
        HISTORY.append({"connection_id": conn, "resource_id": rid, "viewer": ctx["user"]["name"], "viewer_ip": ctx["client"],
                        "user": b.get("shadow_user") or (c["users"][0] if c["users"] else "System"),
                        "start_time": now_ms(), "end_time": 0, "reason": b.get("reason", "")})
    log_action(ctx["user"]["name"], SESSIONS[rid]["type"], "%s (session %s, reason %r)" % (c["name"], sid, b.get("reason", "")))
    tell_gateway("POST", sid, {"name": c["name"], "os": PLATFORMS[c["platform"]], "user": HISTORY[-1]["user"], "view_only": view_only})
    port = os.environ.get("STUB_GATEWAY_PORT", str(SETTINGS["gatewayNonSSLPort"]))
    uri = ("rds://localhost/connect?viewerkey=%s&clientId=%s&clientIp=127.0.0.1&email=%s&gatewayname=localhost"
           "&gatewayNonSecurePort=%s&gatewaySecurePort=%s&webSocketPort=%s&enableSSL=false&isUsingMyCompGateway=false"
           "&viewOnlyMode=%d&defBlankScreen=%d&defBlockInput=%d&osName=%s&hideCursor=0&authticket=%s"
           % (sid, conn, quote(ctx["user"]["email"]), port, SETTINGS["gatewaySSLPort"], port, 1 if view_only else 0,
              SETTINGS["isShowBlankScreen"], SETTINGS["isLockKeyboardMouse"], quote(PLATFORMS[c["platform"]]), sid))
    if ctx["host"] not in ("localhost", "127.0.0.1", ""):  # a cloud server: the viewer asks it for the session's config
        uri = "https://%s/assist/rds?session_key=%s" % (ctx["host"], sid)
    return envelope("remotecontrolconnect", {"computers": {
        "connection_uri": uri, "connection_id": conn, "sessionID": sid, "session_token": sid, "resource_id": rid,
        "service": "true", "gateWayServer": "localhost", "isMobileAppRequest": "true",
        "connection_shared_status": {"shared_user": ""}}}, ctx["ver"])

def end_session(rid):
    s = SESSIONS.pop(rid, None)
    if s:
        tell_gateway("DELETE", s["session_id"])
        for h in HISTORY:
            if h["connection_id"] == s["connection_id"]:
                h["end_time"] = now_ms()
    return s

def stop_session(action):
    def h(ctx):
        rid = (ids_from(ctx, "resource_id", "resourceID") or [""])[0]
        c = computer(rid)
        with LOCK:
            s = end_session(rid)
        log_action(ctx["user"]["name"], action, "%s (%s)" % (c["name"], "session ended" if s else "no session"))
        return envelope(action.lower().replace(" ", ""), {"computers": {"resource_id": rid, "status": "success" if s else "no session"}}, ctx["ver"])
    return h

def check_status(ctx):
    rid = (ids_from(ctx, "resource_id") or [""])[0]
    c = computer(rid)
    up = c["live"] == 1
    return envelope("checkstatus", {"computers": {"resourceID": rid, "service": str(up).lower(),
                                                  "requestTimedOut": str(not up).lower(),
                                                  "ERROR_MESSAGE": "" if up else "Agent not reachable"}}, "1.4")

def logged_on_users(ctx, res_id):
    return {"loggedOnUser": list(computer(res_id)["users"])}

def rc_prerequisite(ctx):
    s = SETTINGS
    return {"settingDetails": {"reasonBox": bool(s["isReasonBoxEnabled"]), "sdpRdsEnabled": bool(s["sdpRdsEnabled"]),
                               "promptUser": str(bool(s["isPromptEnabled"])).lower(),
                               "makePromptPermanent": str(bool(s["isPermanentPrompt"])).lower(),
                               "updateVersion": 1, "viewerType": s["viewerType"]}}

def rds_settings(ctx):
    if ctx["method"] in ("PUT", "POST"):
        changed = {k: v for k, v in (ctx["json"] or {}).items() if k in SETTINGS and SETTINGS[k] != v}
        with LOCK:
            SETTINGS.update(changed)
        log_action(ctx["user"]["name"], "rds-settings", json.dumps(changed))
        return dict(SETTINGS, statusMessage="Settings saved successfully")
    return dict(SETTINGS)

def sysmgr_prereq(ctx):
    s = SETTINGS
    return {"disabledTools": [], "isNioGatewayEnabled": True, "isPMTools": False, "serverRestartRequired": False,
            "showFeatureBanner": False, "portDetails": {"gwNonSecurePort": str(s["gatewayNonSSLPort"]), "gwNonSecurePortStatus": "GW_PORT_FINE",
                                                        "gwSecurePort": str(s["gatewaySSLPort"]), "gwSecurePortStatus": "GW_PORT_FINE",
                                                        "useSsl": bool(s["useSSL"])}}

def command_prompt(ctx):
    return {"serverPort": str(PORT), "showCmdCompMsg": False,
            "userPromptDetails": {"CUSTOMER_ID": "1", "MESSAGE": "Administrator wants to open a command prompt on your computer",
                                  "PROMPT_SETTINGS": SETTINGS["isPromptEnabled"], "TIMEOUT": "60", "TOOL_ID": "1",
                                  "userPrompt": str(bool(SETTINGS["isPromptEnabled"])).lower(),
                                  "userPromptMessage": "Administrator wants to open a command prompt", "userPromptTimeout": "60"}}

def sysmgr_initiate(ctx, res_id):
    c = computer(res_id)
    if c["live"] != 1 or c["platform"] not in (1, 3):
        raise HttpError(400, "70001", "Agent not reachable right now.")
    sid = secrets.token_hex(8)
    log_action(ctx["user"]["name"], "System Manager", "%s (%s, session %s)" % (c["name"], ctx["query"].get("initiatedTool", "RCP"), sid))
    return {"isSuccess": True, "ticket": sid,
            "gatewayDetails": {"isGatewayStarted": True, "isNioGatewayEnabled": True},
            "sessionDetails": {"sessionId": sid, "initiatedBy": ctx["user"]["name"], "initiatedTool": ctx["query"].get("initiatedTool", "RCP"),
                               "startTime": str(now_ms()), "scanTime": str(now_ms()), "toolStatus": 1, "nsResponse": True},
            "userDetails": {"clientIp": c["ip"], "computerName": c["name"], "domainName": c["domain"], "resourceID": c["id"],
                            "customerId": "1", "isUserLoggedIn": 1 if c["users"] else 0, "serverName": "localhost",
                            "nativeMemberId": sid + "-n", "webClientMemberId": sid + "-w"}}

def som_action(action, legacy=False):
    def h(ctx):
        ids = ids_from(ctx, "computerIDs", "resourceids", "resource_ids", "resource_id")
        cs = [computer(i) for i in ids]
        if not cs:
            raise HttpError(400, "1001", "No computers given")
        with LOCK:
            for c in cs:
                if action == "Install Agent":
                    c["install"], c["agent_version"] = 22, c["agent_version"] or "11.3.2424.1"
                elif action == "Uninstall Agent":
                    c["install"], c["live"], c["users"] = 23, 3, []
                    end_session(c["id"])
                elif action == "Remove Agent":
                    COMPUTERS.pop(c["id"], None)
                    FAVS[:] = [f for f in FAVS if f != c["id"]]
                    end_session(c["id"])
        log_action(ctx["user"]["name"], action, ",".join(c["name"] for c in cs))
        if legacy:
            return envelope("somcomputers", {"computers": {"Status": {"Install Agent": "Installation", "Uninstall Agent": "Uninstallation", "Remove Agent": "Computer removal"}[action] + " initiated successfully"}}, ctx["ver"])
        by = lambda p: [c["id"] for c in cs if c["platform"] == p]
        return {"status": "success", "requestedComputers": ids, "agentAvailableComputers": ids,
                "windowsComputers": by(1), "macComputers": by(2), "linuxComputers": by(3), "wanComputers": [],
                "isMacSettingsConfigured": True, "isLinuxSettingsConfigured": True,
                "actionRequestID": secrets.token_hex(4), "computers": {"Status": "%s initiated" % action}}
    return h

def som_computers_info(ctx):
    items, _, _, _ = page_of(filter_computers(ctx["query"]), ctx["query"])
    return [som_info(c) for c in items]

def approval_settings(ctx):
    waiting = [d for d in PENDING.values() if d["approval"] == 3]
    return dict(DATA["approval_settings"], approvalPending=bool(waiting), waitingForApprovalCount=len(waiting),
                newlyDetectedCount=len(waiting), managedComputerCount=len(COMPUTERS))

def approval_computers(ctx):
    q = ctx["query"]
    items = [d for d in PENDING.values() if (not q.get("computerName") or q["computerName"].lower() in d["name"].lower())
             and (not q.get("approvalStatus") or str(d["approval"]) == q["approvalStatus"])]
    page, total, _, p = page_of(items, q)
    return {"computerInfo": [pending_info(d) for d in page], "page": p, "total": total}

def approve(status):
    def h(ctx):
        ds = [PENDING.get(i) for i in ids_from(ctx, "computerIDs")]
        if not ds or None in ds:
            raise HttpError(400, "1000", "Unknown device")
        with LOCK:
            for d in ds:
                d["approval"] = status
                if status == 1 and d["id"] not in COMPUTERS:
                    COMPUTERS[d["id"]] = {"id": d["id"], "name": d["name"], "domain": d["domain"], "platform": 1,
                                          "os_name": d["os_name"], "os_version": d["os_version"], "ip": d["ip"], "mac": d["mac"],
                                          "live": 3, "users": [], "install": 21, "model": "-", "maker": "-", "cpu": "-",
                                          "memory": "-", "group": "", "office": d["office"], "agent_version": "",
                                          "last_contact": 0, "wol": True}
                elif status == 2 and d["id"] in COMPUTERS and COMPUTERS[d["id"]]["install"] == 21:
                    del COMPUTERS[d["id"]]
        log_action(ctx["user"]["name"], "Approve" if status == 1 else "Decline", ",".join(d["name"] for d in ds))
        return {"status": True}
    return h

def agent_totp(ctx):
    step = 300
    code = totp(DATA["agent_settings"]["otp_secret"], step)
    log_action(ctx["user"]["name"], "agent-uninstall-otp", "issued")
    return {"otp": code, "validUntil": str((int(time.time()) // step + 1) * step * 1000)}

def security_settings(ctx):
    a = DATA["agent_settings"]
    return {"isAgentUninstallRestricted": a["isAgentUninstallRestricted"], "isAgentTerminationRestricted": a["isAgentTerminationRestricted"]}

def history(ctx):
    q = ctx["query"]
    rows = [h for h in sorted(HISTORY, key=lambda h: -h["start_time"]) if not q.get("resource_id") or h["resource_id"] == q["resource_id"]]
    items, total, limit, page = page_of(rows, q, default=100)
    out = []
    for h in items:
        c = COMPUTERS.get(h["resource_id"], {"name": h["resource_id"], "domain": ""})
        out.append({"connection_id": h["connection_id"], "rchistoryconnection.connection_id": h["connection_id"],
                    "resource_id": h["resource_id"], "computer_name": c["name"], "domain_netbios_name": c["domain"],
                    "logon_user_name": h["user"], "viewer_name": h["viewer"], "viewer_ip": h["viewer_ip"],
                    "start_time": h["start_time"], "end_time": h["end_time"],
                    "time_duration": max(0, (h["end_time"] or now_ms()) - h["start_time"]) // 1000,
                    "user_confirmation_status": "Accepted", "is_authentication_enabled": "false",
                    "file_status": "", "file_size": "", "file_path": "", "customer_id": "1"})
    return envelope("remotecontrolhistory", {"total": total, "limit": limit, "page": page, "history": out}, ctx["ver"])

def png(w, h, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")

def user_image(ctx):
    shade = hashlib.md5(ctx["user"]["name"].encode()).digest()[:3]
    return ("image/png", png(64, 64, shade))

def som_summary(ctx):
    cs, day = list(COMPUTERS.values()), 86400000
    n = lambda f: sum(1 for c in cs if f(c))
    age = lambda c: (now_ms() - c["last_contact"]) // day if c["last_contact"] else 10 ** 6
    return envelope("somsummary", {"summary": {
        "installation_status_summary": {"total": len(cs), "installed": n(lambda c: c["install"] == 22),
                                        "uninstalled": n(lambda c: c["install"] == 23), "yet_to_install": n(lambda c: c["install"] == 21),
                                        "installation_failed": n(lambda c: c["install"] == 29),
                                        "uninstallation_failed": n(lambda c: c["install"] == 31)},
        "last_contact_time_summary": {"equal_3_day": n(lambda c: age(c) <= 3), "4_day_to_7_day": n(lambda c: 3 < age(c) <= 7),
                                      "8_day_to_15_day": n(lambda c: 7 < age(c) <= 15), "16_day_to_30_day": n(lambda c: 15 < age(c) <= 30),
                                      "greater_30_day": n(lambda c: age(c) > 30)}}}, ctx["ver"])

def dc_logged_on_users(ctx):
    c = computer(p1(ctx["query"], "resid", "resource_id", "resourceid") or "")
    return envelope("loggedonusers", {"computer": {"resource_id": c["id"], "users_list": list(c["users"])}}, ctx["ver"])

# the DC app's names of the remote-control settings (RdsSettingsData) and data.json's
DC_RDS_KEYS = {"gateway_nonsecure_port": "gatewayNonSSLPort", "gateway_secure_port": "gatewaySSLPort",
               "websocket_nonsecure_port": "wsNonSSLPort", "websocket_secure_port": "wsSSLPort", "ns_port": "nsPort",
               "nio_port": "nioPort", "server_nonsecure_port": "serverPort", "server_secure_port": "sslServerPort",
               "use_ssl": "useSSL", "is_ws_gateway_enabled": "isTomcatGatewayEnabled", "is_multi_conn_enabled": "isMultiConnEnabled",
               "viewer_type": "viewerType", "lan_compression_type": "lanCompressionType", "wan_compression_type": "wanCompressionType",
               "is_prompt_enabled": "isPromptEnabled", "is_permanent_prompt": "isPermanentPrompt",
               "is_reason_box_enabled": "isReasonBoxEnabled", "is_view_only_mode": "isViewOnlyMode",
               "show_blank_screen": "isShowBlankScreen", "lock_keyboard_mouse": "isLockKeyboardMouse",
               "hide_mouse_point_enabled": "isMousePointer", "disable_remote_wallpaper": "isDisableWallpaper",
               "disable_remote_aero_theme": "isDisableAeroTheme", "capture_alpha_blending": "isCaptureAlphaBlending",
               "show_agent_window": "showAgentWindow", "show_quick_launch": "showQuickLaunch",
               "end_user_disconnect": "endUserDisconnect", "is_session_timeout": "isIdleSessionTimeout",
               "idle_timeout": "idleTimeout", "idle_action": "timeoutAction"}

def dc_rds_settings(ctx, key="settings"):
    """GET remotecontrol/settings (the administrator) or fetchSettings; POST saves the general settings."""
    s = SETTINGS
    if ctx["method"] == "POST":
        sent = (ctx["json"] or {}).get("general_settings", {})
        changed = {DC_RDS_KEYS[k]: v for k, v in sent.items() if k in DC_RDS_KEYS and s[DC_RDS_KEYS[k]] != v}
        with LOCK:
            s.update({k: int(v) if isinstance(v, bool) and isinstance(s[k], int) and not isinstance(s[k], bool) else v
                      for k, v in changed.items()})
        log_action(ctx["user"]["name"], "rds-settings", json.dumps(changed))
        return envelope("remotecontrolsettings", {"status": "Settings saved successfully"}, ctx["ver"])
    general = {k: (bool(s[v]) if k.startswith(("is_", "show_", "use_", "lock_", "hide_", "disable_", "capture_"))
                   and k != "show_quick_launch" else s[v]) for k, v in DC_RDS_KEYS.items()}
    return envelope("remotecontrolsettings", {key: {"general_settings": general,
                                                    "integration_settings": {"is_sdp_rds_enabled": s["sdpRdsEnabled"]}}}, ctx["ver"])

# ---------- rap-signin: cloud and demo users, another product's server, web-console sign-in, phone pairing ----------
def product_of(host):
    """The product this server is: data.json's product_by_host names another product's server by the name it is reached at."""
    return DATA["server"]["product_by_host"].get(host, DATA["server"]["product_name"])

TOKENS.update({u["token"]: u["id"] for u in DATA["users"] if u.get("token")})  # the demo user's published token
ACCOUNTS_URL = "http://127.0.0.1:%s" % os.environ.get("STUB_ACCOUNTS_PORT", "8385")

def cloud_user(authorization):
    """The user of a sign-in service token ("Zoho-oauthtoken <token>"): the sign-in service says whose it is,
    and data.json's user with that zuid is the cloud user."""
    req = urllib.request.Request(ACCOUNTS_URL + "/oauth/user/info", headers={"Authorization": authorization})
    try:
        with urllib.request.urlopen(req, timeout=5) as r:
            zuid = str(json.load(r).get("ZUID"))
    except (OSError, ValueError):
        return None
    return next((u for u in DATA["users"] if u.get("zuid") == zuid), None)

def authorization(ctx):
    """GET /api/1.4/desktop/authorization: the signed-in cloud user and permissions (CloudLoginUserModel)."""
    u, r = ctx["user"], roles_of(ctx["user"])
    return envelope("authorization", {"authorization": {
        "user_data": {"user_id": int(u["id"]), "user_name": u["name"], "email": u["email"], "auth_type": "cloud_authentication"},
        "user_permissions": {"read": r["read"], "write": r["write"], "admin": r["admin"]}}}, ctx["ver"])

WEB_CONSOLE_PAGE = """<!DOCTYPE html><html><head><title>Web console sign-in</title></head><body>
<h1>Web console sign-in</h1><p>%s</p><form method="post" action="/client/login">
<input name="username" placeholder="User name"> <input name="password" type="password" placeholder="Password">
<button type="submit">Sign in</button></form></body></html>"""

def web_console(ctx):
    """GET /client: the web console's sign-in page, which discover offers to the app when it is reached under
    one of data.json's web_console_hosts."""
    return "text/html; charset=utf-8", (WEB_CONSOLE_PAGE % "").encode()

def web_console_login(ctx):
    """POST /client/login: the page's form; a signed-in user's token goes to the app's JavaScript interface."""
    f = ctx["json"] or {}
    user = next((u for u in DATA["users"] if u["name"].lower() == str(f.get("username", "")).lower()
                 and u["password"] is not None and u["password"] == f.get("password") and not u["domain"]), None)
    if user is None:
        log_action(f.get("username"), "login-failed", "web console")
        return "text/html; charset=utf-8", (WEB_CONSOLE_PAGE % "Invalid Username or Password").encode()
    log_action(user["name"], "login", "web console")
    answer = json.dumps({"authToken": new_token(user), "authType": "Normal"})
    return "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>Signed in</title></head><body><p>Signed in</p>"
                                        "<script>UEMAndroidApp.onAuthSuccess('%s')</script></body></html>" % answer).encode()

PAIRINGS = {}  # temporary token of a shown pairing QR code -> user id

def pairing(ctx):
    """GET /client/pairing: the data of the QR code the web console shows its user (data.json's pairing_user)
    to pair a phone: the server's name and port and a temporary token that mobileApp/register takes once."""
    temp = secrets.token_hex(16)
    PAIRINGS[temp] = DATA["server"]["pairing_user"]
    return {"tempAuthToken": temp, "primary_fqdn": ctx["host"], "secondary_fqdn": DATA["server"]["server_ip"],
            "port": str(PORT), "isSgsEnabled": False}

def register_mobile_app(ctx):
    """POST /emsapi/mobileApp/register: a phone that scanned the pairing code gets its user's auth token."""
    b = ctx["json"] or {}
    user = find_user(PAIRINGS.pop(str(b.get("tempAuthToken", "")), ""))
    if user is None:
        raise HttpError(401, "10002", "Session has expired, please login again!")
    log_action(user["name"], "login", "QR code pairing")
    return {"authToken": new_token(user), "userName": user["name"]}

# ---------- dc-screens: the DC app's inventory, patch, scope-of-management and configuration screens ----------

DCS = DATA["dc_screens"]
SOFTWARE = [dict(zip(("name", "vendor", "version", "category", "type"), t.split(";")), id=str(1001 + i))
            for i, t in enumerate(DCS["software"])]
INV_SCAN = {}       # resource id -> (inventory scan status, time); 2 success, -1 not done
PATCHES = {p["id"]: p for p in DCS["patches"]}
CONFIGS = {c["id"]: dict(c) for c in DCS["configurations"]}
CONFIG_STATUS_NAME = {"1": "Yet To Deploy", "2": "Deployed", "3": "In Progress", "4": "Completed", "5": "Suspended"}
SINCE = int(DATA["server"]["install_time"])

def installed_on(c):
    k = list(COMPUTERS).index(c["id"]) if c["id"] in COMPUTERS else 0
    return [s for i, s in enumerate(SOFTWARE) if i < 6 or i % (k + 2) == 0]

def inv_scan(c):
    """A computer is scanned once its agent has contacted the server; a scan needs the agent."""
    return INV_SCAN.get(c["id"], ("2", c["last_contact"]) if c["last_contact"] else ("-1", 0))

def computer_list(q, items=None):
    return [c for c in (items if items is not None else filter_computers(q))
            if (not q.get("scanstatusfilter") or inv_scan(c)[0] == q["scanstatusfilter"])
            and (not q.get("osfilter") or c["os_name"] == q["osfilter"])
            and (not q.get("residfilter") or c["id"] == q["residfilter"])]

def paged(kind, rows, q, ver):
    items, total, limit, page = page_of(rows, q, default=50)
    return envelope(kind, {"total": total, "limit": limit, "page": page, kind: items}, ver)

def searched(rows, q, key):
    v = (q.get("searchvalue") or "").lower()
    return [r for r in rows if v in r[key].lower()] if v else rows

def scan_row(c):
    status, at = inv_scan(c)
    return dict(rc_row(c), scan_status=status, last_sync_time=at, last_successful_scan=at if status == "2" else 0,
                scan_remarks="--", status_label=INSTALL_NAMES.get(c["install"], ""), agent_installed_dir="C:\\Program Files\\Agent",
                build_number="-", service_pack_major_version="0", service_pack_minor_version="0")

def sw_row(s):
    n = sum(1 for c in COMPUTERS.values() if s in installed_on(c))
    return {"software_id": s["id"], "software_name": s["name"], "display_name": s["name"], "software_version": s["version"],
            "manufacturer_name": s["vendor"], "manufacturer_id": s["vendor"], "sw_category_name": s["category"], "sw_type": s["type"],
            "managed_installations": str(n), "network_installations": str(n),
            "is_usage_prohibited": "2" if s["name"] in DCS["prohibited_software"] else "1", "compliant_status": "--",
            "total_copies": str(DCS["licensed_software"].get(s["name"], "--")), "remaining_copies": "--",
            "detected_time": SINCE, "managed_sw_id": s["id"], "comments": "--"}

def inv_allsummary(ctx):
    cs = list(COMPUTERS.values())
    by_os = {}
    for c in cs:
        by_os[c["os_name"]] = by_os.get(c["os_name"], 0) + 1
    lic = [(sum(1 for c in cs if s in installed_on(c)), DCS["licensed_software"][s["name"]])
           for s in SOFTWARE if s["name"] in DCS["licensed_software"]]
    scans = [inv_scan(c)[0] for c in cs]
    return envelope("allsummary", {"allsummary": {
        "audit_summary": {"scan_success": scans.count("2"), "scan_failed": scans.count("0"), "not_scanned": scans.count("-1")},
        "software_summary": {"total_software": len(SOFTWARE), "commercial_software": sum(1 for s in SOFTWARE if s["type"] == "1"),
                             "non_commercial_software": sum(1 for s in SOFTWARE if s["type"] == "2"),
                             "prohibited_software": len(DCS["prohibited_software"])},
        "software_compliance_summary": {"license_in_compliance": sum(1 for n, k in lic if n == k), "over_licensed": sum(1 for n, k in lic if n < k),
                                        "under_licensed": sum(1 for n, k in lic if n > k), "expired_license": 0},
        "computer_by_os": by_os,
        "warranty_summary": {"warranty_in_compliance": 0, "expired_warranty": 0, "unidentified": len(cs)}}}, ctx["ver"])

def inv_scancomputers(ctx):
    q = ctx["query"]
    return paged("scancomputers", [scan_row(c) for c in computer_list(q)], q, ctx["ver"])

def inv_scan_action(ctx, kind):
    ids = ids_from(ctx, "resourceids") if kind == "scan" else [c["id"] for c in COMPUTERS.values() if c["install"] == 22]
    cs = [computer(i) for i in ids]
    with LOCK:
        for c in cs:
            if c["install"] == 22:
                INV_SCAN[c["id"]] = ("2", now_ms())
    log_action(ctx["user"]["name"], "Inventory Scan", ",".join(c["name"] for c in cs) or "-")
    return envelope("computers", {"computers": {"status": "Scan initiated successfully"}}, ctx["ver"])

def inv_compdetails(ctx):
    c = computer(ctx["query"].get("resid", ""))
    if inv_scan(c)[0] == "-1":
        raise HttpError(200, "1005", "Inventory scan not performed for %s" % c["name"])
    sw = installed_on(c)
    return envelope("compdetailssummary", {"compdetailssummary": {
        "computer_summary": {"computer_name": c["name"], "domain_name": c["domain"], "primary_owner": ", ".join(c["users"]) or "--"},
        "computer_os_summary": {"os_name": c["os_name"], "os_version": c["os_version"], "product_id": "--", "registered_to": "--", "os_cd_key": "--"},
        "computer_hardware_summary": {"memory": c["memory"], "device_model": c["model"], "device_type": "Desktop", "processor": c["cpu"],
                                      "device_manufacturer": c["maker"], "serial_number": "SN" + c["id"], "shipping_date": "--",
                                      "warranty_expiry_date": "--", "product_number": "--"},
        "computer_disk_summary": {"total_size": "256", "used_space": "128", "free_space": "128", "percent_used": "50", "percent_free": "50"},
        "asset_summary": {"total_software": str(len(sw)), "commercial_software": str(sum(1 for s in sw if s["type"] == "1")),
                          "noncommercial_software": str(sum(1 for s in sw if s["type"] == "2")),
                          "prohibited_software": str(sum(1 for s in sw if s["name"] in DCS["prohibited_software"])), "total_hardware": "3"},
        "computer_network_adapter_summary": [{"adapter_name": "Ethernet", "ip_address": c["ip"], "mac_address": c["mac"],
                                              "dhcp_status": "Enabled", "dhcp_server": "192.168.10.1", "gateway": "192.168.10.1"}]}}, ctx["ver"])

def inv_installedsoftware(ctx):
    q = ctx["query"]
    c = computer(q.get("resid", ""))
    rows = [dict(sw_row(s), user_name=", ".join(c["users"]), **install_of(s, c)) for s in installed_on(c)]
    return paged("installedsoftware", searched(rows, q, "software_name"), q, ctx["ver"])

def hardware_items():
    items = {}
    for c in COMPUTERS.values():
        for kind, name in (("Processor", c["cpu"]), ("Computer System", c["model"]), ("Memory", c["memory"] + " RAM")):
            h = items.setdefault((kind, name), {"hardware_id": str(2001 + len(items)), "hardware_name": name, "hw_type_description": kind,
                                                "manufacturer_name": c["maker"], "tech_id": "--", "computers": []})
            h["computers"].append(c["id"])
    return list(items.values())

def inv_hardware(ctx):
    q = ctx["query"]
    rows = [dict({k: v for k, v in h.items() if k != "computers"}, managed_installations=str(len(h["computers"])),
                 network_installations=str(len(h["computers"]))) for h in hardware_items()
            if not q.get("hardwaretypefilter") or h["hw_type_description"] == q["hardwaretypefilter"]]
    return paged("hardware", searched(rows, q, "hardware_name"), q, ctx["ver"])

def inv_software(ctx):
    q = ctx["query"]
    rows = [sw_row(s) for s in SOFTWARE if not q.get("categoryfilter") or s["category"] == q["categoryfilter"]]
    rows = [r for r in rows if all(not q.get(f) or r[k] == q[f] for f, k in (("licensetypefilter", "sw_type"), ("accesstypefilter", "is_usage_prohibited")))]
    return paged("software", searched(rows, q, "software_name"), q, ctx["ver"])

def inv_prohibited(ctx):
    rows = [dict(sw_row(s), is_uninstallable="true", silent_switch="--", installed_format="MSI")
            for s in SOFTWARE if s["name"] in DCS["prohibited_software"]]
    return paged("prohibitedsw", searched(rows, ctx["query"], "software_name"), ctx["query"], ctx["ver"])

def metering_users(r):
    return [c for c in COMPUTERS.values() if any(s["name"] == r["product"] for s in installed_on(c))]

def inv_metering(ctx):
    rows = [{"app_definition_id": r["id"], "rules_summary_app_definition_id": r["id"], "definition_name": r["name"],
             "file_name": r["file"], "original_file_name": r["file"], "product_name": r["product"], "file_version": "--",
             "swm_discovered_count": str(len(metering_users(r))), "total_run_count": str(7 * len(metering_users(r))),
             "total_run_time": 3600000 * len(metering_users(r)), "added_by": "admin", "modified_by": "admin", "added_time": str(SINCE),
             "modified_time": SINCE, "app_definition_status": "Active", "customer_id": "1", "comments": "--"} for r in DCS["metering_rules"]]
    return paged("swmeteringsummary", searched(rows, ctx["query"], "definition_name"), ctx["query"], ctx["ver"])

def inv_licensesoftware(ctx):
    rows = []
    for s in SOFTWARE:
        if s["name"] in DCS["licensed_software"]:
            n, k = sum(1 for c in COMPUTERS.values() if s in installed_on(c)), DCS["licensed_software"][s["name"]]
            rows.append(dict(sw_row(s), license_id=s["id"], installed_copies=str(n), total_copies=str(k), remaining_copies=str(k - n),
                             compliant_status="2" if n == k else ("1" if n < k else "0"), is_multiple=False, license_owner="admin"))
    rows = [r for r in rows if r["compliant_status"] == ctx["query"].get("compliancestatusfilter", r["compliant_status"])]
    return paged("licensesoftware", searched(rows, ctx["query"], "software_name"), ctx["query"], ctx["ver"])

def inv_licenses(ctx):
    s = next((x for x in SOFTWARE if x["id"] == ctx["query"].get("swid") and x["name"] in DCS["licensed_software"]), None)
    rows = [] if s is None else [{
        "license_id": s["id"], "license_details_id": s["id"], "license_name": s["name"] + " license", "software_id": s["id"],
        "software_name": s["name"], "display_name": s["name"], "software_version": s["version"], "manufacturer_name": s["vendor"],
        "manufacturer_id": s["vendor"], "managed_sw_id": s["id"], "no_of_copies": str(DCS["licensed_software"][s["name"]]),
        "licensed_to": "CalvoLab", "purchase_date": SINCE, "expiry_date": 0, "license_key": "XXXX-XXXX", "mapped_resource_count": "0",
        "remarks": "--", "license_file_name": "--", "invoice_file_name": "--", "license_canonical_path": "--", "invoice_canonical_path": "--"}]
    return paged("licenses", rows, ctx["query"], ctx["ver"])

def install_of(s, c):
    """A title as installed on a computer: its folder there, the computer's architecture, and its uninstall status."""
    i = DCS["installs"]
    return {"software_name": s["name"], "software_version": s["version"], "location": i["dirs"][str(c["platform"])] % s["name"],
            "architecture": c["arch"], "installed_date": SINCE,
            "uninstall_status": i["uninstall_status"]["prohibited" if s["name"] in DCS["prohibited_software"] else "allowed"]}

def inv_computers(ctx):
    """The computers of one software (swid, prohibitedswid, licswid), hardware (hwid) or metering rule (swmeruleid)."""
    q = ctx["query"]
    sw_id = q.get("swid") or q.get("prohibitedswid") or q.get("licswid")
    extra = lambda c: {}
    if sw_id:
        cs = [c for c in COMPUTERS.values() if any(s["id"] == sw_id for s in installed_on(c))]
        extra = lambda c: install_of(next(s for s in SOFTWARE if s["id"] == sw_id), c)
    elif q.get("hwid"):
        h = next((h for h in hardware_items() if h["hardware_id"] == q["hwid"]), {"computers": []})
        cs = [COMPUTERS[i] for i in h["computers"] if i in COMPUTERS]
    elif q.get("swmeruleid"):
        rule = next((r for r in DCS["metering_rules"] if r["id"] == q["swmeruleid"]), {"product": ""})
        cs = metering_users(rule)
        extra = lambda c: {"product_name": rule["product"], "file_version": rule["file_version"], "updated_time": c["last_contact"],
                           "product_version": next(s["version"] for s in SOFTWARE if s["name"] == rule["product"])}
    else:
        cs = list(COMPUTERS.values())
    allowed = {c["id"] for c in computer_list(q)}
    rows = [dict(scan_row(c), computer_resource_id=c["id"], display_name=c["name"], user_name=", ".join(c["users"]), total_run_count="7",
                 total_run_time=3600000, last_used=c["last_contact"], total_prohibited_count="1", os_version=c["os_version"],
                 manufacturer_name=c["maker"], **extra(c)) for c in cs if c["id"] in allowed]
    return paged("computers", rows, q, ctx["ver"])

def inv_filterparams(ctx):
    cs = COMPUTERS.values()
    return envelope("filterparams", {"filterparams": {
        "os_filter_params": {"params": sorted({c["os_name"] for c in cs})},
        "category_filter_params": {"params": sorted({s["category"] for s in SOFTWARE})},
        "software_manufacturer_filter_params": {"params": sorted({s["vendor"] for s in SOFTWARE})},
        "hardware_type_filter_params": {"params": sorted({h["hw_type_description"] for h in hardware_items()})},
        "hardware_manufacturer_filter_params": {"params": sorted({c["maker"] for c in cs})},
        "computer_manufacturer_filter_params": {"params": sorted({c["maker"] for c in cs})}}}, ctx["ver"])

def server_properties(ctx):
    return envelope("serverproperties", {"serverproperties": {
        "domains": sorted({c["domain"] for c in COMPUTERS.values()}), "branch_offices": [o["name"] for o in DATA["remote_offices"]],
        "custom_groups": [g["name"] for g in DATA["custom_groups"]]}}, ctx["ver"])

def som_remoteoffices(ctx):
    rows = [{"branch_office_name": o["name"], "branch_office_desc": o["name"], "resource_name": "DS-" + o["id"],
             "managed_computers": str(sum(1 for c in COMPUTERS.values() if c["office"] == o["name"])), "ds_status": "22",
             "ds_version": "11.3.2424.1", "ds_ipaddress": "192.168.%s0.2" % o["id"], "ds_dns_name": "ds%s.calvolab.local" % o["id"],
             "ds_port": "8383", "is_https": False, "has_masteragent": "false", "data_transfer_rate": "256", "colorquality_type": "Medium",
             "compression_type": "Medium", "polling_int": "60", "agent_last_contact_time": now_ms(), "updated_time": now_ms(),
             "remarks": "--"} for o in DATA["remote_offices"]]
    q = dict(ctx["query"], searchvalue=ctx["query"].get("searchvalue"))
    return paged("remoteoffice", searched(rows, q, "branch_office_name"), q, ctx["ver"])

# patches: a patch applies to the computers of its platform; it is missing or failed where data.json says, installed elsewhere
PATCH_LABELS = {"installed": ("dc.common.INSTALLED", "201"), "missing": ("dc.common.MISSING", "202"), "failed": ("dc.common.FAILED", "206")}

def patch_state(p, c):
    return "missing" if c["id"] in p["missing"] else "failed" if c["id"] in p["failed"] else "installed"

def patch_computers(p):
    return [c for c in COMPUTERS.values() if c["platform"] == p["platform"]]

def patch_row(p):
    states = [patch_state(p, c) for c in patch_computers(p)]
    return {"patch_id": p["id"], "patch_name": p["name"], "patch_description": p["description"], "bulletin_id": p["bulletin"],
            "severity": p["severity"], "platform_name": PLATFORMS[p["platform"]], "status_id": "211" if p["approved"] else "212",
            "status_label": "dc.common.APPROVED" if p["approved"] else "--", "installed": str(states.count("installed")),
            "missing": str(states.count("missing")), "failed": str(states.count("failed")), "download_status": "221", "patch_noreboot": "1",
            "patch_uninstall_status": "1", "sqnumber": p["kb"], "update_name": "Security Updates", "patch_released_time": SINCE,
            "first_name": "admin"}

def patch_allpatches(ctx):
    q = ctx["query"]
    status = {"201": "installed", "202": "missing"}.get(q.get("patchstatusfilter"))
    rows = [patch_row(p) for p in PATCHES.values()
            if (not q.get("approvalstatusfilter") or (q["approvalstatusfilter"] == "211") == p["approved"])
            and (not q.get("platformfilter") or PLATFORMS[p["platform"]] == q["platformfilter"])
            and (not status or any(patch_state(p, c) == status for c in patch_computers(p)))]
    return paged("allpatches", searched(rows, q, "patch_description"), q, ctx["ver"])

def patch_details(ctx):
    q = ctx["query"]
    p = PATCHES.get(q.get("patchid", ""))
    if p is None:
        raise HttpError(404, "1000", "Patch not found")
    rows = [dict(patch_row(p), resource_id=c["id"], resource_name=c["name"], domain_netbios_name=c["domain"], branch_office_name=c["office"],
                 os_name=c["os_name"], agent_version=c["agent_version"], patch_affected_status_label=PATCH_LABELS[patch_state(p, c)][0],
                 affected_patch_status=PATCH_LABELS[patch_state(p, c)][1], deploy_remarks="--", installed_time="--")
            for c in computer_list(q, patch_computers(p))]
    rows = [r for r in rows if not q.get("patchstatusfilter") or r["affected_patch_status"] == q["patchstatusfilter"]]
    return paged("allpatchdetails", searched(rows, q, "resource_name"), q, ctx["ver"])

def system_row(c):
    ps = [p for p in PATCHES.values() if p["platform"] == c["platform"]]
    missing = [p for p in ps if patch_state(p, c) != "installed"]  # a failed patch is still missing, as patch/summary counts it
    health = "3" if any(p["severity"] == "4" for p in missing) else "2" if missing else "1"
    count = lambda severity: str(sum(1 for p in missing if p["severity"] == severity))
    return dict(rc_row(c), missing_ms_patches=len(missing), missing_tp_patches=0, installed_ms_patches=str(len(ps) - len(missing)),
                installed_tp_patches="0", total_ms_patches=str(len(ps)), total_tp_patches="0", resource_health_status=health,
                scan_status="228" if c["install"] == 22 else "229", last_scan_time=c["last_contact"], last_successful_scan=c["last_contact"],
                critical_patch_count=count("4"), important_patch_count=count("3"), moderate_patch_count=count("2"), low_patch_count=count("1"),
                os_language="1", owner="--", owner_email_id="--", search_tag="--", scan_remarks="--", agent_last_bootup_time=c["last_contact"],
                agent_installed_on=c["last_contact"], agent_installed_dir="C:\\Program Files\\Agent", installation_status=str(c["install"]))

def patch_systems(kind):
    def h(ctx):
        q = ctx["query"]
        rows = [r for r in (system_row(c) for c in computer_list(dict(q, scanstatusfilter=None)))
                if (not q.get("healthfilter") or r["resource_health_status"] == q["healthfilter"])
                and (not q.get("scanstatusfilter") or r["scan_status"] == q["scanstatusfilter"])]
        return paged(kind, searched(rows, q, "resource_name"), q, ctx["ver"])
    return h

def patch_systemreport(ctx):
    q = ctx["query"]
    c = computer(q.get("resid", ""))
    rows = [dict(patch_row(p), resource_id=c["id"], patch_affected_status_label=PATCH_LABELS[patch_state(p, c)][0],
                 affected_patch_status=PATCH_LABELS[patch_state(p, c)][1], deploy_remarks="--", bulletin_title=p["description"],
                 vendor_name="Microsoft" if p["platform"] == 1 else PLATFORMS[p["platform"]]) for p in PATCHES.values() if p["platform"] == c["platform"]]
    rows = [r for r in rows if not q.get("patchstatusfilter") or r["affected_patch_status"] == q["patchstatusfilter"]]
    return paged("systemreport", searched(rows, q, "patch_description"), q, ctx["ver"])

def patch_policies(ctx):
    return envelope("deploymentpolicies", {"deploymentpolicies": [
        {"template_id": "1", "template_name": "Deploy any time at the earliest", "set_as_default": "true", "first_name": "admin", "is_template_alive": "true"},
        {"template_id": "2", "template_name": "Deploy during non-business hours", "set_as_default": "false", "first_name": "admin", "is_template_alive": "true"}]},
        ctx["ver"])

def patch_approvalsettings(ctx):
    return envelope("approvalsettings", {"approvalsettings": {"approval_type": DCS["approval_type"]}}, ctx["ver"])

def patch_action(ctx, action):
    ps = [PATCHES.get(i) for i in ids_from(ctx, "patchids")]
    if not ps or None in ps:
        raise HttpError(400, "1000", "Unknown patch")
    with LOCK:
        for p in ps:
            if action in ("approvepatch", "unapprovepatch"):
                p["approved"] = action == "approvepatch"
    log_action(ctx["user"]["name"], action, ",".join(p["name"] for p in ps))
    status = {"downloadpatch": "Download initiated successfully", "declinepatch": "Initiated successfully"}.get(action, "success")
    return envelope(action, {action: {"status": status}}, ctx["ver"])

def patch_install(ctx):
    """Deploys patches as a patch configuration: from a patch (PatchIDs, where missing) or from systems (ResourceIDs, their missing patches)."""
    b = ctx["json"] or {}
    patch_ids, res_ids = [str(i) for i in b.get("PatchIDs", [])], [str(i) for i in b.get("ResourceIDs", [])]
    if not patch_ids:
        patch_ids = sorted({p["id"] for p in PATCHES.values() for r in res_ids if r in COMPUTERS and patch_state(p, COMPUTERS[r]) != "installed"})
    if not res_ids:
        res_ids = sorted({r for i in patch_ids if i in PATCHES for r in PATCHES[i]["missing"] + PATCHES[i]["failed"]})
    if not patch_ids or not res_ids:
        raise HttpError(400, "1000", "Nothing to deploy")
    with LOCK:
        cid = str(max(int(i) for i in CONFIGS) + 1)
        CONFIGS[cid] = {"id": cid, "name": b.get("ConfigName") or "Install patches", "description": b.get("ConfigDescription", ""),
                        "config": "PATCH_INSTALL", "config_id": "151", "platform": "Windows", "type": "Computer", "status": "2",
                        "user": ctx["user"]["name"], "targets": res_ids, "trash": False}
    log_action(ctx["user"]["name"], "Install Patches", "%s: patches %s on %s" % (CONFIGS[cid]["name"], ",".join(patch_ids), ",".join(res_ids)))
    return envelope("installpatch", {"installpatch": {"status": "Patch configuration deployed", "collection_id": cid}}, ctx["ver"])

# configurations: the list views (Ember tables, paged by _PN/_PL) and the dcapi configuration detail and actions
def table(cols, rows, q):
    page, limit = int(q.get("_PN") or 1), int(q.get("_PL") or 25)
    return {"TableModel": {"columnNames": cols, "tableModelRows": rows[(page - 1) * limit: page * limit]},
            "navigation": {"itemsPerPage": limit, "currentPage": page, "total": len(rows)}}

def config_list(ctx, trash):
    q, tabs = ctx["query"], {"PATCH_TAB": ("151", "153", "401", "800"), "SW_TAB": ("124", "451", "803")}
    status = {"Draft": "1", "Deployed": "2", "InProgress": "3", "Executed": "4", "Suspended": "5"}.get(q.get("configurationStatus"))
    rows = [c for c in CONFIGS.values() if c["trash"] == trash
            and all(q.get(tab) != "true" or c["config_id"] in ids for tab, ids in tabs.items())
            and (q.get("configurationViewByUser") != "myview" or c["user"] == ctx["user"]["name"])
            and (not q.get("configurationStatus") or c["status"] == status)
            and (not q.get("platFormID") or PLATFORMS.get(int(q["platFormID"])) == c["platform"])
            and (not q.get("configurationType") or {"1": "Computer", "2": "User"}.get(q["configurationType"]) == c["type"])
            and (not q.get("category") or c["config_id"] in q["category"].split(":"))
            and q.get("SEARCH_VALUE", "").lower() in c["name"].lower()]
    return table(["Collection.COLLECTION_ID", "Collection.COLLECTION_NAME", "Collection.IS_SINGLE_CONFIG", "CONFIG_ID",
                  "ConfigStatusDefn.STATUS_ID", "OSPlatformType.OS_PLATFORM_NAME"],
                 [[c["id"], c["name"], "true", c["config_id"], c["status"], c["platform"]] for c in rows], q)

def config_of(cid):
    c = CONFIGS.get(cid or "")
    if c is None:
        raise HttpError(404, "1000", "Configuration not found")
    return c

def config_detail(ctx, cid):
    c = config_of(cid)
    when = time.strftime("%b %d, %Y %I:%M %p", time.localtime(SINCE / 1000))
    rows = [{"singleTargetComponent": [{"singleTargetRow": {
        "rowProperties": {"targetType": 1, "isMainTarget": True, "isExclude": False},
        "rowValues": [{"enteredValue": COMPUTERS[t]["name"], "targetDisplayText": COMPUTERS[t]["name"]}]}}]} for t in c["targets"] if t in COMPUTERS]
    return {"collectionId": c["id"], "label": c["name"], "description": c["description"], "platform": c["platform"], "configType": c["type"],
            "statusLocalized": CONFIG_STATUS_NAME[c["status"]], "createdTime": when, "createdUserName": c["user"],
            "modifiedTime": when, "modifiedUserName": c["user"], "enableNotification": False, "enableRetry": True, "noOfRetries": 2,
            "deploymentPolicyId": "1", "templateName": "Deploy any time at the earliest", "targetData": {"allTargets": rows},
            "schedulerSettings": {"enableInstallAfter": False, "enableExpiry": False}, "configDetails": [{"configName": c["config"]}]}

def exec_state(c, t):
    """The configuration's status on a target: once executed, it succeeded where the agent is installed, else failed; before, yet to apply."""
    return ("6" if COMPUTERS[t]["install"] == 22 else "7") if c["status"] == "4" or c.get("ran") else "12"

def config_graph(ctx):
    c = config_of(ctx["query"].get("collectionID"))
    names = {"6": "Succeeded", "7": "Failed", "12": "Yet To Apply"}
    counts = {}
    for t in c["targets"]:
        if t in COMPUTERS:
            counts[names[exec_state(c, t)]] = counts.get(names[exec_state(c, t)], 0) + 1
    graph = {"seriesdata": {"chartdata": [{"data": [[[k, v] for k, v in counts.items()]]}]}}
    return {"encodedGraphData": base64.b64encode(json.dumps(graph).encode()).decode()}

def config_exec_status(ctx):
    q = ctx["query"]
    c = config_of(q.get("collectionID"))
    rows = [[t, str(COMPUTERS[t]["live"]), COMPUTERS[t]["name"], COMPUTERS[t]["domain"], exec_state(c, t)] for t in c["targets"] if t in COMPUTERS
            and q.get("SEARCH_VALUE", "").lower() in COMPUTERS[t]["name"].lower()
            and (not q.get("domain") or COMPUTERS[t]["domain"] == q["domain"])
            and (not q.get("branchOffice") or office_id(COMPUTERS[t]["office"]) == q["branchOffice"])
            and (not q.get("status") or exec_state(c, t) == q["status"])]
    return table(["resource.resource_id", "mcls.STATUS", "resource.name", "resource.domain_netbios_name", "csd.status_id"], rows, q)

def lite_filters(ctx):
    return {"domainBranchFilter": {"filterGroups": [
        {"groupName": "Domain", "values": [{"key": d, "displayName": d} for d in sorted({c["domain"] for c in COMPUTERS.values()})]},
        {"groupName": "Remote Office", "values": [{"key": o["id"], "displayName": o["name"]} for o in DATA["remote_offices"]]}]}}

def config_action(ctx, action, cid=None):
    ids = [cid] if cid else [str(i) for i in (ctx["json"] or {}).get("collectionIds", [])]
    if action == "trash/empty":
        ids = [i for i, c in CONFIGS.items() if c["trash"]]
    cs = [config_of(i) for i in ids]
    with LOCK:
        for c in cs:
            if action in ("suspend", "resume", "deploy"):
                c["ran"] = c.get("ran") or c["status"] == "4"  # a suspended run keeps the results it had
                c["status"] = {"suspend": "5", "resume": "3", "deploy": "2"}[action]
            elif action in ("moveToTrash", "trash/restore"):
                c["trash"] = action == "moveToTrash"
            elif action in ("trash/delete", "trash/empty"):
                CONFIGS.pop(c["id"], None)
    log_action(ctx["user"]["name"], "Configuration " + action, ",".join(c["name"] for c in cs) or "-")
    if action == "saveAsTemplate":
        return {"templateName": cs[0]["name"] + "_Template"}
    return {"status": {"resume": "Resumed", "deploy": "Deployed success", "trash/restore": "Configuration restored successfully"}.get(action, "success")}

# ---------- viewer part: the remote-control gateway stand-in (stubs/gateway) learns of each session ----------
def tell_gateway(method, key, body=None):
    port = os.environ.get("STUB_GATEWAY_PORT", str(SETTINGS["gatewayNonSSLPort"]))
    request = urllib.request.Request("http://127.0.0.1:%s/sessions/%s" % (port, key), method=method,
                                     data=None if body is None else json.dumps(body).encode(), headers={"Content-Type": "application/json"})
    try:
        urllib.request.urlopen(request, timeout=3).close()
    except OSError as e:
        print("the gateway stand-in was not told of session %s: %s" % (key, e), flush=True)

# ---------- dc-tools: the DC app's mobile devices (api/v1/mdm), command prompt and voice assistant ----------
MDM = {d["device_id"]: dict(d, commands=[], removed=False) for d in DATA["dc_tools"]["mdm_devices"]}
MDM_GROUPS = DATA["dc_tools"]["mdm_groups"]
MDM_ACTIONS = {"scan": "Scan", "lock": "Remote Lock", "remote_alarm": "Remote Alarm", "clear_passcode": "Clear Passcode",
               "reset_passcode": "Reset Passcode", "corporate_wipe": "Corporate Wipe", "complete_wipe": "Complete Wipe",
               "restart": "Restart", "shutdown": "Shutdown", "enable_lost_mode": "Enable Lost Mode",
               "disable_lost_mode": "Disable Lost Mode", "remote_control": "Remote Control", "remote_view": "Remote View",
               "fetch_location": "Fetch Location", "pause_kiosk": "Pause Kiosk", "re_apply_kiosk": "Resume Kiosk"}

def mdm_device(device_id):
    d = MDM.get(device_id)
    if d is None or d["removed"]:
        raise HttpError(404, "COM0008", "Device %s not found" % device_id)
    return d

def mdm_row(d):
    return {"device_id": d["device_id"], "device_name": d["device_name"], "device_type": str(d["device_type"]),
            "platform_type_id": str(d["platform"]), "product_name": d["product_name"], "is_removed": d["removed"],
            "owned_by": str(d["owned_by"]), "user": {"user_name": d["user"], "user_email": d["email"]}}

def mdm_devices(ctx):
    q = ctx["query"]
    rows = [d for d in MDM.values() if not d["removed"]
            and (not q.get("search") or q["search"].lower() in d["device_name"].lower())
            and (not q.get("device_type") or str(d["device_type"]) in q["device_type"].split(","))
            and (not q.get("platform") or str(d["platform"]) in q["platform"].split(","))
            and (not q.get("group_id") or q["group_id"] in d["groups"])
            and (not q.get("owned_by") or str(d["owned_by"]) == q["owned_by"])]
    items, total, _, _ = page_of(rows, q, default=50)
    return {"devices": [mdm_row(d) for d in items], "metadata": {"total_record_count": total}}

def mdm_groups(ctx):
    return {"groups": [dict(g, member_count=sum(1 for d in MDM.values() if g["group_id"] in d["groups"])) for g in MDM_GROUPS]}

def mdm_detail(ctx, device_id):
    d, last = mdm_device(device_id), now_ms() - 3600000
    return {"device_id": d["device_id"], "device_name": d["device_name"], "model_name": d["model_name"],
            "product_name": d["product_name"], "manufacturer": d["manufacturer"], "imei": d["imei"],
            "is_supervised": d["supervised"], "is_lost_mode_enabled": d["lost_mode"], "is_activation_lock_enabled": False,
            "is_multiuser": False, "last_scan_time": str(last), "last_contact_time": str(last), "platform_type": str(d["platform"]),
            "os": {"os_version": d["os_version"], "build_version": d["build_version"]}, "serial_number": d["serial"],
            "network": {"phone_number": d["phone"], "subscriber_carrier_network": d["carrier"], "bluetooth_mac": d["bluetooth_mac"],
                        "wifi_mac": d["wifi_mac"], "data_roaming_enabled": False},
            "security": {"device_rooted": False, "passcode_complaint": True, "passcode_complaint_profiles": True,
                         "passcode_present": True, "storage_encryption": True, "play_protect": d["platform"] == 2,
                         "hardware_encryption_caps": "Block level and file level", "efrp_status": "-"},
            "device_capacity": d["capacity"], "available_device_capacity": d["available"]}

def mdm_allowed(d):
    """The actions this device takes now: an iPhone that is not supervised cannot be restarted or shut down."""
    names = ["scan", "lock", "remote_alarm", "clear_passcode", "reset_passcode", "corporate_wipe", "complete_wipe",
             "restart", "shutdown", "disable_lost_mode" if d["lost_mode"] else "enable_lost_mode", "remote_control",
             "remote_view", "fetch_location", "pause_kiosk" if d["kiosk"] else "re_apply_kiosk"]
    return {n: not (n in ("restart", "shutdown") and d["platform"] == 1 and not d["supervised"]) for n in names}

def mdm_actions(ctx, device_id):
    return {"actions": [{"name": n, "is_enabled": True} for n in mdm_allowed(mdm_device(device_id))]}

def mdm_action(ctx, device_id, action):
    d = mdm_device(device_id)
    if action not in MDM_ACTIONS:
        raise HttpError(404, "COM0008", "No such action: %s" % action)
    if not mdm_allowed(d).get(action):
        log_action(ctx["user"]["name"], "mdm-" + action + "-refused", d["device_name"])
        raise HttpError(400, "CMD0001", "Command not applicable for device")
    body = ctx["json"] or {}
    with LOCK:
        if action in ("enable_lost_mode", "disable_lost_mode"):
            d["lost_mode"] = action == "enable_lost_mode"
        elif action in ("pause_kiosk", "re_apply_kiosk"):
            d["kiosk"] = action == "re_apply_kiosk"
        d["commands"].insert(0, {"command_history_id": len(d["commands"]) + 1, "command_name": MDM_ACTIONS[action],
                                 "added_time": str(now_ms()), "command_status": 1})
    log_action(ctx["user"]["name"], "mdm-" + action, "%s %s" % (d["device_name"], json.dumps(body) if body else ""))
    answer = {"status": "Success"}
    if action in ("remote_control", "remote_view"):  # a session the viewer joins, as a computer's (start_session)
        sid = secrets.token_hex(8)
        with LOCK:
            SESSIONS["mdm-" + device_id] = {"type": MDM_ACTIONS[action], "viewer": ctx["user"]["name"], "session_id": sid,
                                             "connection_id": str(6000 + len(HISTORY) + 1), "meeting_status": 1, "start": now_ms()}
        tell_gateway("POST", sid, {"name": d["device_name"], "os": "iOS" if d["platform"] == 1 else "Android",
                                   "user": d.get("user_name", ""), "view_only": action == "remote_view"})
        answer["assisturl"] = "https://localhost/assist?key=%s" % sid
    return answer

def mdm_commands(ctx, device_id):
    rows = mdm_device(device_id)["commands"]
    items, total, _, _ = page_of(rows, ctx["query"], default=50)
    return {"commands": items, "metadata": {"total_record_count": total}}

def mdm_locations(ctx, device_id):
    d = mdm_device(device_id)
    return {"locations": [{"latitude": d["latitude"], "longitude": d["longitude"], "located_time": now_ms() - 600000}]}

def mdm_platform_summary(ctx):
    live = [d for d in MDM.values() if not d["removed"]]
    return {"iOS": sum(1 for d in live if d["platform"] == 1), "Android": sum(1 for d in live if d["platform"] == 2),
            "Windows": sum(1 for d in live if d["platform"] == 3), "Chrome": sum(1 for d in live if d["platform"] == 4)}

def sysmgr_computers(ctx):
    rows = [dict(rc_row(c), livetools_status=1 if c["live"] == 1 else 0) for c in filter_computers(ctx["query"])]
    items, total, limit, page = page_of(rows, ctx["query"], default=50)
    return envelope("sysmanagercomputers", {"total": total, "limit": limit, "page": page, "computers": items}, ctx["ver"])

def rcp_connect(ctx):
    """POST sysmanager/rcp/connect: the gateway address and session of a command prompt (CmdPromptConnectData)."""
    rid = (ids_from(ctx, "resource_id") or [""])[0]
    c = computer(rid)
    if c["live"] != 1 or c["platform"] != 1:
        raise HttpError(400, "70001", "Agent not reachable right now.")
    sid = secrets.token_hex(8)
    log_action(ctx["user"]["name"], "Command Prompt", "%s (session %s)" % (c["name"], sid))
    return envelope("rcpconnect", {"rcp": {"server": "localhost", "port": str(SETTINGS["gatewayNonSSLPort"]), "ws_protocol": "ws",
                                           "session_id": sid, "client_id": sid + "-w", "port_status": "GW_PORT_FINE",
                                           "userPromptSetting": "0", "userPromptTimeout": "60", "ticket": sid}}, ctx["ver"])

def quoted(text):
    m = re.search(r'"([^"]+)"', text)
    return m.group(1) if m else None

def chatbot_query(ctx):
    """GET chatbot/query?input=...: a few questions about this server's data, answered in the voice assistant's views."""
    text = ctx["query"].get("input", "")
    low, name = text.lower(), quoted(text)
    c = next((c for c in COMPUTERS.values() if name and c["name"].lower() == name.lower()), None)
    def reply(module, action, model, view):
        return envelope("query", {"query": {"module": module, "action": action, "view_model": model, "view": view}}, ctx["ver"])
    log_action(ctx["user"]["name"], "chatbot-query", text)
    for word, op in (("shutdown", 2), ("shut down", 2), ("restart", 3), ("lock", 6)):
        if word in low and c:
            return reply("Tools", word.title(), "confirmation", {"description": "%s %s?" % (OPERATIONS[op], c["name"]),
                         "action_json": {"operation": op, "resource_id": c["id"]}})
    if "wake" in low and c:
        return reply("Tools", "Wake Up", "confirmation", {"description": "Wake up %s?" % c["name"],
                     "action_json": {"operation": "wake", "resource_id": c["id"]}})
    if "remote" in low and "control" in low and "history" in low:
        rows = sorted(HISTORY, key=lambda h: -h["start_time"])
        return reply("Remote Control", "Remote Control History", "list", {"description": "Recent remote sessions",
                     "list": ["%s by %s" % (COMPUTERS.get(h["resource_id"], {"name": h["resource_id"]})["name"], h["viewer"]) for h in rows]})
    if "remote" in low and "control" in low and c:
        session = start_session(dict(ctx, json={"resource_id": c["id"]}), False)["message_response"]["computers"]
        url = "http://localhost:%d/rds/connect?%s" % (PORT, session["connection_uri"].split("?", 1)[1])
        return reply("Remote Control", "take remote control", "message", {"description": url})
    if "how many" in low and "computer" in low:
        return reply("Inventory", "Computers", "count", {"description": "Computers managed", "count": len(COMPUTERS)})
    if "computer" in low:
        return reply("Inventory", "Computers", "list", {"description": "Computers", "list": [c["name"] for c in COMPUTERS.values()]})
    return envelope("query", {"query": {}}, ctx["ver"])

def chatbot_confirm(ctx):
    """GET chatbot/confirmaction?action=<the confirmation's action_json>&didAccept=true: runs the action."""
    try:
        act = json.loads(ctx["query"].get("action", "{}"))
    except ValueError:
        act = {}
    c = computer(str(act.get("resource_id", "")))
    try:
        if act.get("operation") == "wake":
            wake_now(dict(ctx, json={"resource_id": c["id"]}))
            text = "Wake up initiated on %s" % c["name"]
        else:
            shutdown_now(dict(ctx, json={"operation": int(act.get("operation", 2)), "resource_id": c["id"]}))
            text = "%s initiated on %s" % (OPERATIONS[int(act.get("operation", 2))], c["name"])
        kind = "success"
    except HttpError as e:
        text, kind = e.desc, "error"
    return envelope("confirmaction", {"confirmaction": {"module": "Tools", "action": "confirm", "view_model": "message",
                                                        "view": {"description": text, "message_type": kind}}}, ctx["ver"])
def gateway_report(ctx, sid):
    """POST /gateway/sessions/<session>: the gateway stand-in reports that the session ended (on the remote side,
    or the viewer said goodbye), or ({"viewers": n}) how many viewers it has: a session's viewer is alive while one
    is connected to the gateway."""
    rid = next((r for r, s in SESSIONS.items() if s["session_id"] == sid), None)
    if rid and "viewers" in (ctx["json"] or {}):
        SESSIONS[rid]["viewers"] = ctx["json"]["viewers"]
        return {"status": "viewers"}
    with LOCK:
        s = end_session(rid) if rid else None
    if s:
        log_action(s["viewer"], "Session ended", "%s (session %s, told by the gateway)" % (computer(rid)["name"], sid))
    return {"status": "ended" if s else "no session"}
# ---------- dc-start: the DC app's start and sign-in ----------
def discovery_service(ctx):
    """The server's certificates, which the DC app asks for when it does not yet trust the server's https."""
    if (ctx["json"] or {}).get("MessageType") != "GetCertificates":
        raise HttpError(400, "400", "Unknown message type")
    return {"ServerCertificate": SERVER_CERT}

def patch_summary(ctx):
    """patch/summary: patches missing somewhere or installed everywhere; a system missing a critical patch is highly vulnerable."""
    missing = lambda c: [p for p in PATCHES.values() if c in patch_computers(p) and patch_state(p, c) != "installed"]
    cs = list(COMPUTERS.values())
    n_missing = sum(1 for p in PATCHES.values() if any(patch_state(p, c) != "installed" for c in patch_computers(p)))
    high = sum(1 for c in cs if any(p["severity"] == "4" for p in missing(c)))
    moderate = sum(1 for c in cs if missing(c)) - high
    return envelope("summary", {"summary": {
        "patch_summary": {"installed_patches": len(PATCHES) - n_missing, "missing_patches": n_missing, "applicable_patches": len(PATCHES)},
        "system_summary": {"highly_vulnerable_systems": high, "moderately_vulnerable_systems": moderate,
                           "healthy_systems": len(cs) - high - moderate, "health_unknown_systems": 0, "total_systems": len(cs)}}}, ctx["ver"])

def customers(ctx):
    """GET /dcapi/customers: an MSP server's customers (AllCustomersActivity); this server's computers are its one customer's."""
    return DATA["customers"]

def session_config(ctx):
    """POST /api/v2/session_config?session_key=...&src=...: the cloud viewer's session, and the gateway to join it."""
    sid = ctx["query"].get("session_key") or ctx["query"].get("session_token") or ""
    s = next((s for s in SESSIONS.values() if s["session_id"] == sid), None)
    if s is None:
        return {"resource_type": "session_config", "error": {"code": 4004, "parameter_name": "session_key", "message": "Invalid session key"}}
    return {"resource_type": "session_config", "representation": {
        "session_details": {"session_key": sid, "type": s["type"]},
        "gateway_details": {"gateway_servers": ["localhost:%s" % SETTINGS["wsSSLPort"]], "group": "RAP", "web_socket_path": "w_socket"},
        "client_details": {"client_id": s["connection_id"], "client_role": "TECHNICIAN", "client_token": sid + "-t"}}}

# route table: (method or None for any, regex on the path, handler, needs auth)
V = r"/api/(?P<ver>1\.[0-4])/"
ROUTES = [
    ("GET", V + r"desktop/discover$", discover, False),
    ("POST", V + r"desktop/authentication$", authenticate, False),
    ("POST", V + r"desktop/authentication/otpValidate$", otp_validate, False),
    ("GET", V + r"desktop/serverinfo$", serverinfo, True),
    ("GET", r"/dcapi/productMeta$", product_meta, True),
    ("GET", r"/emsapi/uac/userMeta$", user_meta, True),
    ("GET", r"/emsapi/login/loginMeta$", login_meta, False),
    ("GET", V + r"remotecontrol/computers$", computers_list("remotecontrolcomputers"), True),
    ("GET", V + r"remoteshutdown/computers$", computers_list("remoteshutdowncomputers"), True),
    ("GET", V + r"wakeonlan/computers$", computers_list("wakeonlancomputers"), True),
    ("GET", V + r"som/computers$", computers_list("somcomputers"), True),
    ("GET", V + r"som/summary$", som_summary, True),
    ("POST", V + r"remotecontrol/computers/connect$", lambda ctx: start_session(ctx, False), True),
    ("POST", V + r"remotecontrol/computers/view$", lambda ctx: start_session(ctx, True), True),
    ("POST", V + r"remotecontrol/computers/disconnect$", stop_session("Disconnect"), True),
    ("POST", V + r"remotecontrol/computers/closeViewer$", stop_session("Close Viewer"), True),
    ("POST", V + r"remotecontrol/computers/checkStatus$", check_status, True),
    ("GET", V + r"remotecontrol/history$", history, True),
    ("GET", V + r"remotecontrol/settings$", dc_rds_settings, True),
    ("GET", V + r"tools/computer/loggedonusers$", dc_logged_on_users, True),
    (None, V + r"remoteshutdown/computers/shutdown$", legacy_shutdown(2), True),
    (None, V + r"remoteshutdown/computers/restart$", legacy_shutdown(3), True),
    (None, V + r"remoteshutdown/computers/hibernate$", legacy_shutdown(4), True),
    (None, V + r"remoteshutdown/computers/standby$", legacy_shutdown(5), True),
    (None, V + r"remoteshutdown/computers/lock$", legacy_shutdown(6), True),
    ("POST", V + r"wakeonlan/computers/wake$", lambda ctx: (wake_now(ctx), envelope("wakeonlan", {"computers": {"Status": "Wake on LAN action initiated successfully"}}, ctx["ver"]))[1], True),
    ("POST", V + r"som/computers/installagent$", som_action("Install Agent", True), True),
    ("POST", V + r"som/computers/uninstallagent$", som_action("Uninstall Agent", True), True),
    ("POST", V + r"som/computers/removecomputer$", som_action("Remove Agent", True), True),
    ("GET", r"/dcapi/tools/rap/fetchFilterDetails$", filter_details, True),
    (None, r"/dcapi/tools/rap/favoriteComputers$", favourites, True),
    ("GET", r"/dcapi/tools/rap/(liveSessionComputers|liveSessionDevices)$", live_sessions, True),
    ("GET", r"/dcapi/tools/rap/(recentComputers|recentDevices)$", recent_sessions, True),
    ("GET", r"/dcapi/tools/rap/(?P<res_id>\d+)$", computer_detail, True),
    ("GET", r"/dcapi/som/computers/(?P<res_id>\d+)/actions$", allowed_actions, True),
    ("PUT", r"/dcapi/tools/shutdown/executeShutdownNow$", shutdown_now, True),
    ("POST", r"/dcapi/tools/wol/tasks/executeWakeupNow$", wake_now, True),
    ("POST", r"/dcapi/remotecontrol/computers/connect$", lambda ctx: start_session(ctx, False), True),
    ("POST", r"/dcapi/remotecontrol/computers/view$", lambda ctx: start_session(ctx, True), True),
    ("POST", r"/dcapi/remotecontrol/computers/disconnect$", stop_session("Disconnect"), True),
    ("GET", r"/dcapi/tools/(?P<res_id>\d+)/loggedOnUsers$", logged_on_users, True),
    ("GET", r"/dcapi/tools/remoteControl$", rc_prerequisite, True),
    (None, r"/dcapi/tools/remoteControl/rdsSettings$", rds_settings, True),
    ("GET", r"/dcapi/tools/systemManager$", sysmgr_prereq, True),
    ("GET", r"/dcapi/tools/systemManager/commandPrompt$", command_prompt, True),
    (None, r"/dcapi/tools/systemManager/(?P<res_id>\d+)/initiate$", sysmgr_initiate, True),
    ("POST", r"/dcapi/som/computers/installAgent$", som_action("Install Agent"), True),
    ("POST", r"/dcapi/som/computers/actionRequest/unInstallAgent$", som_action("Uninstall Agent"), True),
    ("DELETE", r"/dcapi/som/computers$", som_action("Remove Agent"), True),
    ("GET", r"/dcapi/som/computersInfo$", som_computers_info, True),
    ("GET", r"/dcapi/som/approval/approval-settings$", approval_settings, True),
    ("GET", r"/dcapi/som/approval/computers-info$", approval_computers, True),
    ("POST", r"/dcapi/som/approval/approve$", approve(1), True),
    ("POST", r"/dcapi/som/approval/decline$", approve(2), True),
    ("GET", r"/dcapi/som/agents/security-settings$", security_settings, True),
    ("GET", r"/dcapi/som/agents/totp$", agent_totp, True),
    ("GET", r"/dcapi/personalization/userImage$", user_image, True),
    # rap-signin
    ("GET", V + r"desktop/authorization$", authorization, True),
    ("GET", r"/client$", web_console, False),
    ("POST", r"/client/login$", web_console_login, False),
    ("GET", r"/client/pairing$", pairing, False),
    ("POST", r"/emsapi/mobileApp/register$", register_mobile_app, False),
    # dc-screens
    ("GET", V + r"inventory/allsummary$", inv_allsummary, True),
    ("GET", V + r"inventory/scancomputers$", inv_scancomputers, True),
    ("POST", V + r"inventory/computers/(?P<kind>scan|scanall)$", inv_scan_action, True),
    ("GET", V + r"inventory/compdetailssummary$", inv_compdetails, True),
    ("GET", V + r"inventory/installedsoftware$", inv_installedsoftware, True),
    ("GET", V + r"inventory/hardware$", inv_hardware, True),
    ("GET", V + r"inventory/software$", inv_software, True),
    ("GET", V + r"inventory/prohibitedsw$", inv_prohibited, True),
    ("GET", V + r"inventory/swmeteringsummary$", inv_metering, True),
    ("GET", V + r"inventory/licensesoftware$", inv_licensesoftware, True),
    ("GET", V + r"inventory/licenses$", inv_licenses, True),
    ("GET", V + r"inventory/computers$", inv_computers, True),
    ("GET", V + r"inventory/filterparams$", inv_filterparams, True),
    ("GET", V + r"desktop/serverproperties$", server_properties, True),
    ("GET", V + r"som/remoteoffice$", som_remoteoffices, True),
    ("GET", V + r"patch/allpatches$", patch_allpatches, True),
    ("GET", V + r"patch/allpatchdetails$", patch_details, True),
    ("GET", V + r"patch/allsystems$", patch_systems("allsystems"), True),
    ("GET", V + r"patch/scandetails$", patch_systems("scandetails"), True),
    ("GET", V + r"patch/systemreport$", patch_systemreport, True),
    ("GET", V + r"patch/deploymentpolicies$", patch_policies, True),
    ("GET", V + r"patch/approvalsettings$", patch_approvalsettings, True),
    ("POST", V + r"patch/installpatch$", patch_install, True),
    ("POST", V + r"patch/(?P<action>downloadpatch|approvepatch|unapprovepatch|declinepatch)$", patch_action, True),
    ("GET", r"/ConfigurationView\.ec$", lambda ctx: config_list(ctx, False), True),
    ("GET", r"/TrashView\.ec$", lambda ctx: config_list(ctx, True), True),
    ("GET", r"/(User|Comp)(Config|Collection)StatusDetailView\.ec$", config_exec_status, True),
    ("GET", r"/dcapi/dcGraphs/execution_status_summary$", config_graph, True),
    ("GET", r"/dcapi/dcLiteFilters$", lite_filters, True),
    ("GET", r"/dcapi/configuration/(?P<cid>\d+)$", config_detail, True),
    ("POST", r"/dcapi/configuration/((?P<cid>\d+)/)?(?P<action>suspend|resume|saveAsTemplate|deploy|moveToTrash|trash/restore|trash/delete|trash/empty)$", config_action, True),
    # dc-tools
    ("GET", r"/api/v1/mdm/devices$", mdm_devices, True),
    ("GET", r"/api/v1/mdm/groups$", mdm_groups, True),
    ("GET", r"/api/v1/mdm/devices/(?P<device_id>\d+)$", mdm_detail, True),
    ("GET", r"/api/v1/mdm/devices/(?P<device_id>\d+)/actions$", mdm_actions, True),
    ("POST", r"/api/v1/mdm/devices/(?P<device_id>\d+)/actions/(?P<action>\w+)$", mdm_action, True),
    ("GET", r"/api/v1/mdm/devices/(?P<device_id>\d+)/commandhistory$", mdm_commands, True),
    ("GET", r"/api/v1/mdm/devices/(?P<device_id>\d+)/locations$", mdm_locations, True),
    ("GET", r"/api/v1/mdm/reports/device_platform_type$", mdm_platform_summary, True),
    ("POST", V + r"remotecontrol/settings$", dc_rds_settings, True),
    ("GET", V + r"remotecontrol/fetchSettings$", lambda ctx: dc_rds_settings(ctx, "fetchsettings"), True),
    ("GET", V + r"sysmanager/computers$", sysmgr_computers, True),
    (None, V + r"sysmanager/rcp/connect$", rcp_connect, True),
    ("GET", V + r"chatbot/query$", chatbot_query, True),
    ("GET", V + r"chatbot/confirmaction$", chatbot_confirm, True),
    # viewer part: the gateway stand-in's reports
    ("POST", r"/gateway/sessions/(?P<sid>\w+)$", gateway_report, False),
    # dc-start
    ("POST", r"/mdm/DiscoveryService$", discovery_service, False),
    ("GET", V + r"patch/summary$", patch_summary, True),
    ("GET", r"/dcapi/customers$", customers, True),
    ("GET", V + r"desktop/authentication$", authenticate, False),  # the demo and AD sign-in send it as a query
    # viewer part: the gateway stand-in's reports; the cloud viewer's session config
    ("POST", r"/api/v2/session_config$", session_config, False),
]

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StubProductServer/1.0"

    def handle_any(self):
        url = urlparse(self.path)
        path = re.sub(r"/+", "/", url.path)
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                raw += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    break
        try:
            body = json.loads(raw) if raw.strip() else None
        except ValueError:
            body = {k: v[-1] for k, v in parse_qs(raw.decode(errors="replace")).items()} or None
        status, ctype, payload = 200, "application/json", None
        try:
            matched = [(m, r, h, a) for m, r, h, a in ROUTES if re.match(r, path)]
            if not matched:
                raise HttpError(404, "404", "No such endpoint: %s" % path)
            route = next((x for x in matched if x[0] in (None, self.command)), None)
            if route is None:
                raise HttpError(405, "405", "Method %s not allowed on %s" % (self.command, path))
            _, regex, handler, needs_auth = route
            groups = re.match(regex, path).groupdict()
            ctx = {"method": self.command, "query": query, "json": body, "ver": groups.pop("ver", None) or "1.3",
                   "client": self.client_address[0], "user": None, "host": (self.headers.get("Host") or "").rsplit(":", 1)[0]}
            if needs_auth:
                token = (self.headers.get("Authorization") or query.get("authtoken") or "").strip()
                user = cloud_user(token) if token.startswith("Zoho-oauthtoken ") else find_user(TOKENS.get(token, ""))
                if user is None:
                    raise HttpError(401, "10002", "Session has expired, please login again!")
                ctx["user"] = user
            result = handler(ctx, **groups)
            if isinstance(result, tuple):
                ctype, payload = result
            else:
                payload = json.dumps(result).encode()
        except HttpError as e:  # the 1.0-1.3 APIs tell errors in the body of a 200 answer
            legacy = re.match(r"/api/1\.[0-3]/", path)
            status, payload = 200 if legacy else e.status, json.dumps(error_body(e.code, e.desc)).encode()
        except Exception as e:  # a fault of the stand-in itself
            status, payload = 500, json.dumps(error_body("UNKNOWN_ERROR", "%s: %s" % (type(e).__name__, e))).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype + ("; charset=utf-8" if ctype.endswith("json") else ""))
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(payload)

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any

class DualServer(ThreadingHTTPServer):
    """Serves HTTPS and plain HTTP on one port: a TLS ClientHello starts with byte 0x16."""
    daemon_threads = True

    def __init__(self, addr, handler, ssl_ctx):
        self.ssl_ctx = ssl_ctx
        super().__init__(addr, handler)

    def finish_request(self, request, client_address):
        try:
            request.settimeout(30)
            first = request.recv(1, socket.MSG_PEEK)
            if first == b"\x16" and self.ssl_ctx:
                request = self.ssl_ctx.wrap_socket(request, server_side=True)
            request.settimeout(None)
        except (OSError, ssl.SSLError):
            return
        super().finish_request(request, client_address)

def tls_context():
    cert, key = os.path.join(STATE_DIR, "cert.pem"), os.path.join(STATE_DIR, "key.pem")
    store = os.path.join(STATE_DIR, "truststore.p12")  # for a JVM host: -Djavax.net.ssl.trustStore=... (changeit)
    # the certificate names every host that stubs/hosts points at this machine, for the clients that check names
    with open(os.path.join(HERE, "..", "hosts")) as f:
        names = dict.fromkeys(["localhost"] + [n for line in f if not line.startswith("#") for n in line.split()[1:]])
    san = "subjectAltName=" + ",".join(["DNS:" + n for n in names] + ["IP:127.0.0.1"])
    made_for = open(cert + ".names").read() if os.path.exists(cert + ".names") else ""
    if not (os.path.exists(cert) and os.path.exists(key)) or made_for != san:
        try:
            subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key + ".new", "-out", cert + ".new",
                            "-days", "3650", "-subj", "/CN=localhost", "-addext", san], check=True, capture_output=True)
            os.replace(key + ".new", key)
            os.replace(cert + ".new", cert)
            with open(cert + ".names", "w") as f:
                f.write(san)
            if os.path.exists(store):
                os.remove(store)
        except (OSError, subprocess.CalledProcessError) as e:
            print("no TLS (openssl failed: %s); plain HTTP only" % e, flush=True)
            return None
    if not os.path.exists(store):
        try:
            subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub-server", "-file", cert, "-keystore", store,
                            "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
        except (OSError, subprocess.CalledProcessError):
            pass
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    with open(cert) as f:
        globals()["SERVER_CERT"] = f.read()  # what this server presents (dc-start: /mdm/DiscoveryService)
    return ctx

if __name__ == "__main__":
    server = DualServer(("127.0.0.1", PORT), Handler, tls_context())
    print("product-server stand-in on 127.0.0.1:%d (https and http); actions log %s" % (PORT, LOG_FILE), flush=True)
    server.serve_forever()
