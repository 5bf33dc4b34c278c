package com.easemob.easeui.max.tcpip;

/**
 * 分页类
 * 
 * 
 */
public class Paging {
	/** 分页大小（默认10） */
	public int pageSize = 10;
	/** 返回的记录下标（偏移量） */
	public long current = 0;
	/** 总页数 */
	public long pageCount = Long.MAX_VALUE;
	/** 总行数 */
	public long rowCount;
	/** 记录是否查询完毕 */
	public boolean isEnd = false;

}
