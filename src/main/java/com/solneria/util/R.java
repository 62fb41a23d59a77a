package com.solneria.util;

public final class R {

    public static final class attr {
        public static final int isShowLine = 2130969502;
        public static final int titleColor = 2130970023;
        public static final int titleSize = 2130970031;
        public static final int titleText = 2130970032;
        public static final int title_gravity = 2130970036;
    }

    public static final class color {

        public static final int C1 = 2131099648;

        public static final int C10 = 2131099649;

        public static final int C11 = 2131099650;

        public static final int C12 = 2131099651;

        public static final int C16 = 2131099652;

        public static final int C17 = 2131099653;

        public static final int C18 = 2131099654;

        public static final int C19 = 2131099655;

        public static final int C2 = 2131099656;

        public static final int C20 = 2131099657;

        public static final int C21 = 2131099658;

        public static final int C22 = 2131099659;

        public static final int C3 = 2131099660;

        public static final int C4 = 2131099661;

        public static final int C5 = 2131099662;

        public static final int C6 = 2131099663;

        public static final int C7 = 2131099664;

        public static final int C8 = 2131099665;

        public static final int C9 = 2131099666;
    }

    public static final class dimen {

        public static final int BH1 = 2131165184;

        public static final int BH2 = 2131165185;

        public static final int BW1 = 2131165186;

        public static final int BY1 = 2131165187;

        public static final int F0 = 2131165188;

        public static final int F1 = 2131165189;

        public static final int F2 = 2131165190;

        public static final int F3 = 2131165191;

        public static final int F4 = 2131165192;

        public static final int F5 = 2131165193;

        public static final int F6 = 2131165194;

        public static final int F7 = 2131165195;

        public static final int F8 = 2131165196;

        public static final int H1 = 2131165197;

        public static final int H2 = 2131165198;

        public static final int H3 = 2131165199;

        public static final int H4 = 2131165200;

        public static final int H5 = 2131165201;

        public static final int S1 = 2131165202;

        public static final int S2 = 2131165203;

        public static final int S3 = 2131165204;

        public static final int S4 = 2131165205;

        public static final int S5 = 2131165206;

        public static final int S6 = 2131165207;

        public static final int S7 = 2131165208;

        public static final int S8 = 2131165209;

        public static final int S9 = 2131165210;

        public static final int W1 = 2131165211;

        public static final int W2 = 2131165212;

        public static final int W3 = 2131165213;

        public static final int W4 = 2131165214;

        public static final int W5 = 2131165215;
    }

    public static final class drawable {

        public static final int shape_alertdialog_bg = 2131233922;

        public static final int shape_alertdialog_btn_left_down = 2131233923;

        public static final int shape_alertdialog_btn_left_right_down = 2131233924;

        public static final int shape_alertdialog_btn_left_right_up = 2131233925;

        public static final int shape_alertdialog_btn_left_up = 2131233926;

        public static final int shape_alertdialog_btn_right_down = 2131233927;

        public static final int shape_alertdialog_btn_right_up = 2131233928;

        public static final int shape_alertdialog_btn_sigle_down = 2131233929;

        public static final int shape_alertdialog_btn_sigle_retangle_down = 2131233930;

        public static final int shape_alertdialog_btn_sigle_retangle_up = 2131233931;

        public static final int shape_alertdialog_btn_sigle_up = 2131233932;

        public static final int sl_alert_dialog_btn_left = 2131233997;

        public static final int sl_alert_dialog_btn_left_right = 2131233998;

        public static final int sl_alert_dialog_btn_right = 2131233999;

        public static final int sl_alert_dialog_btn_sigle = 2131234000;

        public static final int tab_row_select_c1_c18 = 2131234261;
    }

    public static final class id {

        public static final int alert_dialog_buttonLayout = 2131296482;

        public static final int alert_dialog_cancel = 2131296483;

        public static final int alert_dialog_message = 2131296484;

        public static final int alert_dialog_ok = 2131296485;

        public static final int alert_dialog_space = 2131296486;

        public static final int alert_dialog_title = 2131296487;

        public static final int ll_item = 2131300578;

        public static final int rl_alert_dialog_custom_view = 2131302281;

        public static final int tv_line = 2131304353;

        public static final int tv_title = 2131304735;
    }

    public static final class layout {

        public static final int alert_dialog_notitle_view = 2131492915;

        public static final int alert_dialog_view = 2131492917;

        public static final int bottom_dialog_view = 2131492941;

        public static final int table_row_text = 2131495320;
    }

    public static final class string {

        public static final int app_name = 2131689589;

        public static final int permission_tip = 2131693267;
    }

    public static final class style {

        public static final int jinhui_AnimBottom = 2131755734;

        public static final int jinhui_transferTheme = 2131755735;
    }

    public static final class styleable {
        public static final int text_table_row_isShowLine = 0;
        public static final int text_table_row_titleColor = 1;
        public static final int text_table_row_titleSize = 2;
        public static final int text_table_row_titleText = 3;
        public static final int text_table_row_title_gravity = 4;

        public static final int[] text_table_row = {R.attr.isShowLine, R.attr.titleColor, R.attr.titleSize, R.attr.titleText, R.attr.title_gravity};
    }
}
