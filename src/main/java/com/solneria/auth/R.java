package com.solneria.auth;

public final class R {

    public final static class mipmap {
        public final static int bg_face_round = 2131558400;
        public final static int ic_close = 2131558416;
        public final static int ic_close_ext = 2131558417;
        public final static int ic_disable_sound = 2131558419;
        public final static int ic_disable_sound_ext = 2131558420;
        public final static int ic_enable_sound = 2131558421;
        public final static int ic_enable_sound_ext = 2131558422;
        public final static int ic_success = 2131558427;
        public final static int ic_warning = 2131558428;
    }

    public final static class raw {
        public final static int detect_face_in = 2131623937;
        public final static int face_good = 2131623938;
        public final static int liveness_blink = 2131623942;
        public final static int liveness_eye = 2131623943;
        public final static int liveness_head_down = 2131623944;
        public final static int liveness_head_left = 2131623945;
        public final static int liveness_head_left_right = 2131623946;
        public final static int liveness_head_right = 2131623947;
        public final static int liveness_head_up = 2131623948;
        public final static int liveness_mouth = 2131623949;
        public final static int liveness_mouth_open = 2131623950;
        public final static int liveness_nod = 2131623951;
        public final static int liveness_shakehead = 2131623952;
        public final static int liveness_well_done = 2131623953;
    }

    public final static class layout {
        public final static int activity_face_detect = 2131492895;
        public final static int activity_face_detect_v3100 = 2131492896;
        public final static int activity_face_liveness = 2131492897;
        public final static int activity_face_liveness_v3100 = 2131492898;
        public final static int customview = 2131493262;
    }

    public final static class drawable {
        public final static int bg_tips = 2131231033;
        public final static int bg_tips_no = 2131231034;
        public final static int border = 2131231068;
        public final static int cb_flash_check = 2131231287;
        public final static int ic_camera_back = 2131232477;
        public final static int ic_camera_flash_off = 2131232478;
        public final static int ic_camera_flash_on = 2131232479;
        public final static int ic_camera_photo = 2131232480;
        public final static int ic_xianx = 2131232546;
        public final static int img_emblem = 2131232642;
        public final static int img_idcard_background = 2131232645;
        public final static int img_idcard_backgroundback = 2131232646;
        public final static int img_user = 2131232651;
        public final static int kuang01 = 2131232971;
        public final static int liveness_blink_eye_close = 2131233081;
        public final static int liveness_blink_eye_open = 2131233082;
        public final static int liveness_home_closeicon = 2131233083;
        public final static int liveness_home_loadingicon = 2131233084;
        public final static int liveness_image_center = 2131233085;
        public final static int liveness_mouth_close = 2131233086;
        public final static int liveness_mouth_open = 2131233087;
        public final static int liveness_nod_down = 2131233088;
        public final static int liveness_nod_up = 2131233089;
        public final static int liveness_shakehead_left = 2131233090;
        public final static int liveness_shakehead_right = 2131233091;
    }

    public final static class color {
        public final static int livenessDetectButtonHighlightBGColor = 2131101077;
        public final static int livenessDetectButtonNormalBGColor = 2131101078;
        public final static int livenessDetectButtonSelectedBGColor = 2131101079;
        public final static int livenessDetectButtonTextColor = 2131101080;
        public final static int livenessExitLeftPromptColor = 2131101081;
        public final static int livenessExitRightPromptColor = 2131101082;
        public final static int livenessExitTitlePromptColor = 2131101083;
        public final static int livenessGuideReadColor = 2131101084;
        public final static int livenessGuideRemindTextColor = 2131101085;
        public final static int livenessHomeBackgroundColor = 2131101086;
        public final static int livenessHomeProcessBarColor = 2131101087;
        public final static int livenessHomePromptColor = 2131101088;
        public final static int livenessHomeRingColor = 2131101089;
        public final static int livenessHomeValidationFailProcessBarColor = 2131101090;
        public final static int livenessRetryLeftPromptColor = 2131101091;
        public final static int livenessRetryRightPromptColor = 2131101092;
        public final static int livenessRetryTitlePromptColor = 2131101093;
    }

