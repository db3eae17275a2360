// Stand-in for the navigation SDK's key server (SearchUrls.SOSO_MAP_CHECK_KEY_URL, here the setting
// navi_key_url + "mkey/index.php/mkey/check"): this is a licence check, and the stand-in issues no
// key, so it refuses every key it is asked about.
package com.zendalia.maas.backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyApi {
    /** The refusal's error code (info.error; 0 would mean the key is valid). */
    static final int REFUSED = 1;

    private KeyApi() {
    }

    static void register(Router router) {
        router.add("mkey/index.php/mkey/check", KeyApi::check);
    }

    private static Object check(ApiRequest request) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("error", REFUSED);
        info.put("msg", "key refused: this key server accepts no key");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("info", info);
        return answer;
    }
}
