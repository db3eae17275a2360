/*
 * Holds a feedback detail response: one ModelBean describes the feedback item, and its list holds
 * ListBean entries, each with its own comment, person, time, city and read state. Defaults are
 * empty strings and zeros, except in ListBean.
 */
package com.zendalia.maas.app.base.model

class FeedbackDetailModel : IModel() {


    /**
     * model : {"citycode":"","comment":"","commentPerson":"","createTime":"","id":"","imageUrl":"","problemId":"","cityName":"","tagDesciption":"","tagId":0,"readState":0,"handleState":0,"type":0,"problems":"","userId":0,"list":[{"id":"","problemId":"","comment":"","commentPerson":"","createTime":"2022-02-23 10:50:09","citycode":"430100","userId":1,"type":1,"readState":1,"cityName":"长沙"}]}
     * resultCode : 0
     * errMsg :
     * success : true
     * resultMsg : null
     */

    var model: ModelBean? = null

    /**
     * id, problemId, comment, commentPerson and createTime are val, so Kotlin code cannot reassign
     * them after construction.
     */
    class ModelBean {
        /**
         * citycode :
         * comment :
         * commentPerson :
         * createTime :
         * id :
         * imageUrl :
         * problemId :
         * cityName :
         * tagDesciption :
         * tagId : 0
         * readState : 0
         * handleState : 0
         * type : 0
         * problems :
         * userId : 0
         * list : [{"id":"","problemId":"","comment":"","commentPerson":"","createTime":"2022-02-23 10:50:09","citycode":"430100","userId":1,"type":1,"readState":1,"cityName":"长沙"}]
         */

        val id: String= ""
        val problemId: String = ""
        var citycode: String=""
        val comment: String = ""
        val commentPerson: String = ""
        val createTime: String = ""
        var imageUrl: String = ""
        var cityName: String = ""
        var tagDesciption: String = ""
        var tagId = 0
        /**
         * readState, type and userId have private setters, so other Kotlin code can read them but
         * only ModelBean can assign them.
         */
        var readState = 0
            private set
        var handleState = 0
        var type = 0
            private set
        var problems: String= ""
        var userId: Long = 0
            private set
        /**
         * Nullable with no default entries, so callers must handle null as well as an empty list.
         */
        var list: List<ListBean>? = null

        /**
         * Unlike ModelBean, type and readState default to 1, and createTime, citycode and cityName
         * start with sample values rather than empty, so an unset entry still shows them.
         */
        class ListBean {
            /**
             * id :
             * problemId :
             * comment :
             * commentPerson :
             * createTime : 2022-02-23 10:50:09
             * citycode : 430100
             * userId : 1
             * type : 1
             * readState : 1
             * cityName : 长沙
             */

            var userId: Long = 0
            var id: String = ""
            var problemId: String = ""
            var comment: String = ""
            var type: Int= 1
            var readState: Int= 1
            var commentPerson: String = ""
            var createTime: String = "2022-02-23 10:50:09"
            var citycode: String="430100"
            var cityName: String="长沙"
        }
    }
}
