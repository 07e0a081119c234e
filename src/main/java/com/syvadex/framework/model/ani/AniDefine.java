/*
 * Animation definition built on a named atlas. getFrames assembles one direction's frames by
 * building frame names and looking them up in the atlas that AssetRegistry holds under
 * meta.texture. MetaData carries the layout and the playback settings, using -1 or null to mean
 * unset, and its helpers substitute caller defaults for those.
 */
package com.syvadex.framework.model.ani;

import com.syvadex.framework.model.AssetRegistry;
import com.syvadex.framework.model.FrameAtlas;

public class AniDefine {
	public MetaData meta;
	
	public FrameAtlas.Frame[] getFrames(String prefix, int direction) {
		// Only the upper bound is checked; a negative direction is not rejected here.
		if (direction >= meta.rows) {
			throw new IndexOutOfBoundsException(direction + "out of " + meta.rows);
		}
		
		// meta.cols must be set (not -1), because it sizes the array.
		FrameAtlas.Frame[] frames = new FrameAtlas.Frame[meta.cols];
		for (int col = 0, len = frames.length; col < len; col++) {
			// Uses the prefix argument, not meta.prefix; prefix "walk", direction 2 and col 0 give
			// the key "walk2_0.png", and an unknown key leaves null in that slot.
			frames[col] = AssetRegistry.atlases.get(meta.texture)
					.get(prefix + direction + "_" + col + ".png");
		}
		
		return frames;
	}

	/**
	 * Sprite 动画定义数据
	 */
	public static class MetaData {
		/**
		 * 对应的纹理atlas名称
		 */
		public String texture;
		/**
		 * atlas 里面的名称前缀
		 */
		public String prefix;
		/**
		 * 有几个行，默认-1，如果小于0代表没有设置
		 */
		public int rows = -1;
		/**
		 * 有几个列，默认-1，如果小于0代表没有设置
		 */
		public int cols = -1;
		/**
		 * 锚点X，默认-1，如果小于0代表没有设置
		 */
		public int anchorX = -1;
		/**
		 * 锚点Y，默认-1，如果小于0代表没有设置
		 */
		public int anchorY = -1;
		/**
		 * 循环，默认是null，表示没有设置
		 */
		public Boolean loop = null;
		/**
		 * 帧率间隔，默认-1，如果小于0代表没有设置
		 */
		public int delay = -1;
	
		/**
		 * 方向总数：行数 * 2 - 2，至少为 1
		 */
		public int getDirections() {
			// For example, 5 rows give 8 directions, while 1 row or an unset -1 would give 0 or
			// less and is lifted to 1.
			return Math.max(1, rows * 2 - 2);
		}
	
		public int getFrameRepeat(int defaultDelay) {
			// A delay of 0 counts as set and is returned; only negative values fall back.
			if (this.delay >= 0) {
				return this.delay;
			}
			return defaultDelay;
		}
	
		public boolean getLoop(boolean defaultLoop) {
			// Only a null loop falls back to the default; an explicit false is kept.
			if (loop != null) {
				return loop;
			}
			return defaultLoop;
		}
	}
}
