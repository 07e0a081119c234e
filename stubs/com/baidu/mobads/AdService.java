/*
 * Stand-in for the Baidu Mobads SDK's AdService: holds nothing, so destroy() has nothing to free.
 */
package com.baidu.mobads;

public class AdService {
	public void destroy() {
	}
}
