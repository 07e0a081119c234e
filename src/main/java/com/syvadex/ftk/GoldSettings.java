/*
 * Keeps the player's gold in an XorTimedLong, grants daily login gold and up to ten low-balance
 * top-ups, and maps the balance to a multiplier. loadSettings reads the encrypted fields and
 * applies the daily gift; saveSettings writes them back as Encryptor hex strings. Every field is
 * static, so all instances share the same state.
 */
package com.syvadex.ftk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.syvadex.framework.impl.Globals;
import com.syvadex.framework.impl.SettingsManager;
import com.syvadex.framework.utils.Encryptor;
import com.syvadex.framework.utils.XorTimedLong;

import java.util.Calendar;

/**   
 * @Description: 游戏金币设置类
 */
public final class GoldSettings extends SettingsManager {

	/**
	 * 金币数量
	 */
	private static XorTimedLong gold = new XorTimedLong((byte) 0);
	/**
	 * 最后游戏的日期
	 */
	private static int lastPlayDay = -1;
	/**
	 * Length of the current daily streak. loadSettings raises it by one for a next-day login and
	 * resets it to 1 after a gap.
	 */
	public static int consecutiveDays = 1;
	/**
	 * 免费赠送金币次数（最多10次）
	 */
	private static int freeGoldTimes = 0;
	/**
	 * 是否显示指导
	 */
	public static boolean showGuide = false;
	
	
	/**
	 * 增加游戏中得获得的金币
	 */
	public static void addGold(int goldAdd) {
		gold.addValue(goldAdd);
	}

	public static int getGoldMultiplier() {
		long goldTemp = gold.getValue();
		// For example, gold 3000 with freeGoldTimes 2 shows top-up number 3, makes gold 8000, and
		// the tiers below return 16. A negative balance is set to 5000 rather than added to.
		if (goldTemp < 5000) {//当前金币数小于5000时,赠送免费的金币
			Game mGame = (Game)Globals.game;
			// loadSettings resets freeGoldTimes to 0 on each new day, so at most 10 top-ups happen
			// between resets.
			if (freeGoldTimes < 10) { // 每天最大
				//显示提示
				mGame.showToast(String.format(mGame.getResources().getString(R.string.freeGold),
						freeGoldTimes + 1, 5000));
				if (goldTemp < 0) { // 金币数小于0
					gold.setValue(5000);
				} else {
					gold.addValue(5000);
				}
				freeGoldTimes++;
			}
			else {
				mGame.showToast(mGame.getResources().getString(R.string.noGold));
			}
		}
		// The balance is read again because the top-up above may have changed it.
		goldTemp = gold.getValue();
		if (goldTemp >= 10000) {
			return 20;
		} else if (goldTemp >= 5000) {
			return 16;
		} else if (goldTemp >= 500) {
			return 12;
		} else if (goldTemp >= 50) {
			return 8;
		} else if (goldTemp >= 10) {
			return 4;
		} else {
			return 1;
		}
	}

	/**
	 * 获取玩家的游戏金币
	 */
	public static long getGold() {
		return gold.getValue();
	}
	/**
	 * 保存设置
	 */
	@Override
	public final void saveSettings() {
		super.saveSettings();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gold", Encryptor.encrypt(Long.toString(gold.getValue())));
		editor.putString("lastPlayDay", Encryptor.encrypt(Integer.toString(lastPlayDay)));
		// The key "lastDayCount" holds consecutiveDays, and loadSettings reads it back under the
		// same key.
		editor.putString("lastDayCount", Encryptor.encrypt(Integer.toString(consecutiveDays)));
		editor.putString("freeGoldTimes", Encryptor.encrypt(Integer.toString(freeGoldTimes)));
		editor.putBoolean("isShowGuide", showGuide);
		editor.commit();
	}
	/** 加载游戏设置 **/
	@Override
	public final void loadSettings(Activity activity) {
		super.loadSettings(activity);

		boolean shouldAdd = false;
		int thisDay = 0;

		try {
			String goldTemp = prefs.getString("gold", "");
			// A missing or unreadable entry makes a parse throw, and the catch then skips every
			// later read. Those fields keep their current values; for example, lastPlayDay stays
			// -1 on a first run.
			gold.setValue(Long.parseLong(Encryptor.decrypt(goldTemp)));
			lastPlayDay = Integer.parseInt(Encryptor.decrypt(prefs.getString("lastPlayDay", "")));
			consecutiveDays = Integer.parseInt(Encryptor.decrypt(prefs.getString("lastDayCount", "")));
			freeGoldTimes = Integer.parseInt(Encryptor.decrypt(prefs.getString("freeGoldTimes", "")));
			showGuide = prefs.getBoolean("isShowGuide", false);
		} catch (Exception e) {

		}
		//获取当前日期(多少年的第几天)
		thisDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		/************** 每个游戏每天的奖励 ********************/
		if (lastPlayDay < 0) {//第一次游戏
			// lastPlayDay below 0 means nothing was loaded, so a streak of 1 starts and 5000 is
			// gifted.
			consecutiveDays = 1;
			freeGoldTimes = 0;
			lastPlayDay = thisDay;
			shouldAdd = true;
		} else if (thisDay > lastPlayDay) {//游戏金币赠送(奖励)
			// For example, lastPlayDay 100 with thisDay 101 raises a streak of 2 to 3 and gifts
			// 15000. thisDay 103 resets the streak to 1 and gifts 5000.
			if (thisDay - lastPlayDay == 1) {
				consecutiveDays += 1;
			}
			else {
				consecutiveDays = 1;
			}
			freeGoldTimes = 0;
			lastPlayDay = thisDay;
			shouldAdd = true;
		} else if (thisDay == lastPlayDay) {
			// 今日已赠送过金币
		}
		else {//thisDay < lastPlayDay: a new year
			// DAY_OF_YEAR restarts each January, so a day earlier than the stored one counts as a
			// new day with the streak reset.
			lastPlayDay = thisDay;
			consecutiveDays = 1;
			freeGoldTimes = 0;
			shouldAdd = true;
		}

		if (shouldAdd) {
			Game mGame = (Game) Globals.game;
			mGame.showToast(String.format(mGame.getResources().getString(R.string.giftGold), consecutiveDays,
					5000 * consecutiveDays));
			// The gift is 5000 per streak day, the same amount the toast reports.
			gold.addValue(5000 * consecutiveDays);
		}
	}
}
