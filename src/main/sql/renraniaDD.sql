-- The app's asset database renraniaDD.db, built by sqlite3 at build time and copied into the
-- app's database folder on first start (data.AssetsDatabaseManager).
PRAGMA user_version = 1;

CREATE TABLE questions (id INTEGER PRIMARY KEY, category_id INTEGER, question_type_id INTEGER,
  exam_point_id INTEGER, content TEXT, analyze TEXT, answer_ids TEXT, single INTEGER,
  Correct INTEGER DEFAULT 0, Collection INTEGER DEFAULT 0);
CREATE TABLE answers (id INTEGER PRIMARY KEY, question_id INTEGER, content TEXT, correct INTEGER,
  image_answer INTEGER, sort INTEGER);
CREATE TABLE categories (_id INTEGER PRIMARY KEY, id INTEGER, name TEXT, slug TEXT, status INTEGER,
  parent_id INTEGER);
CREATE TABLE paper (_id INTEGER PRIMARY KEY, id INTEGER, type INTEGER, title TEXT, content TEXT,
  score INTEGER, year TEXT, location_id INTEGER, paper_id INTEGER);
CREATE TABLE users (id INTEGER PRIMARY KEY, userid INTEGER, email TEXT, hashed_password TEXT,
  group_id INTEGER, status INTEGER DEFAULT 0);
CREATE TABLE bookmark (_id INTEGER PRIMARY KEY, cateid INTEGER, classid INTEGER, title TEXT,
  qsnum TEXT, pageid INTEGER, qsarray TEXT, time TEXT, mainimg INTEGER, wrongid TEXT, pussid TEXT,
  recLen INTEGER);
CREATE TABLE locations (_id INTEGER PRIMARY KEY, id INTEGER, name TEXT, paperNum INTEGER);
CREATE TABLE target (_id INTEGER PRIMARY KEY, id INTEGER, name TEXT);

-- 3 is the root, 4-8 the modules, then one level of sub-categories and one of leaves.
INSERT INTO categories (id, name, slug, status, parent_id) VALUES
  (3, '行测', 'xingce', 1, 0),
  (4, '言语理解', 'yanyu', 1, 3), (5, '数量关系', 'shuliang', 1, 3), (6, '判断推理', 'panduan', 1, 3),
  (7, '资料分析', 'ziliao', 1, 3), (8, '常识判断', 'changshi', 1, 3),
  (10, '逻辑填空', 'ljtk', 1, 4), (11, '片段阅读', 'pdyd', 1, 4),
  (12, '数学运算', 'sxys', 1, 5), (13, '数字推理', 'szt', 1, 5),
  (14, '图形推理', 'txtl', 1, 6), (15, '逻辑判断', 'ljpd', 1, 6),
  (16, '增长问题', 'zzwt', 1, 7), (17, '比重问题', 'bzwt', 1, 7),
  (18, '法律常识', 'flcs', 1, 8), (19, '历史常识', 'lscs', 1, 8),
  (30, '实词辨析', 'scbx', 1, 10), (31, '主旨概括', 'zzgk', 1, 11),
  (32, '行程问题', 'xcwt', 1, 12), (33, '等差数列', 'dcsl', 1, 13),
  (34, '数量规律', 'slgl', 1, 14), (35, '削弱论证', 'xrlz', 1, 15),
  (36, '增长率', 'zzl', 1, 16), (37, '比重计算', 'bzjs', 1, 17),
  (38, '宪法', 'xf', 1, 18), (39, '中国古代史', 'zggds', 1, 19);

-- Single questions for practice on the phone.
INSERT INTO questions (id, category_id, question_type_id, exam_point_id, content, analyze, answer_ids, single) VALUES
  (1, 30, 1, 1, '依次填入横线处最恰当的一项：他做事一向____，从不拖泥带水。', '“干脆利落”形容做事爽快，与“不拖泥带水”相合。', 'B', 1),
  (2, 32, 1, 2, '甲乙两地相距120千米，汽车每小时行40千米，需要几小时？', '120÷40=3小时。', 'C', 1),
  (3, 33, 1, 3, '数列 2, 4, 6, 8, ( ) 的下一项是？', '公差为2的等差数列，下一项是10。', 'A', 1),
  (4, 36, 1, 4, '某市去年产值100亿元，今年110亿元，增长率是多少？', '(110-100)÷100=10%。', 'D', 1),
  (5, 38, 1, 5, '我国的根本大法是？', '宪法是国家的根本大法。', 'A', 1);
INSERT INTO answers (id, question_id, content, correct, image_answer, sort) VALUES
  (1, 1, '犹豫不决', 0, 0, 1), (2, 1, '干脆利落', 1, 0, 2), (3, 1, '瞻前顾后', 0, 0, 3), (4, 1, '优柔寡断', 0, 0, 4),
  (5, 2, '2小时', 0, 0, 1), (6, 2, '4小时', 0, 0, 2), (7, 2, '3小时', 1, 0, 3), (8, 2, '5小时', 0, 0, 4),
  (9, 3, '10', 1, 0, 1), (10, 3, '12', 0, 0, 2), (11, 3, '9', 0, 0, 3), (12, 3, '16', 0, 0, 4),
  (13, 4, '1%', 0, 0, 1), (14, 4, '11%', 0, 0, 2), (15, 4, '110%', 0, 0, 3), (16, 4, '10%', 1, 0, 4),
  (17, 5, '宪法', 1, 0, 1), (18, 5, '刑法', 0, 0, 2), (19, 5, '民法典', 0, 0, 3), (20, 5, '行政法', 0, 0, 4);

INSERT INTO locations (id, name, paperNum) VALUES (1, '国家', 2), (2, '北京', 1), (3, '广东', 1);
INSERT INTO target (id, name) VALUES (1, '国家公务员'), (2, '北京公务员'), (3, '广东公务员'), (4, '事业单位');
INSERT INTO paper (id, type, title, content, score, year, location_id, paper_id) VALUES
  (101, 1, '2014年国家公务员考试行测真题', '国家 2014', 100, '2014', 1, 101),
  (201, 1, '2014年北京公务员考试行测真题', '北京 2014', 100, '2014', 2, 201);
