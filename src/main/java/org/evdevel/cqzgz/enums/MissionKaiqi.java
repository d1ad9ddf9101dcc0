package org.evdevel.cqzgz.enums;

/**
 * Order matters if ordinals are stored; append only.
 */
public enum MissionKaiqi {
	/**任务*/
	RENWU,
	/**背包*/
	BEIBAO,
	/**布阵*/
	BUZHEN,
	/**门客*/
	MENKE,
	/**好友*/
	HAOYOU,
	/**百家争鸣*/
	BAIJIAZHENGMING,
	/**铁匠铺*/
	TIEJIANGPU,
	/**酒馆*/
	JIUGUAN,
	/**训练场*/
	XUNLIANCHANG,
	/**排行榜*/
	PAIHANGBANG,
	/**攻城*/
	GONGCHENG,
	/**擂台*/
	LEITAI
}
