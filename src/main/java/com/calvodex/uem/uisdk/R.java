package com.calvodex.uem.uisdk;

public final class R {
  private R() {
  }

  public static final class array {
    public static int com_google_android_gms_fonts_certs = 0x7f030001;

    public static int com_google_android_gms_fonts_certs_dev = 0x7f030002;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f030003;

    public static int preloaded_fonts = 0x7f03000d;

    private array() {
    }
  }

  public static final class bool {
    public static int isTablet = 0x7f050006;

    private bool() {
    }
  }

  public static final class color {
    public static int action_failed = 0x7f06001e;

    public static int action_success_text = 0x7f060020;

    public static int android_bg = 0x7f06002c;

    public static int app_background_default = 0x7f060030;

    public static int background_arch = 0x7f060051;

    public static int black = 0x7f060058;

    public static int blue_500 = 0x7f06005b;

    public static int blue_900 = 0x7f06005c;

    public static int button_bg_disabled = 0x7f06006d;

    public static int button_bg_primary = 0x7f06006e;

    public static int button_bg_secondary = 0x7f06006f;

    public static int button_text_disabled = 0x7f060072;

    public static int chrome_bg = 0x7f06007e;

    public static int color_on_primary = 0x7f060083;

    public static int color_on_secondary = 0x7f060084;

    public static int color_primary = 0x7f060085;

    public static int color_primary_variant = 0x7f060086;

    public static int common_img_indicator_bg = 0x7f060092;

    public static int dark_grey = 0x7f060094;

    public static int grey_indicator = 0x7f0600d5;

    public static int highlight_notification = 0x7f0600da;

    public static int horizontal_progressBar_green = 0x7f0600df;

    public static int horizontal_progressBar_red = 0x7f0600e0;

    public static int inner_arch = 0x7f0600e7;

    public static int ios_bg = 0x7f0600e9;

    public static int key_value_color = 0x7f0600eb;

    public static int left_icon_bg = 0x7f0600ec;

    public static int light_grey = 0x7f0600ed;

    public static int light_grey_2 = 0x7f0600ee;

    public static int list_divider_color = 0x7f0600f0;

    public static int md_theme_dark_background = 0x7f06034a;

    public static int md_theme_dark_error = 0x7f06034b;

    public static int md_theme_dark_errorContainer = 0x7f06034c;

    public static int md_theme_dark_inverseOnSurface = 0x7f06034d;

    public static int md_theme_dark_inversePrimary = 0x7f06034e;

    public static int md_theme_dark_inverseSurface = 0x7f06034f;

    public static int md_theme_dark_onBackground = 0x7f060350;

    public static int md_theme_dark_onError = 0x7f060351;

    public static int md_theme_dark_onErrorContainer = 0x7f060352;

    public static int md_theme_dark_onPrimary = 0x7f060353;

    public static int md_theme_dark_onPrimaryContainer = 0x7f060354;

    public static int md_theme_dark_onSecondary = 0x7f060355;

    public static int md_theme_dark_onSecondaryContainer = 0x7f060356;

    public static int md_theme_dark_onSurface = 0x7f060357;

    public static int md_theme_dark_onSurfaceVariant = 0x7f060358;

    public static int md_theme_dark_onTertiary = 0x7f060359;

    public static int md_theme_dark_onTertiaryContainer = 0x7f06035a;

    public static int md_theme_dark_outline = 0x7f06035b;

    public static int md_theme_dark_outlineVariant = 0x7f06035c;

    public static int md_theme_dark_primary = 0x7f06035d;

    public static int md_theme_dark_primaryContainer = 0x7f06035e;

    public static int md_theme_dark_scrim = 0x7f06035f;

    public static int md_theme_dark_secondary = 0x7f060360;

    public static int md_theme_dark_secondaryContainer = 0x7f060361;

    public static int md_theme_dark_shadow = 0x7f060362;

    public static int md_theme_dark_surface = 0x7f060363;

    public static int md_theme_dark_surfaceTint = 0x7f060364;

    public static int md_theme_dark_surfaceVariant = 0x7f060365;

    public static int md_theme_dark_tertiary = 0x7f060366;

    public static int md_theme_dark_tertiaryContainer = 0x7f060367;

    public static int md_theme_light_background = 0x7f060368;

    public static int md_theme_light_error = 0x7f060369;

    public static int md_theme_light_errorContainer = 0x7f06036a;

    public static int md_theme_light_inverseOnSurface = 0x7f06036b;

    public static int md_theme_light_inversePrimary = 0x7f06036c;

    public static int md_theme_light_inverseSurface = 0x7f06036d;

