/*
 * Wraps a map from animation name to its definition; getAniDefine looks one up by name.
 */
package com.syvadex.framework.model.ani;

import java.util.Map;

public class AniDefMap {
	/**
	 * ani 名称，ani 定义
	 */
	private Map<String, AniDefine> aniDefs;
	
	public AniDefine getAniDefine(String key) {
		return aniDefs.get(key);
	}
}
