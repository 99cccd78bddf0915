/*
 * Maps names to fixed int identifiers through public static final fields of a final class with a
 * private constructor, so it is only read statically and never instantiated. Every value starts
 * with 0x7f08. Counting the nine fields set in the static initializer at their declared positions,
 * the values strictly increase in declaration order from 0x7f080022 to 0x7f08018f, so no two
 * fields share one. Fields with initializers are compile-time constants that the compiler copies
 * into reading code. The nine blank finals are read at run time, and the first such read forces
 * the static initializer to run.
 */
package app.resources;

public final class DrawableResources {

  /**
   * Values do not start at 0x7f080000; the lowest is 0x7f080022. The ascending, distinct order
   * holds only if a new value fits between its neighbours and repeats none already used here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080022;

  public static final int abc_action_bar_item_background_material = 0x7f080023;

  public static final int abc_btn_borderless_material = 0x7f080024;

  public static final int abc_btn_check_material = 0x7f080025;

  public static final int abc_btn_check_material_anim = 0x7f080026;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080027;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080028;

  public static final int abc_btn_colored_material = 0x7f080029;

  public static final int abc_btn_default_mtrl_shape = 0x7f08002a;

  public static final int abc_btn_radio_material = 0x7f08002b;

  public static final int abc_btn_radio_material_anim = 0x7f08002c;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08002d;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08002e;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08002f;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080030;

  public static final int abc_cab_background_internal_bg = 0x7f080031;

  public static final int abc_cab_background_top_material = 0x7f080032;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080033;

  public static final int abc_control_background_material = 0x7f080034;

  public static final int abc_dialog_material_background = 0x7f080035;

  public static final int abc_edit_text_material = 0x7f080036;

  public static final int abc_ic_ab_back_material = 0x7f080037;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080038;

  public static final int abc_ic_clear_material = 0x7f080039;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08003a;

  public static final int abc_ic_go_search_api_material = 0x7f08003b;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08003c;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08003d;

  public static final int abc_ic_menu_overflow_material = 0x7f08003e;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08003f;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080040;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080041;

  public static final int abc_ic_search_api_material = 0x7f080042;

  public static final int abc_ic_voice_search_api_material = 0x7f080043;

  public static final int abc_item_background_holo_dark = 0x7f080044;

  public static final int abc_item_background_holo_light = 0x7f080045;

  public static final int abc_list_divider_material = 0x7f080046;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080047;

  public static final int abc_list_focused_holo = 0x7f080048;

  public static final int abc_list_longpressed_holo = 0x7f080049;

  public static final int abc_list_pressed_holo_dark = 0x7f08004a;

  public static final int abc_list_pressed_holo_light = 0x7f08004b;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08004c;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08004d;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08004e;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08004f;

  public static final int abc_list_selector_holo_dark = 0x7f080050;

  public static final int abc_list_selector_holo_light = 0x7f080051;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080052;

  public static final int abc_popup_background_mtrl_mult = 0x7f080053;

  public static final int abc_ratingbar_indicator_material = 0x7f080054;

  public static final int abc_ratingbar_material = 0x7f080055;

  public static final int abc_ratingbar_small_material = 0x7f080056;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080057;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080058;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080059;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08005a;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08005b;

  public static final int abc_seekbar_thumb_material = 0x7f08005c;

  public static final int abc_seekbar_tick_mark_material = 0x7f08005d;

  public static final int abc_seekbar_track_material = 0x7f08005e;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08005f;

  public static final int abc_spinner_textfield_background_material = 0x7f080060;

  public static final int abc_star_black_48dp = 0x7f080061;

  public static final int abc_star_half_black_48dp = 0x7f080062;

  public static final int abc_switch_thumb_material = 0x7f080063;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080064;

  public static final int abc_tab_indicator_material = 0x7f080065;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080066;

  public static final int abc_text_cursor_material = 0x7f080067;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080068;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080069;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08006a;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08006b;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08006c;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08006d;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08006e;

  public static final int abc_textfield_search_material = 0x7f08006f;

  public static final int abc_vector_test = 0x7f080070;

  /**
   * Numbering jumps from 0x7f080070 to 0x7f080077 here, one of several holes. Code cannot assume
   * that neighbouring fields differ by one or walk the range by counting.
   */
  public static final int avd_hide_password = 0x7f080077;