    public static int md_theme_light_onBackground = 0x7f06036e;

    public static int md_theme_light_onError = 0x7f06036f;

    public static int md_theme_light_onErrorContainer = 0x7f060370;

    public static int md_theme_light_onPrimary = 0x7f060371;

    public static int md_theme_light_onPrimaryContainer = 0x7f060372;

    public static int md_theme_light_onSecondary = 0x7f060373;

    public static int md_theme_light_onSecondaryContainer = 0x7f060374;

    public static int md_theme_light_onSurface = 0x7f060375;

    public static int md_theme_light_onSurfaceVariant = 0x7f060376;

    public static int md_theme_light_onTertiary = 0x7f060377;

    public static int md_theme_light_onTertiaryContainer = 0x7f060378;

    public static int md_theme_light_outline = 0x7f060379;

    public static int md_theme_light_outlineVariant = 0x7f06037a;

    public static int md_theme_light_primary = 0x7f06037b;

    public static int md_theme_light_primaryContainer = 0x7f06037c;

    public static int md_theme_light_scrim = 0x7f06037d;

    public static int md_theme_light_secondary = 0x7f06037e;

    public static int md_theme_light_secondaryContainer = 0x7f06037f;

    public static int md_theme_light_shadow = 0x7f060380;

    public static int md_theme_light_surface = 0x7f060381;

    public static int md_theme_light_surfaceTint = 0x7f060382;

    public static int md_theme_light_surfaceVariant = 0x7f060383;

    public static int md_theme_light_tertiary = 0x7f060384;

    public static int md_theme_light_tertiaryContainer = 0x7f060385;

    public static int other_os_bg = 0x7f0603c3;

    public static int percentage_label = 0x7f0603c4;

    public static int percentage_text = 0x7f0603c5;

    public static int primary_background = 0x7f0603c8;

    public static int primary_background_variant = 0x7f0603c9;

    public static int secondary_text = 0x7f0603dd;

    public static int seed = 0x7f0603e2;

    public static int subtitle_color = 0x7f0603fd;

    public static int switch_selected = 0x7f060400;

    public static int switch_thumb_tint = 0x7f060407;

    public static int switch_track_tint = 0x7f060408;

    public static int switch_unselected = 0x7f060409;

    public static int tablet_select_color = 0x7f06040a;

    public static int text_primary = 0x7f06040e;

    public static int text_primary_dark = 0x7f06040f;

    public static int text_primary_heading = 0x7f060410;

    public static int text_primary_light = 0x7f060411;

    public static int text_secondary = 0x7f060412;

    public static int text_tertiary = 0x7f060413;

    public static int title_background = 0x7f060417;

    public static int white = 0x7f060420;

    public static int windows_bg = 0x7f060421;

    private color() {
    }
  }

  public static final class dimen {
    public static int action_status_padding = 0x7f070051;

    public static int button_text_large = 0x7f070059;

    public static int button_text_normal = 0x7f07005a;

    public static int button_text_small = 0x7f07005b;

    public static int list_Item_padding_tablet = 0x7f0700bd;

    public static int margin_dialog_fragment = 0x7f070244;

    public static int min_width_dialog_fragment = 0x7f07026a;

    public static int radius_large = 0x7f070343;

    public static int radius_medium = 0x7f070344;

    public static int radius_small = 0x7f070345;

    public static int spacing_large = 0x7f07034a;

    public static int spacing_micro = 0x7f07034b;

    public static int spacing_normal = 0x7f07034c;

    public static int spacing_normal_type1 = 0x7f07034d;

    public static int spacing_normal_type2 = 0x7f07034e;

    public static int spacing_small = 0x7f07034f;

    public static int text_desc_line_spacing = 0x7f07035e;

    public static int text_size_h1 = 0x7f07035f;

    public static int text_size_h2 = 0x7f070360;

    public static int text_size_h3 = 0x7f070361;

    public static int text_size_h4 = 0x7f070362;

    public static int text_size_h4_type1 = 0x7f070363;

    public static int text_size_h5 = 0x7f070364;

    public static int text_size_h6 = 0x7f070365;

    public static int text_size_large = 0x7f070366;

    public static int text_size_normal = 0x7f070367;

    public static int text_size_small = 0x7f070368;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int action_failed = 0x7f08007c;

    public static int action_success = 0x7f080091;

    public static int alert = 0x7f080098;

    public static int arrow_drop_down = 0x7f0800a1;

    public static int bg_circle = 0x7f0800b0;

    public static int bg_circle_primary = 0x7f0800b1;

