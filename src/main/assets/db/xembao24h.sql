CREATE TABLE sites (key TEXT PRIMARY KEY, title TEXT, color TEXT, url TEXT, sort INTEGER, enabled INTEGER DEFAULT 1);
CREATE TABLE cates (site_key TEXT, key TEXT PRIMARY KEY, title TEXT, sort INTEGER);
CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, title TEXT, body TEXT, datetime INTEGER, images TEXT, source TEXT, newsurl TEXT);
INSERT INTO sites (key, title, color, url, sort) VALUES
 ('vnexpress', 'VnExpress', '#9F224E', 'https://vnexpress.net', 0),
 ('dantri', 'Dân trí', '#2E7D32', 'https://dantri.com.vn', 1),
 ('tuoitre', 'Tuổi Trẻ', '#C62828', 'https://tuoitre.vn', 2),
 ('thanhnien', 'Thanh Niên', '#1565C0', 'https://thanhnien.vn', 3);
INSERT INTO cates (site_key, key, title, sort) VALUES
 ('vnexpress', 'vne-thoisu', 'Thời sự', 0),
 ('vnexpress', 'vne-thegioi', 'Thế giới', 1),
 ('vnexpress', 'vne-thethao', 'Thể thao', 2),
 ('dantri', 'dt-xahoi', 'Xã hội', 0),
 ('dantri', 'dt-kinhdoanh', 'Kinh doanh', 1),
 ('tuoitre', 'tt-thoisu', 'Thời sự', 0),
 ('tuoitre', 'tt-congnghe', 'Công nghệ', 1),
 ('thanhnien', 'tn-giaoduc', 'Giáo dục', 0),
 ('thanhnien', 'tn-suckhoe', 'Sức khỏe', 1);
