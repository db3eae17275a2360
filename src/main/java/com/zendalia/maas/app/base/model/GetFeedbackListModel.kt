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

    private var errMsg: Any? = null
    /**
     * Null until set, so callers must handle a missing model before reading its list.
     */
    private var model: ModelBean? = null
    /**
     * Defaults to 0. A response without this field therefore never matches the 1001 shown in the
     * sample.
     */
    private var resultCode = 0
    private var resultMsg: String? = null
    private var success = false
    /**
     * Starts as an empty string, never null, so getData always returns a usable value.
     */
    private var data:String = ""

    fun getModel(): ModelBean? {
        return model
    }

    fun getData(): String {
        return data
    }
    fun setData(data:String){
        this.data = data
    }
    fun setModel(model: ModelBean?) {
        this.model = model
    }

    fun getResultCode(): Int {
        return resultCode
    }

    fun setResultCode(resultCode: Int) {
        this.resultCode = resultCode
    }

    fun getErrMsg(): Any? {
        return errMsg
    }

    fun setErrMsg(errMsg: Any?) {
        this.errMsg = errMsg
    }

    fun getSuccess(): Boolean {
        return success
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun getResultMsg(): String? {
        return resultMsg
    }

    fun setResultMsg(resultMsg: String?) {
        this.resultMsg = resultMsg
    }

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

        private var current: String = ""
        /**
         * Stored as non-null, yet getTotal and getCurrent return String?, so callers still see a
         * nullable type.
         */
        private var total: String = ""
        /**
         * Null when the list is absent. An empty page may come back as null rather than as an
         * empty list.
         */
        private var list: List<ListBean>? = null

        fun getTotal(): String? {
            return total
        }

        fun setTotal(total: String) {
            this.total = total
        }

        fun getCurrent(): String? {
            return current
        }

        fun setCurrent(current: String) {
            this.current = current
        }

        fun getList(): List<ListBean>? {
            return list
        }

        fun setList(list: List<ListBean>?) {
            this.list = list
        }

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

            private var cityCode: String? = null
            private var createTime: String? = null
            /**
             * Sample payload sends handleState as the string "true", not a boolean, so compare it
             * as text.
             */
            private var handleState: String? = null
            private var tagLabel: String? = null
            private var userId: String? = null
            private var userName: String? = null
            /**
             * problems, userRatings and imageUrl start as empty strings, so their getters give ""
             * when the field is missing.
             */
            private var problems: String = ""

            private var userRatings: String = ""
            private var feedbacVoList: List<FeedbacVoListBean>? = null
            private var imageUrl: String = ""

            fun getImageUrl(): String? {
                return imageUrl
            }

            fun setImageUrl(imageUrl: String) {
                this.imageUrl = imageUrl
            }

            fun getProblems(): String? {
                return problems
            }

            fun setProblems(problems: String) {
                this.problems = problems
            }

            fun getUserRatings(): String? {
                return userRatings
            }

            fun setUserRatings(userRatings: String) {
                this.userRatings = userRatings
            }

            fun getCityCode(): String? {
                return cityCode
            }

            fun setCityCode(cityCode: String?) {
                this.cityCode = cityCode
            }

            fun getCreateTime(): String? {
                return createTime
            }

            fun setCreateTime(createTime: String?) {
                this.createTime = createTime
            }

            fun getHandleState(): String? {
                return handleState
            }

            fun setHandleState(handleState: String?) {
                this.handleState = handleState
            }

            fun getTagLabel(): String? {
                return tagLabel
            }

            fun setTagLabel(tagLabel: String?) {
                this.tagLabel = tagLabel
            }

            fun getUserId(): String? {
                return userId
            }

            fun setUserId(userId: String?) {
                this.userId = userId
            }

            fun getUserName(): String? {
                return userName
            }

            fun setUserName(userName: String?) {
                this.userName = userName
            }

            fun getFeedbacVoList(): List<FeedbacVoListBean>? {
                return feedbacVoList
            }

            fun setFeedbacVoList(feedbacVoList: List<FeedbacVoListBean>?) {
                this.feedbacVoList = feedbacVoList
            }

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
                private var comment: String? = null
                private var commentPerson: Any? = null
                private var id: String? = null
                private var replyTime: Any? = null
                private var type: String? = null
                /**
                 * Defaults to "1" when the payload leaves readState out. Code that counts unread
                 * items will therefore treat such replies as "1".
                 */
                private var readState: String = "1"

                fun getReadState(): String? {
                    return readState
                }

                fun setReadState(readState: String) {
                    this.readState = readState
                }

                fun getComment(): String? {
                    return comment
                }

                fun setComment(comment: String?) {
                    this.comment = comment
                }

                fun getCommentPerson(): Any? {
                    return commentPerson
                }

                fun setCommentPerson(commentPerson: Any?) {
                    this.commentPerson = commentPerson
                }

                fun getId(): String? {
                    return id
                }

                fun setId(id: String?) {
                    this.id = id
                }

                fun getReplyTime(): Any? {
                    return replyTime
                }

                fun setReplyTime(replyTime: Any?) {
                    this.replyTime = replyTime
                }

                fun getType(): String? {
                    return type
                }

                fun setType(type: String?) {
                    this.type = type
                }
            }
        }
    }
}
