/*
 * Holds named int constants used as identifiers, with no methods and no mutable state. The values
 * lie between 2131427328 and 2131427635. Declaration order mostly follows the names rather than
 * the numbers, so code must refer to each constant by name and never by position or by adding an
 * offset. Each field is a static final int set from a literal, so Java copies the value into every
 * class that reads it. Changing a number here therefore takes effect only in callers that are
 * recompiled.
 */
package com.melvolin.app.shareit;

/**
 * Final, with only constant fields and no declared constructor, so Java supplies an implicit
 * public no-argument constructor. An instance would carry no state, and every field is read
 * statically as R$id.name.
 */
public final class R$id {
  /**
   * CropOverlayView (2131427615) is declared before ImageView_image (2131427614) even though its
   * value is larger. This shows that field order says nothing about value order.
   */
  public static final int CropOverlayView = 2131427615;
  public static final int ImageView_image = 2131427614;
  /**
   * action_about holds the largest value in the class, 2131427635.
   */
  public static final int action_about = 2131427635;
  public static final int action_bar = 2131427409;
  /**
   * action_bar_activity_content holds the smallest value in the class, 2131427328. The other
   * action_bar fields are scattered between 2131427329 and 2131427410.
   */
  public static final int action_bar_activity_content = 2131427328;
  public static final int action_bar_container = 2131427408;
  public static final int action_bar_root = 2131427404;
  public static final int action_bar_spinner = 2131427329;
  public static final int action_bar_subtitle = 2131427391;
  public static final int action_bar_title = 2131427390;
  public static final int action_context_bar = 2131427410;
  public static final int action_menu_divider = 2131427330;
  public static final int action_menu_presenter = 2131427331;
  public static final int action_mode_bar = 2131427406;
  public static final int action_mode_bar_stub = 2131427405;
  public static final int action_mode_close_button = 2131427392;
  /**
   * actionbar_title and actionbar_toolbar (2131427424, 2131427423) differ only in spelling from
   * actionBarLayout and actionBarTitle further down (2131427425, 2131427426) and from
   * actnBarLayout (2131427443). Each is a separate identifier, so picking the wrong spelling
   * targets a different element.
   */
  public static final int actionbar_title = 2131427424;
  public static final int actionbar_toolbar = 2131427423;
  public static final int activity_chooser_view_content = 2131427393;
  public static final int activity_main_vertical_pager = 2131427494;
  public static final int actnBarLayout = 2131427443;
  public static final int adobe_common_popup_banner_message = 2131427507;
  public static final int adobe_common_view_error_icon = 2131427505;
  public static final int adobe_common_view_error_message = 2131427506;
  /**
   * always and alwaysScroll share a prefix, but their values, 2131427382 and 2131427348, are 34
   * apart. Similar names in this class do not imply adjacent values.
   */
  public static final int always = 2131427382;
  public static final int alwaysScroll = 2131427348;
  public static final int author = 2131427573;
  public static final int aviary_adobe_free_button = 2131427575;
  public static final int aviary_badge = 2131427613;
  public static final int aviary_banner = 2131427570;
  public static final int aviary_bottom_line = 2131427590;
  public static final int aviary_bottombar = 2131427555;
  /**
   * aviary_button1 and aviary_button2 are consecutive (2131427533, 2131427534), but aviary_button3
   * jumps to 2131427581. Adding an index to aviary_button1 therefore reaches only the first two.
   */
  public static final int aviary_button1 = 2131427533;
  public static final int aviary_button2 = 2131427534;
  public static final int aviary_button3 = 2131427581;
  public static final int aviary_button4 = 2131427582;
  public static final int aviary_button_cancel = 2131427605;
  public static final int aviary_button_circle = 2131427596;
  public static final int aviary_button_confirm = 2131427606;
  public static final int aviary_button_minus = 2131427517;
  public static final int aviary_button_plus = 2131427518;
  public static final int aviary_button_rectangle = 2131427597;
  public static final int aviary_buy_button = 2131427574;
  public static final int aviary_buy_button_loader = 2131427609;
  public static final int aviary_buy_button_text = 2131427608;
  public static final int aviary_clear_button1 = 2131427600;
  public static final int aviary_clear_button2 = 2131427601;
  public static final int aviary_content = 2131427569;
  public static final int aviary_content_view = 2131427516;
  public static final int aviary_crop_image = 2131427520;
  public static final int aviary_description = 2131427576;
  public static final int aviary_detail_background_icon = 2131427529;
  public static final int aviary_detail_background_image = 2131427528;
  public static final int aviary_detail_background_text = 2131427530;
  public static final int aviary_detail_switcher = 2131427527;
  public static final int aviary_disable_status = 2131427588;
  public static final int aviary_divider_left = 2131427610;
  public static final int aviary_divider_right = 2131427611;
  public static final int aviary_error_message = 2131427548;
  public static final int aviary_error_previews = 2131427580;
  public static final int aviary_flipper = 2131427602;
  public static final int aviary_gallery = 2131427589;
  public static final int aviary_gallery2 = 2131427591;
  public static final int aviary_head = 2131427571;
  public static final int aviary_hidden = 2131427535;
  public static final int aviary_iap_detail = 2131427543;
  public static final int aviary_iap_list = 2131427542;
  public static final int aviary_iap_list_progress = 2131427544;
  public static final int aviary_image = 2131427522;
  public static final int aviary_invisible_text_1 = 2131427523;
  public static final int aviary_invisible_text_2 = 2131427525;
  public static final int aviary_lens_button = 2131427551;
  public static final int aviary_list = 2131427578;
  public static final int aviary_list_packs = 2131427603;
  public static final int aviary_list_stickers = 2131427604;
  public static final int aviary_loader = 2131427599;
  public static final int aviary_main_iap_dialog = 2131427540;
  public static final int aviary_main_iap_dialog_container = 2131427539;
  public static final int aviary_meme_dumb = 2131427524;
  public static final int aviary_navbar = 2131427553;
  public static final int aviary_overlay = 2131427519;
  public static final int aviary_pager = 2131427587;
  public static final int aviary_panel = 2131427598;
  public static final int aviary_progress = 2131427559;
  public static final int aviary_progress2 = 2131427579;
  public static final int aviary_restore_all_button = 2131427547;
  public static final int aviary_retry_text = 2131427549;
  public static final int aviary_scrollview = 2131427568;
  public static final int aviary_seekbar = 2131427512;
  public static final int aviary_summary = 2131427546;
  public static final int aviary_text = 2131427526;
  public static final int aviary_title = 2131427550;
  public static final int aviary_tool_view = 2131427513;
  public static final int aviary_tools_listview = 2131427514;
  public static final int aviary_top_line = 2131427592;
  public static final int aviary_version = 2131427532;
  public static final int aviary_view_animator = 2131427541;
  public static final int aviary_wheel = 2131427607;
  public static final int aviary_white_logo = 2131427515;
  public static final int back_btn = 2131427469;
  public static final int beginning = 2131427377;
  public static final int bottom = 2131427363;
  /**
   * gvSocialLogins sits among the b names, out of alphabetical order. Its value, 2131427501, is
   * one below btn_actionBack (2131427502) on the next line.
   */
  public static final int gvSocialLogins = 2131427501;
  public static final int btn_actionBack = 2131427502;
  public static final int btn_actionBarCancel = 2131427427;
  public static final int btn_actionBarDone = 2131427428;
  public static final int btn_layout = 2131427430;
  public static final int btn_rotate = 2131427431;
  public static final int btns_layout = 2131427628;
  /**
   * button0 is 2131427459, while button1 to button3 run from 2131427446 to 2131427448 and button4
   * restarts at 2131427450. Digit keys therefore cannot be found by arithmetic: button0 + 3 gives
   * 2131427462, which is pswrdWholeLayout, not button3. Map each digit to its field by name.
   */
  public static final int button0 = 2131427459;
  public static final int button1 = 2131427446;
  public static final int button2 = 2131427447;
  public static final int button3 = 2131427448;
  public static final int button4 = 2131427450;
  public static final int button5 = 2131427451;
  public static final int button6 = 2131427452;
  public static final int button7 = 2131427454;
  public static final int button8 = 2131427455;
  public static final int button9 = 2131427456;
  /**
   * buttonDeleteBack (2131427460) and buttonExit (2131427458) sit on either side of button0
   * (2131427459), not next to button9 (2131427456).
   */
  public static final int buttonDeleteBack = 2131427460;
  public static final int buttonExit = 2131427458;
  public static final int center = 2131427364;
  /**
   * Declared between center and center_horizontal despite its name. Its value is one above
   * actionbar_title (2131427424), and actionBarTitle on the next line is one higher again.
   */
  public static final int actionBarLayout = 2131427425;
  public static final int actionBarTitle = 2131427426;
  public static final int center_horizontal = 2131427365;
  public static final int center_vertical = 2131427366;
  public static final int checkbox = 2131427401;
  public static final int checked = 2131427339;
  public static final int clip_horizontal = 2131427367;
  public static final int clip_vertical = 2131427368;
  public static final int collapseActionView = 2131427383;
  public static final int container = 2131427493;
  public static final int creativesdk_foundation_auth_fragment_container = 2131427508;
  public static final int creativesdk_foundation_auth_progressBar = 2131427509;
  public static final int creativesdk_foundation_auth_signin_error = 2131427511;
  public static final int creativesdk_foundation_auth_webview_container = 2131427510;
  public static final int decor_content_parent = 2131427407;
  public static final int default_activity_button = 2131427396;
  public static final int dialog = 2131427387;
  public static final int disableHome = 2131427353;
  public static final int disabled = 2131427349;
  public static final int divider = 2131427538;
  /**
   * down_top (2131427337), top_down (2131427338) and up (2131427336) are three adjacent values
   * even though they are declared far apart.
   */
  public static final int down_top = 2131427337;
  public static final int dragLayer = 2131427552;
  public static final int drawing_view_container = 2131427556;
  public static final int dropdown = 2131427388;
  /**
   * edge_bottom, edge_left, edge_right and edge_top run 2131427344 to 2131427347 in the same order
   * as their names.
   */
  public static final int edge_bottom = 2131427344;
  public static final int edge_left = 2131427345;
  public static final int edge_right = 2131427346;
  public static final int edge_top = 2131427347;
  public static final int editText = 2131427471;
  public static final int edit_add_caption = 2131427624;
  public static final int edit_query = 2131427411;
  public static final int end = 2131427369;
  public static final int expand_activities_button = 2131427394;
  public static final int expanded_menu = 2131427400;
  public static final int feather_dialogs_container = 2131427558;
  public static final int feature_image = 2131427531;
  public static final int fill = 2131427370;
  public static final int fill_horizontal = 2131427371;
  public static final int fill_vertical = 2131427372;
  public static final int fragment_composite_central_pager = 2131427618;
  public static final int getting_started = 2131427616;
  public static final int home = 2131427332;
  public static final int homeAsUp = 2131427354;
  public static final int horizontal = 2131427342;
  public static final int hybrid = 2131427379;
  public static final int icon = 2131427398;
  public static final int ifRoom = 2131427384;
  public static final int image = 2131427395;
  public static final int imageCaption = 2131427478;
  /**
   * Each image field in this block has a video counterpart exactly 10 higher. For example,
   * imageCaptureBtn is 2131427482 and videoCaptureBtn is 2131427492, and imageCaption is
   * 2131427478 and videoCaption is 2131427488. The offset is only a property of these literals, so
   * code should still name each field rather than add 10.
   */
  public static final int imageCaptureBtn = 2131427482;
  public static final int imageChooseBtn = 2131427480;
  public static final int imageInsideLabelLayout = 2131427474;
  public static final int imageShareBtn = 2131427481;
  public static final int imageShareIcon = 2131427475;
  public static final int imageView = 2131427429;
  public static final int imageViewImage = 2131427477;
  public static final int imageViewVideo = 2131427487;
  public static final int image_loading_view = 2131427557;
  /**
   * image_share_btn (2131427435) is unrelated to imageShareBtn (2131427481) despite the matching
   * words. The same split holds for text_share_btn and textShareBtn (2131427434, 2131427472), and
   * for video_share_btn and videoShareBtn (2131427436, 2131427491).
   */
  public static final int image_share_btn = 2131427435;
  public static final int imagegl = 2131427521;
  public static final int instructionTxt = 2131427468;
  public static final int iv_preview = 2131427623;
  public static final int labelShareImage = 2131427476;
  public static final int labelShareVideo = 2131427486;
  public static final int left = 2131427373;
  public static final int listMode = 2131427351;
  public static final int list_container = 2131427577;
  public static final int list_item = 2131427397;
  public static final int main_bottom_fragment = 2131427495;
  public static final int main_central_fragment = 2131427496;
  public static final int main_content = 2131427554;
  public static final int main_layout = 2131427432;
  public static final int main_top_fragment = 2131427497;
  public static final int menuListView = 2131427442;
  public static final int middle = 2131427378;
  /**
   * navbar fields form two sets of four. Within a set the values run text, progress, divider,
   * button, so set 1 goes from navbar_text1 at 2131427560 to navbar_button1 at 2131427563. Set 2
   * repeats that order four higher, from 2131427564 to 2131427567.
   */
  public static final int navbar_button1 = 2131427563;
  public static final int navbar_button2 = 2131427567;
  public static final int navbar_divider1 = 2131427562;
  public static final int navbar_divider2 = 2131427566;
  public static final int navbar_progress1 = 2131427561;
  public static final int navbar_progress2 = 2131427565;
  public static final int navbar_text1 = 2131427560;
  public static final int navbar_text2 = 2131427564;
  public static final int never = 2131427385;
  public static final int nonblank = 2131427536;
  public static final int none = 2131427355;
  public static final int normal = 2131427350;
  /**
   * numericPad (2131427444) is one below tableRow1 (2131427445), where the keypad's interleaved
   * run of row and digit values begins.
   */
  public static final int numericPad = 2131427444;
  public static final int off = 2131427360;
  public static final int on = 2131427361;
  public static final int onTouch = 2131427362;
  public static final int pickerVideo = 2131427489;
  public static final int pickerlayout = 2131427479;
  /**
   * pinBox0 to pinBox3 are consecutive, 2131427464 to 2131427467. They come directly after
   * pswrdWholeLayout (2131427462) and pswrdBoxLayout (2131427463).
   */
  public static final int pinBox0 = 2131427464;
  public static final int pinBox1 = 2131427465;
  public static final int pinBox2 = 2131427466;
  public static final int pinBox3 = 2131427467;
  public static final int pressed = 2131427340;
  public static final int progressBar1 = 2131427504;
  public static final int progress_circular = 2131427333;
  public static final int progress_horizontal = 2131427334;
  public static final int pswrdBoxLayout = 2131427463;
  public static final int pswrdWholeLayout = 2131427462;
  public static final int radio = 2131427403;
  public static final int rate_btn = 2131427437;
  public static final int restore_all_container = 2131427545;
  public static final int right = 2131427374;
  public static final int satellite = 2131427380;
  public static final int search_badge = 2131427413;
  public static final int search_bar = 2131427412;
  public static final int search_button = 2131427414;
  public static final int search_close_btn = 2131427419;
  public static final int search_edit_frame = 2131427415;
  public static final int search_go_btn = 2131427421;
  public static final int search_mag_icon = 2131427416;
  public static final int search_plate = 2131427417;
  public static final int search_src_text = 2131427418;
  public static final int search_voice_btn = 2131427422;
  public static final int selected = 2131427341;
  public static final int settings_btn = 2131427500;
  public static final int share_app_btn = 2131427438;
  public static final int share_layout = 2131427433;
  public static final int shortcut = 2131427402;
  public static final int showCustom = 2131427356;
  public static final int showHome = 2131427357;
  public static final int showTitle = 2131427358;
  public static final int side_layout = 2131427439;
  public static final int size_preview = 2131427612;
  public static final int skip = 2131427617;
  public static final int social_network_icon = 2131427620;
  public static final int socialItemLayout = 2131427619;
  public static final int split_action_bar = 2131427335;
  public static final int start = 2131427375;
  public static final int statusMessage = 2131427461;
  public static final int submit_area = 2131427420;
  public static final int tabMode = 2131427352;
  /**
   * tableRow1 to tableRow4 are 2131427445, 2131427449, 2131427453 and 2131427457, four apart, and
   * the digit buttons fill the gaps. button1 to button3 fall between tableRow1 and tableRow2, and
   * button4 to button6 and button7 to button9 fill the next two gaps. buttonExit, button0 and
   * buttonDeleteBack (2131427458 to 2131427460) follow tableRow4.
   */
  public static final int tableRow1 = 2131427445;
  public static final int tableRow2 = 2131427449;
  public static final int tableRow3 = 2131427453;
  public static final int tableRow4 = 2131427457;
  public static final int terrain = 2131427381;
  public static final int text = 2131427537;
  /**
   * text1 to text3 are consecutive (2131427593 to 2131427595), but the plain text field is
   * 2131427537. The numbered names do not extend it.
   */
  public static final int text1 = 2131427593;
  public static final int text2 = 2131427594;
  public static final int text3 = 2131427595;
  public static final int textShareBtn = 2131427472;
  public static final int text_share_btn = 2131427434;
  public static final int textholder = 2131427572;
  public static final int title = 2131427399;
  /**
   * tool1 to tool4 run 2131427583 to 2131427586, right after aviary_button3 and aviary_button4
   * (2131427581, 2131427582).
   */
  public static final int tool1 = 2131427583;
  public static final int tool2 = 2131427584;
  public static final int tool3 = 2131427585;
  public static final int tool4 = 2131427586;
  public static final int top = 2131427376;
  public static final int top_down = 2131427338;
  /**
   * The txt_ fields are not in value order. txt_DialogHeader is 2131427622, txt_cancel 2131427625,
   * txt_share 2131427626, txt_alert_msg 2131427627 and txt_ok 2131427629, while txt_profile drops
   * to 2131427441.
   */
  public static final int txt_DialogHeader = 2131427622;
  public static final int txt_alert_msg = 2131427627;
  public static final int txt_cancel = 2131427625;
  public static final int txt_capture_image = 2131427632;
  public static final int txt_image_picker = 2131427633;
  public static final int txt_ok = 2131427629;
  public static final int txt_ok2 = 2131427630;
  public static final int txt_profile = 2131427441;
  public static final int txt_rate_info = 2131427631;
  public static final int txt_share = 2131427626;
  public static final int up = 2131427336;
  public static final int useLogo = 2131427359;
  public static final int userImage = 2131427440;
  public static final int userInfoLayout = 2131427498;
  public static final int userName = 2131427499;
  /**
   * user_name (2131427621) and userName (2131427499) are distinct identifiers, so the underscore
   * matters when choosing one.
   */
  public static final int user_name = 2131427621;
  public static final int vertical = 2131427343;
  public static final int videoCaption = 2131427488;
  public static final int videoCaptureBtn = 2131427492;
  public static final int videoChooseBtn = 2131427490;
  public static final int videoInsideLabelLayout = 2131427484;
  public static final int videoShareBtn = 2131427491;
  public static final int videoShareIcon = 2131427485;
  public static final int video_share_btn = 2131427436;
  public static final int viewImage = 2131427473;
  public static final int viewText = 2131427470;
  public static final int viewVideo = 2131427483;
  public static final int webView = 2131427503;
  public static final int withText = 2131427386;
  public static final int wrap_content = 2131427389;
  /**
   * shadow is declared last, outside alphabetical order. Its value, 2131427634, is one below
   * action_about's.
   */
  public static final int shadow = 2131427634;
}
