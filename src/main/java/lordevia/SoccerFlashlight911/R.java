package lordevia.SoccerFlashlight911;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int timerlaparray=0x7f090000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f070000;
        public static final int white=0x7f070001;
    }
    public static final class dimen {
        public static final int ambilwarna_hsvHeight=0x7f080000;
        public static final int ambilwarna_hsvWidth=0x7f080001;
        public static final int ambilwarna_hueWidth=0x7f080002;
        public static final int ambilwarna_spacer=0x7f080003;
        public static final int activity_horizontal_margin=0x7f080004;
        public static final int activity_vertical_margin=0x7f080005;
    }
    public static final class drawable {
        public static final int ambilwarna_arrow_down=0x7f020000;
        public static final int ambilwarna_arrow_right=0x7f020001;
        public static final int ambilwarna_cursor=0x7f020002;
        public static final int ambilwarna_hue=0x7f020003;
        public static final int ambilwarna_target=0x7f020004;
        public static final int ball_button=0x7f020005;
        public static final int button_default=0x7f020006;
        public static final int button_pressed=0x7f020007;
        public static final int champions_button=0x7f020008;
        public static final int champions_default=0x7f020009;
        public static final int champions_pressed=0x7f02000a;
        public static final int field=0x7f02000b;
        public static final int horn_button=0x7f02000c;
        public static final int horn_default=0x7f02000d;
        public static final int horn_pressed=0x7f02000e;
        public static final int ic_action_search=0x7f02000f;
        public static final int option_default=0x7f020010;
        public static final int option_pressed=0x7f020011;
        public static final int options_button=0x7f020012;
        public static final int screen_default=0x7f020013;
        public static final int soccerflashlight_icon=0x7f020014;
        public static final int speedfast=0x7f020015;
        public static final int speedfastest=0x7f020016;
        public static final int speedmedium=0x7f020017;
        public static final int speedslow=0x7f020018;
        public static final int strobo_button=0x7f020019;
        public static final int strobo_default=0x7f02001a;
        public static final int strobo_pressed=0x7f02001b;
    }
    public static final class id {
        public static final int ScreenLayout=0x7f0b0008;
        public static final int SoccerLayout=0x7f0b0001;
        public static final int activityOptionsLayout=0x7f0b0009;
        public static final int ambilwarna_cursor=0x7f0b002b;
        public static final int ambilwarna_dialogView=0x7f0b0027;
        public static final int ambilwarna_state=0x7f0b002d;
        public static final int ambilwarna_target=0x7f0b002c;
        public static final int ambilwarna_viewContainer=0x7f0b0028;
        public static final int ambilwarna_viewHue=0x7f0b002a;
        public static final int ambilwarna_viewSatBri=0x7f0b0029;
        public static final int ambilwarna_warnaBaru=0x7f0b002f;
        public static final int ambilwarna_warnaLama=0x7f0b002e;
        public static final int championsbutton=0x7f0b0006;
        public static final int currentMusicTextView=0x7f0b0020;
        public static final int defaultMusicButton=0x7f0b0021;
        public static final int flashlighttimerlap=0x7f0b0016;
        public static final int flashtimercheckbox=0x7f0b0015;
        public static final int hornbutton=0x7f0b0007;
        public static final int initflashcheckbox=0x7f0b0014;
        public static final int mainOptionsBackButton=0x7f0b000b;
        public static final int mainOptionsLayout=0x7f0b000a;
        public static final int mainlayout=0x7f0b0000;
        public static final int musicOptionLayout=0x7f0b001e;
        public static final int musicOptionsBackButton=0x7f0b001f;
        public static final int musicoptionsbutton=0x7f0b0010;
        public static final int optionsbutton=0x7f0b0002;
        public static final int optionstitle=0x7f0b000c;
        public static final int radioField=0x7f0b0025;
        public static final int radioFlag=0x7f0b0026;
        public static final int radioStroboFast=0x7f0b001b;
        public static final int radioStroboFastest=0x7f0b001a;
        public static final int radioStroboMedium=0x7f0b001c;
        public static final int radioStroboSlow=0x7f0b001d;
        public static final int radioStroboSpeed=0x7f0b0019;
        public static final int radioUIBackground=0x7f0b0024;
        public static final int screenbutton=0x7f0b0003;
        public static final int screenoptionsbutton=0x7f0b000e;
        public static final int strobebutton=0x7f0b0005;
        public static final int stroboOptionLayout=0x7f0b0017;
        public static final int stroboOptionsBackButton=0x7f0b0018;
        public static final int strobooptionsbutton=0x7f0b000f;
        public static final int switchbutton=0x7f0b0004;
        public static final int torchOptionsBackButton=0x7f0b0013;
        public static final int torchlightOptionLayout=0x7f0b0012;
        public static final int torchlightoptionsbutton=0x7f0b000d;
        public static final int uiOptionsBackButton=0x7f0b0023;
        public static final int uioptionsbutton=0x7f0b0011;
        public static final int userMusicSelectionButton=0x7f0b0022;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_options=0x7f030001;
        public static final int activity_uioptions=0x7f030002;
        public static final int ambilwarna_dialog=0x7f030003;
        public static final int file_row=0x7f030004;
    }
    public static final class raw {
        public static final int champions=0x7f040000;
        public static final int footballshoot=0x7f040001;
        public static final int horn1_ok=0x7f040002;
        public static final int options=0x7f040003;
        public static final int screenoff=0x7f040004;
        public static final int screenon=0x7f040005;
        public static final int torchstrobobutton=0x7f040006;
        public static final int triiit=0x7f040007;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button=0x7f05000c;
        public static final int common_google_play_services_enable_text=0x7f05000b;
        public static final int common_google_play_services_enable_title=0x7f05000a;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f050005;
        public static final int common_google_play_services_install_button=0x7f050009;
        public static final int common_google_play_services_install_text_phone=0x7f050007;
        public static final int common_google_play_services_install_text_tablet=0x7f050008;
        public static final int common_google_play_services_install_title=0x7f050006;
        public static final int common_google_play_services_invalid_account_text=0x7f050014;
        public static final int common_google_play_services_invalid_account_title=0x7f050013;
        public static final int common_google_play_services_needs_enabling_title=0x7f050004;
        public static final int common_google_play_services_network_error_text=0x7f050012;
        public static final int common_google_play_services_network_error_title=0x7f050011;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f050001;
        public static final int common_google_play_services_notification_needs_update_title=0x7f050002;
        public static final int common_google_play_services_notification_ticker=0x7f050000;
        public static final int common_google_play_services_unknown_issue=0x7f050015;
        public static final int common_google_play_services_unsupported_text=0x7f050017;
        public static final int common_google_play_services_unsupported_title=0x7f050016;
        public static final int common_google_play_services_update_button=0x7f050018;
        public static final int common_google_play_services_update_text=0x7f05000f;
        public static final int common_google_play_services_update_title=0x7f05000d;
        public static final int common_android_wear_notification_needs_update_text=0x7f050003;
        public static final int common_android_wear_update_text=0x7f050010;
        public static final int common_android_wear_update_title=0x7f05000e;
        public static final int common_signin_button_text=0x7f050019;
        public static final int common_signin_button_text_long=0x7f05001a;
        public static final int common_open_on_phone=0x7f05001b;
        public static final int app_name=0x7f05001c;
        public static final int torchlightoptionbuttontext=0x7f05001e;
        public static final int optionstitletext=0x7f05001d;
        public static final int screenlightoptionbuttontext=0x7f050023;
        public static final int musicoptionbuttontext=0x7f050022;
        public static final int initcheckboxtext=0x7f05001f;
        public static final int timercheckboxtext=0x7f050020;
        public static final int strobooptionbuttontext=0x7f050021;
        public static final int defaultmusicbuttontext=0x7f050029;
        public static final int usermusicselectionbuttontext=0x7f05002a;
        public static final int defaultmusic=0x7f050028;
        public static final int comingsoontoasttext=0x7f050027;
        public static final int screencolorpickertitle=0x7f050024;
        public static final int screencolorpickerconfirmnew=0x7f050025;
        public static final int screencolorpickerconfirmdefault=0x7f050026;
        public static final int uioptionbuttontext=0x7f050030;
        public static final int selectuibackgroundtext=0x7f050031;
        public static final int radiofieldbackgroundtext=0x7f050032;
        public static final int radioflagbackgroundtext=0x7f050033;
        public static final int up_one_level=0x7f05002e;
        public static final int current_dir=0x7f05002f;
        public static final int filepicker_question_title=0x7f05002b;
        public static final int filepicker_btn_yes=0x7f05002c;
        public static final int filepicker_btn_no=0x7f05002d;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
    }
}
