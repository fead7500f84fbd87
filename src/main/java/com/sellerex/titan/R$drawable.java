/*
 * Maps drawable resource names to integer ids, one public static final int field per drawable, so
 * other code can name a drawable by symbol instead of by raw number. Each value follows the
 * Android resource id layout 0xPPTTEEEE. The top byte is the package id, the next byte is the
 * resource type id, and the low two bytes are the entry index within that type. Every field here
 * has package 0x7f and type 0x07, so the ids differ only in the entry index. The class holds no
 * state beyond these ids and cannot be instantiated.
 */
package com.sellerex.titan;

/**
 * Declared final with only a private constructor, so it serves purely as a namespace for the ids:
 * no subclass or instance can be made.
 */
public final class R$drawable
{

    /**
     * Worked example of the layout: 0x7f070006 splits into package 0x7f, type 0x07 and entry
     * 0x0006. The entry index then rises by one per field in name order. No field in this class
     * uses an entry below 0x0006.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    /**
     * A field initialized with a literal, like this one, is a compile-time constant, so Java
     * copies its number into any class that reads it at compile time. If a value here changes,
     * those classes keep the old number until they are recompiled too.
     */
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    /**
     * The _000 and _015 pairs here and below are separate ids that are only adjacent in numbering
     * (0x7f07000a and 0x7f07000b). Nothing in this class links them beyond that order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
    public static final int abc_btn_colored_material = 0x7f07000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
    public static final int abc_btn_radio_material = 0x7f07000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
    public static final int abc_cab_background_internal_bg = 0x7f070013;
    public static final int abc_cab_background_top_material = 0x7f070014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
    public static final int abc_control_background_material = 0x7f070016;
    public static final int abc_dialog_material_background = 0x7f070017;
    public static final int abc_edit_text_material = 0x7f070018;
    public static final int abc_ic_ab_back_material = 0x7f070019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
    public static final int abc_ic_clear_material = 0x7f07001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
    public static final int abc_ic_go_search_api_material = 0x7f07001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
    public static final int abc_ic_menu_overflow_material = 0x7f070020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
    public static final int abc_ic_search_api_material = 0x7f070024;
    public static final int abc_ic_star_black_16dp = 0x7f070025;
    public static final int abc_ic_star_black_36dp = 0x7f070026;
    public static final int abc_ic_star_black_48dp = 0x7f070027;
    public static final int abc_ic_star_half_black_16dp = 0x7f070028;
    public static final int abc_ic_star_half_black_36dp = 0x7f070029;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
    public static final int abc_ic_voice_search_api_material = 0x7f07002b;
    public static final int abc_item_background_holo_dark = 0x7f07002c;
    public static final int abc_item_background_holo_light = 0x7f07002d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002e;
    public static final int abc_list_focused_holo = 0x7f07002f;
    public static final int abc_list_longpressed_holo = 0x7f070030;
    public static final int abc_list_pressed_holo_dark = 0x7f070031;
    public static final int abc_list_pressed_holo_light = 0x7f070032;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070033;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070034;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070035;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070036;
    public static final int abc_list_selector_holo_dark = 0x7f070037;
    public static final int abc_list_selector_holo_light = 0x7f070038;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070039;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003a;
    public static final int abc_ratingbar_indicator_material = 0x7f07003b;
    public static final int abc_ratingbar_material = 0x7f07003c;
    public static final int abc_ratingbar_small_material = 0x7f07003d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070040;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070042;
    public static final int abc_seekbar_thumb_material = 0x7f070043;
    public static final int abc_seekbar_tick_mark_material = 0x7f070044;
    public static final int abc_seekbar_track_material = 0x7f070045;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070046;
    public static final int abc_spinner_textfield_background_material = 0x7f070047;
    public static final int abc_switch_thumb_material = 0x7f070048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070049;
    public static final int abc_tab_indicator_material = 0x7f07004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004b;
    public static final int abc_text_cursor_material = 0x7f07004c;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004d;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004e;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004f;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070050;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070051;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070052;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070053;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070054;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070055;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_search_material = 0x7f070057;
    public static final int abc_vector_test = 0x7f070058;
    /**
     * The avd_ and design_ entries continue the same run without a break, from entry 0x0059
     * through 0x0060.
     */
    public static final int avd_hide_password = 0x7f070059;
    public static final int avd_show_password = 0x7f07005a;
    public static final int design_bottom_navigation_item_background = 0x7f07005b;
    public static final int design_fab_background = 0x7f07005c;
    public static final int design_ic_visibility = 0x7f07005d;
    public static final int design_ic_visibility_off = 0x7f07005e;
    public static final int design_password_eye = 0x7f07005f;
    public static final int design_snackbar_background = 0x7f070060;
    /**
     * Unlike its neighbours, this field has no initializer and is assigned in the static block
     * below, which makes it a blank final rather than a constant variable. Its value is therefore
     * read at run time instead of being copied into callers, and it cannot serve as a case label
     * in a switch statement. Its value, 0x7f070061, still fits the sequence between entry 0x60
     * above and 0x62 below.
     */
    public static final int edit_text_style;
    public static final int hockeyapp_btn_background = 0x7f070062;
    /**
     * The hs-prefixed fields from here on, spelled with two or three underscores exactly as
     * written, continue the same run from entry 0x0063 through 0x008a.
     */
    public static final int hs___star_filled = 0x7f070063;
    public static final int hs___star_hollow = 0x7f070064;
    public static final int hs__action_download = 0x7f070065;
    public static final int hs__action_download_background = 0x7f070066;
    public static final int hs__action_no = 0x7f070067;
    public static final int hs__action_search = 0x7f070068;
    public static final int hs__action_yes = 0x7f070069;
    public static final int hs__actionbar_compat_shadow = 0x7f07006a;
    public static final int hs__admin_image_background = 0x7f07006b;
    public static final int hs__attach_screenshot_action_button = 0x7f07006c;
    public static final int hs__attachment_icon = 0x7f07006d;
    public static final int hs__attachment_progressbar_background = 0x7f07006e;
    public static final int hs__button_with_border = 0x7f07006f;
    public static final int hs__chat_bubble_admin = 0x7f070070;
    public static final int hs__chat_bubble_rounded = 0x7f070071;
    public static final int hs__chat_bubble_user = 0x7f070072;
    public static final int hs__chat_notif = 0x7f070073;
    public static final int hs__circle = 0x7f070074;
    public static final int hs__circle_shape_scroll_jump = 0x7f070075;
    public static final int hs__disclosure = 0x7f070076;
    public static final int hs__error_icon = 0x7f070077;
    public static final int hs__logo = 0x7f070078;
    public static final int hs__network_error = 0x7f070079;
    public static final int hs__pill = 0x7f07007a;
    public static final int hs__pill_small = 0x7f07007b;
    public static final int hs__placeholder_image = 0x7f07007c;
    public static final int hs__rating_bar = 0x7f07007d;
    public static final int hs__ratingbar_full_empty = 0x7f07007e;
    public static final int hs__ratingbar_full_filled = 0x7f07007f;
    public static final int hs__report_issue = 0x7f070080;
    public static final int hs__ring = 0x7f070081;
    public static final int hs__rounded_corner_filled_rectangle_user_option_selection = 0x7f070082;
    public static final int hs__rounded_corner_rectangle = 0x7f070083;
    public static final int hs__rounded_corner_rectangle_user_option_selection = 0x7f070084;
    public static final int hs__screenshot_clear = 0x7f070085;
    public static final int hs__scroll_jump_indicator = 0x7f070086;
    public static final int hs__search_on_conversation_done = 0x7f070087;
    public static final int hs__send = 0x7f070088;
    public static final int hs__skip_pill_background = 0x7f070089;
    public static final int hs_action_retry = 0x7f07008a;
    /**
     * The entry index jumps here from 0x008a to 0x0090, so no field in this class names entries
     * 0x008b through 0x008f. Code must not assume the ids are contiguous across the whole class.
     */
    public static final int navigation_empty_icon = 0x7f070090;
    public static final int notification_action_background = 0x7f070091;
    public static final int notification_bg = 0x7f070092;
    public static final int notification_bg_low = 0x7f070093;
    public static final int notification_bg_low_normal = 0x7f070094;
    public static final int notification_bg_low_pressed = 0x7f070095;
    public static final int notification_bg_normal = 0x7f070096;
    public static final int notification_bg_normal_pressed = 0x7f070097;
    public static final int notification_icon_background = 0x7f070098;
    public static final int notification_template_icon_bg = 0x7f070099;
    public static final int notification_template_icon_low_bg = 0x7f07009a;
    public static final int notification_tile_bg = 0x7f07009b;
    public static final int notify_panel_notification_icon_bg = 0x7f07009c;
    public static final int tooltip_frame_dark = 0x7f07009d;
    /**
     * This is the last named entry, 0x009e, and the largest id in the class.
     */
    public static final int tooltip_frame_light = 0x7f07009e;

    /**
     * Runs once when the class is initialized, before any code can read edit_text_style. A blank
     * static final must be assigned exactly once, either here or nowhere else, or the class would
     * not compile.
     */
    static
    {
        // Sets entry index 0x0061 under package 0x7f and type 0x07, filling the slot between
        // design_snackbar_background (0x0060) and the next field (0x0062).
        edit_text_style = 0x7f070061;
    }

    /**
     * Private and empty so that no code outside the class can create an instance. All use goes
     * through the static fields.
     */
    private R$drawable()
    {
    }
}
