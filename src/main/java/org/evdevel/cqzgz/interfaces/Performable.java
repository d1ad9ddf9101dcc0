/*
 * An action applied to a NoticeListener; ZhaoMu.tick passes one to update.
 */
package org.evdevel.cqzgz.interfaces;

/**后台数据提示事件
 * org.evdevel.cqzgz.interfaces.Performable.java
 *
 */
public interface Performable {
	void execute(NoticeListener listener);
}