    public static int button_style_rounded = 0x7f0800c5;

    public static int common_android_bg = 0x7f0800e8;

    public static int common_background = 0x7f0800e9;

    public static int common_chrome_bg = 0x7f0800ea;

    public static int common_ios_bg = 0x7f0800fe;

    public static int common_other_bg = 0x7f080102;

    public static int common_windows_bg = 0x7f080103;

    public static int empty_search = 0x7f080129;

    public static int empty_tablet = 0x7f08012a;

    public static int grey_bg_action_btn_indicator = 0x7f080144;

    public static int grey_bg_indicator = 0x7f080145;

    public static int ic_android = 0x7f080158;

    public static int ic_baseline_account_circle_24 = 0x7f08015d;

    public static int ic_baseline_refresh_24 = 0x7f08015e;

    public static int ic_check_filter_icon = 0x7f08016b;

    public static int ic_close = 0x7f08016e;

    public static int ic_kiosk_enabled = 0x7f080183;

    public static int ic_mobile = 0x7f08018a;

    public static int ic_recent_search = 0x7f080199;

    public static int ic_search = 0x7f0801a2;

    public static int ic_vector_more_actions = 0x7f0801b3;

    public static int ic_vector_view_activites = 0x7f0801b4;

    public static int notification_type_critical_icon = 0x7f08021b;

    public static int notification_type_error_icon = 0x7f08021c;

    public static int notification_type_info_icon = 0x7f08021d;

    public static int notification_type_warning_icon = 0x7f08021e;

    public static int notification_unread = 0x7f08021f;

    public static int rounded_corner = 0x7f080252;

    public static int rounded_corner_secondary = 0x7f080254;

    private drawable() {
    }
  }

  public static final class font {
    public static int lato = 0x7f090000;

    private font() {
    }
  }

  public static final class id {
    public static int aboutUsTv = 0x7f0a0011;

    public static int action_text_view = 0x7f0a0065;

    public static int actionsTitleTv = 0x7f0a0067;

    public static int additionalView = 0x7f0a006a;

    public static int alert_icon = 0x7f0a0077;

    public static int appIcon = 0x7f0a008d;

    public static int cell_switch_right = 0x7f0a00ce;

    public static int clEmptyLayout = 0x7f0a00f0;

    public static int clItemView = 0x7f0a00f1;

    public static int clSearchKeyValue = 0x7f0a00f2;

    public static int clStatus = 0x7f0a00f3;

    public static int commonRecyclerView = 0x7f0a0118;

    public static int commonSwipeRefreshLayout = 0x7f0a0119;

    public static int commonViewHolder = 0x7f0a011a;

    public static int detailsList = 0x7f0a0174;

    public static int dynamic_view = 0x7f0a0199;

    public static int emptyLayout = 0x7f0a01ad;

    public static int emptyView = 0x7f0a01af;

    public static int filterActionNeeded = 0x7f0a01f9;

    public static int filterAll = 0x7f0a01fa;

    public static int filterScrollContainer = 0x7f0a01fd;

    public static int filterSearchView = 0x7f0a01fe;

    public static int groupTextView = 0x7f0a0249;

    public static int guideline = 0x7f0a0253;

    public static int guideline_end = 0x7f0a025d;

    public static int guideline_start = 0x7f0a025e;

    public static int imgEmpty = 0x7f0a027f;

    public static int imgStatus = 0x7f0a0283;

    public static int keyTextView = 0x7f0a02d0;

    public static int left_icon = 0x7f0a02e6;

    public static int left_icon_bg = 0x7f0a02e7;

    public static int list_action_icon = 0x7f0a02ef;

    public static int list_divider_view = 0x7f0a02f0;

    public static int message_txt = 0x7f0a033d;

    public static int negative_btn = 0x7f0a0387;

    public static int notificationButton = 0x7f0a0396;

    public static int notificationCell = 0x7f0a0397;

    public static int notificationContent = 0x7f0a0398;

    public static int notificationIcon = 0x7f0a0399;

    public static int notificationRecyclerView = 0x7f0a039a;

    public static int notificationStatus = 0x7f0a039b;

    public static int notificationTime = 0x7f0a039c;

    public static int notificationTitle = 0x7f0a039d;

    public static int paddingBottom = 0x7f0a03d3;

    public static int paddingEnd = 0x7f0a03d4;

    public static int paddingStart = 0x7f0a03d5;

    public static int positive_btn = 0x7f0a03f9;

    public static int primary_text = 0x7f0a03ff;

    public static int progress = 0x7f0a0406;

    public static int progressLayout = 0x7f0a0409;

