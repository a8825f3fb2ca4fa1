#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be reached here.

Serves the two list requests that ApiInitializer makes, from data.json beside this file:
  GET /channels?offset=O&size=N&category=C   the channels of category C
  GET /audios?offset=O&size=N&channelid=ID   the audios of channel ID
Each answers {"code":"200","data":[...]} with the matching items from offset O, at most N of them.
A request that lacks or garbles a parameter gets {"code":"400"} and no data. Image and media
paths in data.json are answered as URLs on this server (which has no files: they answer 404).

Usage: python3 stubs/backend/server.py [port]   (the app's api_base_url names port 18080)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)

# request path -> (list in data.json, the parameter that filters it, the field it matches)
LISTS = {"/channels": ("channels", "category", "category"),
         "/audios": ("audios", "channelid", "channelid")}
URL_FIELDS = ("imageurl", "videourl")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path not in LISTS:
            self.answer(404, {"code": "404"})
            return
        name, param, field = LISTS[url.path]
        query = parse_qs(url.query)
        try:
            offset, size, wanted = (int(query[key][0]) for key in ("offset", "size", param))
            if offset < 0 or size < 0:
                raise ValueError
        except (KeyError, ValueError):
            self.answer(200, {"code": "400"})
            return
        base = "http://" + self.headers.get("Host", "localhost")
        items = [dict(item, **{k: base + item[k] for k in URL_FIELDS if k in item})
                 for item in DATA[name] if item[field] == wanted]
        self.answer(200, {"code": "200", "data": items[offset:offset + size]})

    def answer(self, status, body):
        payload = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("backend stand-in on port %d" % port, flush=True)
    server.serve_forever()
