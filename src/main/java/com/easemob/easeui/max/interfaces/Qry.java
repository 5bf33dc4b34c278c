package com.easemob.easeui.max.interfaces;

/**
 * 一般查询方法接口
 *
 *
 */
public interface Qry {

	/**
	 * 查询查询提示
	 */
	public void showSuggestMsg();
	/**
	 * 显示查询结果
	 * @param id 编号
	 * @param commonality 查询结果对象
	 */
	public void showResult(int id, Object commonality);
	/**
	 * 查询方法
	 */
	public void doQuery();
	
	/**
	 * 是否网络连接正常回调
	 * @param tFlag true 正常;false 不正常
	 */
	public void isSucceed(boolean tFlag);
}
