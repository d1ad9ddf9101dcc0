-- zxxy.db: the in-process server's database (com.evdevel.cqzgz.services.*, over JDBC).
--
-- Every table and column that the services read or write. Ids that inserts leave to the
-- database are "integer primary key autoincrement" (BaseService.insert reads last_insert_rowid()).
-- Tables filled by inserts that list no columns keep the column order those inserts use:
--   t_skill          values(null, skill_code, skill_lev, hero_id, user_id)        LoginService.addNieZheng
--   t_rank           select NULL, max(rank)+1, user_id, 1, 10                      LoginService.registExtra
--   t_friend         values(null, my_id, your_id)                                  UserService.addfriend
--   t_chat           values(null, my_id, your_id, content, now())                  UserService.friendchat
--   t_mission_reward values(null, mission_id, mission_exp, mission_mcoin, user_id) UserService.setMissionComplete
-- Number columns that code reads with getInt/getLong have a default, since BaseService turns
-- NULL into "" and getInt refuses "".
-- Times kept by the services (lasttime, logintime, totaltime) are milliseconds.
-- Static data at the end: the quiz questions. No player rows.

-- Players. The columns are LoginService.userSql, and no more: the client maps "select * from
-- t_user" onto UserData field by field, and a column without a UserData field stops the mapping.
-- quickRegist/regist insert only loginname and password; selectRole/regist (registExtra) then set
-- nickname and headimage.
create table t_user (
	id integer primary key autoincrement,
	loginname text not null unique,
	password text not null default '',
	nickname text default '',
	lev integer not null default 1,              -- player level (1..80), UserService.updateUserLev
	exp integer not null default 0,              -- experience within the level
	headimage text default '',                   -- 'headimage'+role
	viplev integer not null default 0,
	mcoin integer not null default 100000,       -- copper coins (tavern refresh costs 50000)
	hcoin integer not null default 100,          -- gold (yuanbao): quiz, forced tax
	tili integer not null default 200,           -- stamina; DailyService refills to 200
	topup integer not null default 0,
	mission_id integer not null default 1,       -- current mission, 1..95
	mission_status integer not null default 0,   -- 0 not accepted, 1 in progress, 2 done, 3 all done
	dailyPK integer not null default 10          -- arena wins still counted today
);

-- Hero stats. Rows come from LoginService.addNieZheng (the first hero) and from the tavern
-- (JiuguanService.setHero/reflashHero2), which roll the stats in code.
-- bingzhong is the troop type 1..8 (the client indexes Datas.bingzhong[bingzhong-1]);
-- UserService.tihuanbingzhong changes it.
create table t_property (
	id integer primary key autoincrement,
	martial integer not null default 0,
	strategy integer not null default 0,
	corporeity integer not null default 0,
	armies integer not null default 0,
	quality integer not null default 4,          -- 1 best .. 4 common
	name text not null default '',
	role integer not null default 0,             -- 0..5, JiuguanService.zhiyeName
	bingzhong integer not null default 8         -- a new hero's troop, as JiuguanScreen.Zhaomu sets it
);

-- A player's heroes. pos: -1 the first hero before addNieZheng, 0 not in the formation,
-- >0 a formation place.
create table t_hero (
	id integer primary key autoincrement,
	user_id integer not null,
	pro_id integer not null,                     -- t_property.id
	pos integer not null default 0,
	lev integer not null default 1,
	exp integer not null default 0
);

-- Hero skills (column order fixed by "insert into t_skill values(null,...)").
create table t_skill (
	id integer primary key autoincrement,
	skill_code text not null,                    -- jn01..jn24
	skill_lev integer not null default 1,
	hero_id integer not null,
	user_id integer not null
);

-- Bag. hero_id is NULL (or 0) for an item in the bag, a t_hero.id for a worn item.
create table t_bag (
	id integer primary key autoincrement,
	user_id integer not null,
	goods_code text not null,                    -- zb11.. (client table t_equipment)
	count integer not null default 1,            -- a stack holds at most 20
	goods_lev integer not null default 1,
	hero_id integer default null
);

-- Troop training levels, one row per player; column names are Datas.bingzhongkey.
-- The client shows level = value + 1.
create table t_bingzhong (
	id integer primary key autoincrement,
	user_id integer not null,
	huqi integer not null default 0,
	qibing integer not null default 0,
	gongbing integer not null default 0,
	chebing integer not null default 0,
	dunbing integer not null default 0,
	qiangbing integer not null default 0,
	chuibing integer not null default 0,
	jianbing integer not null default 0
);

-- Quiz sittings left today.
create table t_dati (
	id integer primary key autoincrement,
	user_id integer not null,
	count integer not null default 1
);

-- Free tax: claims left today and the last claim (ms). lasttime 0 = never claimed.
create table t_the_tax (
	id integer primary key autoincrement,
	user_id integer not null,
	count integer not null default 5,
	lasttime integer not null default 0
);

-- Tavern refreshes left today, last refresh (ms), and the VIP free refresh flag (JiuguanService.VIP5).
create table t_zhaomu (
	id integer primary key autoincrement,
	user_id integer not null,
	count integer not null default 5,
	lasttime integer not null default 0,
	vip integer not null default 0
);

-- Forced tax: claims left today.
create table t_forced_the_tax (
	id integer primary key autoincrement,
	user_id integer not null,
	count integer not null default 5
);

