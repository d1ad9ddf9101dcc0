package org.evdevel.cqzgz.interfaces;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.evdevel.cqzgz.effects.Effect;
import org.evdevel.cqzgz.roles.Role;

public interface IWorld {
	/**绘制血条
	 * @param x 屏幕坐标
	 * @param y 
	 * @param s 
	 * @param type
	 */
	public void dropBlood(float x,float y,String s,String type);
	/**召唤门客
	 * @param role
	 * @param actionid
	 * @param realx
	 * @param realy
	 */
	public void summonRole(Role role,int actionid,float realx,float realy);
	/**根据id查询武将
	 * @param id
	 * @return
	 */
	public Role findRole(Integer id);
	/**查找所有武将
	 * @param camp 
	 * @return
	 */
	public List<Role> findRoles(int camp);
	
	/**根据id查询物品
	 * @param id
	 * @return
	 */
	public List<Role> findItems(Integer id);
	
	/**
	 * Shows the name of the skill being cast.
	 */
	public void showSkillName(String name);
	/**死亡
	 * @param role
	 */
	public void death(Role role);
	/**
	 * Called when a role appears on the field.
	 */
	void bornth(Role role);
	
	/**
	 * 显示特效
	 * @param effect
	 */
	void addEffect(Effect effect);
	/**
	 * Counterparts of addEffect and of role entry.
	 */
	void removeEffect(Effect effect);
	void removeRole(Role role);
	/**
	 * Converts a screen position into battlefield coordinates.
	 */
	Vector2 getRealCoord(float x, float y);
	float getBattlegroundScY();
	float getBattlegroundScX();
	/**
	 * Current battle state code.
	 */
	int getFightStated();
	
}
