#!/usr/bin/env python3
"""Writes src/main/assets/hexin.png, the local stock database that DatabaseAdapter copies to
databases/hexin.db (an SQLite file under the asset name the code opens).

Tables, as the code reads them (StockListAdapter, StockSearchClient, StockDatabaseService):
  hx_stocklist(_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order, star)
    one row per security of the stand-in server's market (stubs/server/data/stocks.csv);
    pinyin_key/code_key: the phone-keypad digits of pinyin/code, market_order: 2 for market 17,
    1 for 33, else 0 (as StockListAdapter computes them for the server's rows);
  hx_version(name, version), hx_searchlog, hx_newslog: empty.
Run it again after editing stocks.csv."""
import csv, os, sqlite3

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
CSV = os.path.join(ROOT, "stubs", "server", "data", "stocks.csv")
OUT = os.path.join(ROOT, "src", "main", "assets", "hexin.png")

KEYPAD = {}
for digit, letters in (("2", "abc"), ("3", "def"), ("4", "ghi"), ("5", "jkl"), ("6", "mno"),
                       ("7", "pqrs"), ("8", "tuv"), ("9", "wxyz")):
    for ch in letters:
        KEYPAD[ch] = digit


def keypad(text):
    return "".join(KEYPAD.get(ch, ch) for ch in (text or "").lower())


def market_order(market):
    return {"17": 2, "33": 1}.get(market, 0)


def rows():
    with open(CSV, encoding="utf-8") as f:
        lines = [line for line in f if line.strip() and not line.startswith("#")]
    for row in csv.DictReader(lines):
        yield row


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.executescript("""
        CREATE TABLE hx_stocklist (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT NOT NULL,
            name TEXT, pinyin TEXT, market INTEGER NOT NULL, pinyin_key TEXT, code_key TEXT,
            frequency INTEGER NOT NULL DEFAULT 0, market_order INTEGER NOT NULL DEFAULT 0, star TEXT);
        CREATE TABLE hx_version (name TEXT PRIMARY KEY, version TEXT);
        CREATE TABLE hx_searchlog (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT NOT NULL,
            market INTEGER NOT NULL, last_time INTEGER NOT NULL DEFAULT 0);
        CREATE TABLE hx_newslog (_id INTEGER PRIMARY KEY AUTOINCREMENT, seq INTEGER, part TEXT,
            time TEXT, flag INTEGER);
    """)
    count = 0
    for row in rows():
        code, market, pinyin = row["code"], row["market"], row.get("pinyin", "")
        db.execute("INSERT INTO hx_stocklist(code, name, pinyin, market, pinyin_key, code_key, frequency,"
                   " market_order) VALUES (?, ?, ?, ?, ?, ?, 0, ?)",
                   (code, row["name"], pinyin, int(market), keypad(pinyin), keypad(code), market_order(market)))
        count += 1
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()
    print("wrote %s: %d stocks" % (OUT, count))


if __name__ == "__main__":
    main()
