/*
 * Shows a paged list of the user's car rental requests, each row giving status, lease dates,
 * labels looked up in dictionaries, budget and the companies taking part. Loading runs in a fixed
 * order: three dictionary lookups fill the label lists, and only then is the first page requested,
 * so labels can be resolved when rows bind. Pull-to-refresh, the adapter's load-more hook and two
 * event-bus messages all lead back into the same request method, which shares mPageNo as its
 * paging state. Each list row nests a company adapter and a horizontal label adapter.
 */
package com.zendalia.maas.app.module.rentcar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.model.GetRentCarNeedListModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.PhoneUtils
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.utils.TimeUtil
import com.zendalia.maas.app.base.utils.UserStatisticsUtils
import com.zendalia.maas.app.base.widget.CircleView

class SendRequireFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Packs type into the arguments under "type". initViews reads it back: a value of 1 hides
         * the send area and banner, while any other value, or no argument, keeps them.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = SendRequireFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_send_require

    private val mAdapter = RequireAdapter()
    override var isRegisterEventBus: Boolean = true
    /**
     * The next page to request. It is reset to 1 before a fresh load and advanced only after a
     * successful page that reports more data.
     */
    private var mPageNo: Int = 1
    /**
     * Dictionary entries the row adapter uses to turn item codes into label text. They start
     * empty, so rows bound before getData finishes get no dictionary labels.
     */
    private var mCarTypeDict = listOf<GetDictModel.DataBean>()
    private var mCarPurpose = listOf<GetDictModel.DataBean>()
    private var mPassengersNumber = listOf<GetDictModel.DataBean>()
    override fun initViews() {
        val type = arguments?.getInt("type")
        if (type != null && type == 1) {
            logD("hideViews")
            requireView().findViewById<FrameLayout>(R.id.flSend).gone()
            requireView().findViewById<ImageView>(R.id.ivBanner).gone()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Each row opens the requirement detail screen, passing the row's id as the "id" extra.
        mAdapter.setOnItemClickListener { _, _, position ->
            val model = mAdapter.getItem(position)
            ARouter.getInstance().build("/rentCar/requirementDetail")
                .withString("id", model.id).navigation()
        }
        val emptyView = getEmptyView("暂时没有需求!", false, 16)
        mAdapter.setEmptyView(emptyView)
        // Load-more reuses getMyRequire. Because mPageNo was already advanced after the last
        // successful page, this fetches the following page.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            getMyRequire()
        }
        getData()
    }

    // Loads the dictionaries one after another (car type, purpose, passengers), then the list
    private fun getData() {
        // Each lookup starts from the previous one's callback, so getMyRequire runs only once the
        // third callback has fired. The second callback parameter is ignored.
        getDictionary("1434717998653587522") { list, _ ->
            mCarTypeDict = list
            getDictionary("1434717998653587524") { list2, _ ->
                mCarPurpose = list2
                getDictionary("1434717998653587610") { dictList, _ ->
                    mPassengersNumber = dictList
                    getMyRequire()
                }
            }
        }
    }

    override fun initListener() {
        // The circle and the text act as one send button, and both route to the send-require
        // screen through doIsLogin.
        listOf<View>(
            requireView().findViewById<CircleView>(R.id.cvSend),
            requireView().findViewById<TextView>(R.id.tvSend)
        ).forEach { view ->
            view.setOnClickListener {
                doIsLogin {
                    navigateTo("/rentCar/sendRentCarRequire")
                }
            }
        }
    }

    private fun getMyRequire() {
        // The spinner is switched on for every request, including load-more, so each callback
        // below must switch it off again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            true
        val map = HashMap<String, Any>()
        map["page"] = mPageNo
        map["userId"] = getUserId()
        // This page size of 10 must match the 10 passed to hasNextPage below.
        map["size"] = 10
        getMRetrofitService().getRentCarNeedList(getRequestBodyFromMap(map))
            .enqueue(object : NetCallBack<GetRentCarNeedListModel>() {
                override fun onNetSuccess(model: GetRentCarNeedListModel) {
                    // A response with a non-200 status only stops the spinner and marks the
                    // load-more as failed, leaving the list as it was.
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false
                    if (model.status == 200) {
                        val data = model.data?.data
                        data?.let {
                            // Page 1 replaces the whole list, so a refresh drops stale rows; later
                            // pages are appended. A null data list leaves the rows unchanged, but
                            // the paging state below is still updated.
                            if (mPageNo == 1) mAdapter.setList(it) else mAdapter.addData(it)
                        }
                        model.data?.let {
                            // When hasNextPage reports more data, the footer is reset for another
                            // load and the page counter advances. Otherwise load-more is ended so
                            // the listener stops firing.
                            if (hasNextPage(it.currentPage, 10, it.total)) {
                                mAdapter.loadMoreModule.loadMoreComplete()
                                mPageNo++
                            } else mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    } else mAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onNetFailure(t: Throwable, message: String) {
                    // view? yields null once the fragment has no view, which avoids the exception
                    // requireView would throw in a late callback.
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false
                    mAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onErrorCode(appModel: AppModel) {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // Either of the two listed messages restarts from page 1 and reloads the dictionaries as
        // well as the list. onRefresh, by contrast, reloads only the list.
        if (message.message in listOf("发布租车需求成功", "登录成功")) {
            mPageNo = 1
            getData()
        }
    }

    override fun onRefresh() {
        mPageNo = 1
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            true
        getMyRequire()
    }

    /**
     * Declared inner so that binding can read the fragment's dictionary lists and its activity.
     */
    private inner class RequireAdapter :
        BaseQuickAdapter<GetRentCarNeedListModel.DataDTO.DataDTO1, BaseViewHolder>(R.layout.fragment_send_require_rv_item),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: GetRentCarNeedListModel.DataDTO.DataDTO1) = with(holder){
            val rv = getView<RecyclerView>(R.id.rvCompany)
            val llMore = getView<LinearLayout>(R.id.llMore)
            val tvState = getView<TextView>(R.id.tvState)
            val tvDate = getView<TextView>(R.id.tvTime)
            // A needStatus of 0 gets the gray, ended styling; any other value, including unknown
            // codes, gets the green, in-progress styling.
            tvState.setTextColor(Color.parseColor(if (item.needStatus == 0) "#888888" else "#35B387"))
            tvState.setBackgroundResource(if (item.needStatus == 0) R.drawable.order_gray else R.drawable.order_green)
            tvState.text = if (item.needStatus == 0) "已结束" else "进行中"
            val startDate = item.leaseDateStart?.replace("-", ".")
            val endDate = item.leaseDateEnd?.replace("-", ".")
            val tvCompanyLabel = getView<TextView>(R.id.tvCompanyLabel)
            setText(R.id.tvCreateTime,item.createTime)
            tvDate.setTextColor(Color.parseColor(if (item.needStatus == 0) "#888888" else "#2E323B"))
            // For a createTime laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 15 keep MM-dd
            // HH:mm, dropping the year and the seconds.
            setText(
                R.id.tvCreateTime,
                item.createTime.subSequence(5, 16).toString()
            )
            val days = TimeUtil.countDayFromDate(item.leaseDateStart, item.leaseDateEnd)
            // If either lease date is missing, the fixed caption replaces the range. Otherwise the
            // dashes in both dates become dots and the day count from TimeUtil is appended in
            // parentheses.
            if (item.leaseDateStart == null || item.leaseDateEnd == null) tvDate.text =
                "租车需求" else tvDate.text = "$startDate-${endDate}(${days}天)"
            // A fresh company adapter and label adapter are created on every bind, so no list
            // state carries over between recycled rows.
            val companyAdapter = CompanyAdapter()
            rv.adapter = companyAdapter
            val labelRv = getView<RecyclerView>(R.id.rvLabel)
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            labelRv.layoutManager = linearLayoutManager
            val labelAdapter = LabelAdapter()
            labelRv.adapter = labelAdapter
            val labels = arrayListOf<String>()
            // Labels are added in the order purpose, passengers, car type, each only when
            // findDictName returns non-empty text. The budget range is always added last, with
            // both bounds formatted by subZeroAndDot.
            val purpose = findDictName(mCarPurpose, item.purposes)
            if (purpose.isNotEmpty()) labels.add(purpose)
            val passengerLabel = findDictName(mPassengersNumber, item.passenger)
            if (passengerLabel.isNotEmpty()) labels.add(passengerLabel)
            val carTypeLabel = findDictName(mCarTypeDict, item.carCode)
            if (carTypeLabel.isNotEmpty()) labels.add(carTypeLabel)
            labels.add("¥${StringUtil.subZeroAndDot(item.budgetLow)}～¥${StringUtil.subZeroAndDot(item.budgetHigh)}")
            labelAdapter.setNewInstance(labels)
            var enableOpen = false
            if (!item.companys.isNullOrEmpty() && item.companys?.size!! > 1) {
                enableOpen = true
            }
            llMore.setVisibleOrGone(enableOpen)
            // In the collapsed state the row shows only the first company, while the caption gives
            // the total count.
            if (!item.companys.isNullOrEmpty()) {
                val list = arrayListOf<GetRentCarNeedListModel.DataDTO.DataDTO1.CompanyModel>()
                item.companys?.first()?.let { model -> list.add(model) }
                companyAdapter.setNewInstance(list)
                setText(R.id.tvCompanyLabel, "已有${item.companys?.size}公司参与")
                tvCompanyLabel.visible()
                llMore.visible()
                // Toggles between showing only the first company and all of them
                llMore.setOnClickListener {
                    // The toggle checks the adapter's current size: more than one row collapses
                    // back to the first company, otherwise the full list is shown. With a single
                    // company, both branches show that one entry.
                    if (companyAdapter.data.size > 1) {
                        val list2 =
                            arrayListOf<GetRentCarNeedListModel.DataDTO.DataDTO1.CompanyModel>()
                        item.companys?.first()?.let { it1 -> list2.add(it1) }
                        companyAdapter.setNewInstance(list2)
                    } else {
                        companyAdapter.setNewInstance(item.companys!!.toMutableList())
                    }
                }
            } else {
                tvCompanyLabel.gone()
                llMore.gone()
            }
        }
        inner class CompanyAdapter :
            BaseQuickAdapter<GetRentCarNeedListModel.DataDTO.DataDTO1.CompanyModel, BaseViewHolder>(
                R.layout.fragment_send_require_rv_item_company
            ) {
            /**
             * Each company row shows the company name and a logo, with ic_error_round as the
             * fallback image. Tapping the phone icon dials item.phone only while the fragment has
             * an activity, and it always calls saveUserCallBrowse(3).
             */
            override fun convert(
                holder: BaseViewHolder,
                item: GetRentCarNeedListModel.DataDTO.DataDTO1.CompanyModel
            ) = with(holder) {
                setText(R.id.tvCompanyName, item.companyName)
                getView<ImageView>(R.id.ivHead).load(item.imgUrl, R.drawable.ic_error_round)
                val ivTel = getView<ImageView>(R.id.ivTel)
                ivTel.setOnClickListener {
                    activity?.let { it1 -> PhoneUtils.callPhone(it1, item.phone) }
                    UserStatisticsUtils.saveUserCallBrowse(3)
                }
            }

        }
    }

    /**
     * Nested rather than inner, because it binds plain strings and needs nothing from the
     * fragment.
     */
    private class LabelAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fragment_send_require_rv_item_label) {
        override fun convert(holder: BaseViewHolder, item: String) = with(holder) {
            getView<TextView>(R.id.tv).text = item
        }

    }
}
