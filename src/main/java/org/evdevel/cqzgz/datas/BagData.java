/*
 * Holds one bag entry as five int values with plain getters and setters. The setters do no checks,
 * and an unset field reads as 0.
 */
package org.evdevel.cqzgz.datas;

public class BagData {
	/**
	 * These fields are package-private, so other classes in this package can read or write them
	 * directly without the accessors.
	 */
	int id,count,hero_id,goods_code,goods_lev;

	public int getCount() {
		return count;
	}

	public int getGoods_code() {
		return goods_code;
	}

	public int getGoods_lev() {
		return goods_lev;
	}

	public int getHero_id() {
		return hero_id;
	}

	public int getId() {
		return id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGoods_code(int goods_code) {
		this.goods_code = goods_code;
	}

	public void setGoods_lev(int goods_lev) {
		this.goods_lev = goods_lev;
	}

	public void setHero_id(int hero_id) {
		this.hero_id = hero_id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
}
