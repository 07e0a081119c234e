package com.syvadex.ads.mine;

/**
 * One promoted app. progress and taskId are not set by the constructor and stay 0.
 */
public final class AppEntry {
	public int nameRes;
	public int infoRes;
	public int iconRes;
	public String packageName;
	/**
	 * Relative chance of being picked by AppRegistry.pickRandomApp.
	 */
	public int weight;
	public int progress;
	public int taskId;

	public AppEntry(int nameRes, int infoRes, int iconRes,
			String packageName, int weight) {
		this.nameRes = nameRes;
		this.infoRes = infoRes;
		this.iconRes = iconRes;
		this.packageName = packageName;
		this.weight = weight;
	}
}
