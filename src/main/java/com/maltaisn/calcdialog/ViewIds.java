/*
 * Holds a table of int identifiers as public static final fields, with no methods and no other
 * state. Most fields get their value inline. The calc_ buttons and the expression and value
 * entries are declared blank and filled in the static initializer, which runs once when the class
 * is first initialized. Those blank finals are not constant variables, so callers read them at run
 * time and cannot use them as switch case labels, unlike the inline fields.
 */
package com.maltaisn.calcdialog;

/**
 * Marked final and holding only static fields, so nothing here creates an instance; callers read
 * values straight through the class name, as in ViewIds.calc_btn_ok.
 */
public final class ViewIds {

    /**
     * Values rise strictly in declaration order across the whole class, from 2131296295 here to
     * 2131296801 at wrap_content, so no two fields share a value and each value maps back to
     * exactly one name.
     */
    public static final int action_bar = 2131296295;
    public static final int action_bar_activity_content = 2131296296;
    public static final int action_bar_container = 2131296297;
    public static final int action_bar_root = 2131296298;
    public static final int action_bar_spinner = 2131296299;
    public static final int action_bar_subtitle = 2131296300;
    public static final int action_bar_title = 2131296301;
    public static final int action_container = 2131296302;
    public static final int action_context_bar = 2131296303;
    public static final int action_divider = 2131296304;
    public static final int action_image = 2131296305;
    public static final int action_menu_divider = 2131296306;
    public static final int action_menu_presenter = 2131296307;
    public static final int action_mode_bar = 2131296308;
    public static final int action_mode_bar_stub = 2131296309;
    public static final int action_mode_close_button = 2131296310;
    public static final int action_text = 2131296311;
    public static final int actions = 2131296312;
    public static final int activity_chooser_view_content = 2131296313;
    public static final int add = 2131296314;
    /**
     * Gaps in the sequence are allowed, as from add at 2131296314 to alertTitle at 2131296317;
     * nothing in this class relies on the numbers being contiguous.
     */
    public static final int alertTitle = 2131296317;
    public static final int async = 2131296320;
    public static final int blocking = 2131296324;
    public static final int bottom = 2131296325;
    public static final int buttonPanel = 2131296375;
    /**
     * The fields from here to calc_btn_sub have no initializer, so Java requires each to be
     * assigned exactly once in the static block below; leaving one out there, or assigning it
     * twice, is a compile error.
     */
    public static final int calc_btn_11;
    public static final int calc_btn_12;
    public static final int calc_btn_13;
    public static final int calc_btn_21;
    public static final int calc_btn_22;
    public static final int calc_btn_23;
    public static final int calc_btn_24;
    public static final int calc_btn_31;
    public static final int calc_btn_32;
    public static final int calc_btn_33;
    /**
     * The operator and control entries follow the same blank-final pattern; the static block gives
     * them 2131296386 through 2131296397 in this same order.
     */
    public static final int calc_btn_add;
    public static final int calc_btn_answer;
    public static final int calc_btn_cancel;
    public static final int calc_btn_clear;
    public static final int calc_btn_decimal;
    public static final int calc_btn_div;
    public static final int calc_btn_equal;
    public static final int calc_btn_erase;
    public static final int calc_btn_mul;
    public static final int calc_btn_ok;
    public static final int calc_btn_sign;
    public static final int calc_btn_sub;
    /**
     * Inline values resume here; 2131296398 comes right after the last static-block button value,
     * 2131296397, so the ascending run stays unbroken.
     */
    public static final int calc_guideline_end = 2131296398;
    public static final int calc_guideline_middle = 2131296399;
    public static final int calc_guideline_start = 2131296400;
    /**
     * Three more blank finals; the static block gives them 2131296401 to 2131296403, which fit
     * between calc_guideline_start at 2131296400 and calc_view_number_bg at 2131296404.
     */
    public static final int calc_hsv_expression;
    public static final int calc_txv_expression;
    public static final int calc_txv_value;
    public static final int calc_view_number_bg = 2131296404;
    public static final int calc_view_op_bg = 2131296405;
    public static final int calc_view_sep_footer = 2131296406;
    public static final int checkbox = 2131296420;
    public static final int chronometer = 2131296423;
    public static final int content = 2131296429;
    public static final int contentPanel = 2131296431;
    public static final int custom = 2131296433;
    public static final int customPanel = 2131296434;
    public static final int decor_content_parent = 2131296438;
    public static final int default_activity_button = 2131296439;
    public static final int edit_query = 2131296452;
    public static final int end = 2131296455;
    public static final int expand_activities_button = 2131296471;
    public static final int expanded_menu = 2131296472;
    public static final int forever = 2131296480;
    public static final int gone = 2131296483;
    public static final int group_divider = 2131296484;
    public static final int home = 2131296486;
    public static final int icon = 2131296510;
    public static final int icon_group = 2131296512;
    public static final int image = 2131296515;
    public static final int info = 2131296517;
    public static final int invisible = 2131296518;
    public static final int italic = 2131296519;
    public static final int left = 2131296541;
    public static final int line1 = 2131296543;
    public static final int line3 = 2131296544;
    public static final int listMode = 2131296545;
    public static final int list_item = 2131296546;
    public static final int message = 2131296582;
    public static final int multiply = 2131296588;
    public static final int none = 2131296594;
    public static final int normal = 2131296595;
    public static final int notification_background = 2131296596;
    public static final int notification_main_column = 2131296597;
    public static final int notification_main_column_container = 2131296598;
    public static final int packed = 2131296602;
    public static final int parent = 2131296604;
    public static final int parentPanel = 2131296605;
    public static final int percent = 2131296607;
    public static final int progress_circular = 2131296610;
    public static final int progress_horizontal = 2131296611;
    public static final int radio = 2131296614;
    public static final int right = 2131296617;
    public static final int right_icon = 2131296618;
    public static final int right_side = 2131296619;
    public static final int screen = 2131296633;
    public static final int scrollIndicatorDown = 2131296635;
    public static final int scrollIndicatorUp = 2131296636;
    public static final int scrollView = 2131296637;
    /**
     * The ten search_ entries take consecutive values, 2131296639 to 2131296648, and
     * select_dialog_listview continues at 2131296649.
     */
    public static final int search_badge = 2131296639;
    public static final int search_bar = 2131296640;
    public static final int search_button = 2131296641;
    public static final int search_close_btn = 2131296642;
    public static final int search_edit_frame = 2131296643;
    public static final int search_go_btn = 2131296644;
    public static final int search_mag_icon = 2131296645;
    public static final int search_plate = 2131296646;
    public static final int search_src_text = 2131296647;
    public static final int search_voice_btn = 2131296648;
    public static final int select_dialog_listview = 2131296649;
    public static final int shortcut = 2131296651;
    public static final int spacer = 2131296667;
    public static final int split_action_bar = 2131296668;
    public static final int spread = 2131296669;
    public static final int spread_inside = 2131296670;
    public static final int src_atop = 2131296671;
    public static final int src_in = 2131296672;
    public static final int src_over = 2131296673;
    public static final int start = 2131296675;
    public static final int submenuarrow = 2131296677;
    public static final int submit_area = 2131296678;
    public static final int tabMode = 2131296680;
    public static final int tag_transition_group = 2131296686;
    public static final int tag_unhandled_key_event_manager = 2131296687;
    public static final int tag_unhandled_key_listeners = 2131296688;
    public static final int text = 2131296689;
    public static final int text2 = 2131296691;
    public static final int textSpacerNoButtons = 2131296692;
    public static final int textSpacerNoTitle = 2131296693;
    public static final int time = 2131296700;
    public static final int title = 2131296701;
    public static final int titleDividerNoCustom = 2131296702;
    public static final int title_template = 2131296703;
    public static final int top = 2131296707;
    public static final int topPanel = 2131296708;
    /**
     * The widest gap in the table is here, from topPanel at 2131296708 to uniform at 2131296784.
     */
    public static final int uniform = 2131296784;
    public static final int up = 2131296786;
    public static final int view_header_background = 2131296792;
    public static final int wrap = 2131296800;
    public static final int wrap_content = 2131296801;

