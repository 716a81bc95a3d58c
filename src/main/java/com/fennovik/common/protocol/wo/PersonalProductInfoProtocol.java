/*
 * Holds the appId request, plus the title and raw item JSON texts returned from
 * /api/personal/product/.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个人中心产品(如财富锦囊)
 */
public class PersonalProductInfoProtocol extends AProtocol {

	public String req_appId;

	public String resp_title;
	/** 每项一个JSON对象文本：title/functionCode/srcUrl/content/hasNativeTitle/endTime/imageUrl */
	public String[] resp_itemList;

	public PersonalProductInfoProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/personal/product/";
	}
}
