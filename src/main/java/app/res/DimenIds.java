/*
 * Declares a fixed table of named int constants, so callers can refer to a number by name instead
 * of writing it out. There is no state and no call order to keep. Every field is public static
 * final with a literal initializer, which makes each one a compile-time constant that javac copies
 * into any class reading it. A changed value therefore reaches already compiled callers only after
 * they are compiled again. Fields are listed in ascending name order, and their values rise in
 * that same order, in runs separated by gaps.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed. With no declared constructor Java supplies a public
 * no-argument one, though no field needs an instance; every use goes through the class name.
 */
public final class DimenIds {
    /**
     * The first run goes from 2131165844 here to 2131165921 at
     * abc_text_size_title_material_toolbar, 78 names in steps of exactly one. Any field in it
     * equals 2131165844 plus its zero-based position, so abc_action_bar_elevation_material, sixth
     * in the run, is 2131165844 + 5 = 2131165849.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;
    public static final int abc_action_bar_content_inset_with_nav = 2131165845;
    public static final int abc_action_bar_default_height_material = 2131165846;
    public static final int abc_action_bar_default_padding_end_material = 2131165847;
    public static final int abc_action_bar_default_padding_start_material = 2131165848;
    public static final int abc_action_bar_elevation_material = 2131165849;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
    public static final int abc_action_bar_stacked_max_height = 2131165853;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165854;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public static final int abc_action_button_min_height_material = 2131165857;
    public static final int abc_action_button_min_width_material = 2131165858;
    public static final int abc_action_button_min_width_overflow_material = 2131165859;
    public static final int abc_alert_dialog_button_bar_height = 2131165860;
    public static final int abc_alert_dialog_button_dimen = 2131165861;
    public static final int abc_button_inset_horizontal_material = 2131165862;
    public static final int abc_button_inset_vertical_material = 2131165863;
    public static final int abc_button_padding_horizontal_material = 2131165864;
    public static final int abc_button_padding_vertical_material = 2131165865;
    public static final int abc_cascading_menus_min_smallest_width = 2131165866;
    /**
     * The only name here with a capital letter; it still keeps the ascending order, since conf
     * sorts before cont in abc_control_corner_material below, and its value sits between those of
     * its neighbours.
     */
    public static final int abc_config_prefDialogWidth = 2131165867;
    public static final int abc_control_corner_material = 2131165868;
    public static final int abc_control_inset_material = 2131165869;
    public static final int abc_control_padding_material = 2131165870;
    public static final int abc_dialog_corner_radius_material = 2131165871;
    public static final int abc_dialog_fixed_height_major = 2131165872;
    public static final int abc_dialog_fixed_height_minor = 2131165873;
    public static final int abc_dialog_fixed_width_major = 2131165874;
    public static final int abc_dialog_fixed_width_minor = 2131165875;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public static final int abc_dialog_list_padding_top_no_title = 2131165877;
    public static final int abc_dialog_min_width_major = 2131165878;
    public static final int abc_dialog_min_width_minor = 2131165879;
    public static final int abc_dialog_padding_material = 2131165880;
    public static final int abc_dialog_padding_top_material = 2131165881;
    public static final int abc_dialog_title_divider_material = 2131165882;
    public static final int abc_disabled_alpha_material_dark = 2131165883;
    public static final int abc_disabled_alpha_material_light = 2131165884;
    public static final int abc_dropdownitem_icon_width = 2131165885;
    public static final int abc_dropdownitem_text_padding_left = 2131165886;
    public static final int abc_dropdownitem_text_padding_right = 2131165887;
    public static final int abc_edit_text_inset_bottom_material = 2131165888;
    public static final int abc_edit_text_inset_horizontal_material = 2131165889;
    public static final int abc_edit_text_inset_top_material = 2131165890;
    public static final int abc_floating_window_z = 2131165891;
    public static final int abc_list_item_height_large_material = 2131165892;
    public static final int abc_list_item_height_material = 2131165893;
    public static final int abc_list_item_height_small_material = 2131165894;
    public static final int abc_list_item_padding_horizontal_material = 2131165895;
    public static final int abc_panel_menu_list_width = 2131165896;
    public static final int abc_progress_bar_height_material = 2131165897;
    public static final int abc_search_view_preferred_height = 2131165898;
    public static final int abc_search_view_preferred_width = 2131165899;
    public static final int abc_seekbar_track_background_height_material = 2131165900;
    public static final int abc_seekbar_track_progress_height_material = 2131165901;
    public static final int abc_select_dialog_padding_start_material = 2131165902;
    public static final int abc_switch_padding = 2131165903;
    public static final int abc_text_size_body_1_material = 2131165904;
    public static final int abc_text_size_body_2_material = 2131165905;
    public static final int abc_text_size_button_material = 2131165906;
    public static final int abc_text_size_caption_material = 2131165907;
    public static final int abc_text_size_display_1_material = 2131165908;
    public static final int abc_text_size_display_2_material = 2131165909;
    public static final int abc_text_size_display_3_material = 2131165910;
    public static final int abc_text_size_display_4_material = 2131165911;
    public static final int abc_text_size_headline_material = 2131165912;
    public static final int abc_text_size_large_material = 2131165913;
    public static final int abc_text_size_medium_material = 2131165914;
    public static final int abc_text_size_menu_header_material = 2131165915;
    public static final int abc_text_size_menu_material = 2131165916;
    public static final int abc_text_size_small_material = 2131165917;
    public static final int abc_text_size_subhead_material = 2131165918;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
    public static final int abc_text_size_title_material = 2131165920;
    public static final int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * A new run starts here at 2131165929, skipping the seven values 2131165922 to 2131165928
     * after the previous field; the seven compat_ names then climb in steps of one up to
     * 2131165935.
     */
    public static final int compat_button_inset_horizontal_material = 2131165929;
    public static final int compat_button_inset_vertical_material = 2131165930;
    public static final int compat_button_padding_horizontal_material = 2131165931;
    public static final int compat_button_padding_vertical_material = 2131165932;
    public static final int compat_control_corner_material = 2131165933;
    public static final int compat_notification_large_icon_max_height = 2131165934;
    public static final int compat_notification_large_icon_max_width = 2131165935;
    /**
     * The two disabled_alpha values, 2131165983 and 2131165984, follow a gap of 47 unused numbers,
     * 2131165936 to 2131165982, after the compat_ run.
     */
    public static final int disabled_alpha_material_dark = 2131165983;
    public static final int disabled_alpha_material_light = 2131165984;
    /**
     * highlight_ and hint_ names share one run of seven values, 2131166005 to 2131166011, after a
     * gap of 20 numbers from 2131165985 to 2131166004.
     */
    public static final int highlight_alpha_material_colored = 2131166005;
    public static final int highlight_alpha_material_dark = 2131166006;
    public static final int highlight_alpha_material_light = 2131166007;
    public static final int hint_alpha_material_dark = 2131166008;
    public static final int hint_alpha_material_light = 2131166009;
    public static final int hint_pressed_alpha_material_dark = 2131166010;
    public static final int hint_pressed_alpha_material_light = 2131166011;
    /**
     * The widest gap in this class sits just before this line: 153 values, 2131166012 to
     * 2131166164, are skipped. The fifteen notification_ names then run from 2131166165 through
     * 2131166179.
     */
    public static final int notification_action_icon_size = 2131166165;
    public static final int notification_action_text_size = 2131166166;
    public static final int notification_big_circle_margin = 2131166167;
    public static final int notification_content_margin_start = 2131166168;
    public static final int notification_large_icon_height = 2131166169;
    public static final int notification_large_icon_width = 2131166170;
    public static final int notification_main_column_padding_top = 2131166171;
    public static final int notification_media_narrow_margin = 2131166172;
    public static final int notification_right_icon_size = 2131166173;
    public static final int notification_right_side_padding_top = 2131166174;
    public static final int notification_small_icon_background_padding = 2131166175;
    public static final int notification_small_icon_size_as_large = 2131166176;
    public static final int notification_subtext_size = 2131166177;
    public static final int notification_top_pad = 2131166178;
    public static final int notification_top_pad_large_text = 2131166179;
    /**
     * The last run, eight tooltip_ names from 2131166185 to 2131166192, follows a five-value gap,
     * 2131166180 to 2131166184.
     */
    public static final int tooltip_corner_radius = 2131166185;
    public static final int tooltip_horizontal_padding = 2131166186;
    public static final int tooltip_margin = 2131166187;
    public static final int tooltip_precise_anchor_extra_offset = 2131166188;
    public static final int tooltip_precise_anchor_threshold = 2131166189;
    public static final int tooltip_vertical_padding = 2131166190;
    public static final int tooltip_y_offset_non_touch = 2131166191;
    /**
     * 2131166192 is the largest value in the class and well below Integer.MAX_VALUE, so every
     * field is a positive int. Each value is strictly larger than the one above it, so no two
     * names here share a number, and a search from a number back to a name finds at most one
     * field.
     */
    public static final int tooltip_y_offset_touch = 2131166192;
}
