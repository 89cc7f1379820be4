#!/usr/bin/env python3
"""Stand-in for the marketplace API that DalnelinApi calls, for runs and tests on this machine.

It serves those paths only, in memory, from seed.json beside it: python3 stubs/api_server.py PORT
"""
import email.parser, email.policy, json, re, secrets, sys, threading
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, unquote, urlsplit

SEED = json.loads((Path(__file__).parent / "seed.json").read_text(encoding="utf-8"))
LISTINGS = {row["id"]: row for row in SEED["listings"]}
lock = threading.Lock()
access, refresh = set(), set()
ids = iter(range(1, 10 ** 9))
db = {"bookings": {}, "timeline": {}, "chat": {}, "participants": {}, "documents": {}, "inquiries": {},
      "notifications": {}, "push": {}, "companions": {row["id"]: dict(row) for row in SEED["companions"]},
      "consents": {row["code"]: dict(row) for row in SEED["consents"]}}


class ApiError(Exception):
    def __init__(self, status, code=""):
        self.status, self.code = status, code


def new_id(prefix):
    return f"{prefix}-{next(ids)}"


def now():
    return datetime.now(timezone.utc).isoformat(timespec="seconds")


def issue_tokens():
    tokens = {"access_token": secrets.token_hex(16), "refresh_token": secrets.token_hex(16)}
    access.add(tokens["access_token"])
    refresh.add(tokens["refresh_token"])
    return tokens


def notify(title):
    key = new_id("n")
    db["notifications"][key] = {"id": key, "title": title, "read": False, "created_at": now()}


def check_captcha(body):
    if not body.get("captcha_token"):
        raise ApiError(400, "captcha_token_required")
    if body["captcha_token"] != SEED["captcha_token"]:
        raise ApiError(400, "captcha_failed")


def find(table, key):
    if key not in db[table]:
        raise ApiError(404)
    return db[table][key]


def booking(key):
    if key not in db["bookings"]:
        raise ApiError(403, "booking_out_of_client_scope")
    return db["bookings"][key]


def login(q, body):
    check_captcha(body)
    if body.get("email") != SEED["client"]["email"] or body.get("password") != SEED["client"]["password"]:
        raise ApiError(401, "login_failed")
    return issue_tokens()


def refresh_tokens(q, body):
    if body.get("refresh_token") not in refresh:
        raise ApiError(401)
    refresh.discard(body["refresh_token"])
    return issue_tokens()


def logout(q, body):
    access.discard(body.get("access_token"))
    refresh.discard(body.get("refresh_token"))
    return {"ok": True}


def public_listings(q, body):
    rows = [row for row in SEED["listings"]
            if q.get("category", "water") in ("water", row["category"])
            and q.get("vessel", row["vessel"]) == row["vessel"]
            and q.get("q", "").lower() in row["title"].lower()
            and q.get("loc", "").lower() in row["location"].lower()]
    limit, offset = int(q.get("limit", 24)), int(q.get("offset", 0))
    page = rows[offset:offset + limit]
    headers = {"X-Total-Count": len(rows), "X-Limit": limit, "X-Offset": offset,
               "X-Has-More": str(offset + len(page) < len(rows)).lower()}
    return page, headers


def public_listing(q, body, ref):
    for row in SEED["listings"]:
        if ref in (row["id"], row["slug"]):
            return row
    raise ApiError(404)


def summary(q, body):
    counts = {name: len(db[name]) for name in ("bookings", "documents", "companions", "inquiries")}
    counts["bookings"] = sum(row["status"] != "cancelled" for row in db["bookings"].values())
    return counts


def create_booking(q, body):
    listing = public_listing(q, body, body.get("listing_id", ""))
    key = new_id("b")
    db["bookings"][key] = {"id": key, "listing_id": listing["id"], "title": listing["title"], "status": "pending",
                           "starts_at": body.get("starts_at", ""), "guests": body.get("guests", 1)}
    db["timeline"][key] = [{"id": new_id("t"), "kind": "created", "created_at": now()}]
    db["chat"][key], db["participants"][key] = [], {}
    notify(f"Заявка создана: {listing['title']}")
    return db["bookings"][key]


def cancel_booking(q, body, key):
    row = booking(key)
    row["status"] = "cancelled"
    db["timeline"][key].append({"id": new_id("t"), "kind": "cancelled", "created_at": now()})
    notify(f"Заявка отменена: {row['title']}")
    return row


