/*
 * Names the kinds of user-data change reported through InfoListener.update.
 */
package org.evdevel.cqzgz.enums;

/**关注的UserData中信息
 * org.evdevel.cqzgz.enums.Info.java
 *
 */
public enum Info {
UPDATE_MCOIN,
UPDATE_HCOIN,
UPDATE_TILI,
UPDATE_POWER,
UPDATE_ZHANLI,
UPDATE_LEV,
UPDATE_EXP,
UPDATE_VIPLV;
}