    public final static class id {
        public final static int auto_focus = 2131296629;
        public final static int cb_flash = 2131297242;
        public final static int customFrame = 2131297786;
        public final static int decode = 2131297884;
        public final static int decode_failed = 2131297885;
        public final static int decode_succeeded = 2131297886;
        public final static int detect_bottom_tips = 2131297933;
        public final static int detect_close = 2131297934;
        public final static int detect_face_round = 2131297935;
        public final static int detect_result_image_layout = 2131297936;
        public final static int detect_root_layout = 2131297937;
        public final static int detect_sound = 2131297938;
        public final static int detect_success_image = 2131297939;
        public final static int detect_surface_layout = 2131297940;
        public final static int detect_surface_overlay = 2131297941;
        public final static int detect_surface_overlay_image = 2131297942;
        public final static int detect_surface_overlay_layout = 2131297943;
        public final static int detect_surface_view = 2131297944;
        public final static int detect_tips = 2131297945;
        public final static int detect_top_tips = 2131297946;
        public final static int encode_failed = 2131298226;
        public final static int encode_succeeded = 2131298227;
        public final static int iv_back = 2131299721;
        public final static int iv_photo = 2131299815;
        public final static int launch_product_query = 2131300155;
        public final static int liveness_bottom_tips = 2131300465;
        public final static int liveness_close = 2131300466;
        public final static int liveness_face_round = 2131300467;
        public final static int liveness_result_image_layout = 2131300470;
        public final static int liveness_root_layout = 2131300471;
        public final static int liveness_sound = 2131300472;
        public final static int liveness_success_image = 2131300473;
        public final static int liveness_surface_layout = 2131300474;
        public final static int liveness_surface_overlay = 2131300475;
        public final static int liveness_surface_overlay_image = 2131300476;
        public final static int liveness_surface_overlay_layout = 2131300477;
        public final static int liveness_surface_view = 2131300478;
        public final static int liveness_tips = 2131300479;
        public final static int liveness_top_tips = 2131300480;
        public final static int quit = 2131301985;
        public final static int restart_preview = 2131302140;
        public final static int return_scan_result = 2131302162;
        public final static int search_book_contents_failed = 2131302597;
        public final static int search_book_contents_succeeded = 2131302598;
        public final static int tv_tip = 2131304729;
        public final static int view_bottom = 2131305104;
        public final static int view_right = 2131305141;
        public final static int view_top = 2131305160;
    }

    public final static class dimen {
        public final static int livenessExitLeftPromptSize = 2131167216;
        public final static int livenessExitRightPromptSize = 2131167217;
        public final static int livenessExitTitlePromptSize = 2131167218;
        public final static int livenessHomePromptSize = 2131167219;
        public final static int livenessRetryLeftPromptSize = 2131167220;
        public final static int livenessRetryRightPromptSize = 2131167221;
        public final static int livenessRetryTitlePromptSize = 2131167222;
    }

    public final static class string {
        public final static int app_name = 2131689589;
        public final static int detect_face_in = 2131690460;
        public final static int detect_head_down = 2131690461;
        public final static int detect_head_left = 2131690462;
        public final static int detect_head_right = 2131690463;
        public final static int detect_head_up = 2131690464;
        public final static int detect_keep = 2131690465;
        public final static int detect_low_light = 2131690466;
        public final static int detect_no_face = 2131690467;
        public final static int detect_occ_face = 2131690468;
        public final static int detect_standard = 2131690469;
        public final static int detect_timeout = 2131690470;
        public final static int detect_zoom_in = 2131690471;
        public final static int detect_zoom_out = 2131690472;
        public final static int livenessExitLeftPromptText = 2131692462;
        public final static int livenessExitRightPromptText = 2131692463;
        public final static int livenessExitTitlePromptText = 2131692464;
        public final static int livenessHomePromptBlinkText = 2131692465;
        public final static int livenessHomePromptBrighterText = 2131692466;
        public final static int livenessHomePromptCloserText = 2131692467;
        public final static int livenessHomePromptDarkerText = 2131692468;
        public final static int livenessHomePromptFaceEreaText = 2131692469;
        public final static int livenessHomePromptFrontalFaceInBoundingBoxText = 2131692470;
        public final static int livenessHomePromptFrontalFaceText = 2131692471;
        public final static int livenessHomePromptFurtherText = 2131692472;
        public final static int livenessHomePromptNoBacklightingText = 2131692473;
        public final static int livenessHomePromptNoEyesOcclusionText = 2131692474;
        public final static int livenessHomePromptNoMouthOcclusionText = 2131692475;
        public final static int livenessHomePromptNodText = 2131692476;
        public final static int livenessHomePromptOpenMouthText = 2131692477;
        public final static int livenessHomePromptShakeHeadText = 2131692478;
        public final static int livenessHomePromptStayStillText = 2131692479;
        public final static int livenessHomePromptVerticalText = 2131692480;
        public final static int livenessHomePromptWaitText = 2131692481;
        public final static int livenessRetryLeftPromptText = 2131692482;
        public final static int livenessRetryRightPromptText = 2131692483;
        public final static int liveness_eye = 2131692484;
        public final static int liveness_eye_left = 2131692485;
        public final static int liveness_eye_right = 2131692486;
        public final static int liveness_good = 2131692487;
        public final static int liveness_head_down = 2131692488;
        public final static int liveness_head_left = 2131692489;
        public final static int liveness_head_left_right = 2131692490;
        public final static int liveness_head_right = 2131692491;
        public final static int liveness_head_up = 2131692492;
        public final static int liveness_mouth = 2131692493;
        public final static int package_name = 2131693224;
        public final static int scan_error_tip = 2131693961;
    }

}
