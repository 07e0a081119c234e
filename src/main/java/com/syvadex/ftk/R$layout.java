package com.syvadex.ftk;

public final class R$layout {
    public static final int app_banner=0x7f030000;
    public static final int app_exit_dialog=0x7f030001;
    public static final int app_exit_list_item=0x7f030002;
    public static final int app_list_item=0x7f030003;
    public static final int main=0x7f030004;
    public static final int notify_content=0x7f030005;
}