-- Online reward: last login (ms), online time so far today (ms), tiers claimed (1 = claimed).
create table t_online_reward (
	id integer primary key autoincrement,
	user_id integer not null,
	logintime integer not null default 0,
	totaltime integer not null default 0,
	get_lev_1 integer not null default 0,
	get_lev_2 integer not null default 0,
	get_lev_3 integer not null default 0,
	get_lev_4 integer not null default 0
);

-- Top-up reward: total topped up, first top-up flag, tiers 0..4 claimed.
create table t_top_up_reward (
	id integer primary key autoincrement,
	user_id integer not null,
	total integer not null default 0,
	first integer not null default 0,
	get_lev_0 integer not null default 0,
	get_lev_1 integer not null default 0,
	get_lev_2 integer not null default 0,
	get_lev_3 integer not null default 0,
	get_lev_4 integer not null default 0
);

-- Level-up reward: tiers 1..5 claimed.
create table t_lev_up_reward (
	id integer primary key autoincrement,
	user_id integer not null,
	get_lev_1 integer not null default 0,
	get_lev_2 integer not null default 0,
	get_lev_3 integer not null default 0,
	get_lev_4 integer not null default 0,
	get_lev_5 integer not null default 0
);

-- City holding reward: cities taken in all, tiers 1..3 claimed, and takings left (count,
-- TakingCityService.occupy takes one, LeiTaiService.addCishu adds).
create table t_hold_reward (
	id integer primary key autoincrement,
	user_id integer not null,
	total integer not null default 0,
	get_lev_1 integer not null default 0,
	get_lev_2 integer not null default 0,
	get_lev_3 integer not null default 0,
	count integer not null default 5
);

-- Arena ranking (column order fixed by "insert into t_rank select NULL,max(rank)+1,user_id,1,10").
-- status 1 = the daily rank reward can be taken; cishu = arena challenges left.
create table t_rank (
	id integer primary key autoincrement,
	rank integer not null,
	user_id integer not null,
	status integer not null default 1,
	cishu integer not null default 10
);

-- Friends (column order fixed by "insert into t_friend values(null,my_id,your_id)").
create table t_friend (
	id integer primary key autoincrement,
	my_id integer not null,
	your_id integer not null
);

-- Private chat (column order fixed by "insert into t_chat values(null,my_id,your_id,content,now())").
create table t_chat (
	id integer primary key autoincrement,
	my_id integer not null,
	your_id integer not null,
	content text not null default '',
	time text
);

-- Mission rewards waiting to be taken (column order fixed by
-- "insert into t_mission_reward VALUES(null,mission_id,mission_exp,mission_mcoin,user_id)").
create table t_mission_reward (
	id integer primary key autoincrement,
	mission_id integer not null,
	mission_exp integer not null default 0,
	mission_mcoin integer not null default 0,
	user_id integer not null
);

-- The three heroes on offer in a player's tavern. status 1 = on offer, 0 = recruited.
create table t_jiuguan (
	id integer primary key autoincrement,
	user_id integer not null,
	pos integer not null default 0,              -- 0..2
	pro_id integer not null,                     -- t_property.id
	status integer not null default 1
);

-- Quiz questions (DatiService.dati; the client's DatiDialog reads title, optA..optD, answer).
create table t_question_bank (
	id integer primary key autoincrement,
	title text not null,
	optA text not null,
	optB text not null,
	optC text not null,
	optD text not null,
	answer text not null                         -- 'A'..'D'
);

-- Every player's power (arena opponents, city taking, the power ranking). Nothing writes it, so
-- it is a view: like the client's UserData.setZhanli, the sum of martial+strategy+corporeity+armies
-- over the heroes in the formation (pos > 0), without equipment (the server has no item stats).
create view t_alluser_zhanli as
	select t_user.id as user_id,
		coalesce((select sum(p.martial + p.strategy + p.corporeity + p.armies)
			from t_hero h inner join t_property p on p.id = h.pro_id
			where h.user_id = t_user.id and h.pos > 0), 0) as zhanli
	from t_user;

create index i_hero_user on t_hero (user_id);
create index i_skill_hero on t_skill (hero_id);
create index i_bag_user on t_bag (user_id);
create index i_jiuguan_user on t_jiuguan (user_id);
create index i_rank_user on t_rank (user_id);

-- Static data: quiz questions (the Warring States).
insert into t_question_bank (title, optA, optB, optC, optD, answer) values
	('战国七雄中最后统一六国的是哪一国?', '齐', '楚', '秦', '赵', 'C'),
	('"纸上谈兵"说的是哪位将领?', '赵括', '廉颇', '白起', '李牧', 'A'),
	('"完璧归赵"的主角是谁?', '廉颇', '蔺相如', '平原君', '赵奢', 'B'),
	('"负荆请罪"的是哪位将军?', '乐毅', '田单', '廉颇', '王翦', 'C'),
	('商鞅变法发生在哪个国家?', '魏', '秦', '韩', '燕', 'B'),
	('田单用什么阵大破燕军?', '火牛阵', '八阵图', '长蛇阵', '鱼鳞阵', 'A'),
	('"围魏救赵"是谁的计谋?', '吴起', '孙膑', '庞涓', '苏秦', 'B'),
	('荆轲刺杀的是谁?', '魏王', '楚王', '齐王', '秦王', 'D'),
	('长平之战中秦军的主将是谁?', '白起', '王翦', '蒙恬', '司马错', 'A'),
	('合纵六国共同抗秦的说客是谁?', '张仪', '苏秦', '范雎', '李斯', 'B'),
	('"窃符救赵"的是哪位公子?', '孟尝君', '春申君', '信陵君', '平原君', 'C'),
	('屈原是哪个国家的人?', '楚', '齐', '秦', '韩', 'A');
