#!/usr/bin/env python3
"""Builds src/main/assets/Database.db (tables sheng(id, name) and shi(id, name, father)) from
build/regions.txt. The file is stamped user_version 2, the version RegionDatabaseHelper keeps."""
import os
import sqlite3

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.join(base, "src", "main", "assets", "Database.db")
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE sheng (id TEXT PRIMARY KEY, name TEXT NOT NULL)")
db.execute("CREATE TABLE shi (id TEXT PRIMARY KEY, name TEXT NOT NULL, father TEXT NOT NULL)")
with open(os.path.join(base, "build", "regions.txt"), encoding="utf-8") as f:
    for line in f:
        line = line.rstrip("\n")
        if not line or line.startswith("#"):
            continue
        pid, name, cities = line.split("\t")
        db.execute("INSERT INTO sheng (id, name) VALUES (?, ?)", (pid, name))
        for i, city in enumerate(cities.split(","), 1):
            db.execute("INSERT INTO shi (id, name, father) VALUES (?, ?, ?)",
                       (str(int(pid) * 100 + i), city, pid))
db.execute("PRAGMA user_version = 2")
db.commit()
db.execute("VACUUM")
db.close()
