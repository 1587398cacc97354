/*
 * Holds named int constants as identifiers for numeric settings, with no methods or mutable state.
 * Values run from 2131492864 to 2131492916. Most step by one in declaration order, but three
 * fields break that run, so code must use names rather than positions. As static final literals,
 * the values are copied into every class that reads them.
 */
package com.melvolin.app.shareit;

/**
 * Final, with no declared constructor, so Java supplies the implicit public one. All fields are
 * read statically.
 */
public final class R$integer {
  /**
   * The fields hold ten-digit identifiers, not the quantity their names describe:
   * abc_max_action_buttons is 2131492864. Treating a field directly as a count, duration or weight
   * would use that number.
   */
  public static final int abc_max_action_buttons = 2131492864;
  public static final int adobe_auth_view_height = 2131492865;
  public static final int aviary_adjust_animationDuration = 2131492866;
  public static final int aviary_adjust_animationDuration2 = 2131492867;
  public static final int aviary_adjust_divider_weight = 2131492868;
  public static final int aviary_adjust_flip3d = 2131492869;
  public static final int aviary_adjust_free_rotate = 2131492870;
  public static final int aviary_adjust_item_weight = 2131492871;
  public static final int aviary_asyncimagemanager_tag = 2131492872;
  public static final int aviary_button_highlight_glow_size = 2131492873;
  public static final int aviary_color_splash_divider_weight = 2131492874;
  public static final int aviary_color_splash_item_weight = 2131492875;
  public static final int aviary_crop_invert_policy = 2131492876;
  public static final int aviary_crop_selected_index = 2131492877;
  public static final int aviary_draw_brush_index = 2131492878;
  public static final int aviary_draw_brush_softValue = 2131492879;
  public static final int aviary_draw_fill_color_index = 2131492880;
  public static final int aviary_enhance_item_weight = 2131492881;
  /**
   * aviary_feature_image_cycle_time (2131492914) and the two aviary_iap_dialog_cols_ fields
   * (2131492915, 2131492916) are the only values out of sequence. Their neighbours still step by
   * one, from aviary_enhance_item_weight (2131492881) to aviary_iap_animator_time (2131492882).
   */
  public static final int aviary_feature_image_cycle_time = 2131492914;
  public static final int aviary_iap_animator_time = 2131492882;
  public static final int aviary_iap_dialog_cols_effects = 2131492915;
  public static final int aviary_iap_dialog_cols_stickers = 2131492916;
  public static final int aviary_iap_dialog_height_weight = 2131492883;
  public static final int aviary_iap_dialog_margin_top_weight = 2131492884;
  public static final int aviary_iap_dialog_rows_effects = 2131492885;
  public static final int aviary_iap_dialog_rows_stickers = 2131492886;
  public static final int aviary_iap_dialog_width_weight = 2131492887;
  public static final int aviary_image_restore_timeout = 2131492888;
  public static final int aviary_mediumAnimTime = 2131492889;
  public static final int aviary_meme_max_length = 2131492890;
  public static final int aviary_meme_stroke_enabled = 2131492891;
  public static final int aviary_seekbar_weight = 2131492892;
  public static final int aviary_shortAnimTime = 2131492893;
  public static final int aviary_spot_brush_index = 2131492894;
  public static final int aviary_spot_gallery_item_max_size = 2131492895;
  public static final int aviary_spot_gallery_item_min_size = 2131492896;
  public static final int aviary_sticker_opacity_confirm_button_weight = 2131492897;
  public static final int aviary_sticker_opactiy_slider_weight = 2131492898;
  public static final int aviary_store_detail_bottom_weight = 2131492899;
  public static final int aviary_store_detail_cols_effects = 2131492900;
  public static final int aviary_store_detail_cols_frames = 2131492901;
  public static final int aviary_store_detail_cols_stickers = 2131492902;
  public static final int aviary_store_detail_top_weight = 2131492903;
  public static final int aviary_store_featured_cell_weight = 2131492904;
  public static final int aviary_store_featured_cell_weightSum = 2131492905;
  public static final int aviary_store_featured_cols = 2131492906;
  public static final int aviary_store_featured_has_featured = 2131492907;
  public static final int aviary_text_fill_color_index = 2131492908;
  public static final int aviary_text_gallery_drawable_radius = 2131492909;
  public static final int aviary_text_max_length = 2131492910;
  public static final int aviary_text_stroke_enabled = 2131492911;
  public static final int aviary_wheel_weight = 2131492912;
  /**
   * The last field, 2131492913, directly follows aviary_wheel_weight (2131492912). The three
   * out-of-sequence values then fill 2131492914 to 2131492916.
   */
  public static final int google_play_services_version = 2131492913;
}
