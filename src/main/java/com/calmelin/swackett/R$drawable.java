package com.calmelin.swackett;

/**
 * Each constant is an Android resource ID laid out as 0xPPTTEEEE: package byte 0x7f, type byte
 * 0x02 for every entry in this class, and a 16-bit entry index. The indices run without gaps from
 * 0x0000 to 0x0108, so this class holds 265 drawables. Because the fields are static final ints,
 * Java copies their values into every class that reads them when that class is compiled. A class
 * built against an older copy keeps the old numbers, so everything that references these fields
 * must be rebuilt together.
 */
public final class R$drawable {
    /**
     * This is the first entry, at index 0x0000, and the indices follow the alphabetical order of
     * the names. Adding a drawable whose name sorts early therefore shifts every later value by
     * one. Do not store these numbers in preferences, files or anything that outlives a build;
     * store the name and resolve it with Resources.getIdentifier instead.
     */
    public static final int ab_bottom_solid_swackett=0x7f020000;
    public static final int ab_solid_swackett=0x7f020001;
    public static final int ab_stacked_solid_swackett=0x7f020002;
    public static final int ab_transparent_swackett=0x7f020003;
    public static final int abs__ab_bottom_solid_dark_holo=0x7f020004;
    public static final int abs__ab_bottom_solid_inverse_holo=0x7f020005;
    public static final int abs__ab_bottom_solid_light_holo=0x7f020006;
    public static final int abs__ab_bottom_transparent_dark_holo=0x7f020007;
    public static final int abs__ab_bottom_transparent_light_holo=0x7f020008;
    public static final int abs__ab_share_pack_holo_dark=0x7f020009;
    public static final int abs__ab_share_pack_holo_light=0x7f02000a;
    /**
     * Dark and light variants that differ only in that word sort next to each other, so here light
     * is dark plus one (0x0b and 0x0c). A new name that sorts between them breaks this, so never
     * derive one variant's ID from the other by arithmetic.
     */
    public static final int abs__ab_solid_dark_holo=0x7f02000b;
    public static final int abs__ab_solid_light_holo=0x7f02000c;
    public static final int abs__ab_solid_shadow_holo=0x7f02000d;
    public static final int abs__ab_stacked_solid_dark_holo=0x7f02000e;
    public static final int abs__ab_stacked_solid_light_holo=0x7f02000f;
    public static final int abs__ab_stacked_transparent_dark_holo=0x7f020010;
    public static final int abs__ab_stacked_transparent_light_holo=0x7f020011;
    public static final int abs__ab_transparent_dark_holo=0x7f020012;
    public static final int abs__ab_transparent_light_holo=0x7f020013;
    public static final int abs__activated_background_holo_dark=0x7f020014;
    public static final int abs__activated_background_holo_light=0x7f020015;
    public static final int abs__btn_cab_done_default_holo_dark=0x7f020016;
    public static final int abs__btn_cab_done_default_holo_light=0x7f020017;
    public static final int abs__btn_cab_done_focused_holo_dark=0x7f020018;
    public static final int abs__btn_cab_done_focused_holo_light=0x7f020019;
    public static final int abs__btn_cab_done_holo_dark=0x7f02001a;
    public static final int abs__btn_cab_done_holo_light=0x7f02001b;
    public static final int abs__btn_cab_done_pressed_holo_dark=0x7f02001c;
    public static final int abs__btn_cab_done_pressed_holo_light=0x7f02001d;
    public static final int abs__cab_background_bottom_holo_dark=0x7f02001e;
    public static final int abs__cab_background_bottom_holo_light=0x7f02001f;
    public static final int abs__cab_background_top_holo_dark=0x7f020020;
    public static final int abs__cab_background_top_holo_light=0x7f020021;
    public static final int abs__dialog_full_holo_dark=0x7f020022;
    public static final int abs__dialog_full_holo_light=0x7f020023;
    public static final int abs__ic_ab_back_holo_dark=0x7f020024;
    public static final int abs__ic_ab_back_holo_light=0x7f020025;
    public static final int abs__ic_cab_done_holo_dark=0x7f020026;
    public static final int abs__ic_cab_done_holo_light=0x7f020027;
    public static final int abs__ic_clear=0x7f020028;
    public static final int abs__ic_clear_disabled=0x7f020029;
    public static final int abs__ic_clear_holo_light=0x7f02002a;
    public static final int abs__ic_clear_normal=0x7f02002b;
    public static final int abs__ic_clear_search_api_disabled_holo_light=0x7f02002c;
    public static final int abs__ic_clear_search_api_holo_light=0x7f02002d;
    public static final int abs__ic_go=0x7f02002e;
    public static final int abs__ic_go_search_api_holo_light=0x7f02002f;
    public static final int abs__ic_menu_moreoverflow_holo_dark=0x7f020030;
    public static final int abs__ic_menu_moreoverflow_holo_light=0x7f020031;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020032;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light=0x7f020033;
    public static final int abs__ic_menu_share_holo_dark=0x7f020034;
    public static final int abs__ic_menu_share_holo_light=0x7f020035;
    public static final int abs__ic_search=0x7f020036;
    public static final int abs__ic_search_api_holo_light=0x7f020037;
    public static final int abs__ic_voice_search=0x7f020038;
    public static final int abs__ic_voice_search_api_holo_light=0x7f020039;
    public static final int abs__item_background_holo_dark=0x7f02003a;
    public static final int abs__item_background_holo_light=0x7f02003b;
    public static final int abs__list_activated_holo=0x7f02003c;
    public static final int abs__list_divider_holo_dark=0x7f02003d;
    public static final int abs__list_divider_holo_light=0x7f02003e;
    public static final int abs__list_focused_holo=0x7f02003f;
    public static final int abs__list_longpressed_holo=0x7f020040;
    public static final int abs__list_pressed_holo_dark=0x7f020041;
    public static final int abs__list_pressed_holo_light=0x7f020042;
    public static final int abs__list_selector_background_transition_holo_dark=0x7f020043;
    public static final int abs__list_selector_background_transition_holo_light=0x7f020044;
    public static final int abs__list_selector_disabled_holo_dark=0x7f020045;
    public static final int abs__list_selector_disabled_holo_light=0x7f020046;
    public static final int abs__list_selector_holo_dark=0x7f020047;
    public static final int abs__list_selector_holo_light=0x7f020048;
    public static final int abs__menu_dropdown_panel_holo_dark=0x7f020049;
    public static final int abs__menu_dropdown_panel_holo_light=0x7f02004a;
    public static final int abs__progress_bg_holo_dark=0x7f02004b;
    public static final int abs__progress_bg_holo_light=0x7f02004c;
    public static final int abs__progress_horizontal_holo_dark=0x7f02004d;
    public static final int abs__progress_horizontal_holo_light=0x7f02004e;
    public static final int abs__progress_medium_holo=0x7f02004f;
    public static final int abs__progress_primary_holo_dark=0x7f020050;
    public static final int abs__progress_primary_holo_light=0x7f020051;
    public static final int abs__progress_secondary_holo_dark=0x7f020052;
    public static final int abs__progress_secondary_holo_light=0x7f020053;
    public static final int abs__search_dropdown_dark=0x7f020054;
    public static final int abs__search_dropdown_light=0x7f020055;
    public static final int abs__spinner_48_inner_holo=0x7f020056;
    public static final int abs__spinner_48_outer_holo=0x7f020057;
    public static final int abs__spinner_ab_default_holo_dark=0x7f020058;
    public static final int abs__spinner_ab_default_holo_light=0x7f020059;
    public static final int abs__spinner_ab_disabled_holo_dark=0x7f02005a;
    public static final int abs__spinner_ab_disabled_holo_light=0x7f02005b;
    public static final int abs__spinner_ab_focused_holo_dark=0x7f02005c;
    public static final int abs__spinner_ab_focused_holo_light=0x7f02005d;
    public static final int abs__spinner_ab_holo_dark=0x7f02005e;
    public static final int abs__spinner_ab_holo_light=0x7f02005f;
    public static final int abs__spinner_ab_pressed_holo_dark=0x7f020060;
    public static final int abs__spinner_ab_pressed_holo_light=0x7f020061;
    public static final int abs__tab_indicator_ab_holo=0x7f020062;
    public static final int abs__tab_selected_focused_holo=0x7f020063;
    public static final int abs__tab_selected_holo=0x7f020064;
    public static final int abs__tab_selected_pressed_holo=0x7f020065;
    public static final int abs__tab_unselected_pressed_holo=0x7f020066;
    public static final int abs__textfield_search_default_holo_dark=0x7f020067;
    public static final int abs__textfield_search_default_holo_light=0x7f020068;
    public static final int abs__textfield_search_right_default_holo_dark=0x7f020069;
    public static final int abs__textfield_search_right_default_holo_light=0x7f02006a;
    public static final int abs__textfield_search_right_selected_holo_dark=0x7f02006b;
    public static final int abs__textfield_search_right_selected_holo_light=0x7f02006c;
    public static final int abs__textfield_search_selected_holo_dark=0x7f02006d;
    public static final int abs__textfield_search_selected_holo_light=0x7f02006e;
    public static final int abs__textfield_searchview_holo_dark=0x7f02006f;
    public static final int abs__textfield_searchview_holo_light=0x7f020070;
    public static final int abs__textfield_searchview_right_holo_dark=0x7f020071;
    public static final int abs__textfield_searchview_right_holo_light=0x7f020072;
    public static final int background_loop=0x7f020073;
    public static final int badge_icon_rain=0x7f020074;
    public static final int badge_icon_snow=0x7f020075;
    public static final int button_drawable=0x7f020076;
    public static final int button_focus=0x7f020077;
    public static final int button_press=0x7f020078;
    public static final int button_unfocused=0x7f020079;
    /**
     * chick (0x7a) and widget_peep_chick (0x102) are different entries far apart in index.
     * Replacing the image behind one does not affect the other.
     */
    public static final int chick=0x7f02007a;
    public static final int close=0x7f02007b;
    public static final int content_new=0x7f02007c;
    public static final int content_save=0x7f02007d;
    public static final int device_access_location_found=0x7f02007e;
    public static final int device_access_location_off=0x7f02007f;
    public static final int device_access_location_searching=0x7f020080;
    public static final int drag=0x7f020081;
    /**
     * drawable_dude (0x82) and dude (0x83) are separate resources with distinct IDs. Names that
     * look alike are not aliases, and swapping one for the other changes what is drawn.
     */
    public static final int drawable_dude=0x7f020082;
    public static final int dude=0x7f020083;
    public static final int easter_egg=0x7f020084;
    public static final int entry_error_background=0x7f020085;
    public static final int entry_loading_background=0x7f020086;
    public static final int entry_text_background=0x7f020087;
    public static final int facebook_icon=0x7f020088;
    public static final int floyd=0x7f020089;
    public static final int forward_arrow=0x7f02008a;
    public static final int ic_action_search=0x7f02008b;
    public static final int ic_compose=0x7f02008c;
    public static final int ic_launcher=0x7f02008d;
    public static final int ic_refresh=0x7f02008e;
    public static final int ic_search=0x7f02008f;
    /**
     * The icon_NN numbers are not contiguous, but their IDs are. icon_08 is 0x7f020097 and the
     * next field, icon_11, is 0x7f020098, so there is nothing for 09 or 10. In the same way,
     * icon_26 (0x7f0200a7) is followed directly by icon_29 (0x7f0200a8). An ID cannot be computed
     * as a base value plus the icon number; map each number to its field explicitly.
     */
    public static final int icon_01=0x7f020090;
    public static final int icon_02=0x7f020091;
    public static final int icon_03=0x7f020092;
    public static final int icon_04=0x7f020093;
    public static final int icon_05=0x7f020094;
    public static final int icon_06=0x7f020095;
    public static final int icon_07=0x7f020096;
    public static final int icon_08=0x7f020097;
    /**
     * Index 0x98 follows icon_08 at 0x97, so icon_11 minus icon_08 is 1, not 3.
     */
    public static final int icon_11=0x7f020098;
    public static final int icon_12=0x7f020099;
    public static final int icon_13=0x7f02009a;
    public static final int icon_14=0x7f02009b;
    public static final int icon_15=0x7f02009c;
    public static final int icon_16=0x7f02009d;
    public static final int icon_17=0x7f02009e;
    public static final int icon_18=0x7f02009f;
    public static final int icon_19=0x7f0200a0;
    public static final int icon_20=0x7f0200a1;
    public static final int icon_21=0x7f0200a2;
    public static final int icon_22=0x7f0200a3;
    public static final int icon_23=0x7f0200a4;
    public static final int icon_24=0x7f0200a5;
    public static final int icon_25=0x7f0200a6;
    public static final int icon_26=0x7f0200a7;
    /**
     * Index 0xa8 follows icon_26 at 0xa7; there are no fields for icon_27 or icon_28.
     */
    public static final int icon_29=0x7f0200a8;
    public static final int icon_30=0x7f0200a9;
    public static final int icon_31=0x7f0200aa;
    public static final int icon_32=0x7f0200ab;
    public static final int icon_33=0x7f0200ac;
    public static final int icon_34=0x7f0200ad;
    public static final int icon_35=0x7f0200ae;
    public static final int icon_36=0x7f0200af;
    public static final int icon_37=0x7f0200b0;
    public static final int icon_38=0x7f0200b1;
    public static final int icon_39=0x7f0200b2;
    public static final int icon_40=0x7f0200b3;
    public static final int icon_41=0x7f0200b4;
    public static final int icon_42=0x7f0200b5;
    public static final int icon_43=0x7f0200b6;
    public static final int icon_44=0x7f0200b7;
    public static final int icon_facebook=0x7f0200b8;
    public static final int list_focused_swackett=0x7f0200b9;
    public static final int loading_node_background=0x7f0200ba;
    public static final int menu_dropdown_panel_swackett=0x7f0200bb;
    public static final int menu_hardkey_panel_swackett=0x7f0200bc;
    public static final int pressed_background_swackett=0x7f0200bd;
    public static final int progress_bg_swackett=0x7f0200be;
    public static final int progress_horizontal_swackett=0x7f0200bf;
    public static final int progress_primary_swackett=0x7f0200c0;
    public static final int progress_secondary_swackett=0x7f0200c1;
    public static final int selectable_background_swackett=0x7f0200c2;
    public static final int spinner_ab_default_swackett=0x7f0200c3;
    public static final int spinner_ab_disabled_swackett=0x7f0200c4;
    public static final int spinner_ab_focused_swackett=0x7f0200c5;
    public static final int spinner_ab_pressed_swackett=0x7f0200c6;
    public static final int spinner_background_ab_swackett=0x7f0200c7;
    public static final int splash_dude=0x7f0200c8;
    public static final int splash_logo=0x7f0200c9;
    public static final int swackett_button_cancel_active=0x7f0200ca;
    public static final int swackett_button_cancel_base=0x7f0200cb;
    public static final int swackett_button_cancel_inactive=0x7f0200cc;
    public static final int swackett_button_cancel_press=0x7f0200cd;
    public static final int swackett_button_standard_active=0x7f0200ce;
    public static final int swackett_button_standard_base=0x7f0200cf;
    public static final int swackett_button_standard_inactive=0x7f0200d0;
    public static final int swackett_button_standard_press=0x7f0200d1;
    public static final int swackett_logo_text=0x7f0200d2;
    public static final int swackett_tab_focus=0x7f0200d3;
    public static final int swackett_tab_press=0x7f0200d4;
    public static final int swackett_tab_unfocus=0x7f0200d5;
    public static final int swackett_text=0x7f0200d6;
    public static final int switch_bg_disabled_holo_dark=0x7f0200d7;
    public static final int switch_bg_disabled_holo_light=0x7f0200d8;
    public static final int switch_bg_focused_holo_dark=0x7f0200d9;
    public static final int switch_bg_focused_holo_light=0x7f0200da;
    public static final int switch_bg_holo_dark=0x7f0200db;
    public static final int switch_bg_holo_light=0x7f0200dc;
    public static final int switch_inner_holo_dark=0x7f0200dd;
    public static final int switch_inner_holo_light=0x7f0200de;
    public static final int switch_thumb_activated_holo_dark=0x7f0200df;
    public static final int switch_thumb_activated_holo_light=0x7f0200e0;
    public static final int switch_thumb_disabled_holo_dark=0x7f0200e1;
    public static final int switch_thumb_disabled_holo_light=0x7f0200e2;
    public static final int switch_thumb_holo_dark=0x7f0200e3;
    public static final int switch_thumb_holo_light=0x7f0200e4;
    public static final int switch_thumb_pressed_holo_dark=0x7f0200e5;
    public static final int switch_thumb_pressed_holo_light=0x7f0200e6;
    public static final int switch_track_holo_dark=0x7f0200e7;
    public static final int switch_track_holo_light=0x7f0200e8;
    public static final int tab_base=0x7f0200e9;
    public static final int tab_focus=0x7f0200ea;
    public static final int tab_indicator=0x7f0200eb;
    public static final int tab_indicator_ab_swackett=0x7f0200ec;
    public static final int tab_press=0x7f0200ed;
    public static final int tab_press_bar_right=0x7f0200ee;
    public static final int tab_selected=0x7f0200ef;
    public static final int tab_selected_focused_swackett=0x7f0200f0;
    public static final int tab_selected_pressed_swackett=0x7f0200f1;
    public static final int tab_selected_swackett=0x7f0200f2;
    public static final int tab_unselected=0x7f0200f3;
    public static final int tab_unselected_focused_swackett=0x7f0200f4;
    public static final int tab_unselected_pressed_swackett=0x7f0200f5;
    public static final int tb_action_settings=0x7f0200f6;
    public static final int tb_alerts=0x7f0200f7;
    public static final int tb_forecast=0x7f0200f8;
    public static final int tb_locations=0x7f0200f9;
    public static final int tb_peeps=0x7f0200fa;
    public static final int tb_radar=0x7f0200fb;
    public static final int tb_refresh=0x7f0200fc;
    public static final int tb_settings=0x7f0200fd;
    public static final int tb_share=0x7f0200fe;
    public static final int tb_social_share=0x7f0200ff;
    public static final int widget_button_refresh=0x7f020100;
    public static final int widget_head_back_today=0x7f020101;
    public static final int widget_peep_chick=0x7f020102;
    public static final int widget_peep_dude=0x7f020103;
    public static final int widget_peep_home_chick=0x7f020104;
    public static final int widget_peep_home_dude=0x7f020105;
    public static final int zone_button_active=0x7f020106;
    public static final int zone_button_inactive=0x7f020107;
    /**
     * This is the last entry: index 0x0108 is 264, the 265th drawable. The entry field is 16 bits
     * wide, so the type can hold at most 65536 entries, with indices 0x0000 to 0xffff.
     */
    public static final int zone_titlebar=0x7f020108;
}
