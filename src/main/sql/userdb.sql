-- 用户数据库（db/userdb.db）：收藏/错题（type 1 收藏，2 错题）与做题记录（is_right 1 对，0 错）
CREATE TABLE favorite(id INTEGER PRIMARY KEY AUTOINCREMENT, test_id INTEGER, type TEXT, book_id INTEGER, chapter_id INTEGER, test_type TEXT, createtime TEXT DEFAULT (datetime('now','localtime')));
CREATE TABLE record(id INTEGER PRIMARY KEY AUTOINCREMENT, test_id INTEGER, is_right TEXT, book_id INTEGER, chapter_id INTEGER, test_type TEXT, createtime TEXT DEFAULT (datetime('now','localtime')));
