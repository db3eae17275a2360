/*
 * Shows one paged message list, picked by matching mType against three literal category strings in
 * both initListener and initViews. Each category has its own adapter, Retrofit request and detail
 * route, but all three share mPageNo. Page 1 replaces the adapter's list and later pages are
 * appended. The page number advances only after a successful response for which hasNextPage
 * returns true. Pull-to-refresh and returning from a detail screen reset mPageNo to 1 and fetch
 * again, while load-more fetches the next page. An mType that matches none of the strings gets the
 * feedback adapter's empty view, and nothing is fetched.
 */
package com.zendalia.maas.app.module.message

import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetBusLineMessageListModel
import com.zendalia.maas.app.base.model.GetFeedbackListModel
import com.zendalia.maas.app.base.model.NotifactionModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.RoundTextView
import kotlinx.android.synthetic.main.activity_message_list.*

import java.io.Serializable

class MessageListActivity : BaseActivity() {
    /**
     * Request codes passed to navigation when an item is opened; onActivityResult matches them to
     * decide which list to reload.
     */
    companion object {
        const val REQ_NOTICE = 1
        const val REQ_LINE = 2
        const val REQ_RENT = 3
        const val REQ_FEEDBACK = 4
    }

    // injected by MessageListActivity$$ARouter$$Autowired
    @JvmField
    var mType = ""

    /**
     * All three adapters are created up front, but only the one matching mType is attached to rv
     * and loaded.
     */
    private val mSystemMessageAdapter = SystemMessageAdapter()
    private val mFeedbackAdapter = FeedbackAdapter()
    private val mBusLineAdapter = BusLineAdapter()

    /**
     * The next page to request, shared by all three loaders. It is reset to 1 before a full reload
     * and incremented only after a page loads with more to come; for example, after page 1
     * succeeds with more rows, load-more asks for page 2 and appends.
     */
    private var mPageNo = 1

    override val layoutId: Int = R.layout.activity_message_list

    override fun initListener() {
        logD(TAG, "type:$mType")
        tvTitle.text = "${mType}消息"
        ivBack.setOnClickListener {
            finish()
        }
        // mPageNo must be reset before calling a loader, because page 1 is what makes the callback
        // replace the list instead of appending to it.
        swipeRefreshLayout?.setOnRefreshListener {
            when (mType) {
                "平台通知" -> {
                    mPageNo = 1
                    getSystemMessages()
                }
                "定制班线" -> {
                    mPageNo = 1
                    getBusMessages()
                }
                "反馈回复" -> {
                    mPageNo = 1
                    getFeedbackList()
                }
                else -> {
                    // No loader exists for other types, so the spinner is stopped here or it would
                    // keep spinning.
                    swipeRefreshLayout?.isRefreshing = false
                }
            }
        }
    }

    override fun initViews() {
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f).init()

