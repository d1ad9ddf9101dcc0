/*
 * A ranged soldier that attacks by firing projectiles from a pool of two, with itself as the
 * factory. onFight takes a projectile, aims it and adds it to the parent actor, then plays the bow
 * sound.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.core.pools.ResourceFactory;
import com.evdevel.gdx.core.pools.ResourcePool;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.drawables.MoveableHit;

/**
 * 远程兵种
 * 
 *
 */
public class SoldierFar extends Soldier implements ResourceFactory<MoveableHit> {
	/**
	 * This is read each time createResource builds a projectile.
	 */
	protected String particle_attack_path = "magic";
	protected ResourcePool<MoveableHit> resourcePool;
	public SoldierFar(String name) {
		super(name);
		fight = Fight.Far;
		resourcePool = new ResourcePool<MoveableHit>(this, 2);
	}

	@Override
	public MoveableHit createResource() {
		return new MoveableHit(particle_attack_path, resourcePool);
	}

	@Override
	public void onFight(Role target) {
		MoveableHit p = resourcePool.getResource();
		// The angle is 180 when the target is to the left, and 0 otherwise.
		p.reset(this, target, getX() > target.getX() ? 180 : 0, false);
		getParent().addActor(p);

		this.playAttSound();
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jian);
	}

	@Override
	public boolean validateResource(MoveableHit res) {
		return res == null;
	}

}