  public static final int avd_show_password = 0x7f080078;

  /**
   * Another skip, from 0x7f080078 to 0x7f08007c. The radio fields below skip 0x7f080080 as well.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08007c;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007d;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007e;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007f;

  public static final int btn_radio_off_mtrl = 0x7f080081;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080082;

  public static final int btn_radio_on_mtrl = 0x7f080083;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080084;

  /**
   * A larger hole comes before this field, from 0x7f080084 to 0x7f0800a3.
   */
  public static final int design_fab_background = 0x7f0800a3;

  public static final int design_ic_visibility = 0x7f0800a4;

  public static final int design_ic_visibility_off = 0x7f0800a5;

  /**
   * Declared without an initializer, so it is a blank final rather than a constant expression. Its
   * value, 0x7f0800a6, comes from the static initializer and sits between its neighbours. It
   * cannot be used as a switch case label or as an annotation element value.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 0x7f0800a7;

  /**
   * Numbering jumps from 0x7f0800a7 to 0x7f08010c, and again before the next field, to 0x7f080110.
   */
  public static final int ic_clock_black_24dp = 0x7f08010c;

  public static final int ic_keyboard_black_24dp = 0x7f080110;

  public static final int ic_m3_chip_check = 0x7f080111;

  public static final int ic_m3_chip_checked_circle = 0x7f080112;

  public static final int ic_m3_chip_close = 0x7f080113;

  public static final int ic_mtrl_checked_circle = 0x7f080114;

  public static final int ic_mtrl_chip_checked_black = 0x7f080115;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080116;

  public static final int ic_mtrl_chip_close_circle = 0x7f080117;

  /**
   * Skips 0x7f080118 through 0x7f080123. The m3 fields then run consecutively to 0x7f08012b, and
   * 0x7f08012c is skipped before material_cursor_drawable.
   */
  public static final int m3_appbar_background = 0x7f080124;

  public static final int m3_popupmenu_background_overlay = 0x7f080125;

  public static final int m3_radiobutton_ripple = 0x7f080126;

  public static final int m3_selection_control_ripple = 0x7f080127;

  public static final int m3_tabs_background = 0x7f080128;

  public static final int m3_tabs_line_indicator = 0x7f080129;

  public static final int m3_tabs_rounded_line_indicator = 0x7f08012a;

  public static final int m3_tabs_transparent_background = 0x7f08012b;

  public static final int material_cursor_drawable = 0x7f08012d;

  /**
   * A blank final like design_password_eye. The static initializer gives it 0x7f08012e, the value
   * right after material_cursor_drawable's 0x7f08012d.
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 0x7f08012f;

  /**
   * Also a blank final, set to 0x7f080130, so the run from 0x7f08012d to 0x7f080136 stays
   * unbroken.
   */
  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080131;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080132;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080133;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080134;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080135;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080136;

  /**
   * Numbering jumps here from 0x7f080136 to 0x7f08013b.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f08013b;

  /**
   * This and the next two fields are blank finals that the static initializer sets to 0x7f08013c,
   * 0x7f08013d and 0x7f08013e. They fill the slots before the constant 0x7f08013f below. Reading
   * any of them first runs that initializer, while the neighbouring constants are inlined and do
   * not.
   */
  public static final int mtrl_checkbox_button;

  public static final int mtrl_checkbox_button_checked_unchecked;

  public static final int mtrl_checkbox_button_icon;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08013f;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080140;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080141;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080142;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080143;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080144;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080145;

