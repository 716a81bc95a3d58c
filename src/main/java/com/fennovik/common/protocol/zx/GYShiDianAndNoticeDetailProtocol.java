/*
 * Holder for a viewpoint or notice detail request; only the notice endpoint path is set.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 国元视点及公告详情
 */
public class GYShiDianAndNoticeDetailProtocol extends AProtocol {

	public GYShiDianAndNoticeDetailProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/news/notice/";
	}
}
