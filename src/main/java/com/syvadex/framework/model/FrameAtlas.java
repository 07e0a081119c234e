/*
 * Sprite-sheet description: frame names map to a rectangle and a source offset, and meta holds the
 * sheet size; get does a plain map lookup by name.
 */
package com.syvadex.framework.model;

import java.util.Map;

public class FrameAtlas
{
    public Map<String, Frame> frames;
    public Meta meta;

    public final Frame get(String key)
    {
        return this.frames.get(key);
    }

    public static class Frame
    {
        public SimpleXYWH frame;
        public SimpleXY sourceXY;
    }

    public static class Meta
    {
        public SimpleWH size;
    }
}
