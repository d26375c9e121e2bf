-- Text source of res/raw/kwp2000*.sqlite (Kwp2000Dao's tables). Remake each with:
--   rm -f ../res/raw/kwp2000.sqlite && sqlite3 ../res/raw/kwp2000.sqlite < kwp2000.sql
CREATE TABLE TbFaultCode (_id INTEGER PRIMARY KEY, HighCode TEXT, LowCode TEXT, Status TEXT, Title TEXT);
CREATE TABLE TbFaultCodeContent (_id INTEGER PRIMARY KEY, HighCode TEXT, LowCode TEXT, Status TEXT, Content TEXT);
CREATE TABLE TbDataStream (_id INTEGER PRIMARY KEY, DataStreamId TEXT, NameSimple TEXT, UnitMetric TEXT, UnitEnglish TEXT,
  Name TEXT, ArithmeticNum TEXT, Min TEXT, Max TEXT, ValueType INTEGER, DataStream TEXT);