        // The same strings as in initListener. A category added to one match but not the other
        // would either load without refresh support or refresh a list that was never attached.
        when (mType) {
            "平台通知" -> {
                rv.adapter = mSystemMessageAdapter
                mSystemMessageAdapter.setEmptyView(getEmptyView(click2Retry = true, marginTop = 16))
                mSystemMessageAdapter.setOnItemClickListener { _, _, position ->
                    val d = mSystemMessageAdapter.getItem(position)
                    // The detail screen gets the item's fields as separate string extras, and the
                    // REQ_NOTICE code makes onActivityResult reload this list on return.
                    ARouter.getInstance().build("/message/messageDetail").withString("type", mType)
                        .withString("id", d.id)
                        .withString("title", d.notificationTitle)
                        .withString("content", d.notificationContent)
                        .withString("time", d.createTime)
                        .navigation(this@MessageListActivity, REQ_NOTICE)
                }
                // Load-more reuses getSystemMessages with the current mPageNo, which the previous
                // success already advanced.
                mSystemMessageAdapter.loadMoreModule.setOnLoadMoreListener {
                    getSystemMessages()
                }
                getSystemMessages()
            }
            "定制班线" -> {
                rv.adapter = mBusLineAdapter
                mBusLineAdapter.setEmptyView(getEmptyView(click2Retry = true, marginTop = 16))
                mBusLineAdapter.setOnItemClickListener { _, _, position ->
                    val d = mBusLineAdapter.getItem(position)
                    ARouter.getInstance().build("/message/messageDetail").withString("id", d.id)
                        .withString("type", mType)
                        .withString("title", d.messageTittle)
                        .withString("content", d.content)
                        .withString("time", d.createTime)
                        .navigation(this@MessageListActivity, REQ_LINE)
                }
                mBusLineAdapter.loadMoreModule.setOnLoadMoreListener {
                    getBusMessages()
                }
                getBusMessages()
            }
            "反馈回复" -> {
                getFeedbackList()
                rv.adapter = mFeedbackAdapter
                mFeedbackAdapter.loadMoreModule.setOnLoadMoreListener {
                    getFeedbackList()
                }
                mFeedbackAdapter.setEmptyView(getEmptyView(click2Retry = true, marginTop = 16))
                mFeedbackAdapter.setOnItemClickListener { _, _, position ->
                    val d = mFeedbackAdapter.getItem(position)
                    // Feedback detail receives the whole item as one Serializable extra instead of
                    // separate strings. The cast throws if the item's runtime class is not
                    // Serializable.
                    ARouter.getInstance().build("/message/feedbackDetail").withSerializable("detail", d as Serializable)
                        .navigation(this@MessageListActivity, REQ_FEEDBACK)
                }
            }
            else -> {
                // Only the empty view is set. There is no loader, no load-more and no click
                // handling for an unknown type.
                rv.adapter = mFeedbackAdapter
                mFeedbackAdapter.setEmptyView(getEmptyView(click2Retry = true, marginTop = 16))
            }
        }
    }

    // 反馈回复列表
    private fun getFeedbackList() {
        // The spinner is shown for load-more requests too, not only for refreshes.
        swipeRefreshLayout?.isRefreshing = true
        val sp = SPUtils.getInstance()
        val userId = sp.getString("userId")
        // This endpoint names its paging keys "page" and "pageSize", while the other two loaders
        // use different key names, so each map must stay matched to its own request.
        val params = hashMapOf<String, Any>(
            "page" to mPageNo,
            "pageSize" to PAGE_SIZE,
            "citycode" to 430100,
            "userId" to userId,
        )
        mRetrofitService.getFeedbackList(getRequestBodyFromMap(params)).enqueue(object :
            NetCallBack<GetFeedbackListModel>() {
            override fun onNetSuccess(model: GetFeedbackListModel) {
                hideLoadingDialog()
                swipeRefreshLayout?.isRefreshing = false
                val data = model.model
                // After a 401 the token is cleared and login is handled, but the code does not
                // return, so any page data in the response is still applied below.
                if (model.resultCode == 401) {
                    clearToken()
                    handleLogin()
                }
                data?.let { page ->
                    page.list?.toMutableList()?.let { l ->
                        logD("pageNo:$mPageNo,data:${l.size}")
                        // mPageNo == 1 tells a fresh load from a load-more. A null list leaves the
                        // adapter unchanged, but the paging state below is still updated.
                        if (mPageNo == 1) mFeedbackAdapter.setList(l)
                        else mFeedbackAdapter.addData(l)
                    }
                    // On true, loadMoreComplete re-arms load-more and mPageNo moves to the next
                    // page. On false, loadMoreEnd stops further load-more callbacks until the list
                    // is reloaded.
                    if (hasNextPage(
                            page.current.toInt(),
                            PAGE_SIZE,
                            page.total.toInt()
                        )
                    ) {
                        mFeedbackAdapter.loadMoreModule.loadMoreComplete()
                        mPageNo++
                    } else mFeedbackAdapter.loadMoreModule.loadMoreEnd()
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                hideLoadingDialog()
                swipeRefreshLayout?.isRefreshing = false
                // loadMoreFail leaves mPageNo unchanged, so a retry asks for the same page again.
                mFeedbackAdapter.loadMoreModule.loadMoreFail()
                toast(message)
            }

            // Only the spinner is reset here; the load-more state and mPageNo are left as they
            // were.
            override fun onErrorCode(appModel: AppModel) {
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    // 平台通知
    private fun getSystemMessages() {
        swipeRefreshLayout?.isRefreshing = true
        val sp = SPUtils.getInstance()
        val phoneNo = sp.getString("phoneNo")
        // Paging here uses "pageNo" and "pageSize", and the user is identified by the stored phone
        // number rather than a userId.
        val params = hashMapOf<String, Any>(
            "pageNo" to mPageNo,
            "pageSize" to PAGE_SIZE,
            "userPhone" to phoneNo,
            "publishChannel" to 1, // 发布渠道
        )
        mRetrofitService.getNotification(getRequestBodyFromMap(params)).enqueue(object :
            NetCallBack<NotifactionModel>() {
            override fun onNetSuccess(model: NotifactionModel) {
                hideLoadingDialog()
                swipeRefreshLayout?.isRefreshing = false
                if (model.resultCode == 401) {
                    clearToken()
                    handleLogin()
                }
                // Page data is applied only when status is 200, so any other status leaves the
                // list and mPageNo untouched.
                if (model.status == 200) {
                    model.data?.let {
                        it.records?.toMutableList()?.let { v ->
                            if (mPageNo == 1) mSystemMessageAdapter.setList(v)
                            else mSystemMessageAdapter.addData(v)
                        }
                        if (hasNextPage(it.current.toInt(), PAGE_SIZE, it.total.toInt())) {
                            mSystemMessageAdapter.loadMoreModule.loadMoreComplete()
                            mPageNo++
                        } else mSystemMessageAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                hideLoadingDialog()
                swipeRefreshLayout?.isRefreshing = false
                mSystemMessageAdapter.loadMoreModule.loadMoreFail()
                toast(message)
            }

            override fun onErrorCode(appModel: AppModel) {
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    // 定制班线
    private fun getBusMessages() {
        swipeRefreshLayout?.isRefreshing = true
        val sp = SPUtils.getInstance()
        val phoneNo = sp.getString("phoneNo")
        val params = hashMapOf<String, Any>(
            "page" to mPageNo,
            "size" to PAGE_SIZE,
            "userPhone" to phoneNo,
        )
        mRetrofitService.getBusLineMessageList(getRequestBodyFromMap(params)).enqueue(object :
            NetCallBack<GetBusLineMessageListModel>() {
            override fun onNetSuccess(model: GetBusLineMessageListModel) {
                hideLoadingDialog()
                swipeRefreshLayout?.isRefreshing = false
                // This endpoint signals login with resultCode 409 and calls handleLogin without
                // clearing the token, unlike the other two loaders.
                if (model.resultCode == 409) handleLogin()
                // The success code is compared as the string "200", not as a number.
                if (model.code == "200") {
                    model.data?.let { p ->
                        p.data?.toMutableList()?.let { v ->
                            if (mPageNo == 1) mBusLineAdapter.setList(v)
                            else mBusLineAdapter.addData(v)
                        }
                        // Null currentPage or total falls back to 0 before being passed to
                        // hasNextPage.
                        if (hasNextPage(
                                p.currentPage?.toInt() ?: 0,
                                PAGE_SIZE,
                                p.total?.toInt() ?: 0
                            )
                        ) {
                            mBusLineAdapter.loadMoreModule.loadMoreComplete()
                            mPageNo++
                        } else mBusLineAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                hideLoadingDialog()
                swipeRefreshLayout?.isRefreshing = false
                mBusLineAdapter.loadMoreModule.loadMoreFail()
                toast(message)
            }

            override fun onErrorCode(appModel: AppModel) {
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reset runs before the match, so it happens even for unknown request codes. Any
        // result, whatever resultCode holds, reloads page 1 of the list that opened the detail
        // screen.
        mPageNo = 1
        when (requestCode) {
            REQ_NOTICE -> {
                getSystemMessages()
            }
            REQ_LINE -> {
                getBusMessages()
            }
            REQ_FEEDBACK -> {
                getFeedbackList()
            }
            else -> {}
        }
    }

    class SystemMessageAdapter : BaseQuickAdapter<NotifactionModel.RecordBean,
            BaseViewHolder>(R.layout.activity_message_rv_item), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: NotifactionModel.RecordBean) {
            // Keeps characters 5 through 15 of createTime, which is eleven characters; a
            // createTime shorter than 16 characters throws.
            val time = item.createTime.subSequence(5, 16).toString()
            val content = item.notificationContent
            // Content longer than 100 characters shows its first 50 plus "...", so 120 characters
            // become 53. Content of 51 to 100 characters is shown whole.
            val subStr = if (content.length > 100) content.subSequence(
                0,
                50
            ).toString() + "..." else content
            holder.setText(R.id.tvNoticeTitle, item.notificationTitle)
                .setText(R.id.tvNoticeContent, subStr)
                .setText(R.id.tvTime, time)
            val tvNoticeTitle = holder.getView<TextView>(R.id.tvNoticeTitle)
            tvNoticeTitle.setBold()

            val tvRead = holder.getView<RoundTextView>(R.id.tvRead)
            // Read state comes straight from a boolean field, which picks between the grey "seen"
            // style and the blue "view" style.
            val isRead = item.hasRead
            if (isRead) {
                tvRead.text = "已查看"
                tvRead.setBorderColor(Color.parseColor("#CECECE"))
                tvRead.setTextColor(Color.parseColor("#888888"))
            } else {
                tvRead.text = "查看"
                tvRead.setBorderColor(Color.parseColor("#0086F5"))
                tvRead.setTextColor(Color.parseColor("#0086F5"))
            }
        }
    }

    class FeedbackAdapter : BaseQuickAdapter<GetFeedbackListModel.ModelBean.ListBean,
            BaseViewHolder>(R.layout.activity_message_rv_item), LoadMoreModule {

        override fun convert(
            holder: BaseViewHolder,
            item: GetFeedbackListModel.ModelBean.ListBean
        ) {
            // On a null createTime the safe call yields null, and toString turns that into the
            // text "null" instead of throwing.
            val time = item.createTime?.subSequence(5, 16).toString()
            holder.setText(R.id.tvNoticeTitle, "")
                .setText(R.id.tvNoticeContent, item.problems)
                .setText(R.id.tvTime, time)
            val tvNoticeTitle = holder.getView<TextView>(R.id.tvNoticeTitle)
            tvNoticeTitle.setBold()

            // Only the first entry of feedbacVoList decides the state, and read means readState
            // equals "2". A null or empty list counts as unread.
            val isRead = item.feedbacVoList?.firstOrNull()?.readState == "2" //是否已阅
            val tvRead = holder.getView<RoundTextView>(R.id.tvRead)

            if (isRead) {
                tvRead.text = "已查看"
                tvRead.setBorderColor(Color.parseColor("#CECECE"))
                tvRead.setTextColor(Color.parseColor("#888888"))
            } else {
                tvRead.text = "查看"
                tvRead.setBorderColor(Color.parseColor("#0086F5"))
                tvRead.setTextColor(Color.parseColor("#0086F5"))
            }
        }
    }

    class BusLineAdapter : BaseQuickAdapter<GetBusLineMessageListModel.DataBean.DataBean1,
            BaseViewHolder>(R.layout.activity_message_rv_item), LoadMoreModule {

        override fun convert(
            holder: BaseViewHolder,
            item: GetBusLineMessageListModel.DataBean.DataBean1
        ) {
            // The same 5..16 slice as the system adapter, with the same 16-character minimum.
            val time = item.createTime.subSequence(5, 16).toString()
            val content = item.content
            val subStr = if (content.length > 100) content.subSequence(
                0,
                50
            ).toString() + "..." else content
            holder.setText(R.id.tvNoticeTitle, item.messageTittle)
                .setText(R.id.tvNoticeContent, subStr)
                .setText(R.id.tvTime, time)
            val tvNoticeTitle = holder.getView<TextView>(R.id.tvNoticeTitle)
            tvNoticeTitle.setBold()

            val tvRead = holder.getView<RoundTextView>(R.id.tvRead)
            // Read means isRead equals the string "1"; any other value, including null, shows the
            // unread style.
            val isRead = item.isRead == "1" //是否已阅
            if (isRead) {
                tvRead.text = "已查看"
                tvRead.setBorderColor(Color.parseColor("#CECECE"))
                tvRead.setTextColor(Color.parseColor("#888888"))
            } else {
                tvRead.text = "查看"
                tvRead.setBorderColor(Color.parseColor("#0086F5"))
                tvRead.setTextColor(Color.parseColor("#0086F5"))
            }
        }
    }
}
