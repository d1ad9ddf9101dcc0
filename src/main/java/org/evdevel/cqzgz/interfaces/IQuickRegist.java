/*
 * Success and failure callbacks for quick registration, each given a JSONObject.
 */
package org.evdevel.cqzgz.interfaces;

import atg.taglib.json.util.JSONObject;

public interface IQuickRegist {
	
	public void QuickRegist_Success(JSONObject jsonObject);

	public void QuickRegist_Fail(JSONObject jsonObject);
}
