package com.easemob.easeui.max.interfaces;

/**
 * 分页查询方法接口
 *
 *
 */
public interface pagingQry extends Qry {

	/**
	 * 查询更多
	 */
	public void queryMore();
	
}
