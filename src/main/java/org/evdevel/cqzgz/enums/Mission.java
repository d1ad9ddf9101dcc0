package org.evdevel.cqzgz.enums;

/**
 * Order matters if ordinals are stored; add new values at the end.
 */
public enum Mission {
	/**镇法令*/
	ZHENFA,
	/**主线任务*/
	ZHUXIAN,
	/**装备洗练*/
	ZHUANGBEI,
	/**检查装备，查看有无需要内铸的。*/
	ZHUANGBEINIE,
	/**百家武将*/
	BAIJIA,
	/**提高武将一个品质*/
	QIANGHUA,
	/**招募*/
	ZHAOMU,
	/**训练*/
	XUNLIAN,
	/**技能书*/
	JINENG,
	/**洗练*/
	XILIAN,
	/**替换*/
	TIHUAN,
	/**攻城*/
	GONGCHENG,
	/**挑战*/	
	TIAOZHAN,
	/**齐国*/
	QIGUO,
	ZHAOGUO,
	CHUGUO,
	YANGUO,
	WEIGUO,
	QINGUO,
	JIEJU;
}
