package com.obrito.module.anychat;

public final class R {
    public static final class style {
        public static final int NoDisplay = 2131755328;
    }

    public static final class string {
        public static final int app_name = 2131689589;
    }

    public static final class layout {
        public static final int layout_anychat_view = 2131493641;
        public static final int layout_anychat_view_2 = 2131493642;
        public static final int layout_anychat_view_3 = 2131493643;
    }

    public static final class id {
        public static final int iv_change_camera = 2131299734;
        public static final int iv_scanline = 2131299837;
        public static final int ll_video = 2131300664;
        public static final int surface_his_video = 2131303235;
        public static final int surface_my_video = 2131303236;
        public static final int tv_back = 2131303993;
        public static final int tv_head_tip = 2131304263;
        public static final int tv_video_text = 2131304781;
    }

    public static final class drawable {
        public static final int anychat_crh_back = 2131230891;
        public static final int anychat_crh_blue_stroke = 2131230892;
        public static final int crh_anychat_icon = 2131231486;
        public static final int stroke_shape = 2131234200;
        public static final int switchvideo = 2131234236;
    }

    public static final class color {
        public static final int gray = 2131100386;
        public static final int green = 2131100427;
        public static final int white = 2131102017;
    }

}