  public static final int mtrl_dialog_background = 0x7f080146;

  /**
   * A blank final set to 0x7f080147, between the constants 0x7f080146 and 0x7f080148.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080148;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080149;

  /**
   * A blank final set to 0x7f08014a, between 0x7f080149 and 0x7f08014b.
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_check_mark = 0x7f08014b;

  public static final int mtrl_ic_checkbox_checked = 0x7f08014c;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f08014d;

  public static final int mtrl_ic_error = 0x7f08014e;

  public static final int mtrl_ic_indeterminate = 0x7f08014f;

  public static final int mtrl_navigation_bar_item_background = 0x7f080150;

  public static final int mtrl_popupmenu_background = 0x7f080151;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080152;

  /**
   * From here through mtrl_tabs_default_indicator, the values run consecutively from 0x7f080153 to
   * 0x7f08015f with no holes.
   */
  public static final int mtrl_switch_thumb = 0x7f080153;

  public static final int mtrl_switch_thumb_checked = 0x7f080154;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080155;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080156;

  public static final int mtrl_switch_thumb_pressed = 0x7f080157;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080158;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080159;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08015a;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08015b;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08015c;

  public static final int mtrl_switch_track = 0x7f08015d;

  public static final int mtrl_switch_track_decoration = 0x7f08015e;

  public static final int mtrl_tabs_default_indicator = 0x7f08015f;

  /**
   * A blank final set to 0x7f080161. Because 0x7f080160 appears nowhere in this class, the step
   * from the previous field here is two.
   */
  public static final int navigation_empty_icon;

  /**
   * The notification fields down to notify_panel_notification_icon_bg run consecutively from
   * 0x7f080162 to 0x7f08016d.
   */
  public static final int notification_action_background = 0x7f080162;

  public static final int notification_bg = 0x7f080163;

  public static final int notification_bg_low = 0x7f080164;

  public static final int notification_bg_low_normal = 0x7f080165;

  public static final int notification_bg_low_pressed = 0x7f080166;

  public static final int notification_bg_normal = 0x7f080167;

  public static final int notification_bg_normal_pressed = 0x7f080168;

  public static final int notification_icon_background = 0x7f080169;

  public static final int notification_template_icon_bg = 0x7f08016a;

  public static final int notification_template_icon_low_bg = 0x7f08016b;

  public static final int notification_tile_bg = 0x7f08016c;

  public static final int notify_panel_notification_icon_bg = 0x7f08016d;

  /**
   * A hole from 0x7f08016d to 0x7f08018a comes before this field, and another from 0x7f08018a to
   * 0x7f08018e follows it.
   */
  public static final int test_level_drawable = 0x7f08018a;

  public static final int tooltip_frame_dark = 0x7f08018e;

  public static final int tooltip_frame_light = 0x7f08018f;

  static {
    // Assigns all nine blank finals, each exactly once, as the compiler requires for a static
    // final without an initializer; leaving out an assignment is a compile error. This runs once,
    // when the class is initialized, which the first read of any of these nine fields triggers;
    // reading only the inlined constants does not. A value changed here reaches callers without
    // recompiling them, whereas a changed constant field is seen only by code recompiled against
    // this class.
    design_password_eye = 0x7f0800a6;
    material_ic_calendar_black_24dp = 0x7f08012e;
    material_ic_edit_black_24dp = 0x7f080130;
    mtrl_checkbox_button = 0x7f08013c;
    mtrl_checkbox_button_checked_unchecked = 0x7f08013d;
    mtrl_checkbox_button_icon = 0x7f08013e;
    mtrl_dropdown_arrow = 0x7f080147;
    mtrl_ic_cancel = 0x7f08014a;
    navigation_empty_icon = 0x7f080161;
  }

  /**
   * Private and empty, so together with the final class no instance or subclass can exist, and all
   * access goes through the static fields.
   */
  private DrawableResources() {}
}
