package org.evdevel.cqzgz.utils;

/**
 * 女性角色名：each entry is a whole name (surname and given name), at most 8 characters, picked
 * at random for a new role.
 */
public class WomanName {
	public String[] woman = { "赵婉儿", "钱若兰", "孙尚香", "李清漪", "周晓月", "吴素心", "郑如烟", "王梦瑶", "冯小怜", "陈采薇",
			"褚灵芸", "卫子衿", "蒋映雪", "沈碧君", "韩青鸾", "杨玉环", "朱翠翘", "秦罗敷", "许飞琼", "何念慈", "吕绮玲", "施夷光",
			"张紫萱", "孔明珠", "曹文姬", "严蕊儿", "华云裳", "金缕衣", "魏湘君", "陶弄玉", "姜离离", "田秋蝉", "公孙兰芷",
			"司马凝霜", "上官婉清", "欧阳飞雪", "慕容紫嫣", "独孤清雅" };
}
