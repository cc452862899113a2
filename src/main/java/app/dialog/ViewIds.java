/*
 * Holds integer view ids as compile-time constants. CustomDialog passes them to findViewById on
 * its inflated layout to reach the icon, title, content, strip and the three button views. The
 * values are fixed literals, so they must match the ids in the layout that CustomDialog inflates.
 * findViewById returns null for an id missing from that view tree, and CustomDialog calls methods
 * on each result without a null check.
 */
package app.dialog;

public final class ViewIds {
    /**
     * Names are listed in character order and their values rise strictly in the same order, so
     * every value is distinct and no two names point to the same view.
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
    public static final int alertTitle = 2131296317;
    public static final int always = 2131296319;
    public static final int beginning = 2131296323;
    public static final int bottom = 2131296325;
    /**
     * CustomDialog hides each of these three buttons when its text is empty. It gives each button
     * the shared text color and, when the button has text, attaches the matching click listener.
     */
    public static final int btnNegative = 2131296363;
    public static final int btnNeutral = 2131296364;
    public static final int btnPositive = 2131296368;
    public static final int buttonPanel = 2131296375;
    public static final int checkbox = 2131296420;
    public static final int chronometer = 2131296423;
    public static final int collapseActionView = 2131296426;
    public static final int contentLayout = 2131296430;
    public static final int contentPanel = 2131296431;
    public static final int custom = 2131296433;
    public static final int customPanel = 2131296434;
    public static final int decor_content_parent = 2131296438;
    public static final int default_activity_button = 2131296439;
    public static final int disableHome = 2131296449;
    public static final int edit_query = 2131296452;
    public static final int end = 2131296455;
    public static final int expand_activities_button = 2131296471;
    public static final int expanded_menu = 2131296472;
    public static final int home = 2131296486;
    public static final int homeAsUp = 2131296487;
    public static final int icon = 2131296510;
    /**
     * CustomDialog gives the iconLayout view the icon background color and hides it when iconResId
     * is 0. imgIcon receives the tint and the drawable.
     */
    public static final int iconLayout = 2131296511;
    public static final int icon_group = 2131296512;
    public static final int ifRoom = 2131296514;
    public static final int image = 2131296515;
    public static final int imgIcon = 2131296516;
    public static final int info = 2131296517;
    public static final int line1 = 2131296543;
    public static final int line3 = 2131296544;
    public static final int listMode = 2131296545;
    public static final int list_item = 2131296546;
    public static final int middle = 2131296583;
    public static final int multiply = 2131296588;
    public static final int never = 2131296592;
    public static final int none = 2131296594;
    public static final int normal = 2131296595;
    public static final int notification_background = 2131296596;
    public static final int notification_main_column = 2131296597;
    public static final int notification_main_column_container = 2131296598;
    public static final int parentPanel = 2131296605;
    public static final int progress_circular = 2131296610;
    public static final int progress_horizontal = 2131296611;
    public static final int radio = 2131296614;
    public static final int right_icon = 2131296618;
    public static final int right_side = 2131296619;
    public static final int screen = 2131296633;
    public static final int scrollIndicatorDown = 2131296635;
    public static final int scrollIndicatorUp = 2131296636;
    public static final int scrollView = 2131296637;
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
    public static final int showCustom = 2131296652;
    public static final int showHome = 2131296653;
    public static final int showTitle = 2131296654;
    public static final int spacer = 2131296667;
    public static final int split_action_bar = 2131296668;
    public static final int src_atop = 2131296671;
    public static final int src_in = 2131296672;
    public static final int src_over = 2131296673;
    public static final int submenuarrow = 2131296677;
    public static final int submit_area = 2131296678;
    public static final int tabMode = 2131296680;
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
     * CustomDialog hides the txtContent and txtTitle views when the builder's content or title is
     * null or empty; otherwise it sets their text and, if a font is given, their typeface.
     */
    public static final int txtContent = 2131296780;
    public static final int txtTitle = 2131296781;
    public static final int up = 2131296786;
    public static final int useLogo = 2131296787;
    /**
     * CustomDialog shows the viewStrip view with the strip color only when the builder's showStrip
     * flag is true, and removes it with GONE otherwise.
     */
    public static final int viewStrip = 2131296791;
    public static final int withText = 2131296798;
    public static final int wrap_content = 2131296801;
}
