package com.privomex.framework.impl;

/**
 * Outcome of an operation: the produced value plus a success flag.
 */
public interface Result<T>{
	
	/**
	 * 获取操作结果
	 * @return
	 */
	T getResult();
	
	/**
	 * 判断操作是否成功
	 * @return
	 */
	boolean isSuccess();
}