    public static int progress_bar = 0x7f0a040b;

    public static int progress_circular = 0x7f0a040d;

    public static int progress_text = 0x7f0a0410;

    public static int rateUsTv = 0x7f0a0418;

    public static int recentSearchView = 0x7f0a041e;

    public static int recycler_view = 0x7f0a0426;

    public static int refreshNotification = 0x7f0a0429;

    public static int retry_button = 0x7f0a0442;

    public static int right_icon = 0x7f0a0449;

    public static int searchFilterChips = 0x7f0a0476;

    public static int searchKeyValue = 0x7f0a0477;

    public static int searchRecyclerPagingView = 0x7f0a0478;

    public static int searchRecyclerView = 0x7f0a0479;

    public static int search_btn = 0x7f0a047c;

    public static int secondary_text = 0x7f0a0487;

    public static int selectedImage = 0x7f0a0495;

    public static int status = 0x7f0a0503;

    public static int title_txt = 0x7f0a0551;

    public static int txtStatus = 0x7f0a058e;

    public static int txtTopic = 0x7f0a0590;

    public static int usedStorageValue = 0x7f0a05a3;

    public static int valueTextView = 0x7f0a05ac;

    public static int versionTv = 0x7f0a05ad;

    private id() {
    }
  }

  public static final class layout {
    public static int common_actions_item = 0x7f0d003f;

    public static int common_actions_status = 0x7f0d0040;

    public static int common_filter_item = 0x7f0d0041;

    public static int common_filter_sheet_layout = 0x7f0d0042;

    public static int common_horizontal_loading_bar = 0x7f0d0043;

    public static int common_search_filter_view = 0x7f0d0044;

    public static int common_storage_space_label = 0x7f0d0045;

    public static int common_swipe_refresh_layout = 0x7f0d0046;

    public static int common_viewholder = 0x7f0d0047;

    public static int custom_alert_dialog = 0x7f0d0049;

    public static int fragment_about_us = 0x7f0d006e;

    public static int fragment_device_details = 0x7f0d007a;

    public static int fragment_notification = 0x7f0d008b;

    public static int group_viewholder = 0x7f0d00a4;

    public static int key_value_viewholder = 0x7f0d00ab;

    public static int layout_empty = 0x7f0d00ac;

    public static int load_state_footer = 0x7f0d00b2;

    public static int notification_cell = 0x7f0d00ed;

    public static int search_key_value_view = 0x7f0d0107;

    private layout() {
    }
  }

  public static final class menu {
    public static int common_search_menu = 0x7f0f0002;

    private menu() {
    }
  }

  public static final class string {
    public static int action_failed = 0x7f14005e;

    public static int action_loading = 0x7f14005f;

    public static int action_success = 0x7f140060;

    public static int arch_progress_view_space_used = 0x7f14008b;

    public static int arch_progress_view_total_space = 0x7f14008c;

    public static int arch_progress_view_used_space = 0x7f14008d;

    public static int error_list_load_error = 0x7f1401bc;

    public static int filter = 0x7f1401ef;

    public static int list_icon = 0x7f140283;

    public static int search = 0x7f1404f9;

    public static int search_text = 0x7f1404fb;

    public static int tablet_default_select_tablet_fragment = 0x7f1405c4;

    public static int ui_sdk_about_us_content = 0x7f1405df;

    public static int ui_sdk_about_us_rate_us = 0x7f1405e0;

    public static int ui_sdk_about_us_version = 0x7f1405e1;

    private string() {
    }
  }

  public static final class style {
    public static int AlertDialog_Theme = 0x7f150002;

    public static int AlertDialog_UISDK_ShapeAppearance = 0x7f150003;

    public static int AlertDialog_UISDK_Style = 0x7f150004;

    public static int Base_AppTheme = 0x7f15001d;

    public static int NoBackgroundDialogTheme = 0x7f150167;

    public static int Switch = 0x7f1501ce;

    public static int TextAppearance_UISDK_Headline_Small = 0x7f150249;

    public static int TextAppearance_UISDK_Subtitle = 0x7f15024a;

    public static int TextAppearance_UISDK_Title = 0x7f15024b;

    public static int Toolbar_UISDK_Style = 0x7f150332;

    public static int Widget_UISDK_Button = 0x7f1504b8;

    public static int Widget_UISDK_DisabledButton = 0x7f1504b9;

    public static int Widget_UISDK_PrimaryButton = 0x7f1504ba;

    public static int Widget_UISDK_SecondaryButton = 0x7f1504bb;

    public static int roundedImageView = 0x7f1504ce;

    private style() {
    }
  }
}
