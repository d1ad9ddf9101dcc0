package org.evdevel.cqzgz.interfaces;

import org.evdevel.cqzgz.enums.Info;

public interface InfoListener {
	/**数据的更新
	 * @param info
	 * @param data
	 */
	void update(Info info,Object data);
}
