#!/bin/sh
# Rebuilds res/raw/kwp2000.sqlite, kwp2000_de, kwp2000_pl and kwp2000_zh from kwp2000.sql (the schema)
# followed by every other db/*.sql in name order. Run from anywhere: sh src/main/db/build.sh
cd "$(dirname "$0")" || exit 1
for name in kwp2000 kwp2000_de kwp2000_pl kwp2000_zh; do
  python3 - "../res/raw/$name.sqlite" kwp2000.sql $(ls *.sql | grep -vx kwp2000.sql) <<'PY' || exit 1
import os, sqlite3, sys
out = sys.argv[1]
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
for sql in sys.argv[2:]:
    with open(sql, encoding="utf-8") as f:
        db.executescript(f.read())
db.commit()
db.execute("VACUUM")
db.close()
PY
done
