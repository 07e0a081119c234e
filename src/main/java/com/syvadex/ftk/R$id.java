package com.syvadex.ftk;

public final class R$id {
    public static final int ad=0x7f06000f;
    public static final int banner_cance_button=0x7f060006;
    public static final int button_layout=0x7f060007;
    public static final int download=0x7f06000d;
    public static final int gameView=0x7f06000e;
    public static final int game_desc=0x7f060002;
    public static final int game_icon=0x7f060001;
    public static final int game_list=0x7f06000b;
    public static final int game_name=0x7f06000c;
    public static final int layout=0x7f060000;
    public static final int layout_root=0x7f060003;
    public static final int no=0x7f06000a;
    public static final int notice_title=0x7f060005;
    public static final int quit_question=0x7f060008;
    public static final int title_layout=0x7f060004;
    public static final int yes=0x7f060009;
}