def send_chat(q, body, key):
    if booking(key)["status"] == "cancelled":
        raise ApiError(403, "booking_chat_disabled")
    message = {"id": new_id("m"), "body": body.get("body", ""), "author": "client", "read": False, "created_at": now()}
    db["chat"][key].append(message)
    return message


def read_chat(q, body, key):
    for message in db["chat"][booking(key)["id"]]:
        message["read"] = True
    return {"ok": True}


def upload_document(q, form):
    if not form.get("kind") or "file" not in form:
        raise ApiError(422)
    key = new_id("d")
    row = {name: form.get(name, "") for name in ("kind", "title", "subject_type", "booking_id", "companion_id", "participant_id")}
    row.update(id=key, url=f"/v1/client/documents/{key}/file", size=len(form["file"]))
    db["documents"][key] = row
    return row


def save_person(rows, key, body):
    if key not in rows:
        raise ApiError(404)
    rows[key] = {"id": key, "full_name": body.get("full_name", ""), "birth_date": body.get("birth_date", "")}
    return rows[key]


def delete(rows, key):
    if rows.pop(key, None) is None:
        raise ApiError(404)
    return {"ok": True}


def inquiry_view(row, compact):
    return dict(row, messages=row["messages"][-1:]) if compact else row


def create_inquiry(q, body):
    check_captcha(body)
    listing = public_listing(q, body, body.get("listing_id", ""))
    for row in db["inquiries"].values():
        if any(message.get("client_message_id") == body.get("client_message_id") for message in row["messages"]):
            return {"conversation": row, "message": row["messages"][-1]}
    key = new_id("i")
    row = {"id": key, "listing_id": listing["id"], "listing_title": listing["title"], "status": "open", "messages": []}
    db["inquiries"][key] = row
    message = inquiry_message(q, body, key)
    notify(f"Вопрос отправлен владельцу: {listing['title']}")
    return {"conversation": row, "message": message}


def inquiry_message(q, body, key):
    message = {"id": new_id("im"), "body": body.get("body", ""), "author": "client",
               "client_message_id": body.get("client_message_id", ""), "created_at": now()}
    find("inquiries", key)["messages"].append(message)
    return message


def notifications(q, body):
    rows = list(db["notifications"].values())[::-1]
    return {"items": rows[:int(q.get("limit", 50))], "unread_count": sum(not row["read"] for row in rows)}


def read_notifications(q, body, key=None):
    for row in [find("notifications", key)] if key else db["notifications"].values():
        row["read"] = True
    return {"ok": True}


def accept_consent(q, body, code):
    row = find("consents", code)
    row["state"] = body.get("state", "accepted")
    return row


def register_push(q, body):
    key = new_id("p")
    db["push"][key] = {"id": key, "provider": body.get("provider", ""), "delivery_target": body.get("delivery_target", ""),
                       "platform": body.get("platform", ""), "enabled": True}
    return db["push"][key]


def participant_rows(key):
    return db["participants"][booking(key)["id"]]


def create_person(rows, body):
    key = new_id("pp")
    rows[key] = {}
    return save_person(rows, key, body)


