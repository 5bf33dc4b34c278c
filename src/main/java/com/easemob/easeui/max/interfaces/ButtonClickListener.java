package com.easemob.easeui.max.interfaces;

/**
 * 响应点击接口
 *
 *
 */
public interface ButtonClickListener {

	//响应
	public void onclick();
}
