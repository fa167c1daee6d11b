package dev.shreyaspatil.capturable;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int font = 2130969151;

    public static int fontProviderAuthority = 2130969153;

    public static int fontProviderCerts = 2130969154;

    public static int fontProviderFetchStrategy = 2130969156;

    public static int fontProviderFetchTimeout = 2130969157;

    public static int fontProviderPackage = 2130969158;

    public static int fontProviderQuery = 2130969159;

    public static int fontProviderSystemFontFamily = 2130969160;

    public static int fontStyle = 2130969161;

    public static int fontVariationSettings = 2130969162;

    public static int fontWeight = 2130969163;

    public static int ttcIndex = 2130969960;

    public static int queryPatterns = 2130969601;

    public static int shortcutMatchRequired = 2130969665;

    public static int lStar = 2130969271;

    public static int nestedScrollViewStyle = 2130969532;

    public static int alpha = 2130968626;

    private attr() {
    }
  }

  public static final class color {
    public static int androidx_core_ripple_material_light = 2131099675;

    public static int androidx_core_secondary_text_default_material_light = 2131099676;

    public static int notification_action_color_filter = 2131100586;

    public static int notification_icon_bg_color = 2131100587;

    public static int vector_tint_color = 2131100615;

    public static int vector_tint_theme_color = 2131100616;

    private color() {
    }
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131165272;

    public static int compat_button_inset_vertical_material = 2131165273;

    public static int compat_button_padding_horizontal_material = 2131165274;

    public static int compat_button_padding_vertical_material = 2131165275;

    public static int compat_control_corner_material = 2131165276;

    public static int compat_notification_large_icon_max_height = 2131165277;

    public static int compat_notification_large_icon_max_width = 2131165278;

    public static int notification_action_icon_size = 2131166195;

    public static int notification_action_text_size = 2131166196;

    public static int notification_big_circle_margin = 2131166197;

    public static int notification_content_margin_start = 2131166198;

    public static int notification_large_icon_height = 2131166199;

    public static int notification_large_icon_width = 2131166200;

    public static int notification_main_column_padding_top = 2131166201;

    public static int notification_media_narrow_margin = 2131166202;

    public static int notification_right_icon_size = 2131166203;

    public static int notification_right_side_padding_top = 2131166204;

    public static int notification_small_icon_background_padding = 2131166205;

    public static int notification_small_icon_size_as_large = 2131166206;

    public static int notification_subtext_size = 2131166207;

    public static int notification_top_pad = 2131166208;

    public static int notification_top_pad_large_text = 2131166209;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int notification_action_background = 2131230986;

    public static int notification_bg = 2131230987;

    public static int notification_bg_low = 2131230988;

    public static int notification_bg_low_normal = 2131230989;

    public static int notification_bg_low_pressed = 2131230990;

    public static int notification_bg_normal = 2131230991;

    public static int notification_bg_normal_pressed = 2131230992;

    public static int notification_icon_background = 2131230993;

    public static int notification_template_icon_bg = 2131230995;

    public static int notification_template_icon_low_bg = 2131230996;

    public static int notification_tile_bg = 2131230997;

    public static int notify_panel_notification_icon_bg = 2131230998;

    private drawable() {
    }
  }

  public static final class id {
    public static int async = 2131296343;

    public static int blocking = 2131296356;

    public static int forever = 2131296472;

    public static int chronometer = 2131296380;

    public static int icon = 2131296494;

    public static int icon_group = 2131296495;

    public static int info = 2131296504;

    public static int italic = 2131296509;

    public static int line1 = 2131296519;

    public static int line3 = 2131296520;

    public static int normal = 2131296602;

    public static int notification_background = 2131296604;

    public static int notification_main_column = 2131296605;

    public static int notification_main_column_container = 2131296606;

    public static int right_icon = 2131296655;

    public static int right_side = 2131296656;

    public static int text = 2131296738;

    public static int text2 = 2131296739;

    public static int time = 2131296754;

    public static int title = 2131296755;

    public static int hide_in_inspector_tag = 2131296488;

    public static int wrapped_composition_tag = 2131296797;

    public static int compose_view_saveable_id_tag = 2131296389;

    public static int inspection_slot_table_set = 2131296505;

    public static int dialog_button = 2131296420;

    public static int androidx_compose_ui_view_composition_context = 2131296335;

    public static int view_tree_lifecycle_owner = 2131296783;

    public static int accessibility_custom_action_0 = 2131296272;

    public static int accessibility_custom_action_1 = 2131296273;

    public static int accessibility_custom_action_10 = 2131296274;

    public static int accessibility_custom_action_11 = 2131296275;

    public static int accessibility_custom_action_12 = 2131296276;

    public static int accessibility_custom_action_13 = 2131296277;

    public static int accessibility_custom_action_14 = 2131296278;

    public static int accessibility_custom_action_15 = 2131296279;

    public static int accessibility_custom_action_16 = 2131296280;

    public static int accessibility_custom_action_17 = 2131296281;

    public static int accessibility_custom_action_18 = 2131296282;

    public static int accessibility_custom_action_19 = 2131296283;

    public static int accessibility_custom_action_2 = 2131296284;

    public static int accessibility_custom_action_20 = 2131296285;

    public static int accessibility_custom_action_21 = 2131296286;

    public static int accessibility_custom_action_22 = 2131296287;

    public static int accessibility_custom_action_23 = 2131296288;

    public static int accessibility_custom_action_24 = 2131296289;

    public static int accessibility_custom_action_25 = 2131296290;

    public static int accessibility_custom_action_26 = 2131296291;

    public static int accessibility_custom_action_27 = 2131296292;

    public static int accessibility_custom_action_28 = 2131296293;

    public static int accessibility_custom_action_29 = 2131296294;

    public static int accessibility_custom_action_3 = 2131296295;

    public static int accessibility_custom_action_30 = 2131296296;

    public static int accessibility_custom_action_31 = 2131296297;

    public static int accessibility_custom_action_4 = 2131296298;

    public static int accessibility_custom_action_5 = 2131296299;

    public static int accessibility_custom_action_6 = 2131296300;

    public static int accessibility_custom_action_7 = 2131296301;

    public static int accessibility_custom_action_8 = 2131296302;

    public static int accessibility_custom_action_9 = 2131296303;

    public static int action_container = 2131296314;

    public static int action_divider = 2131296316;

    public static int action_image = 2131296317;

    public static int action_text = 2131296323;

    public static int actions = 2131296324;

    public static int accessibility_action_clickable_span = 2131296271;

    public static int tag_accessibility_heading = 2131296725;

    public static int tag_accessibility_pane_title = 2131296726;

    public static int tag_screen_reader_focusable = 2131296731;

    public static int tag_state_description = 2131296732;

    public static int tag_on_apply_window_listener = 2131296728;

    public static int tag_on_receive_content_listener = 2131296729;

    public static int tag_on_receive_content_mime_types = 2131296730;

    public static int tag_transition_group = 2131296734;

    public static int tag_unhandled_key_event_manager = 2131296735;

    public static int tag_unhandled_key_listeners = 2131296736;

    public static int tag_window_insets_animation_callback = 2131296737;

    public static int tag_accessibility_actions = 2131296723;

    public static int tag_accessibility_clickable_spans = 2131296724;

    private id() {
    }
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131361864;

    private integer() {
    }
  }

  public static final class layout {
    public static int notification_action = 2131492966;

    public static int notification_template_custom_big = 2131492968;

    public static int notification_action_tombstone = 2131492967;

    public static int notification_template_icon_group = 2131492969;

    public static int notification_template_part_chronometer = 2131492970;

    public static int notification_template_part_time = 2131492971;

    public static int custom_dialog = 2131492894;

    private layout() {
    }
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 2131821345;

    public static int close_drawer = 2131820673;

    public static int close_sheet = 2131820674;

    public static int default_error_message = 2131820765;

    public static int default_popup_window_title = 2131820767;

    public static int dropdown_menu = 2131820792;

    public static int in_progress = 2131820905;

    public static int indeterminate = 2131820907;

    public static int navigation_menu = 2131821116;

    public static int not_selected = 2131821142;

    public static int selected = 2131821308;

    public static int tab = 2131821358;

    public static int template_percent = 2131821365;

    private string() {
    }
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2131886574;

    public static int TextAppearance_Compat_Notification_Info = 2131886575;

    public static int TextAppearance_Compat_Notification_Line2 = 2131886576;

    public static int TextAppearance_Compat_Notification_Time = 2131886577;

    public static int TextAppearance_Compat_Notification_Title = 2131886578;

    public static int Widget_Compat_NotificationActionContainer = 2131886977;

    public static int Widget_Compat_NotificationActionText = 2131886978;

    public static int DialogWindowTheme = 2131886373;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] Capability = {2130969601, 2130969665};

    public static int Capability_queryPatterns;

    public static int Capability_shortcutMatchRequired = 1;

    public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968626, 2130969271};

    public static int ColorStateListItem_android_color;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = {2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
        2130969158, 2130969159, 2130969160};

    public static int FontFamily_fontProviderAuthority;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144,
        2130969151, 2130969161, 2130969162, 2130969163, 2130969960};

    public static int FontFamilyFont_android_font;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
        16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static int GradientColor_android_startColor;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_type = 2;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int[] GradientColorItem = {16843173, 16844052};

    public static int GradientColorItem_android_color;

    public static int GradientColorItem_android_offset = 1;

    private styleable() {
    }
  }
}
