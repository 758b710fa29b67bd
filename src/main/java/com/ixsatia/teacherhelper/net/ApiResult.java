/*
 * Mutable holder for a parsed server reply; callers read and rewrite code and data.
 */
package com.ixsatia.teacherhelper.net;

/**
 * 服务器端接口都返回此对象，其中的几个字段都是必须有的结构，至于具体需要哪个或是给的怎样的数据结构需要参考接口说明
 *
 */
public final class ApiResult {
	
	public int code;
	public int status;
	public Object data;

	public Object payload;
	public Object extraData;
}
