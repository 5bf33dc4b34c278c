package com.easemob.easeui.max.tcpip;

import java.io.File;
import java.util.Map;

/**
 * 连接网络所用的参数类
 * 
 * 
 */
public class HttpQry {

	/** 方法类型（GET,POST等） */
	public String method;
	/** 编号（判断是哪个功能） */
	public int id;
	/** 查询地址 */
	public String url;
	/** 写入的文件地址 */
	public String fileUrl;
	/** 参数 */
	public Map<String, String> params;

	/** 参数 */
	public Map<String, String> paramstr;

	/** 参数 */
	public Map<String, String> paramsImage;

	/** 参数 */
	public Map<String, Object> paramsImagebase64;
	/** 添加图片 */
	public File[] files;
	/** 图片转换成的字符串 */
	public String filesbase64;
	/** 附件 */
	public String attachmentFile;

	/**
	 * 构造函数
	 * 
	 * @param method
	 *            方法类型
	 * @param id
	 *            编号
	 * @param url
	 *            查询地址
	 * @param params
	 *            参数
	 */
	public HttpQry(String method, int id, String url,
			Map<String, String> params) {
		// This form is used for GET requests; the task sends params as a query string.
		this.method = method;
		this.id = id;
		this.url = url;
		this.params = params;
	}

	/**
	 * 构造函数
	 * 
	 * @param method
	 *            方法类型
	 * @param id
	 *            编号
	 * @param url
	 *            查询地址
	 * @param paramsImage
	 *            参数
	 * @param files
	 *            文件路径
	 */
	public HttpQry(String method, int id, String url,
			Map<String, String> paramsImage, File[] files) {
		// This form is used for POST requests; the task sends paramsImage as a JSON body and
		// passes files along.
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramsImage = paramsImage;
		this.files = files;
	}

	/**
	 * 构造函数
	 * 
	 * @param method
	 *            方法类型
	 * @param id
	 *            编号
	 * @param url
	 *            查询地址
	 * @param paramsImagebase64
	 *            参数
	 * @param filesbase64
	 *            文件路径
	 */
	public HttpQry(String method, int id, String url,
			Map<String, Object> paramsImagebase64, String filesbase64) {
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramsImagebase64 = paramsImagebase64;
		this.filesbase64 = filesbase64;
	}

	/**
	 * 构造函数（带文件地址与附件）
	 */
	public HttpQry(String method, int id, String url, String fileUrl,
			String attachmentFile, Map<String, String> paramstr) {
		// This form sets only paramstr, fileUrl and attachmentFile; the task never reads any of
		// them.
		this.method = method;
		this.id = id;
		this.url = url;
		this.paramstr = paramstr;
		this.fileUrl = fileUrl;
		this.attachmentFile = attachmentFile;
	}

}
