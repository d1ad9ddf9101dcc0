-- zieckey.db: the client's static game data, read through Dao / bridgeListener.getJson(sql).
-- Built into the assets during the build by Ant's <sql> task (sqlite-jdbc), which ends a statement at
-- a line ending in ';' and expands ${...}: keep comments on their own lines, no BEGIN/COMMIT.
--
-- Dao returns every value as a string (Cursor.getString); a NULL column is left out of the row's
-- JSONObject. The JSONObject keeps the column order of the table (LinkedHashMap).
--
-- Readers:
--   t_skill      MenuScreen (all rows, by code), cqzgTools.getChuZhanHero and JiuguanScreen (by code),
--                FightScreen.loadEnemy (all rows, grouped by hero). Each row, plus the caller's
--                id and lev, is copied field by field into EffectData by EffectData.create: every
--                column must be a field of EffectData, or the skill comes back null.
--   t_equipment  MenuScreen (all rows, by code), cqzgTools, MenKeScreen (by code; mapped onto
--                EquipData by Tools.getObjectByMap, which stops at the first column that has no
--                field and setter there), BagScreen and MenKeScreen (desc, name, type, code,
--                min_lev of every bag item), ShopScreen (by type; name, desc, buy_mcoin/buy_hcoin).
--   mission      MissionGroup (by mission_id), TaskScreen (mission_id <= current, in id order).
--   mission_talk FightScreen (by mission_id, in id order): hero_role, hero_talk.
--   t_checkpoint ZhengZhanDialog (by chapter, in id order = stage order): map, name; the row is
--                handed to FightScreen, which reads design and reward.

-- Skills. code jnNN picks the class org.evdevel.cqzgz.effects.JNNN (code upper-cased).
-- type: 0 active (cast in battle, costs mp, cooldown cd seconds), 1 passive.
-- hero: the role class (M01..M06) whose skills these are; enemy heroes in FightScreen use them.
--   By role (t_property.role, class M0<role+1>), as JiuguanService hands them out:
--   M01 jn13-jn16, M02 jn01-jn04, M03 jn05-jn08, M04 jn17-jn20, M05 jn09-jn12 (聂政), M06 jn21-jn24.
-- At level lev: scope = initscope + (lev-1)*increasescope, likewise percent, extra, cost.
-- In desc, $A scope, $B percent, $C extra, $D cost are filled in by EffectData.setLev.
CREATE TABLE t_skill (
  id INTEGER PRIMARY KEY,
  code TEXT NOT NULL UNIQUE,
  name TEXT NOT NULL,
  type INTEGER NOT NULL,
  hero TEXT NOT NULL,
  "desc" TEXT NOT NULL,
  cd INTEGER NOT NULL,
  duration INTEGER NOT NULL,
  initcost INTEGER NOT NULL,
  increasecost INTEGER NOT NULL,
  initscope REAL NOT NULL,
  increasescope REAL NOT NULL,
  initpercent REAL NOT NULL,
  increasepercent REAL NOT NULL,
  initextra REAL NOT NULL,
  increaseextra REAL NOT NULL
);
INSERT INTO t_skill (id, code, name, type, hero, "desc", cd, duration, initcost, increasecost, initscope, increasescope, initpercent, increasepercent, initextra, increaseextra) VALUES
(1, 'jn01', '大吼', 0, 'M02', '怒吼震慑$A范围内的敌兵,降低其$B攻击力', 15, 5, 20, 2, 1.5, 0.1, 0.1, 0.01, 5, 2),
(2, 'jn02', '横扫', 0, 'M02', '横扫$A范围内的敌人,造成$B物理伤害', 12, 0, 25, 2, 1.2, 0.1, 1.2, 0.1, 10, 5),
(3, 'jn03', '格挡', 1, 'M02', '受到攻击时有$B的几率格挡伤害', 0, 0, 0, 0, 0, 0, 0.1, 0.01, 0, 0),
(4, 'jn04', '刺杀', 0, 'M02', '击晕$A范围内的敌人并造成$B伤害', 18, 2, 30, 3, 1.0, 0.1, 1.1, 0.1, 10, 5),
(5, 'jn05', '雷袭', 0, 'M03', '召唤雷电攻击目标,造成$B谋略伤害', 12, 0, 25, 2, 1.0, 0.1, 1.3, 0.1, 15, 5),
(6, 'jn06', '火牛', 0, 'M03', '驱赶火牛冲击$A范围内的敌人,造成$B谋略伤害', 20, 0, 40, 3, 1.5, 0.1, 1.5, 0.1, 20, 5),
(7, 'jn07', '静心', 1, 'M03', '战斗中每次攻击回复$C魔法值', 0, 0, 0, 0, 0, 0, 0, 0, 2, 1),
(8, 'jn08', '霜冻', 0, 'M03', '冰冻$A范围内的敌人,造成$B谋略伤害', 16, 0, 30, 3, 1.2, 0.1, 1.2, 0.1, 15, 5),
(9, 'jn09', '饮血', 0, 'M05', '$C秒内攻击吸取$B的伤害回复自身', 15, 5, 20, 2, 0, 0, 0.2, 0.02, 5, 0),
(10, 'jn10', '寒芒', 0, 'M05', '提高自身$B攻击力,持续$C秒', 15, 5, 20, 2, 0, 0, 0.2, 0.02, 5, 0),
(11, 'jn11', '致命一击', 1, 'M05', '攻击时有$B的几率打出致命一击', 0, 0, 0, 0, 0, 0, 0.1, 0.01, 0, 0),
(12, 'jn12', '刺杀', 0, 'M05', '刺杀目标,造成$B伤害', 14, 0, 25, 2, 0, 0, 1.5, 0.1, 20, 5),
(13, 'jn13', '鼓舞', 0, 'M01', '鼓舞我方全体,提高$B攻击力', 18, 5, 30, 3, 0, 0, 0.1, 0.01, 5, 0),
(14, 'jn14', '守护', 0, 'M01', '守护我方全体,提高$B防御力', 18, 5, 30, 3, 0, 0, 0.1, 0.01, 5, 0),
(15, 'jn15', '统御', 1, 'M01', '战斗开始时我方所有属性提高$B', 0, 0, 0, 0, 0, 0, 0.05, 0.01, 0, 0),
(16, 'jn16', '奇袭', 0, 'M01', '奇袭$A范围内的敌人,造成$B伤害', 16, 0, 30, 3, 1.2, 0.1, 1.2, 0.1, 15, 5),
(17, 'jn17', '穿刺', 0, 'M04', '射出穿透箭,对$A范围内的敌人造成$B伤害', 14, 0, 25, 2, 1.5, 0.1, 1.2, 0.1, 10, 5),
(18, 'jn18', '箭雨', 0, 'M04', '箭雨覆盖$A范围,造成$B伤害', 18, 0, 35, 3, 1.5, 0.1, 1.0, 0.1, 15, 5),
(19, 'jn19', '鹰眼', 1, 'M04', '战斗开始时提高射程范围$C', 0, 0, 0, 0, 0, 0, 0, 0, 1, 1),
(20, 'jn20', '狙击', 0, 'M04', '狙击敌方目标,造成$B伤害', 16, 0, 30, 3, 0, 0, 1.6, 0.1, 20, 5),
(21, 'jn21', '援军', 0, 'M06', '召唤$C名援军助战', 70, 0, 40, 3, 0, 0, 0, 0, 2, 0.5),
(22, 'jn22', '补给', 0, 'M06', '为我方回复自身谋略攻击$B的血量', 18, 0, 30, 3, 0, 0, 0.5, 0.05, 0, 0),
(23, 'jn23', '冥想', 1, 'M06', '战斗开始时我方门客回复$C魔法值', 0, 0, 0, 0, 0, 0, 0, 0, 5, 1),
(24, 'jn24', '辩才', 0, 'M06', '舌战群敌,减少敌兵魔法值,持续$C秒', 20, 5, 30, 3, 0, 0, 0.5, 0.05, 5, 0);