    static {
        // Runs once during class initialization, before code outside the class can read these
        // fields. The values are consecutive, 2131296376 for calc_btn_11 up to 2131296397 for
        // calc_btn_sub, and sit between buttonPanel at 2131296375 and calc_guideline_end at
        // 2131296398.
        calc_btn_11 = 2131296376;
        calc_btn_12 = 2131296377;
        calc_btn_13 = 2131296378;
        calc_btn_21 = 2131296379;
        calc_btn_22 = 2131296380;
        calc_btn_23 = 2131296381;
        calc_btn_24 = 2131296382;
        calc_btn_31 = 2131296383;
        calc_btn_32 = 2131296384;
        calc_btn_33 = 2131296385;
        calc_btn_add = 2131296386;
        calc_btn_answer = 2131296387;
        calc_btn_cancel = 2131296388;
        calc_btn_clear = 2131296389;
        calc_btn_decimal = 2131296390;
        calc_btn_div = 2131296391;
        calc_btn_equal = 2131296392;
        calc_btn_erase = 2131296393;
        calc_btn_mul = 2131296394;
        calc_btn_ok = 2131296395;
        calc_btn_sign = 2131296396;
        calc_btn_sub = 2131296397;
        // With these last three assignments, every blank final declared above has its one required
        // value.
        calc_hsv_expression = 2131296401;
        calc_txv_expression = 2131296402;
        calc_txv_value = 2131296403;
    }
}
