package com.tencent.navi.config;

import com.tencent.navi.R;
import com.tencent.navi.network.NavigatorUrlManager;
import com.tencent.navi.utils.NavigationInitUtils;

/**
 * The Tencent map web service the module searches places with: its address (setting
 * navigator_map_search_url) and the key pair its deployment supplies.
 */
public class ConstantConfig {

    /**
     * The web service key; the deployment supplies it.
     */
    public static final String DECODE_KEY = "YOUR_TENCENT_MAP_KEY";

    /**
     * The secret the requests are signed with (sig); the deployment supplies it.
     */
    public static final String SECRET_KEY = "YOUR_TENCENT_MAP_SECRET_KEY";

    /**
     * The user-center server (setting navigator_service_url) and its search-history calls.
     */
    public static final String USER_SERVICE_BASE_URL = NavigatorUrlManager.getServiceUser();

    /**
     * Paths are relative; they are joined to USER_SERVICE_BASE_URL elsewhere.
     */
    public static final String HISTORY_ADDRESS = NavigatorUrlManager.UserCenterInterFace.ADD_NAVIGATION_RECORD;

    /**
     * This is the paged form of the same path, with "/page" appended.
     */
    public static final String HISTORY_ADDRESS_PAGE = NavigatorUrlManager.UserCenterInterFace.ADD_NAVIGATION_RECORD + "/page";

    /**
     * The service's address without a trailing slash: callers append "/ws/...".
     */
    public static String getMapSearchUrl() {
        // The setting is read on every call, so the module's context must already be set.
        String url = NavigationInitUtils.getContext().getString(R.string.navigator_map_search_url);
        // Only one trailing slash is stripped: "x/" gives "x", and "x//" gives "x/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Where the intersection list is asked for: the message-center's site list.
     */
    public static final String INTERSECTIONLOCATION_URL = com.tencent.navi.network.NavigatorUrlManager.getServiceMessage()
            .concat(com.tencent.navi.network.NavigatorUrlManager.MessageCenterInterFace.NAVIGATION_RUS_SITE);
}
