/*
 * Bounded blocking pool. getResource() hands out an idle item first, replacing it when the
 * factory's validateResource() returns true. While fewer than maxResources exist it creates new
 * ones; otherwise it waits. returnResource() moves an item back to the idle list and wakes one
 * waiter. destory() sets quit and wakes every waiter, after which getResource() returns null. Only
 * these three methods lock the pool's monitor.
 */
package com.evdevel.gdx.core.pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 
 * 该类就是一个资源池, 可以复用废弃的对象
 * 
 * 每次使用时，都从该类重新get出来。使用完毕后，再调用returnResource归还到池中  
 * 
 * 支持多线程
 *
 */
public class ResourcePool<T> {
	private ResourceFactory<T> factory;			 //工厂
	private int maxResources;		//最大资源数目
	/**
	 * Raised only when a brand-new slot is filled; replacements made after validateResource() do
	 * not change it.
	 */
	private int currentResources;	//当前已经生成的资源数目
	/**
	 * Items must come back through returnResource() to be reused; anything else returned is
	 * rejected.
	 */
	private Set<T> takeResources;	//已经被拿走的资源对象
	private List<T> waitResources;  //等到的资源，可以循环利用
	private boolean quit;			//是否销毁此对象池

	//默认的构造方法，必须传递工厂以及最大资源数目
	public ResourcePool(ResourceFactory<T> factory, int maxResources) {
		this.factory = factory;
		this.maxResources = maxResources;
		this.currentResources = 0;
		this.takeResources = new HashSet<T>();
		this.waitResources = new ArrayList<T>();
	}

	//销毁整个资源池
	public synchronized void destory() {
		this.quit = true;
		notifyAll();
	}

	//当前消耗的资源数
	public int getCurrentResources() {
		return currentResources;
	}

	//资源对象创建的工厂
	public ResourceFactory<T> getFactory() {
		return factory;
	}

	//该资源池最大的能容纳多少个资源
	public int getMaxResources() {
		return maxResources;
	}

	//从资源池中拿出来一个资源出来，如果没有了，则等着；资源池销毁后返回null
	public synchronized T getResource() {
		T item = null;
		// The condition is checked again after every wakeup, because the item that caused the
		// notify may already be gone.
		while (!quit) {
			if (!waitResources.isEmpty()) {
				//如果等待资源不为空，则从等待资源列表中拿出出来一份
				item = waitResources.remove(0);
				//validateResource返回true时重新创建
				if (factory.validateResource(item)) {
					// The replacement takes the old item's slot, so currentResources is unchanged.
					item = factory.createResource();
				}
				//放到资源列表中
				takeResources.add(item);
				// 如果有对象可用，则返回该对象  
				break;
			} else if (currentResources < maxResources) {
				//如果等待资源已经空了，但是，已经当前资源不超过
				//最大资源，则可以构造新的资源
				item = factory.createResource();
				takeResources.add(item);
				currentResources++;
				// 如果有对象可用，则返回该对象  
				break;
			} else {
				// wait() releases the monitor until returnResource() or destory() wakes this
				// thread; an exception is printed and the loop goes round again.
				try {
					// 对象被利用，并且池中的资源过少，则线程等待  
					wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Null only when quit ended the loop before an item was found.
		return item;
	}

	public Set<T> getTakeResources() {
		return takeResources;
	}

	public List<T> getWaitResources() {
		return waitResources;
	}

	public boolean isQuit() {
		return quit;
	}

	//将一个资源归还会池中, 等待别人再次拿过去使用
	public synchronized void returnResource(T t) {
		// Rejects an item that is not currently taken out. Example: returning the same item twice
		// throws on the second call.
		if (!takeResources.remove(t)) {
			throw new IllegalStateException("\u5bf9\u8c61\u4e0d\u518d\u8d44\u6e90\u6c60\u4e2d");
		}
		waitResources.add(t);
		// One item was added, so waking one waiter is enough.
		notify();
	}

	public void setCurrentResources(int currentResources) {
		this.currentResources = currentResources;
	}

	public void setFactory(ResourceFactory<T> factory) {
		this.factory = factory;
	}

	public void setMaxResources(int maxResources) {
		this.maxResources = maxResources;
	}

	public void setQuit(boolean quit) {
		this.quit = quit;
	}

	public void setTakeResources(Set<T> busy) {
		this.takeResources = busy;
	}

	public void setWaitResources(List<T> idle) {
		this.waitResources = idle;
	}
}
