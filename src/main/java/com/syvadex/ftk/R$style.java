package com.syvadex.ftk;

public final class R$style {
    public static final int APPExitDialog=0x7f050000;
}
