/*
 * Each constant pairs DISS or NODISS with LOAD or NOLOAD, covering all four combinations.
 */
package com.evdevel.gdx.core.enums;

public enum LoadType {
	/**是否销毁上个页面 是否加载loading  */
	DISS_LOAD,DISS_NOLOAD,NODISS_LOAD,NODISS_NOLOAD;
}
