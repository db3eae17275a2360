package com.zendalia.maas.app.base.model

import java.io.Serializable

/**
 * Response wrapper for the feedback list. It is Serializable so that it and its nested beans can
 * travel together in an Intent or Bundle; every nested bean must stay Serializable too, or writing
 * it out fails at runtime.
 */
class GetFeedbackListModel : Serializable {
    /**
     * errMsg : null
     * model : {"current":"1","list":[...],"total":"9"}
     * resultCode : 1001
     * resultMsg : 获取成功！
     * success : true
     */

    var errMsg: Any? = null
    /**
     * Null until set, so callers must handle a missing model before reading its list.
     */
    var model: ModelBean? = null
    /**
     * Defaults to 0. A response without this field therefore never matches the 1001 shown in the
     * sample.
     */
    var resultCode = 0
    var resultMsg: String? = null
    var success = false
    /**
     * Starts as an empty string, never null, so data is always a usable value.
     */
    var data:String = ""

    /**
     * Holds one page of feedback. current and total arrive as strings, for example "1" and "9", so
     * they must be parsed before any arithmetic on them.
     */
    class ModelBean : Serializable {
        /**
         * current : 1
         * list : [{"cityCode":"371300","createTime":"","feedbacVoList":[...],"handleState":"true","tagLabel":"","userId":"","userName":""}]
         * total : 9
         */

        var current: String = ""
        var total: String = ""
        /**
         * Null when the list is absent. An empty page may come back as null rather than as an
         * empty list.
         */
        var list: List<ListBean>? = null

        /**
         * One feedback entry. The feedbacVoList spelling is kept because the field name has to
         * match the payload key.
         */
        class ListBean : Serializable {
            /**
             * cityCode : 371300
             * createTime :
             * feedbacVoList : [{"comment":"","commentPerson":null,"id":"","replyTime":null,"type":"1"}]
             * handleState : true
             * tagLabel :
             * userId :
             * userName :
             */

            var cityCode: String? = null
            var createTime: String? = null
            /**
             * Sample payload sends handleState as the string "true", not a boolean, so compare it
             * as text.
             */
            var handleState: String? = null
            var tagLabel: String? = null
            var userId: String? = null
            var userName: String? = null
            /**
             * problems, userRatings and imageUrl start as empty strings, so they read ""
             * when the field is missing.
             */
            var problems: String = ""

            var userRatings: String = ""
            var feedbacVoList: List<FeedbacVoListBean>? = null
            var imageUrl: String = ""

            /**
             * One reply or comment inside a feedback entry. commentPerson and replyTime are typed
             * Any? because the sample shows them only as null.
             */
            class FeedbacVoListBean : Serializable {
                /**
                 * comment :
                 * commentPerson : null
                 * id :
                 * replyTime : null
                 * type : 1
                 */
                var comment: String? = null
                var commentPerson: Any? = null
                var id: String? = null
                var replyTime: Any? = null
                var type: String? = null
                /**
                 * Defaults to "1" when the payload leaves readState out. Code that counts unread
                 * items will therefore treat such replies as "1".
                 */
                var readState: String = "1"

            }
        }
    }
}
