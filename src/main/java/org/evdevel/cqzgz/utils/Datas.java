/*
 * Holds static tables of game data: stage and chapter labels, map coordinates, hero ratios,
 * unit-type names and keys, per-type numbers, stage info and effect labels. Nothing here computes
 * anything; callers index the arrays directly, as ZhenXingScreen does with bingzhong.
 */
package org.evdevel.cqzgz.utils;

public class Datas {
	/*			游戏基础数据				*/
	public static String[] GUANKA = new String[]{"第1关", "第2关", "第3关", "第4关", "第5关", "第6关", "第7关", "第8关", "第9关", "第10关", "第11关", "第12关"};
	
	/**
	 * Eight rows of two strings; SELPOINT and guanNum also have eight entries, matching these rows
	 * by position.
	 */
	public static String[][] ZHANGJIE = new String[][]{
				{"序章", "安阳"}, {"第一章", "韩国"}, {"第二章", "齐国"}, {"第三章", "赵国"},
				{"第四章", "楚国"}, {"第五章", "燕国"}, {"第六章", "魏国"}, {"第七章", "秦国"}
			};
	
	/**
	 * x, y pairs.
	 */
	public static float[][] SELPOINT = new float[][]{
				{169, 136}, {200, 252}, {399, 262}, {87, 392},
				{348, 126}, {413, 409}, {319, 340}, {55, 242}
			};
	/**
	 * Nine x, y pairs.
	 */
	public static float[][] CITYPOINT = new float[][]{
				{43, 395}, {197, 422}, {400, 416},
				{62, 262},  {209, 272}, {328, 329},
				{140, 179}, {353, 144}, {390, 244}
			};
	public static int[] guanNum = new int[]{7,8,9,9,9,11,11,12};
			
	/**
	 * Five values: 0, then 1 falling by 0.25 down to 0.25.
	 */
	public static float[] heroBaseData = new float[]{0f, 1f, 0.75f, 0.5f, 0.25f};
	/**
	 * Six rows of four values each.
	 */
	public static float[][] heroRoleAndShuXing = new float[][]{
		{2,2,2,4}, {3,1,4,2}, {1,4,2,3}, {1.5f,3,3.5f,2}, {4,2,3,1}, {3.5f,2,2.5f,2}
	};
	public static int[] raward = new int[]{50000, 25000, 12500, 7500, 3000};
	/**
	 * Eight rows of eight factors, the same size as the eight entries of bingzhong.
	 */
	public static float[][] restraint = new float[][]{
			{1,1,0.5f,1.25f,0.75f,1.5f,1,1}, {0.9f,1,1.25f,0.75f,1,0.75f,1.5f,0.9f}
			, {1.5f,0.75f,1,1.25f,0.5f,1,1,1}, {1,1.5f,0.75f,1,0.9f,0.75f,1,1}
			, {1.5f,0.8f,1.5f,1,1,0.75f,1,0.75f}, { 0.8f,1.25f,1,0.75f,1.5f,1,1,0.75f}
			,{1.5f,0.75f,1,1.25f,0.5f,1,1,1} ,{1,1.25f,0.5f,1,1,1.5f,0.75f,1}
	};
	/**
	 * Eight rows of five strings; the fourth field has the same m0 form as the figure drawables
	 * ZhenXingScreen picks by role.
	 */
	public static String[][] GUANKAINFO = new String[][]{
		{"盗魁", "4", "强盗首领位于楚韩交界之地,身处乱世之中盗匪横行,自己称霸一方,已经盘踞在汝南很久了,公子可为民除去此害.", "m02","229"},
		{"韩傀", "12", "韩傀任韩国宰相,在朝野之中皆肆无忌惮,与严仲子争权并将其逼走,严仲子厚恩与聂政,最终聂政舍身刺杀韩傀.", "m06","230"},
		{"赵亥", "21", "赵亥为秦国函谷关守将,孟尝君被软禁秦国,最终却依靠鸡鸣狗盗之徒得以脱身,但最终却要在打败守关的赵亥,赶回齐国.", "m05","229"},
		{"恒骑", "30", "恒骑为秦军攻赵之主将,屡立战功,在秦军之中颇有名望,我们需要协助李牧与之周旋,并且蚕食他的部队,并在决战中击败他.", "m01","229"},
		{"魏绮", "39", "魏绮为天下之名射手,曾一石二鸟.但现在养由基孤军作战抵抗大军,我们要负责守护他的安全,以让他实施狙击.", "m04","231"},
		{"田单", "50", "田单为齐国名相,以火牛阵成名.依靠齐国最后一座城池,最终完成复国大业.如此厉害的角色,我们首要目的就是保证全身而退.", "m03","230"},
		{"王翦", "61", "王翦为秦军主将,亦是战国四将军之一.面对五国联军仍然能够坚守城池,不退一步.而我们虽然胜算全无,但是不得不与他一战.", "m01","229"},
		{"始皇", "72", "秦始皇嬴政统一六国,号令天下.然而却害怕王翦功高盖主,在评定天下之后,却要惩治功臣,我们要同他斗个鱼死网破.", "m02","228"}
	};
	
	/**
	 * ZhenXingScreen reads this with a hero's bingzhong minus one; bingzhongkey, renkou and
	 * renkou2 also have eight entries each.
	 */
	public static String[] bingzhong = new String[]{
		"胡骑","骑兵","弓兵","车兵","盾兵","枪兵","锤兵","剑兵"
	};
	public static String[] bingzhongkey = new String[]{
		"huqi", "qibing", "gongbing", "chebing", "dunbing", "qiangbing", "chuibing", "jianbing"
	};
	
	public static int[] renkou = new int[]{12,12,6,16,8,8,12,8};
	public static int[] renkou2 = new int[]{6,12,8,8,16,12,8,12};
	
	/**
	 * Index 0 is a blank entry, so effects 1 to 4 sit at their own number.
	 */
	public static String[] equipEffect = new String[]{"", "武艺", "体质", "谋略", "统帅"};
	
	/**
	 * 25 entries, with a blank at index 0 as in equipEffect.
	 */
	public static String[] skillEffect = new String[]{
	"", "降低敌兵攻击力", "造成伤害", "格挡伤害", "击晕并造成伤害", "造成谋略伤害", "造成谋略伤害", "回复魔法值", "造成谋略伤害", "吸血自身的",
	"提高攻击力", "致命一击的几率", "造成伤害", "提高攻击力", "提高防御力", "所有属性提高", "造成谋略伤害", "造成伤害", "造成伤害",
	"提高射程范围", "造成伤害", "召唤援军数量", "自身谋略攻击", "回复魔法值", "减少敌兵魔法值"	
	};
}
