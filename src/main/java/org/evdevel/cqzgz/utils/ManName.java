package org.evdevel.cqzgz.utils;

/**
 * 男性角色名：each entry is a whole name (surname and given name), at most 8 characters, picked
 * at random for a new role.
 */
public class ManName {
	/**
	 * Indexed at random by Tools.getName, so the list must stay non-empty.
	 */
	public String[] man = { "赵子岳", "钱伯阳", "孙仲谋", "李长风", "周文远", "吴少卿", "郑怀远", "王子衡", "冯守义", "陈孟尝",
			"褚季鹰", "卫伯言", "蒋叔平", "沈元直", "韩子房", "杨景略", "朱长卿", "秦伯约", "尤子廉", "许仲康", "何季常", "吕文若",
			"施公明", "张伯仁", "孔子远", "曹孟起", "严叔达", "华元化", "金仲宣", "魏文长", "陶公瑾", "姜伯约", "庞士元", "田子方",
			"公孙长卿", "司马子长", "上官云起", "欧阳伯修", "慕容少白", "独孤明远" };
}