-- Equipment and items. Columns are fields of EquipData with setters (no lev, effect, huafei,
-- hantie: the callers add id and lev; lev comes last, so setLev sees prop_data and base_up_mcoin).
-- type (= the code's tens digit): 1 weapon (prop wuyi), 2 armour (tizhi), 3 amulet (moulue),
--   4 mount (tongshuai), 5 stamina potion (used from the bag: +50 tili), 6 兵法 (skill upgrades),
--   7 寒铁 (equipment upgrades), 8 兵符 zb8N (changes a hero's troop to Datas.bingzhong[N-1]),
--   9 洗髓丹 (re-rolls a hero), 10 charge items zb10N (billing goods N+4, sold for points).
-- desc of types 1-4 holds the bonus as '加<prop_data>点' (BagScreen rescales that number by level).
-- Shop: types 1..4 by tab, 'type>=5 and type!=6 and type!=7' as 道具; price buy_mcoin if set,
-- else buy_hcoin. Codes handed out by the server: zb11 zb21 zb31 zb41 zb61 zb71 (LoginService.addDaoJu),
-- zb51 zb61 zb81-zb88 (UserService.updateGood), zb81-zb87 (DatiService.datiOver), zb91 (mission 41).
CREATE TABLE t_equipment (
  id INTEGER PRIMARY KEY,
  code TEXT NOT NULL UNIQUE,
  name TEXT NOT NULL,
  type INTEGER NOT NULL,
  "desc" TEXT NOT NULL,
  min_lev INTEGER NOT NULL,
  prop TEXT,
  prop_data INTEGER,
  base_up_mcoin INTEGER,
  base_up_hcoin INTEGER,
  base_growth_coeff REAL,
  base_up_coeff REAL,
  buy_mcoin INTEGER,
  buy_hcoin INTEGER
);
INSERT INTO t_equipment (id, code, name, type, "desc", min_lev, prop, prop_data, base_up_mcoin, base_up_hcoin, base_growth_coeff, base_up_coeff, buy_mcoin, buy_hcoin) VALUES
(1, 'zb11', '青铜剑', 1, '武艺加20点', 1, 'wuyi', 20, 1000, 10, 0.1, 1.15, 2000, NULL),
(2, 'zb21', '皮甲', 2, '体质加20点', 1, 'tizhi', 20, 1000, 10, 0.1, 1.15, 2000, NULL),
(3, 'zb31', '玉佩', 3, '谋略加20点', 1, 'moulue', 20, 1000, 10, 0.1, 1.15, 2000, NULL),
(4, 'zb41', '战马', 4, '统帅加20点', 1, 'tongshuai', 20, 1000, 10, 0.1, 1.15, 2000, NULL),
(5, 'zb51', '体力药', 5, '使用后恢复50点体力', 1, NULL, NULL, NULL, NULL, NULL, NULL, 2000, NULL),
(6, 'zb61', '孙子兵法', 6, '兵法书,用于在铁匠铺提升技能等级', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(7, 'zb71', '寒铁', 7, '精铁,用于在铁匠铺强化装备', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(8, 'zb81', '胡骑兵符', 8, '门客使用后兵种变为胡骑', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(9, 'zb82', '骑兵兵符', 8, '门客使用后兵种变为骑兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(10, 'zb83', '弓兵兵符', 8, '门客使用后兵种变为弓兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(11, 'zb84', '车兵兵符', 8, '门客使用后兵种变为车兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(12, 'zb85', '盾兵兵符', 8, '门客使用后兵种变为盾兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(13, 'zb86', '枪兵兵符', 8, '门客使用后兵种变为枪兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(14, 'zb87', '锤兵兵符', 8, '门客使用后兵种变为锤兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(15, 'zb88', '剑兵兵符', 8, '门客使用后兵种变为剑兵', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10),
(16, 'zb91', '洗髓丹', 9, '重新洗练门客属性,门客等级重置为1级', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 20),
(17, 'zb100', '铜钱礼包', 10, '获得100000铜钱', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 200),
(18, 'zb101', '体力礼包', 10, '获得体力药5个', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 200),
(19, 'zb102', '兵法礼包', 10, '获得孙子兵法30本', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 400),
(20, 'zb103', '兵符礼包', 10, '随机获得兵符2个', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 400);

-- Missions 1..95 (cqzgTools.missionNum = 95; the server's setNextMission stops at 95).
-- mission_type names an org.evdevel.cqzgz.enums.Mission constant (upper-cased). Only zhuxian
-- (won in FightScreen at mission_guanka) and the types the screens check by id can be finished:
-- 4 zhenfa, 7 zhuangbei, 13 baijia, 17 qianghua, 21 zhaomu, 23 tiaozhan, 27 xunlian, 34 gongcheng,
-- 39 jineng, 42 xilian, 48 tihuan; 20/33/46/57/69/81 qiguo..qinguo are finished in XuanGuanScreen
-- for chapters 3..8; 95 jieju is the end. (UserData.getMission_id skips 13, 23 and 34.)
-- mission_guanka = chapter*100 + stage (chapter 1..8, stage 1..Datas.guanNum); MissionGroup sets the
-- player's progress to it, so every mission carries the progress reached so far: the stages open in
-- the chapter are mission_guanka % 100. Stage s of chapter c is t_checkpoint chapter c-1, s-th row.
-- mission_reslv: level needed to accept. misson_mubiao (sic) is the name the client reads.
-- mission_kaiqi: optional org.evdevel.cqzgz.enums.MissionKaiqi constant (lower case), announced
-- as opened when the mission is handed in.
CREATE TABLE mission (
  mission_id INTEGER PRIMARY KEY,
  mission_name TEXT NOT NULL,
  mission_type TEXT NOT NULL,
  mission_guanka INTEGER NOT NULL,
  mission_reslv INTEGER NOT NULL,
  mission_desc TEXT NOT NULL,
  misson_mubiao TEXT NOT NULL,
  mission_mcoin INTEGER NOT NULL,
  mission_exp INTEGER NOT NULL,
  mission_kaiqi TEXT
);
INSERT INTO mission (mission_id, mission_name, mission_type, mission_guanka, mission_reslv, mission_desc, misson_mubiao, mission_mcoin, mission_exp, mission_kaiqi) VALUES
(1, '初出茅庐', 'zhuxian', 101, 1, '前往安阳城郊,击败那里的守军。', '通关序章第1关', 700, 450, 'renwu'),
(2, '剿灭山贼', 'zhuxian', 102, 1, '前往安阳山道,击败那里的守军。', '通关序章第2关', 700, 450, NULL),
(3, '义士聂政', 'zhuxian', 103, 1, '义士聂政被困城中,前往解救并击败守军。', '通关序章第3关', 700, 450, 'beibao'),
(4, '布阵迎敌', 'zhenfa', 103, 1, '聂政已投入公子门下,在布阵界面让他出战。', '让聂政上阵', 700, 450, 'buzhen'),
(5, '安阳关隘', 'zhuxian', 104, 1, '前往安阳关隘,击败那里的守军。', '通关序章第4关', 700, 450, NULL),
(6, '安阳营寨', 'zhuxian', 105, 1, '前往安阳营寨,击败那里的守军。', '通关序章第5关', 700, 450, NULL),
(7, '披坚执锐', 'zhuangbei', 105, 1, '门客需要精良的装备,在门客界面为门客穿上一件装备。', '为门客穿上一件装备', 700, 450, 'menke'),
(8, '安阳密林', 'zhuxian', 106, 1, '前往安阳密林,击败那里的守军。', '通关序章第6关', 700, 450, NULL),
(9, '安阳决战', 'zhuxian', 107, 2, '击败安阳守将盗魁。', '通关序章第7关', 900, 750, NULL),
(10, '韩国城郊', 'zhuxian', 201, 3, '前往韩国城郊,击败那里的守军。', '通关第一章第1关', 1100, 1050, 'haoyou'),
(11, '韩国山道', 'zhuxian', 202, 4, '前往韩国山道,击败那里的守军。', '通关第一章第2关', 1300, 1350, NULL),
(12, '韩国渡口', 'zhuxian', 203, 5, '前往韩国渡口,击败那里的守军。', '通关第一章第3关', 1500, 1650, 'baijiazhengming'),
(13, '百家争鸣', 'baijia', 203, 5, '诸子百家各有所长,参加一次百家争鸣答题。', '完成一次答题', 1500, 1650, NULL),
(14, '韩国关隘', 'zhuxian', 204, 6, '前往韩国关隘,击败那里的守军。', '通关第一章第4关', 1700, 1950, NULL),
(15, '韩国营寨', 'zhuxian', 205, 7, '前往韩国营寨,击败那里的守军。', '通关第一章第5关', 1900, 2250, NULL),
(16, '韩国密林', 'zhuxian', 206, 8, '前往韩国密林,击败那里的守军。', '通关第一章第6关', 2100, 2550, NULL),
(17, '千锤百炼', 'qianghua', 206, 8, '铁匠铺已经开张,将一件装备强化到3级。', '将一件装备强化到3级', 2100, 2550, 'tiejiangpu'),
(18, '韩国要塞', 'zhuxian', 207, 9, '前往韩国要塞,击败那里的守军。', '通关第一章第7关', 2300, 2850, NULL),
(19, '韩国决战', 'zhuxian', 208, 10, '击败韩国守将韩傀。', '通关第一章第8关', 2500, 3150, NULL),
(20, '出使齐国', 'qiguo', 301, 10, '韩国已定,前往齐国结交孟尝君。', '进入齐国', 2500, 3150, NULL),
(21, '招贤纳士', 'zhaomu', 301, 10, '酒馆中多有豪杰,招募一名门客。', '在酒馆招募一名门客', 2500, 3150, 'jiuguan'),
(22, '齐国城郊', 'zhuxian', 301, 11, '前往齐国城郊,击败那里的守军。', '通关第二章第1关', 2700, 3450, 'leitai'),
(23, '擂台比武', 'tiaozhan', 301, 11, '擂台上高手云集,挑战一名对手。', '在擂台挑战一次', 2700, 3450, NULL),
(24, '齐国山道', 'zhuxian', 302, 12, '前往齐国山道,击败那里的守军。', '通关第二章第2关', 2900, 3750, NULL),
(25, '齐国渡口', 'zhuxian', 303, 13, '前往齐国渡口,击败那里的守军。', '通关第二章第3关', 3100, 4050, NULL),
(26, '齐国关隘', 'zhuxian', 304, 14, '前往齐国关隘,击败那里的守军。', '通关第二章第4关', 3300, 4350, NULL),
(27, '练兵备战', 'xunlian', 304, 14, '练兵场已经开放,提升一次兵种等级。', '提升一次兵种等级', 3300, 4350, 'xunlianchang'),
(28, '齐国营寨', 'zhuxian', 305, 15, '前往齐国营寨,击败那里的守军。', '通关第二章第5关', 3500, 4650, NULL),
(29, '齐国密林', 'zhuxian', 306, 16, '前往齐国密林,击败那里的守军。', '通关第二章第6关', 3700, 4950, NULL),
(30, '齐国要塞', 'zhuxian', 307, 17, '前往齐国要塞,击败那里的守军。', '通关第二章第7关', 3900, 5250, NULL),
(31, '齐国河谷', 'zhuxian', 308, 18, '前往齐国河谷,击败那里的守军。', '通关第二章第8关', 4100, 5550, NULL),
(32, '齐国决战', 'zhuxian', 309, 19, '击败齐国守将赵亥。', '通关第二章第9关', 4300, 5850, 'paihangbang'),
(33, '合纵赵国', 'zhaoguo', 401, 19, '秦军攻赵,前往赵国协助李牧。', '进入赵国', 4300, 5850, 'gongcheng'),
(34, '攻城略地', 'gongcheng', 401, 19, '中立城池无人守护,占领一座城池。', '占领一座城池', 4300, 5850, NULL),
(35, '赵国城郊', 'zhuxian', 401, 20, '前往赵国城郊,击败那里的守军。', '通关第三章第1关', 4500, 6150, NULL),
(36, '赵国山道', 'zhuxian', 402, 21, '前往赵国山道,击败那里的守军。', '通关第三章第2关', 4700, 6450, NULL),
(37, '赵国渡口', 'zhuxian', 403, 22, '前往赵国渡口,击败那里的守军。', '通关第三章第3关', 4900, 6750, NULL),
(38, '赵国关隘', 'zhuxian', 404, 23, '前往赵国关隘,击败那里的守军。', '通关第三章第4关', 5100, 7050, NULL),
(39, '精研兵法', 'jineng', 404, 23, '用孙子兵法将一个技能提升到3级。', '将一个技能提升到3级', 5100, 7050, NULL),
(40, '赵国营寨', 'zhuxian', 405, 24, '前往赵国营寨,击败那里的守军。', '通关第三章第5关', 5300, 7350, NULL),
(41, '赵国密林', 'zhuxian', 406, 25, '击败赵国密林的守军,可获得洗髓丹。', '通关第三章第6关', 5500, 7650, NULL),
(42, '洗髓易筋', 'xilian', 406, 25, '使用洗髓丹为门客洗练属性。', '为门客洗髓一次', 5500, 7650, NULL),
(43, '赵国要塞', 'zhuxian', 407, 26, '前往赵国要塞,击败那里的守军。', '通关第三章第7关', 5700, 7950, NULL),
(44, '赵国河谷', 'zhuxian', 408, 27, '前往赵国河谷,击败那里的守军。', '通关第三章第8关', 5900, 8250, NULL),
(45, '赵国决战', 'zhuxian', 409, 28, '击败赵国守将恒骑。', '通关第三章第9关', 6100, 8550, NULL),
(46, '南下楚国', 'chuguo', 501, 28, '赵国之围已解,南下楚国。', '进入楚国', 6100, 8550, NULL),
(47, '楚国城郊', 'zhuxian', 501, 29, '前往楚国城郊,击败那里的守军。', '通关第四章第1关', 6300, 8850, NULL),
(48, '兵种更替', 'tihuan', 501, 29, '使用兵符为门客更换兵种。', '为门客更换一次兵种', 6300, 8850, NULL),
(49, '楚国山道', 'zhuxian', 502, 30, '前往楚国山道,击败那里的守军。', '通关第四章第2关', 6500, 9150, NULL),
(50, '楚国渡口', 'zhuxian', 503, 31, '前往楚国渡口,击败那里的守军。', '通关第四章第3关', 6700, 9450, NULL),
(51, '楚国关隘', 'zhuxian', 504, 32, '前往楚国关隘,击败那里的守军。', '通关第四章第4关', 6900, 9750, NULL),
(52, '楚国营寨', 'zhuxian', 505, 33, '前往楚国营寨,击败那里的守军。', '通关第四章第5关', 7100, 10050, NULL),
(53, '楚国密林', 'zhuxian', 506, 34, '前往楚国密林,击败那里的守军。', '通关第四章第6关', 7300, 10350, NULL),
(54, '楚国要塞', 'zhuxian', 507, 35, '前往楚国要塞,击败那里的守军。', '通关第四章第7关', 7500, 10650, NULL),
(55, '楚国河谷', 'zhuxian', 508, 36, '前往楚国河谷,击败那里的守军。', '通关第四章第8关', 7700, 10950, NULL),
(56, '楚国决战', 'zhuxian', 509, 37, '击败楚国守将魏绮。', '通关第四章第9关', 7900, 11250, NULL),
(57, '北上燕国', 'yanguo', 601, 37, '楚国平定,北上燕国。', '进入燕国', 7900, 11250, NULL),
(58, '燕国城郊', 'zhuxian', 601, 38, '前往燕国城郊,击败那里的守军。', '通关第五章第1关', 8100, 11550, NULL),
(59, '燕国山道', 'zhuxian', 602, 39, '前往燕国山道,击败那里的守军。', '通关第五章第2关', 8300, 11850, NULL),
(60, '燕国渡口', 'zhuxian', 603, 40, '前往燕国渡口,击败那里的守军。', '通关第五章第3关', 8500, 12150, NULL),
(61, '燕国关隘', 'zhuxian', 604, 41, '前往燕国关隘,击败那里的守军。', '通关第五章第4关', 8700, 12450, NULL),
(62, '燕国营寨', 'zhuxian', 605, 42, '前往燕国营寨,击败那里的守军。', '通关第五章第5关', 8900, 12750, NULL),
(63, '燕国密林', 'zhuxian', 606, 43, '前往燕国密林,击败那里的守军。', '通关第五章第6关', 9100, 13050, NULL),
(64, '燕国要塞', 'zhuxian', 607, 44, '前往燕国要塞,击败那里的守军。', '通关第五章第7关', 9300, 13350, NULL),
(65, '燕国河谷', 'zhuxian', 608, 45, '前往燕国河谷,击败那里的守军。', '通关第五章第8关', 9500, 13650, NULL),
(66, '燕国城下', 'zhuxian', 609, 46, '前往燕国城下,击败那里的守军。', '通关第五章第9关', 9700, 13950, NULL),
(67, '燕国宫门', 'zhuxian', 610, 47, '前往燕国宫门,击败那里的守军。', '通关第五章第10关', 9900, 14250, NULL),
(68, '燕国决战', 'zhuxian', 611, 48, '击败燕国守将田单。', '通关第五章第11关', 10100, 14550, NULL),
(69, '进军魏国', 'weiguo', 701, 48, '燕国已定,进军魏国。', '进入魏国', 10100, 14550, NULL),
(70, '魏国城郊', 'zhuxian', 701, 49, '前往魏国城郊,击败那里的守军。', '通关第六章第1关', 10300, 14850, NULL),
(71, '魏国山道', 'zhuxian', 702, 50, '前往魏国山道,击败那里的守军。', '通关第六章第2关', 10500, 15150, NULL),
(72, '魏国渡口', 'zhuxian', 703, 51, '前往魏国渡口,击败那里的守军。', '通关第六章第3关', 10700, 15450, NULL),
(73, '魏国关隘', 'zhuxian', 704, 52, '前往魏国关隘,击败那里的守军。', '通关第六章第4关', 10900, 15750, NULL),
(74, '魏国营寨', 'zhuxian', 705, 53, '前往魏国营寨,击败那里的守军。', '通关第六章第5关', 11100, 16050, NULL),
(75, '魏国密林', 'zhuxian', 706, 54, '前往魏国密林,击败那里的守军。', '通关第六章第6关', 11300, 16350, NULL),
(76, '魏国要塞', 'zhuxian', 707, 55, '前往魏国要塞,击败那里的守军。', '通关第六章第7关', 11500, 16650, NULL),
(77, '魏国河谷', 'zhuxian', 708, 56, '前往魏国河谷,击败那里的守军。', '通关第六章第8关', 11700, 16950, NULL),
(78, '魏国城下', 'zhuxian', 709, 57, '前往魏国城下,击败那里的守军。', '通关第六章第9关', 11900, 17250, NULL),
(79, '魏国宫门', 'zhuxian', 710, 58, '前往魏国宫门,击败那里的守军。', '通关第六章第10关', 12100, 17550, NULL),
(80, '魏国决战', 'zhuxian', 711, 59, '击败魏国守将王翦。', '通关第六章第11关', 12300, 17850, NULL),
(81, '西征秦国', 'qinguo', 801, 59, '五国合纵,西征秦国。', '进入秦国', 12300, 17850, NULL),
(82, '秦国城郊', 'zhuxian', 801, 60, '前往秦国城郊,击败那里的守军。', '通关第七章第1关', 12500, 18150, NULL),
(83, '秦国山道', 'zhuxian', 802, 60, '前往秦国山道,击败那里的守军。', '通关第七章第2关', 12500, 18150, NULL),
(84, '秦国渡口', 'zhuxian', 803, 61, '前往秦国渡口,击败那里的守军。', '通关第七章第3关', 12700, 18450, NULL),
(85, '秦国关隘', 'zhuxian', 804, 62, '前往秦国关隘,击败那里的守军。', '通关第七章第4关', 12900, 18750, NULL),
(86, '秦国营寨', 'zhuxian', 805, 63, '前往秦国营寨,击败那里的守军。', '通关第七章第5关', 13100, 19050, NULL),
(87, '秦国密林', 'zhuxian', 806, 64, '前往秦国密林,击败那里的守军。', '通关第七章第6关', 13300, 19350, NULL),
(88, '秦国要塞', 'zhuxian', 807, 65, '前往秦国要塞,击败那里的守军。', '通关第七章第7关', 13500, 19650, NULL),
(89, '秦国河谷', 'zhuxian', 808, 66, '前往秦国河谷,击败那里的守军。', '通关第七章第8关', 13700, 19950, NULL),
(90, '秦国城下', 'zhuxian', 809, 67, '前往秦国城下,击败那里的守军。', '通关第七章第9关', 13900, 20250, NULL),
(91, '秦国宫门', 'zhuxian', 810, 68, '前往秦国宫门,击败那里的守军。', '通关第七章第10关', 14100, 20550, NULL),
(92, '秦国王城', 'zhuxian', 811, 69, '前往秦国王城,击败那里的守军。', '通关第七章第11关', 14300, 20850, NULL),
(93, '秦国决战', 'zhuxian', 812, 70, '击败秦国守将始皇。', '通关第七章第12关', 14500, 21150, NULL),
(94, '决战咸阳', 'zhuxian', 812, 70, '再战秦国,彻底击败始皇。', '通关第七章第12关', 14500, 21150, NULL),
(95, '天下一统', 'jieju', 812, 70, '所有任务已经完成。', '已完成所有任务', 14500, 21150, NULL);

-- Battle talk, shown by FightScreen before a zhuxian mission's battle (mission status 1), line by
-- line in id order. hero_role is a portrait drawable (lower-cased by FrightTalkDialog).
CREATE TABLE mission_talk (
  id INTEGER PRIMARY KEY,
  mission_id INTEGER NOT NULL,
  hero_role TEXT NOT NULL,
  hero_talk TEXT NOT NULL
);
INSERT INTO mission_talk (id, mission_id, hero_role, hero_talk) VALUES
(1, 1, 'm01', '安阳城外盗匪横行,公子初出茅庐,先拿他们练练手。'),
(2, 1, 'm02', '哪里来的小子,敢来我的地盘撒野!'),
(3, 2, 'm02', '山贼聚众为患,今日定要将你们一网打尽!'),
(4, 3, 'm05', '在下聂政,被困于此,公子可愿助我一臂之力?'),
(5, 3, 'm01', '义士莫慌,待我击退守军!'),
(6, 3, 'm05', '多谢公子,聂政愿投入公子门下!'),
(7, 9, 'm02', '我乃盗魁,你们休想再前进一步!'),
(8, 9, 'm01', '盗魁,今日便是你的败亡之日!'),
(9, 10, 'm01', '已到韩国境内,前方便有守军,准备迎战!'),
(10, 19, 'm06', '我乃韩傀,你们休想再前进一步!'),
(11, 19, 'm01', '韩傀,今日便是你的败亡之日!'),
(12, 22, 'm01', '已到齐国境内,前方便有守军,准备迎战!'),
(13, 32, 'm05', '我乃赵亥,你们休想再前进一步!'),
(14, 32, 'm01', '赵亥,今日便是你的败亡之日!'),
(15, 35, 'm01', '已到赵国境内,前方便有守军,准备迎战!'),
(16, 45, 'm01', '我乃恒骑,你们休想再前进一步!'),
(17, 45, 'm01', '恒骑,今日便是你的败亡之日!'),
(18, 47, 'm01', '已到楚国境内,前方便有守军,准备迎战!'),
(19, 56, 'm04', '我乃魏绮,你们休想再前进一步!'),
(20, 56, 'm01', '魏绮,今日便是你的败亡之日!'),
(21, 58, 'm01', '已到燕国境内,前方便有守军,准备迎战!'),
(22, 68, 'm03', '我乃田单,你们休想再前进一步!'),
(23, 68, 'm01', '田单,今日便是你的败亡之日!'),
(24, 70, 'm01', '已到魏国境内,前方便有守军,准备迎战!'),
(25, 80, 'm01', '我乃王翦,你们休想再前进一步!'),
(26, 80, 'm01', '王翦,今日便是你的败亡之日!'),
(27, 82, 'm01', '已到秦国境内,前方便有守军,准备迎战!'),
(28, 93, 'm02', '我乃始皇,你们休想再前进一步!'),
(29, 93, 'm01', '始皇,今日便是你的败亡之日!'),
(30, 94, 'm02', '我乃始皇,你们休想再前进一步!'),
(31, 94, 'm01', '始皇,今日便是你的败亡之日!');

-- Stages: chapter is 0-based (ZhengZhanDialog asks for chapter = selected chapter - 1), and the rows
-- of a chapter are in stage order by id, Datas.guanNum[chapter] of them (7,8,9,9,9,11,11,12).
-- map: skin drawable of the stage thumbnail; 'smN' becomes the battle atlas battle/b0N.pack (N 1..7).
-- design: enemy groups separated by ';' (at most 4), each 'hero,herolev,soldier,soldiernum,soldierlev':
--   hero M01..M06 or empty (then soldiernum, at most 4, soldiers of class S01..S08 stand alone; with a
--   hero, the hero's troop size decides the count). A hero takes the t_skill rows with that hero.
-- reward: 'exp,mcoin,chance' of a win; chance is that of each of zb61 and zb71 dropping.
CREATE TABLE t_checkpoint (
  id INTEGER PRIMARY KEY,
  chapter INTEGER NOT NULL,
  guanka INTEGER NOT NULL,
  name TEXT NOT NULL,
  map TEXT NOT NULL,
  design TEXT NOT NULL,
  reward TEXT NOT NULL
);
INSERT INTO t_checkpoint (id, chapter, guanka, name, map, design, reward) VALUES
(1, 0, 1, '安阳城郊', 'sm1', ',,S02,3,1', '50,300,0.3'),
(2, 0, 2, '安阳山道', 'sm1', ',,S03,4,1', '50,300,0.3'),
(3, 0, 3, '安阳渡口', 'sm1', 'M02,2,S07,4,1', '80,400,0.3'),
(4, 0, 4, '安阳关隘', 'sm1', ',,S05,3,1;,,S08,4,1', '80,400,0.3'),
(5, 0, 5, '安阳营寨', 'sm1', ',,S06,4,1;,,S01,2,1', '110,500,0.3'),
(6, 0, 6, '安阳密林', 'sm1', ',,S07,2,1;M02,3,S02,4,1', '110,500,0.3'),
(7, 0, 7, '安阳决战', 'sm1', ',,S08,3,1;,,S03,4,1;M02,4,S08,4,1', '140,600,0.3'),
(8, 1, 1, '韩国城郊', 'sm2', ',,S03,3,2', '170,700,0.3'),
(9, 1, 2, '韩国山道', 'sm2', ',,S04,4,2', '200,800,0.3'),
(10, 1, 3, '韩国渡口', 'sm2', 'M03,7,S08,4,2', '230,900,0.3'),
(11, 1, 4, '韩国关隘', 'sm2', ',,S06,3,2;,,S01,4,2', '260,1000,0.3'),
(12, 1, 5, '韩国营寨', 'sm2', ',,S07,4,2;,,S02,2,2', '290,1100,0.3'),
(13, 1, 6, '韩国密林', 'sm2', ',,S08,2,3;M03,10,S03,4,3', '320,1200,0.3'),
(14, 1, 7, '韩国要塞', 'sm2', ',,S01,3,3;,,S04,4,3;,,S01,2,3', '350,1300,0.3'),
(15, 1, 8, '韩国决战', 'sm2', ',,S02,4,3;,,S05,2,3;M06,12,S02,4,3', '380,1400,0.3'),
(16, 2, 1, '齐国城郊', 'sm3', ',,S04,3,3', '410,1500,0.3'),
(17, 2, 2, '齐国山道', 'sm3', ',,S05,4,3', '440,1600,0.3'),
(18, 2, 3, '齐国渡口', 'sm3', 'M04,15,S01,4,4', '470,1700,0.3'),
(19, 2, 4, '齐国关隘', 'sm3', ',,S07,3,4;,,S02,4,4', '500,1800,0.3'),
(20, 2, 5, '齐国营寨', 'sm3', ',,S08,4,4;,,S03,2,4', '530,1900,0.3'),
(21, 2, 6, '齐国密林', 'sm3', ',,S01,2,4;M04,18,S04,4,4', '560,2000,0.3'),
(22, 2, 7, '齐国要塞', 'sm3', ',,S02,3,4;,,S05,4,4;,,S02,2,4', '590,2100,0.3'),
(23, 2, 8, '齐国河谷', 'sm3', ',,S03,4,5;,,S06,2,5;,,S03,3,5', '620,2200,0.3'),
(24, 2, 9, '齐国决战', 'sm3', ',,S04,2,5;,,S07,3,5;M05,21,S04,4,5', '650,2300,0.3'),
(25, 3, 1, '赵国城郊', 'sm4', ',,S05,3,5', '680,2400,0.3'),
(26, 3, 2, '赵国山道', 'sm4', ',,S06,4,5', '710,2500,0.3'),
(27, 3, 3, '赵国渡口', 'sm4', 'M01,24,S02,4,5', '740,2600,0.3'),
(28, 3, 4, '赵国关隘', 'sm4', ',,S08,3,6;,,S03,4,6', '770,2700,0.3'),
(29, 3, 5, '赵国营寨', 'sm4', ',,S01,4,6;,,S04,2,6', '800,2800,0.3'),
(30, 3, 6, '赵国密林', 'sm4', ',,S02,2,6;M01,27,S05,4,6', '830,2900,0.3'),
(31, 3, 7, '赵国要塞', 'sm4', ',,S03,3,6;,,S06,4,6;,,S03,2,6', '860,3000,0.3'),
(32, 3, 8, '赵国河谷', 'sm4', ',,S04,4,6;,,S07,2,6;,,S04,3,6', '890,3100,0.3'),
(33, 3, 9, '赵国决战', 'sm4', ',,S05,2,7;,,S08,3,7;M01,30,S05,4,7', '920,3200,0.3'),
(34, 4, 1, '楚国城郊', 'sm5', ',,S06,3,7', '950,3300,0.3'),
(35, 4, 2, '楚国山道', 'sm5', ',,S07,4,7', '980,3400,0.3'),
(36, 4, 3, '楚国渡口', 'sm5', 'M05,33,S03,4,7', '1010,3500,0.3'),
(37, 4, 4, '楚国关隘', 'sm5', ',,S01,3,7;,,S04,4,7', '1040,3600,0.3'),
(38, 4, 5, '楚国营寨', 'sm5', ',,S02,4,8;,,S05,2,8', '1070,3700,0.3'),
(39, 4, 6, '楚国密林', 'sm5', ',,S03,2,8;M05,36,S06,4,8', '1100,3800,0.3'),
(40, 4, 7, '楚国要塞', 'sm5', ',,S04,3,8;,,S07,4,8;,,S04,2,8', '1130,3900,0.3'),
(41, 4, 8, '楚国河谷', 'sm5', ',,S05,4,8;,,S08,2,8;,,S05,3,8', '1160,4000,0.3'),
(42, 4, 9, '楚国决战', 'sm5', ',,S06,2,8;,,S01,3,8;M04,39,S06,4,8', '1190,4100,0.3'),
(43, 5, 1, '燕国城郊', 'sm6', ',,S07,3,9', '1220,4200,0.3'),
(44, 5, 2, '燕国山道', 'sm6', ',,S08,4,9', '1250,4300,0.3'),
(45, 5, 3, '燕国渡口', 'sm6', 'M06,42,S04,4,9', '1280,4400,0.3'),
(46, 5, 4, '燕国关隘', 'sm6', ',,S02,3,9;,,S05,4,9', '1310,4500,0.3'),
(47, 5, 5, '燕国营寨', 'sm6', ',,S03,4,9;,,S06,2,9', '1340,4600,0.3'),
(48, 5, 6, '燕国密林', 'sm6', ',,S04,2,10;M06,45,S07,4,10', '1370,4700,0.3'),
(49, 5, 7, '燕国要塞', 'sm6', ',,S05,3,10;,,S08,4,10;,,S05,2,10', '1400,4800,0.3'),
(50, 5, 8, '燕国河谷', 'sm6', ',,S06,4,10;,,S01,2,10;,,S06,3,10', '1430,4900,0.3'),
(51, 5, 9, '燕国城下', 'sm6', ',,S07,2,10;,,S02,3,10;M06,48,S02,4,10', '1460,5000,0.3'),
(52, 5, 10, '燕国宫门', 'sm6', ',,S08,3,10;,,S03,4,10;,,S08,2,10', '1490,5100,0.3'),
(53, 5, 11, '燕国决战', 'sm6', ',,S01,4,11;,,S04,2,11;M03,50,S01,4,11', '1520,5200,0.3'),
(54, 6, 1, '魏国城郊', 'sm7', ',,S08,3,11', '1550,5300,0.3'),
(55, 6, 2, '魏国山道', 'sm7', ',,S01,4,11', '1580,5400,0.3'),
(56, 6, 3, '魏国渡口', 'sm7', 'M04,53,S05,4,11', '1610,5500,0.3'),
(57, 6, 4, '魏国关隘', 'sm7', ',,S03,3,11;,,S06,4,11', '1640,5600,0.3'),
(58, 6, 5, '魏国营寨', 'sm7', ',,S04,4,12;,,S07,2,12', '1670,5700,0.3'),
(59, 6, 6, '魏国密林', 'sm7', ',,S05,2,12;M04,56,S08,4,12', '1700,5800,0.3'),
(60, 6, 7, '魏国要塞', 'sm7', ',,S06,3,12;,,S01,4,12;,,S06,2,12', '1730,5900,0.3'),
(61, 6, 8, '魏国河谷', 'sm7', ',,S07,4,12;,,S02,2,12;,,S07,3,12', '1760,6000,0.3'),
(62, 6, 9, '魏国城下', 'sm7', ',,S08,2,12;,,S03,3,12;M04,59,S03,4,12', '1790,6100,0.3'),
(63, 6, 10, '魏国宫门', 'sm7', ',,S01,3,13;,,S04,4,13;,,S01,2,13', '1820,6200,0.3'),
(64, 6, 11, '魏国决战', 'sm7', ',,S02,4,13;,,S05,2,13;M01,61,S02,4,13', '1850,6300,0.3'),
(65, 7, 1, '秦国城郊', 'sm1', ',,S01,3,13', '1880,6400,0.3'),
(66, 7, 2, '秦国山道', 'sm1', ',,S02,4,13', '1880,6400,0.3'),
(67, 7, 3, '秦国渡口', 'sm1', 'M03,63,S06,4,13', '1910,6500,0.3'),
(68, 7, 4, '秦国关隘', 'sm1', ',,S04,3,13;,,S07,4,13', '1940,6600,0.3'),
(69, 7, 5, '秦国营寨', 'sm1', ',,S05,4,14;,,S08,2,14', '1970,6700,0.3'),
(70, 7, 6, '秦国密林', 'sm1', ',,S06,2,14;M03,66,S01,4,14', '2000,6800,0.3'),
(71, 7, 7, '秦国要塞', 'sm1', ',,S07,3,14;,,S02,4,14;,,S07,2,14', '2030,6900,0.3'),
(72, 7, 8, '秦国河谷', 'sm1', ',,S08,4,14;,,S03,2,14;,,S08,3,14', '2060,7000,0.3'),
(73, 7, 9, '秦国城下', 'sm1', ',,S01,2,14;,,S04,3,14;M03,69,S04,4,14', '2090,7100,0.3'),
(74, 7, 10, '秦国宫门', 'sm1', ',,S02,3,15;,,S05,4,15;,,S02,2,15', '2120,7200,0.3'),
(75, 7, 11, '秦国王城', 'sm1', ',,S03,4,15;,,S06,2,15;,,S03,3,15', '2150,7300,0.3'),
(76, 7, 12, '秦国决战', 'sm1', ',,S04,2,15;,,S07,3,15;M02,72,S04,4,15', '2180,7400,0.3');
