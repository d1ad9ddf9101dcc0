package com.evdevel.gdx.core.pools;

/**
 * Creates and checks the objects handed out by ResourcePool.
 */
public interface ResourceFactory<T> {
	
	/**
	 * 创建一个新的资源对象
	 * 
	 * @return 一个资源
	 */
	public T createResource();

	/**
	 * 检查给定的资源，返回true时资源池会重新创建一个资源
	 * 
	 * @param resource
	 *            要检查的资源
	 * @return 检查结果
	 */
	public boolean validateResource(T resource);

}
