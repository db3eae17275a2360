/*
 * Shows a paged, filterable list of rental companies and opens a company's detail route when a row
 * is tapped. initViews wires the list, pull-to-refresh and load-more to searchCompanyList, then
 * fetches the first page. initListener attaches the city and car-type popups; a selection in
 * either stores a filter code, resets the page to 1 and fetches again. searchCompanyList builds
 * the request from mPageNo, both filter codes and a cached last location, and its callback
 * replaces or appends rows, then either advances the page or ends load-more. CompanyAdapter binds
 * each company row and nests a CarTypeAdapter that lists that company's lease labels horizontally.
 */
package com.zendalia.maas.app.module.rentcar.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.invisible
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.model.GetCompanyListModel
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.GPSChange
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.zendalia.maas.app.module.rentcar.dialog.SelectAddressDialog
import com.zendalia.maas.app.module.rentcar.dialog.SelectCarTypeDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class SearchCompanyFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private val mCompanyAdapter = CompanyAdapter()
    override val layoutId: Int = R.layout.fragment_search_company
    /**
     * Page number the next request asks for. Page 1 replaces the whole list and any higher page is
     * appended. It only advances after a successful response that reports another page, so a
     * failed load-more retries the same page.
     */
    var mPageNo:Int = 1
    /**
     * Area code chosen in the address popup. When it is empty or "-1", no area filter is sent.
     */
    var mCityCode = ""
    /**
     * Code of the chosen car-type dictionary entry. When it is empty or "-1", no car filter is
     * sent.
     */
    var mCarType = ""

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mCompanyAdapter
        mCompanyAdapter.setEmptyView(getEmptyView("暂时没有内容"))
        // Load-more reuses the current mPageNo, which the previous successful response has already
        // advanced to the next page.
        mCompanyAdapter.loadMoreModule.setOnLoadMoreListener {
            searchCompanyList()
        }
        // Rows navigate by the company id of the tapped item; CompanyAdapter also sets the same
        // navigation on the row's own views.
        mCompanyAdapter.setOnItemClickListener { _, _, position ->
            val id = mCompanyAdapter.getItem(position).id
            ARouter.getInstance().build("/rentCar/company").withString("id",id).navigation()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
        // The first fetch runs with page 1 and both filters empty, so it is unfiltered.
        searchCompanyList()
    }

    override fun initListener() {
        // One popup instance is created when listeners are set up and is shown again on every tap
        // of the city tab.
        val selectAddressDialog: SelectAddressDialog = SelectAddressDialog(requireActivity())
        requireView().findViewById<RoundLinearLayout>(R.id.rlCity).setOnClickListener {
            activity?.let { act ->
                XPopup.Builder(act)
                        .atView(requireView().findViewById<View>(R.id.line2))
                        .setPopupCallback(object : SimpleCallback() {
                            // While the popup is open, the divider is hidden, the tab is tinted
                            // and its arrow points up. onDismiss reverses all three, so the tab
                            // looks unselected again however the popup closes.
                            override fun onShow(popupView: BasePopupView?) {
                                super.onShow(popupView)
                                requireView().findViewById<View>(R.id.line).invisible()
                                requireView().findViewById<RoundLinearLayout>(R.id.rlCity)
                                        .setBackgroundColor("#e2f1fe")
                                val iv = requireView().findViewById<ImageView>(R.id.ivCity)
                                iv.load(R.drawable.ic_up_arrow_blue)
                            }

                            override fun onDismiss(popupView: BasePopupView?) {
                                super.onDismiss(popupView)
                                requireView().findViewById<View>(R.id.line).visible()
                                requireView().findViewById<RoundLinearLayout>(R.id.rlCity)
                                        .setBackgroundColor("#f6f6f6")
                                val iv = requireView().findViewById<ImageView>(R.id.ivCity)
                                iv.load(R.drawable.ic_arrow_down)
                            }
                        })
                        .asCustom(selectAddressDialog)
                        .show()
                // The select listener is attached right after show; a pick updates the label and
                // filter and starts a fresh search from page 1.
                selectAddressDialog.setOnSelectListener(object : SelectAddressDialog.OnSelectListener {
                    override fun onSelect(name: String, value: String) {
                        activity?.let { it.toast(name) }
                        requireView().findViewById<TextView>(R.id.tvCity).text = name
                        mCityCode = value
                        // Resetting to page 1 makes the response replace the list rather than
                        // append filtered rows after unfiltered ones.
                        mPageNo = 1
                        searchCompanyList()
                    }
                })
            }
        }

        // Same pattern as the city tab, but the car-type popup is anchored to the same line2 view
        // and toggles the rlType tab and ivCarType arrow.
        val selectCarTypeDialog = SelectCarTypeDialog(requireActivity())
        requireView().findViewById<RoundLinearLayout>(R.id.rlType).setOnClickListener {
            activity?.let { act ->
                XPopup.Builder(act)
                        .atView(requireView().findViewById<View>(R.id.line2))
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onShow(popupView: BasePopupView?) {
                                super.onShow(popupView)
                                requireView().findViewById<View>(R.id.line).invisible()
                                requireView().findViewById<RoundLinearLayout>(R.id.rlType)
                                        .setBackgroundColor("#e2f1fe")
                                val iv = requireView().findViewById<ImageView>(R.id.ivCarType)
                                iv.load(R.drawable.ic_up_arrow_blue)
                            }

                            override fun onDismiss(popupView: BasePopupView?) {
                                super.onDismiss(popupView)
                                requireView().findViewById<View>(R.id.line).visible()
                                requireView().findViewById<RoundLinearLayout>(R.id.rlType)
                                        .setBackgroundColor("#f6f6f6")
                                val iv = requireView().findViewById<ImageView>(R.id.ivCarType)
                                iv.load(R.drawable.ic_arrow_down)
                            }
                        })
                        .asCustom(selectCarTypeDialog)
                        .show()
                selectCarTypeDialog.setOnSelectListener(object : SelectCarTypeDialog.OnSelectListener {
                    override fun onSelect(value: GetDictModel.DataBean) {
                       // Picking the entry whose value is "不限" restores the placeholder "车型" as
                       // the label; its code is still stored and sent unless it is empty or "-1".
                       requireView().findViewById<TextView>(R.id.tvCarType).text = if (value.value == "不限") "车型" else value.value
                       mCarType = value.code
                       mPageNo = 1
                       searchCompanyList()
                    }
                })
            }
        }

    }

    fun searchCompanyList(){
        // The spinner turns on for every request, including load-more pages, and each of the three
        // callbacks turns it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        val body = HashMap<String, Any>()
        body["page"] = mPageNo
        body["size"] = 10
        // "-1" means no filter was chosen
        if (mCityCode.isNotEmpty() && mCityCode != "-1") {
            // Whenever an area is chosen, the fixed cityCode is sent together with it as areaCode;
            // with no area chosen, neither key is sent.
            body["cityCode"] = "430100"
            body["areaCode"] = mCityCode
        }
        if (mCarType.isNotEmpty() && mCarType != "-1") {
            body["carCode"] = mCarType
        }

        // The last known longitude and latitude come from SPUtils as strings. Both must parse as
        // numbers, or neither is sent. For example, "112.9" with an empty latitude gives lat =
        // null, so no location is added.
        var current: String = SPUtils.getInstance().getString("last_lng", "")
        val lng = current.toDoubleOrNull()
        current =  SPUtils.getInstance().getString("last_lat", "")
        val lat = current.toDoubleOrNull()
        if (lat != null && lng != null) {
            body["userLongitude"] = lng
            body["userLatitude"] = lat
        }


        val request = getRequestBodyFromMap(body)
        mRetrofitService.getCompanyList(request).enqueue(object : NetCallBack<GetCompanyListModel>() {
            override fun onNetSuccess(model: GetCompanyListModel) {
                // view? is used instead of requireView because the response can arrive after the
                // fragment's view is gone, and requireView would throw then.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                if (model.status == 200) {
                   model.data?.data?.toMutableList()?.let {
                       // The page sent is still in mPageNo here, because it is only incremented
                       // further down.
                       if (mPageNo == 1) {
                           mCompanyAdapter.setList(it)
                       } else {
                           mCompanyAdapter.addData(it)
                       }

                   }
                    model.data?.let{
                        // If another page exists, load-more is marked complete and the page
                        // advances. For example, after page 1 succeeds, mPageNo becomes 2 and the
                        // next scroll asks for page 2. Otherwise loadMoreEnd stops further
                        // load-more calls.
                        if (hasNextPage(it.currentPage, 10, it.total)) {
                            mCompanyAdapter.loadMoreModule.loadMoreComplete()
                            mPageNo++
                        } else {
                            mCompanyAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                } else {
                    // A non-200 status shows the server message and marks load-more failed,
                    // leaving mPageNo unchanged.
                    activity?.let {  it.toast(model.msg) }
                    mCompanyAdapter.loadMoreModule.loadMoreFail()
                }
            }

            // Error codes and network failures are handled the same way: the spinner stops and
            // load-more fails so the user can retry the same page.
            override fun onErrorCode(appModel: AppModel) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                mCompanyAdapter.loadMoreModule.loadMoreFail()
            }

            override fun onNetFailure(t: Throwable, message: String) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                mCompanyAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private inner class CompanyAdapter :
        BaseQuickAdapter<GetCompanyListModel.DataDTO.DataModel, BaseViewHolder>(R.layout.fragment_search_company_rv_item),
        LoadMoreModule {
        /**
         * A new horizontal layout manager and label adapter are built on every bind. Because of
         * this, a recycled row never shows labels left over from a previous company.
         */
        override fun convert(holder: BaseViewHolder, item: GetCompanyListModel.DataDTO.DataModel) {
            val rv = holder.getView<RecyclerView>(R.id.rvLable)
            val ivLogo = holder.getView<ImageView>(R.id.iv)
            val linearLayoutManager = LinearLayoutManager(App.mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv.layoutManager = linearLayoutManager
            val adapter = CarTypeAdapter()
            rv.adapter = adapter

            holder.setText(R.id.tvCompanyName, item.companyName)
            // The lease labels are split by StringUtil; a null or empty result leaves the fresh
            // label list empty.
            StringUtil.splitString(item.leaseLabel)?.let {
                if (it.isNotEmpty()) {
                    adapter.setNewInstance(it.toMutableList())
                }
            }
            // A tap on a label also opens the company page.
            adapter.setOnItemClickListener { _, _, _ ->
                ARouter.getInstance().build("/rentCar/company").withString("id", item.id).navigation()
            }
            ivLogo.load(item.imgUrl, R.drawable.ic_error_round)
            holder.setText(R.id.tvAddress, item.detailed)
            // Distance is parsed from a string and formatted by GPSChange. A missing or
            // non-numeric value shows empty text.
            holder.setText(
                R.id.tvDistance,
                item.distance?.toDoubleOrNull()?.let { GPSChange.formatDistance(it) } ?: "")
            // The nested label list, the logo and the whole row all open the same company page, so
            // a tap anywhere on the row navigates.
            listOf(
                rv, ivLogo, holder.itemView
            ).forEach { v -> v.setOnClickListener { ARouter.getInstance().build("/rentCar/company").withString("id", item.id).navigation() } }

        }

    }

    /**
     * Pull-to-refresh restarts at page 1 with the current filters, so the list is replaced.
     */
    override fun onRefresh() {
        mPageNo = 1
        searchCompanyList()
    }

    /**
     * Each label string is shown as-is in a single text view.
     */
    private class CarTypeAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.fragment_search_company_rv_item_car_type) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv, item)
        }

    }
}
