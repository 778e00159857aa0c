package com.calmelin.swackett;

/**
 * All view IDs share package 0x7f and type 0x06, unlike the drawables (0x02), so an ID from this
 * class never equals a drawable ID. The entries span 0x7f060000 (wrap_content) to 0x7f0600a1
 * (menu_settings), 162 in all, and each index in that range is used exactly once. The fields are
 * listed by name, but the indices are not in name order. Do not sort, compare or range-check these
 * values to infer which views belong together.
 */
public final class R$id {
    /**
     * FacebookShareButton is 0x7f06004b, while FacebookShareNotButton, listed after it, is
     * 0x7f06004a. Index order differs from the order of the listing.
     */
    public static final int FacebookShareButton=0x7f06004b;
    public static final int FacebookShareNotButton=0x7f06004a;
    public static final int abs__action_bar=0x7f06002a;
    public static final int abs__action_bar_container=0x7f060029;
    public static final int abs__action_bar_subtitle=0x7f060019;
    public static final int abs__action_bar_title=0x7f060018;
    public static final int abs__action_context_bar=0x7f06002b;
    public static final int abs__action_menu_divider=0x7f06000c;
    public static final int abs__action_menu_presenter=0x7f06000d;
    public static final int abs__action_mode_bar=0x7f06002e;
    public static final int abs__action_mode_bar_stub=0x7f06002d;
    public static final int abs__action_mode_close_button=0x7f06001c;
    public static final int abs__activity_chooser_view_content=0x7f06001d;
    public static final int abs__checkbox=0x7f060026;
    public static final int abs__content=0x7f060025;
    public static final int abs__default_activity_button=0x7f060020;
    public static final int abs__expand_activities_button=0x7f06001e;
    public static final int abs__home=0x7f06000a;
    public static final int abs__icon=0x7f060022;
    public static final int abs__image=0x7f06001f;
    public static final int abs__imageButton=0x7f06001a;
    public static final int abs__list_item=0x7f060021;
    public static final int abs__progress_circular=0x7f06000e;
    public static final int abs__progress_horizontal=0x7f06000f;
    public static final int abs__radio=0x7f060028;
    public static final int abs__search_badge=0x7f060031;
    public static final int abs__search_bar=0x7f060030;
    public static final int abs__search_button=0x7f060032;
    public static final int abs__search_close_btn=0x7f060037;
    public static final int abs__search_edit_frame=0x7f060033;
    public static final int abs__search_go_btn=0x7f060039;
    public static final int abs__search_mag_icon=0x7f060034;
    public static final int abs__search_plate=0x7f060035;
    public static final int abs__search_src_text=0x7f060036;
    public static final int abs__search_voice_btn=0x7f06003a;
    public static final int abs__shortcut=0x7f060027;
    public static final int abs__split_action_bar=0x7f06002c;
    public static final int abs__submit_area=0x7f060038;
    public static final int abs__textButton=0x7f06001b;
    public static final int abs__title=0x7f060023;
    public static final int abs__titleDivider=0x7f060024;
    public static final int abs__up=0x7f06000b;
    public static final int ad_banner_holder=0x7f060079;
    public static final int background=0x7f060091;
    public static final int badgeContainer=0x7f060090;
    public static final int bottomPanel=0x7f06009d;
    public static final int bottom_forecast=0x7f060068;
    public static final int bottom_forecast_wrapper=0x7f060067;
    public static final int browser=0x7f060047;
    public static final int btnClosest=0x7f060055;
    public static final int btnDelete=0x7f060073;
    public static final int btnEnterLocation=0x7f060056;
    public static final int btnExistingUser=0x7f060058;
    public static final int btnForgot=0x7f060052;
    public static final int btnNewUser=0x7f060059;
    public static final int btnSignIn=0x7f060051;
    public static final int btnSignUp=0x7f060054;
    public static final int btnSignUpAndSignIn=0x7f060061;
    public static final int btnUpdate=0x7f060072;
    public static final int cancel=0x7f06006e;
    public static final int city=0x7f06009a;
    public static final int clickRemove=0x7f060010;
    public static final int content_wrapper=0x7f060078;
    public static final int copyright=0x7f060045;
    public static final int disableHome=0x7f060009;
    public static final int drag_handle=0x7f060077;
    public static final int dual_pane=0x7f060064;
    public static final int edit_locations=0x7f06006c;
    public static final int edit_query=0x7f06002f;
    public static final int edition_buy=0x7f060043;
    public static final int edition_icon=0x7f060040;
    public static final int edition_switch=0x7f060042;
    public static final int edition_title=0x7f060041;
    public static final int editorMenu=0x7f060086;
    public static final int email=0x7f06004f;
    public static final int errorMessage=0x7f060063;
    public static final int firstMenu=0x7f060057;
    public static final int firstName=0x7f060087;
    public static final int flingLeft=0x7f060012;
    public static final int flingRight=0x7f060011;
    public static final int homeAsUp=0x7f060006;
    public static final int icon=0x7f06003b;
    public static final int image=0x7f06007d;
    public static final int label=0x7f06007e;
    public static final int lastName=0x7f060088;
    public static final int lastUpdateLabel=0x7f060095;
    public static final int layout=0x7f060096;
    public static final int listMode=0x7f060002;
    public static final int loading=0x7f060098;
    public static final int loadingAccount=0x7f060062;
    public static final int loading_list_text=0x7f06006a;
    public static final int locationFollow=0x7f060093;
    public static final int locationLabel=0x7f060094;
    public static final int location_city_textview=0x7f060076;
    public static final int location_citystate=0x7f06006f;
    public static final int location_countryzip=0x7f060070;
    public static final int location_list=0x7f06006d;
    public static final int location_name=0x7f060071;
    public static final int location_title_textview=0x7f060075;
    public static final int loginMenu=0x7f06004e;
    public static final int menu_settings=0x7f0600a1;
    public static final int menu_share=0x7f0600a0;
    /**
     * menu_zone (0x9f), menu_share (0xa0) and menu_settings (0xa1) happen to be consecutive.
     * Because they are compile-time constants, they can serve as switch case labels, but any logic
     * should name each one rather than rely on their adjacency.
     */
    public static final int menu_zone=0x7f06009f;
    public static final int newUserMenu=0x7f060053;
    /**
     * Small indices such as 0x0001 still carry the 0x7f06 prefix. Only the full int is a valid ID;
     * the low bits alone match nothing.
     */
    public static final int normal=0x7f060001;
    public static final int onDown=0x7f060015;
    public static final int onLongPress=0x7f060017;
    public static final int onMove=0x7f060016;
    public static final int oneliner=0x7f060046;
    /**
     * password, password1, password2, signUpPassword and signUpPassword2 are five distinct IDs. A
     * lookup with the wrong one finds a different view, or none at all.
     */
    public static final int password=0x7f060050;
    public static final int password1=0x7f060089;
    public static final int password2=0x7f06008a;
    public static final int peep=0x7f060097;
    public static final int peepScrollView=0x7f06008b;
    public static final int play_button=0x7f06007f;
    public static final int progress=0x7f060069;
    public static final int radarHolder=0x7f06007c;
    public static final int realtabcontent=0x7f06007a;
    public static final int refreshButton=0x7f06006b;
    public static final int selected_location=0x7f060074;
    public static final int share_peep=0x7f060049;
    public static final int share_text=0x7f060048;
    public static final int showCustom=0x7f060008;
    public static final int showHome=0x7f060005;
    public static final int showTitle=0x7f060007;
    public static final int signUpEmail=0x7f06005b;
    public static final int signUpFirstName=0x7f06005c;
    public static final int signUpLastName=0x7f06005d;
    public static final int signUpLocation=0x7f060060;
    public static final int signUpMenu=0x7f06005a;
    public static final int signUpPassword=0x7f06005e;
    public static final int signUpPassword2=0x7f06005f;
    public static final int slideLeft=0x7f060014;
    public static final int slideRight=0x7f060013;
    public static final int spine=0x7f060099;
    public static final int splashDude=0x7f06004d;
    public static final int stub_front=0x7f060082;
    public static final int switchWidget=0x7f06007b;
    public static final int tabMode=0x7f060003;
    public static final int temp=0x7f060085;
    public static final int tempAlt=0x7f06008f;
    public static final int tempAltLabel=0x7f06008e;
    public static final int tempLabel=0x7f06008d;
    public static final int text_bottom=0x7f06003d;
    public static final int text_top=0x7f06003c;
    public static final int timeline_details=0x7f060084;
    public static final int timeline_front=0x7f060083;
    public static final int title=0x7f060044;
    public static final int titleView=0x7f060080;
    public static final int top_forecast=0x7f060066;
    public static final int top_forecast_wrapper=0x7f060065;
    public static final int updated=0x7f06009b;
    public static final int useLogo=0x7f060004;
    public static final int version=0x7f06004c;
    public static final int view_flipper=0x7f060081;
    public static final int weatherStationView=0x7f06003f;
    public static final int weather_label=0x7f06009c;
    public static final int weather_spine=0x7f060092;
    public static final int weather_spine_wrapper=0x7f06008c;
    public static final int webView=0x7f06003e;
    /**
     * This is a view ID at index 0, value 0x7f060000. It is not the layout size constant
     * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, and the two must never be passed in place
     * of each other.
     */
    public static final int wrap_content=0x7f060000;
    public static final int zoneButtons=0x7f06009e;
}
