package com.syvadex.framework.model.ani;

import com.syvadex.framework.model.AssetRegistry;
import com.syvadex.framework.model.FrameAtlas;

public class AniDefine {
	public AniDefine$MetaData meta;
	
	public FrameAtlas.Frame[] getFrames(String prefix, int direction) {
		if (direction >= meta.rows) {
			throw new IndexOutOfBoundsException(direction + "out of " + meta.rows);
		}
		
		// A cols value of -1 (unset) makes this allocation throw.
		FrameAtlas.Frame[] frames = new FrameAtlas.Frame[meta.cols];
		for (int col = 0, len = frames.length; col < len; col++) {
			// Names are prefix, direction, "_", col and ".png". For example, "walk" with direction
			// 2 and col 0 gives walk2_0.png.
			frames[col] = AssetRegistry.atlases.get(meta.texture)
					.get(prefix + direction + "_" + col + ".png");
		}
		
		return frames;
	}
}
