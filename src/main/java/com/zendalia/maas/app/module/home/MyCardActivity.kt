/*
 * Shows the user's cards in a paged list with pull-to-refresh and load-more, and opens a detail
 * popup when a card is tapped. The first fetch, pull-to-refresh, load-more and a login event all
 * go through getMyCardList, which posts page, pageSize 10 and userId. mPageNo is the state they
 * share: page 1 replaces the list, later pages append, and it advances only after a successful
 * response that reports another page. CardAdapter renders each row from the card's type and
 * status.
 */
package com.zendalia.maas.app.module.home

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.model.GetMyCardListModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.module.me.dialog.CardDetailDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_my_card.*

@Route(path = "/user/MyCard")
@Suppress("DEPRECATION")
class MyCardActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    
    override val layoutId: Int  = R.layout.activity_my_card
    
    
    // One adapter instance is shared by the list, the load-more callback, the click handler and
    // the network callbacks.
    private val mAdapter = CardAdapter()
    
    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        
        swipeRefreshLayout?.setOnRefreshListener(this)
        getMyCardList()
    }
    
    override fun initListener() {
        
        
        rv.adapter = mAdapter
        
        // Load-more reuses the same request with the current mPageNo, which the previous success
        // already advanced, so it fetches the following page.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            getMyCardList()
        }
        
        mAdapter.setEmptyView(getEmptyView())
        
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            XPopup.Builder(this)
                .asCustom(CardDetailDialog(this, item))
                .show()
        }
    }
    
    
    // Next page to request. It starts at 1, is reset to 1 on refresh and goes up by one after each
    // response that reports another page.
    private var mPageNo = 1
    
    override fun onRefresh() {
        swipeRefreshLayout?.isRefreshing = true
        // Resetting to 1 makes the response replace the list instead of appending to it.
        mPageNo = 1
        getMyCardList()
    }
    
    private fun  getMyCardList() {
        swipeRefreshLayout?.isRefreshing = true
        val params = HashMap<String, Any>()
        params["page"] = mPageNo
        params["pageSize"] = 10
        params["userId"] = userId
        
        mRetrofitService.getMyCardList(getRequestBodyFromMap(params))
            .enqueue(object : NetCallBack<GetMyCardListModel>() {
                override fun onNetSuccess(model: GetMyCardListModel) {
                    swipeRefreshLayout?.isRefreshing = false
                  // A 409 code calls handleLogin, but the list and paging steps below still run on
                  // the same model.
                  if (model.resultCode == 409){
                      handleLogin()
                  }
                        
                        model.data?.list?.let {
                            // For example, a refresh with mPageNo 1 replaces all rows, while a
                            // load-more with mPageNo 3 appends its 10 or fewer rows.
                            if (mPageNo == 1) {
                                mAdapter.setList(it.toMutableList())
                            } else {
                                mAdapter.addData(it.toMutableList())
                            }
                            
                        }
                        // current and total fall back to 0 when absent, and 10 matches pageSize.
                        // If another page is reported, the footer is re-armed and mPageNo moves
                        // on. Otherwise loadMoreEnd stops further load-more calls.
                        if (hasNextPage((model.data?.current?.toInt()?:0), 10, (model.data?.total?.toInt()?:0))) {
                            mAdapter.loadMoreModule.loadMoreComplete()
                            mPageNo++
                        } else {
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    
                }
                
             
                // Failures leave mPageNo unchanged, so the next load-more retries the same page.
                override fun onNetFailure(t: Throwable, message: String) {
                    swipeRefreshLayout?.isRefreshing = false
                    mAdapter.loadMoreModule.loadMoreFail()
                }
    
                override fun onErrorCode(appModel: AppModel) {
                    swipeRefreshLayout?.isRefreshing = false
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            })
        
    }
    
    private class CardAdapter :
        BaseQuickAdapter<GetMyCardListModel.DataBean.ListBean, BaseViewHolder>(R.layout.activity_my_card_rv_item),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: GetMyCardListModel.DataBean.ListBean) {
            val ivImg = holder.getView<ImageView>(R.id.ivImg)
            holder.setText(R.id.tvTitle,item.name)
            holder.setText(R.id.tvEndTime,"失效时间 ${item.endTime}")
            val tvContent = holder.getView<TextView>(R.id.tvContent)
            val tvLeft = holder.getView<TextView>(R.id.tvLeft)
            
            // Type "0" rows show remaining uses and a day-and-count label. Every other type shows
            // remaining days and an unlimited label.
            if (item.type == "0"){
                tvContent.text = "剩余${item.flagNum}次"
                tvLeft.text = "${item.day}天${item.frequency}次卡"
            }else{
                tvLeft.text = "${item.day}天不限次"
                tvContent.text = "剩余${item.flagNum}天"
            }
            
            // Status "1" overrides the content text set above, shows a gray image in place of the
            // card image and uses gray text instead of red.
            if (item.status == "1"){
                //失效
                ivImg.load(R.drawable.ic_card_gray)
                tvContent.text = "已失效"
                tvContent.setTextColor(Color.parseColor("#888888"))
                
            }else{
                tvContent.setTextColor(Color.parseColor("#FA3838"))
                ivImg.load(item.img)
            }
           
        }
    }
    
    
    // Turning this on is what makes onGetEventMessage receive bus events.
    override var isRegisterEventBus: Boolean = true
    
    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // Only this exact message text triggers a reload. It uses the current mPageNo without
        // resetting it.
        if (message.message == "登录成功"){
            getMyCardList()
        }
        
    }
}
