package com.syvadex.ftk;

public final class R$drawable {
    public static final int app_ad_dialog_bg=0x7f020000;
    public static final int app_ad_item_bg=0x7f020001;
    public static final int app_blackjack=0x7f020002;
    public static final int app_blackjackhd=0x7f020003;
    public static final int app_brokescreen=0x7f020004;
    public static final int app_doudizhu=0x7f020005;
    public static final int app_douniu=0x7f020006;
    public static final int app_douniuhd=0x7f020007;
    public static final int app_flappybird=0x7f020008;
    public static final int app_kengdieya=0x7f020009;
    public static final int app_paodekuai=0x7f02000a;
    public static final int app_sj=0x7f02000b;
    public static final int app_snake=0x7f02000c;
    public static final int app_squirrelrun=0x7f02000d;
    public static final int app_tetris=0x7f02000e;
    public static final int app_wushik=0x7f02000f;
    public static final int app_xq=0x7f020010;
    public static final int icon=0x7f020011;
}
