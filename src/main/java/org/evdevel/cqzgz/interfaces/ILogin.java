/*
 * Login result callbacks, each given a JSONObject; one success overload adds a changedRole flag.
 */
package org.evdevel.cqzgz.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 登录接口
 * 
 *
 */
public interface ILogin {
    
	public void Login_Success(JSONObject jsonObject);
	public void Login_Success(Boolean changedRole ,JSONObject jsonObject);
	public void Login_Fail( JSONObject jsonObject);

}
