/*
 * Stand-in for the ZKMM ad SDK's ErrorCode: why a load failed. The stand-in only fails for a
 * missing publisher id.
 */
package com.zkmm.adsdk;

public enum ErrorCode {
	INVALID_ID
}
