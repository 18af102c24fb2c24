/*
 * Creates an object of a given class through its public no-argument constructor.
 */
package com.privomex.framework.utils;

/**
 * 反射相关工具
 */
public class ObjectUtils {

	/**
	 * 用无参构造方法创建实例，失败时返回null
	 */
	public static Object createInstance(Class<?> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached when the class is abstract or an interface, or when it lacks an accessible
		// no-argument constructor. The stack trace is printed and null returned.
		return null;
	}
}
