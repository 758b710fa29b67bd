package com.ixsatia.teacherhelper.span;

import com.ixsatia.teacherhelper.net.ApiResult;

/*====================================================
 * 文件名称：ResultListener.java
 * 功能说明：会话结果回调
 =====================================================*/
public interface ResultListener {

	/**
	 * 会话执行结果
	 * @param result 结果
	 */
	public void onResult(ApiResult result);
}
