/*
 * Shows one feedback entry: a display-only star rating, the problem text, a horizontal strip of
 * photos, tag labels and a reply comment. The entry comes either from a passed-in list item
 * (mDetail) or from the server by id (mId). When mId is set, getFeedbackDetail copies the response
 * into a ListBean and hands it to parseData, so both sources render through the same method.
 * parseData also takes the id of the first nested feedback entry, fetches its comment thread and
 * reports it as read. Photo URLs are split out of one comma-joined string and fed to PhotoAdapter,
 * which initListener attaches to the RecyclerView.
 */
package com.zendalia.maas.app.module.message

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.FeedbackDetailModel
import com.zendalia.maas.app.base.model.GetFeedbackDetailModel
import com.zendalia.maas.app.base.model.GetFeedbackListModel
import com.zendalia.maas.app.base.model.UpdateFeedbackReadStatusModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.widget.GlideRoundTransform
import com.zendalia.maas.app.base.widget.RatingStarView
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import android.graphics.Color

@Route(path = "/message/feedbackDetail")
class FeedbackDetailActivity : BaseActivity() {

    override val layoutId = R.layout.activity_feedback_detail

    /**
     * One adapter instance is attached to the RecyclerView in initListener and filled by
     * parseData, so data can be swapped in after the list is bound.
     */
    private val mPhotoAdapter = PhotoAdapter()

    @JvmField
    var mDetail: GetFeedbackListModel.ModelBean.ListBean? = GetFeedbackListModel.ModelBean.ListBean()

    /**
     * Assigned from the "id" extra; a non-empty value makes initViews fetch the entry from the
     * server instead of using mDetail.
     */
    @JvmField
    var mId = ""

    override fun initViews() {
        ImmersionBar.with(this)
            ?.statusBarColor(R.color.white)
            ?.keyboardEnable(false)
            ?.statusBarDarkFont(true, 0.2f)
            ?.init()

        findViewById<RatingStarView>(R.id.ratingStarView).setEnableRating(false)
        if (mId.isNotEmpty()) {
            getFeedbackDetail(mId)
        } else {
            parseData(mDetail!!)
        }
    }

