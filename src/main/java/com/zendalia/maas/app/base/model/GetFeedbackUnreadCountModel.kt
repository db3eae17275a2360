package com.zendalia.maas.app.base.model

/**
 * Field defaults mirror the success sample: resultCode 1001 and success true. An empty body
 * therefore looks like success with a count of 0.
 */
class GetFeedbackUnreadCountModel {
    /**
     * errMsg :
     * model : 17
     * resultCode : 1001
     * resultMsg :
     * success : true
     */

    var errMsg = ""
    /**
     * Unread count, sent as a plain number.
     */
    var model = 0
    var resultCode = 1001
    var resultMsg = ""
    var success = true
}
