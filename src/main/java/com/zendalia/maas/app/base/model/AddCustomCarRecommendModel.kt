package com.zendalia.maas.app.base.model

/**
 * Answer to addCustomCarRecommend; the caller reads nothing from it.
 */
class AddCustomCarRecommendModel {
    /**
     * Code and msg fall back to 0 and empty when absent.
     */
    var code = 0
    var msg = ""
}
