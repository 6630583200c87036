/*
 * Event strings for analytics: categories, actions and labels passed to
 * AnalyticsHelper.trackEvent. The fragments call it with a category, then an action, then an
 * optional label. Only the string values are recorded, so changing a value changes what gets
 * reported, while renaming a constant does not.
 */
package com.peltenor.freewificonnect.constansts;

public class AnalyticsConstants {
    //Actions
    public final static String ACTION_TURN_ON = "turn_on";
    /**
     * Several action values equal label values. ACTION_TURN_ON and TURN_ON are both "turn_on", and
     * the same holds for ACTION_WIFI_INFO and WIFI_INFO, ACTION_WIFI and WIFI, and ACTION_CONNECT
     * and CONNECT, so a recorded string alone does not tell which constant produced it.
     */
    public final static String ACTION_WIFI_INFO = "wifi_info";
    public final static String ACTION_WIFI_SWITCH = "wifi_switch";
    public final static String ACTION_LOCATION = "location";
    public final static String ACTION_BLOCK = "block";
    public final static String ACTION_UNBLOCK = "unblock";
    public final static String ACTION_VIEW_ALL = "view_all";
    public final static String ACTION_CONNECT = "connect";
    public final static String ACTION_SYNC_NOW = "sync_now";
    public final static String ACTION_OFFERS = "offers";
    public final static String ACTION_RATE_US = "rate_us";
    public final static String ACTION_SHARE = "share";
    public final static String ACTION_ABOUT_US = "about_us";
    public final static String ACTION_AUTO_CONNECT = "auto_connect";
    public final static String ACTION_REMOVE_ADS = "remove_ads";
    public final static String ACTION_WIFI = "wifi";
    public final static String ACTION_LOGOUT = "logout";
    public final static String ACTION_GOOGLE = "google";
    public final static String ACTION_FACEBOOK = "facebook";
    public final static String ACTION_SKIP = "skip";
    public final static String ACTION_SHOW_NOTIFICATION = "show_notification";
    public final static String ACTION_NOTIFICATION = "notification";

    //Category
    public final static String CATEGORY_DRAWER_MENU = "drawer_menu";
    /**
     * Categories go in the first trackEvent argument.
     */
    public final static String CATEGORY_WIFI_DETAIL = "wifi_detail_screen";
    public final static String CATEGORY_HOME = "home_screen";
    public final static String CATEGORY_BLOCK = "block_screen";
    public final static String CATEGORY_ACCOUNT = "account";
    public final static String CATEGORY_SIGN_IN = "sign_in_screen";
    public final static String CATEGORY_NOTIFICATION = "notification_bar";

    /**
     * Paired with ACTION_OFFERS when an offer tile is tapped in DiscoverAppsFragment.
     */
    public final static String CATEFORY_OFFER_WALL = "offer_wall";

    //Labels
    public final static String REFRESH = "refresh";
    /**
     * REFRESH above is a plain label string, unrelated to the BonjourServiceEvents.REFRESH posted
     * on the EventBus.
     */
    public final static String LOW_BATTERY = "low_battery";
    public final static String CURRENT_WIFI = "current_wifi";
    public final static String VALUE_CANCELLED = "cancelled";
    public final static String VALUE_SUCCEED = "succeed";
    public final static String TURN_ON = "turn_on";
    public final static String BACK = "back";
    public final static String TURN_OFF = "turn_off";
    public final static String SAVE = "save";
    public final static String TIME_SET = "time_set";
    public final static String TURN_OFF_FROM = "turn_off_from";
    public final static String TURN_OFF_TO = "turn_off_to";
    public final static String VALUE_DISABLED = "disabled";
    public final static String VALUE_ENABLED = "enabled";
    public final static String VALUE_OPENED = "opened";
    public final static String WIFI_INFO = "wifi_info";
    public final static String WIFI = "wifi";
    public final static String NETWORK_DEVICE = "network_device";
    public final static String SHOW_DETAIL = "show_detail";
    public final static String SHOW_SUB_SERVICE_DETAILS = "show_sub_service_details";
    public final static String VIEW_DETAIL = "view_detail";
    public final static String SHOW_SUB_SERVICES = "show_sub_services";
    public final static String NETWORK_SCANNER = "network_scanner";
    public final static String SMART_WIFI = "smart_wifi";
    public final static String AUTO_SLEEP = "auto_sleep";
    public final static String INVALID_TIME = "invalid_time";
    public final static String AUTO_TURN_OFF = "auto_turn_off";
    public final static String BONJOUR_BROWSER = "bonjour_browser";
    /**
     * Though listed with the labels, TOOLBOX is passed by ToolboxFragment as the category.
     * WIFI_HOTSPOT, BONJOUR_BROWSER, SMART_WIFI, NETWORK_SCANNER or CONFIGURE_ROUTER go in as the
     * action, with a null label.
     */
    public final static String TOOLBOX = "toolbox";
    public final static String CONFIGURE_ROUTER = "configure_router";
    public final static String WIFI_HOTSPOT = "wifi_hotspot";
    public final static String VALUE_FAILED = "failed";
    /**
     * Starts the offer-click label, which then appends the app name, appId, offerId and payout,
     * separated by spaces.
     */
    public final static String VALUE_CLICKED = "clicked";
    public final static String CONNECT = "connect";
    public final static String UP_NAVIGATION = "up_navigation";
}
