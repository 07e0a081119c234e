/*
 * Mutable integer width and height pair; without arguments both stay zero.
 */
package com.syvadex.framework.model;

/**
 * 简单的 长 宽 数据结构
 */
public class SimpleWH {
    public int w;
    public int h;

    public SimpleWH() {
    }

    public SimpleWH(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
