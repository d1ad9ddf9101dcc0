/*
 * Registration result callbacks, one for success and one for failure, both receiving a JSONObject.
 */
package org.evdevel.cqzgz.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 注册接口
 * 
 *
 */
public interface IRegist {
	
	public void Regist_Success(JSONObject jsonObject);

	public void Regist_Fail(JSONObject jsonObject);
}
