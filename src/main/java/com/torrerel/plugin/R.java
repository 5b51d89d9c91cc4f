package com.torrerel.plugin;

public final class R {
    public static final class color {
        public static final int mblack=0x7f0d0044;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070019;
        public static final int activity_vertical_margin=0x7f070054;
    }
    public static final class drawable {
        public static final int empty22=0x7f020113;
        public static final int ic_launcher=0x7f020168;
        public static final int left_shadow=0x7f0201b4;
        public static final int loading=0x7f0201bd;
        public static final int loading_animation=0x7f0201be;
        public static final int logo=0x7f0201c4;
        public static final int play_pause=0x7f020208;
        public static final int play_seekbar_icon=0x7f020209;
        public static final int play_start=0x7f02020a;
        public static final int progress=0x7f02020c;
        public static final int progressbg=0x7f02020e;
        public static final int quanping=0x7f020221;
    }
    public static final class id {
        public static final int action_settings=0x7f0b052e;
        public static final int baseLayout=0x7f0b0297;
        public static final int bottomController=0x7f0b029c;
        public static final int button1=0x7f0b051a;
        public static final int CurrentPlayTime=0x7f0b029f;
        public static final int divide=0x7f0b02a0;
        public static final int dpVideoPlayer1=0x7f0b013a;
        public static final int fullScreenButton=0x7f0b029e;
        public static final int fullTime=0x7f0b02a1;
        public static final int logo=0x7f0b02a6;
        public static final int playbutton=0x7f0b029d;
        public static final int progressBar2=0x7f0b029b;
        public static final int screenlayout=0x7f0b0299;
        public static final int seekBar1=0x7f0b02a2;
        public static final int topController=0x7f0b029a;
        public static final int video_view=0x7f0b0298;
        public static final int view1=0x7f0b007f;
        public static final int view2=0x7f0b012c;
        public static final int view3=0x7f0b02a5;
        public static final int view4=0x7f0b02a4;
        public static final int view5=0x7f0b02a3;
    }
    public static final class layout {
        public static final int activity_main=0x7f040045;
        public static final int activity_main2=0x7f040046;
        public static final int dp_player_layout=0x7f0400ac;
        public static final int dp_value_ship=0x7f0400ad;
    }
    public static final class menu {
        public static final int main=0x7f0e0000;
    }
    public static final class string {
        public static final int app_name=0x7f060049;
        public static final int action_settings=0x7f060048;
        public static final int hello_world=0x7f06006e;
    }
    public static final class style {
        public static final int mProgress_circle=0x7f080179;
    }
}