ROUTES = [
    ("POST", r"/v1/auth/login", login, False),
    ("POST", r"/v1/auth/refresh", refresh_tokens, False),
    ("POST", r"/v1/auth/logout", logout, True),
    ("GET", r"/v1/public/home", lambda q, b: dict(SEED["home"], featured=[LISTINGS[key] for key in SEED["home"]["featured"]]), False),
    ("GET", r"/v1/public/categories", lambda q, b: SEED["categories"], False),
    ("GET", r"/v1/public/listings", public_listings, False),
    ("GET", r"/v1/public/listings/([^/]+)", public_listing, False),
    ("GET", r"/v1/client/summary", summary, True),
    ("GET", r"/v1/client/listings", lambda q, b: [dict(LISTINGS[key], listing_id=key) for key in SEED["client_listings"]], True),
    ("GET", r"/v1/client/bookings", lambda q, b: list(db["bookings"].values()), True),
    ("POST", r"/v1/client/bookings", create_booking, True),
    ("POST", r"/v1/client/bookings/([^/]+)/cancel", cancel_booking, True),
    ("GET", r"/v1/client/bookings/([^/]+)/timeline", lambda q, b, key: db["timeline"][booking(key)["id"]], True),
    ("GET", r"/v1/client/bookings/([^/]+)/chat", lambda q, b, key: db["chat"][booking(key)["id"]], True),
    ("POST", r"/v1/client/bookings/([^/]+)/chat", send_chat, True),
    ("POST", r"/v1/client/bookings/([^/]+)/chat/read", read_chat, True),
    ("GET", r"/v1/client/bookings/([^/]+)/participants", lambda q, b, key: list(participant_rows(key).values()), True),
    ("POST", r"/v1/client/bookings/([^/]+)/participants", lambda q, b, key: create_person(participant_rows(key), b), True),
    ("PUT", r"/v1/client/bookings/([^/]+)/participants/([^/]+)", lambda q, b, key, p: save_person(participant_rows(key), p, b), True),
    ("DELETE", r"/v1/client/bookings/([^/]+)/participants/([^/]+)", lambda q, b, key, p: delete(participant_rows(key), p), True),
    ("GET", r"/v1/client/documents", lambda q, b: list(db["documents"].values())[::-1], True),
    ("POST", r"/v1/client/documents", upload_document, True),
    ("GET", r"/v1/client/document-types", lambda q, b: SEED["document_types"], True),
    ("GET", r"/v1/client/companions", lambda q, b: list(db["companions"].values()), True),
    ("POST", r"/v1/client/companions", lambda q, b: create_person(db["companions"], b), True),
    ("PUT", r"/v1/client/companions/([^/]+)", lambda q, b, key: save_person(db["companions"], key, b), True),
    ("DELETE", r"/v1/client/companions/([^/]+)", lambda q, b, key: delete(db["companions"], key), True),
    ("GET", r"/v1/client/listing-inquiries", lambda q, b: [inquiry_view(row, q.get("compact") == "1") for row in db["inquiries"].values()][::-1], True),
    ("POST", r"/v1/client/listing-inquiries", create_inquiry, True),
    ("GET", r"/v1/client/listing-inquiries/([^/]+)", lambda q, b, key: find("inquiries", key), True),
    ("POST", r"/v1/client/listing-inquiries/([^/]+)/messages", inquiry_message, True),
    ("GET", r"/v1/client/notifications", notifications, True),
    ("POST", r"/v1/client/notifications/read-all", read_notifications, True),
    ("POST", r"/v1/client/notifications/([^/]+)/read", read_notifications, True),
    ("GET", r"/v1/users/consents", lambda q, b: list(db["consents"].values()), True),
    ("POST", r"/v1/users/consents/([^/]+)", accept_consent, True),
    ("POST", r"/v1/client/push/devices", register_push, True),
    ("DELETE", r"/v1/client/push/devices/([^/]+)", lambda q, b, key: delete(db["push"], key), True),
]


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlsplit(self.path)
        query = {name: values[0] for name, values in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        status, answer, headers = 200, None, {}
        try:
            for method, pattern, handler, private in ROUTES:
                match = re.fullmatch(pattern, url.path)
                if match and method == self.command:
                    break
            else:
                raise ApiError(404)
            token = self.headers.get("Authorization", "").removeprefix("Bearer ")
            with lock:
                if private and token not in access:
                    raise ApiError(401)
                answer = handler(query, self.body(raw), *[unquote(part) for part in match.groups()])
            if isinstance(answer, tuple):
                answer, headers = answer
        except ApiError as error:
            status, answer = error.status, {"error": error.code} if error.code else None
        data = b"" if answer is None else json.dumps(answer, ensure_ascii=False).encode()
        self.send_response(status)
        for name, value in dict(headers, **{"Content-Type": "application/json", "Content-Length": len(data)}).items():
            self.send_header(name, str(value))
        self.end_headers()
        self.wfile.write(data)

    def body(self, raw):
        kind = self.headers.get("Content-Type", "")
        if kind.startswith("multipart/form-data"):
            message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + kind.encode() + b"\r\n\r\n" + raw)
            parts = {part.get_param("name", header="content-disposition"): part for part in message.iter_parts()}
            return {name: part.get_payload(decode=True) if part.get_filename() else part.get_payload(decode=True).decode()
                    for name, part in parts.items()}
        return json.loads(raw or b"{}")

    def log_message(self, *args):
        pass

    do_GET = do_POST = do_PUT = do_DELETE = handle_any


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
