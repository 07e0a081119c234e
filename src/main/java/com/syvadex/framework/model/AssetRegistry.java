/*
 * Static name-keyed lookup tables, one for images and one for frame atlases; AniDefine.getFrames
 * reads atlases by texture name.
 */
package com.syvadex.framework.model;

import com.syvadex.framework.Pixmap;

import java.util.HashMap;
import java.util.Map;

public final class AssetRegistry
{
    public static Map<String, Pixmap> images = new HashMap<String, Pixmap>();
    public static Map<String, FrameAtlas> atlases = new HashMap<String, FrameAtlas>();
}