    private fun parseData(it: GetFeedbackListModel.ModelBean.ListBean) {
        findViewById<RatingStarView>(R.id.ratingStarView).setRatingCount(it.userRatings.toInt())
        // split always yields at least one element: "a,b" gives ["a","b"], and an empty imageUrl
        // gives [""]. The isNotEmpty check below therefore passes, and the adapter receives a
        // single empty URL.
        val strings = it.imageUrl.split(",")
        findViewById<TextView>(R.id.tvProblem).text = it.problems

        val list = it.feedbacVoList
        if (!list.isNullOrEmpty()) {
            // Only the first nested entry is used, and its id must parse as an Int; otherwise
            // neither the comment fetch nor the read-status update is sent.
            list.first().id?.toIntOrNull()?.let { it1 ->
                getFeedbackCommentDetail(it1)
                updateFeedbackReadStatus(it1)
            }
        }
        if (strings.isNotEmpty()) {
            logD(TAG, "photo", strings.first())
            strings.toMutableList().let {
                mPhotoAdapter.setNewInstance(it)
            }
        }

        // A null tagLabel gives a null list and hides the label row. An empty string splits to
        // [""], which shows the row with one blank tag.
        val tagList = it.tagLabel?.split(",")
        findViewById<LinearLayout>(R.id.llLabel).setVisibleOrGone(!tagList.isNullOrEmpty())
        if (!tagList.isNullOrEmpty()) {
            findViewById<TagFlowLayout>(R.id.flowlayout).adapter =
                object : TagAdapter<String>(tagList) {
                    override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                        // The widget_tag layout is cast to RoundTextView, so its root view must be
                        // that type or the cast throws.
                        return (inflaterInflate(R.layout.widget_tag) as RoundTextView).apply {
                            setTextColor(Color.parseColor("#0086F5"))
                            setBorderColor(Color.parseColor("#0086F5"))
                            borderWidth = 2
                            setBackgroundColor(Color.parseColor("#e2f1fe"))
                            text = t
                        }
                    }
                }
        }
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        findViewById<RecyclerView>(R.id.rv).adapter = mPhotoAdapter
    }

    inner class PhotoAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_feedback_detai_rv_iteml) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<ImageView>(R.id.iv).apply {
                // Three square tiles share the screen width minus 62dp. For example, on a 1080px
                // screen at density 3, 62dp is 186px, so each tile is (1080 - 186) / 3 = 298px,
                // with integer division dropping any remainder.
                val width =
                    (ScreenUtils.getScreenWidth() - ScreenUtil.dp2px(App.mContext, 62)) / 3

                layoutParams.width = width
                layoutParams.height = width
                // Setting layoutParams again, even to the same object, requests a new layout;
                // changing the width and height fields alone does not.
                layoutParams = layoutParams

                val options = RequestOptions.bitmapTransform(GlideRoundTransform(10))
                Glide.with(App.mContext)
                    .load(item)
                    .apply(options)
                    .into(this)

                setOnClickListener {

                }
            }
        }
    }

    /**
     * Passes the map directly rather than through getRequestBodyFromMap, unlike the other two
     * requests. A 409 resultCode calls handleLogin, and a 1001 is checked separately. On 1001, the
     * comment of the first entry with type 2 goes into tvFeedback; if no entry matches, the text
     * stays as it was.
     */
    private fun getFeedbackCommentDetail(it: Int) {
        val params = hashMapOf<String, Any>()
        params["problemId"] = it
        mRetrofitService.getFeedbackCommentDetail(params)
            .enqueue(object : NetCallBack<FeedbackDetailModel>() {
                override fun onNetSuccess(model: FeedbackDetailModel) {
                    if (model.resultCode == 409) {
                        handleLogin()
                    }
                    if (model.resultCode == 1001) {
                        val list = model.model?.list?.filter {
                            it.type == 2
                        }
                        if (!list.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tvFeedback).text = list.first().comment
                        }
                    }
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {
                    toast(message)
                }
            })
    }

    /**
     * Only imageUrl, problems, userRatings and tagLabel are copied into the ListBean handed to
     * parseData; feedbacVoList is not copied. If the response's model is null, nothing is
     * rendered.
     */
    private fun getFeedbackDetail(it: String) {
        val params = hashMapOf<String, Any>()
        params["id"] = it
        mRetrofitService.getFeedbackDetail(getRequestBodyFromMap(params))
            .enqueue(object : NetCallBack<GetFeedbackDetailModel>() {
                override fun onNetSuccess(model: GetFeedbackDetailModel) {
                    model.model?.let {
                        parseData(GetFeedbackListModel.ModelBean.ListBean().apply {
                            imageUrl = it.imageUrl
                            problems = it.problems
                            userRatings = it.userRatings
                            tagLabel = it.tagLabel
                        })

                        // The top-level comment is written first and then replaced by the first
                        // nested entry's comment whenever the nested list is non-empty.
                        findViewById<TextView>(R.id.tvFeedback).text = it.comment
                        val list = it.list
                        if (!list.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tvFeedback).text = list.first().comment
                        }
                    }
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {
                    toast(message)
                }
            })
    }

    /**
     * Wraps the id with getRequestBodyFromMap and sends it through RetrofitManager's service
     * rather than mRetrofitService. No UI depends on the reply.
     */
    private fun updateFeedbackReadStatus(id: Int) {
        val params = hashMapOf<String, Any>()
        params["id"] = id
        RetrofitManager.getInstance().service.updateFeedbackReadStatus(
            getRequestBodyFromMap(params)
        ).enqueue(object : NetCallBack<UpdateFeedbackReadStatusModel>() {
            override fun onNetSuccess(model: UpdateFeedbackReadStatusModel) {

            }

            override fun onErrorCode(appModel: AppModel) {

            }

            override fun onNetFailure(t: Throwable, message: String) {

            }

        })
    }

}
