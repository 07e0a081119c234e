package com.syvadex.ads.config;

/** Describe an ad. */
public final class AdInfo implements Comparable {
	/** Ad id */
	public String adId = "";
	/** Ad type */
	public int adType = 0;
	/** Ad network name, e.g. "baidu"; "mine" for the built-in ad ("imageUrl" in the config) */
	public String networkName = "";
	/** Ad selected weight */
	public double weight = 0;

	/** Publisher id */
	public String appSid = "";
	/** Place id of the ad within the network ("adTitle" in the config) */
	public String placeId = "";
    /** Ad url */
	public String adUrl = "";
    /** Ad status. Default is 1 */
	public int status = 1;
    /** Sort priority, used by {@link #compareTo(Object)}. Default is 0. */
	public int priority = 0;
    /** Click url */
    public String clickUrl = "";
	
	@Override
	public final int compareTo(Object other) {
		// A non-AdInfo argument throws ClassCastException, and a null argument throws
		// NullPointerException.
		int otherPriority = ((AdInfo)other).priority;
		// Priorities sort in ascending order, so 1 comes before 5. Explicit comparison cannot
		// overflow the way subtraction could.
		if(this.priority < otherPriority) {
			return -1;
		} else if (this.priority > otherPriority) {
			return 1;
		} else {
			return 0;
		}
	}
}
