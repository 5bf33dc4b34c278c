package com.easemob.easeui.max.tcpip;

import java.io.Serializable;

/**
 * 自定义json对象
 *
 *
 */
public class Commonality implements Serializable{

	/** L返回结果 */
	private String code;

	/** L返回信息 */
	private String msg;
	/** 时间 */
	private String updateTime;

}
