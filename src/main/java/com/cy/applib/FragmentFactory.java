package com.cy.applib;

import com.cy.applib.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/** Fragment工厂类 (保证Fragment是单例的) */
public class FragmentFactory {
	/**
	 * Caches one instance per class name for the whole process and is created on the first
	 * request.
	 */
	private static Map<String, BaseFragment> fragments;

	/**
	 * 获取对应Fragment的单例
	 * @param clazz 想要获取的Fragment的Class类型
	 * @return 单例的Fragment
	 */
	public static BaseFragment getFragment(Class<? extends BaseFragment> clazz) {
		if (fragments == null) {
			fragments = new HashMap<String, BaseFragment>();
		}
		BaseFragment fm = null;
		// A null clazz throws here, before the cache is touched.
		String className = clazz.getName();
		// An instance that another screen still shows is not handed out again: a second screen of
		// the same kind (the main screen opened again over the first) gets its own.
		if (fragments.containsKey(className) && !fragments.get(className).isAdded()) {
			fm = fragments.get(className);
		} else { // 缓存池中不存在
			try {
				// Needs a public no-argument constructor; any reflection failure is rethrown as a
				// RuntimeException.
				fm = (BaseFragment) Class.forName(className).newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException("FragmentFactory  InstantiationException");
			} catch (IllegalAccessException e) {
				throw new RuntimeException("FragmentFactory  IllegalAccessException");
			} catch (ClassNotFoundException e) {
				throw new RuntimeException("FragmentFactory  ClassNotFoundException");
			}
			fragments.put(className, fm);
		}
		return fm;
	}
	
	/**
	 * 清除对应的Fragment单例
	 * @param clazz
	 */
	public static void destroy(Class<? extends BaseFragment> clazz){
		// Null or uncached classes are ignored.
		if(clazz != null){
			String className = clazz.getName(); 
			if(fragments != null && fragments.containsKey(className)){
				fragments.remove(className);
			}
		}
	}
}
