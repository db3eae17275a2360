/*
 * Shows one company's introduction text and a two-column photo grid, for the id routed in through
 * mId. initViews styles the status bar, starts the detail request, then attaches a
 * GridLayoutManager and PhotoAdapter. On success the callback writes the introduction into
 * tvContent and passes the photo URLs to the adapter. Failure and error-code callbacks do nothing,
 * so the screen stays unfilled.
 */
package com.zendalia.maas.app.module.rentcar.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.radius
import com.zendalia.maas.app.base.model.GetCompanyDetailModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack

@Route(path = "/rentCar/companyDetail")
class CompanyDetailActivity : BaseActivity() {
	/**
	 * Filled from the route's extras by ARouter and stays an empty string if nothing is injected.
	 */
	@Autowired
	@JvmField
	var mId = ""

	override val layoutId: Int = R.layout.activity_company_detail

	private val mAdapter by lazy { PhotoAdapter() }

	override fun initViews() {
		ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false).statusBarDarkFont(true, 0.2f).init()
		// Called before the grid is set up, but mAdapter is lazy, so the callback and the
		// RecyclerView share one instance.
		getCompanyDetail(mId)
		findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this, 2)
		findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
	}

	/**
	 * The parameter shadows the mId field.
	 */
	private fun getCompanyDetail(mId: String) {
		val params: MutableMap<String, Any> = mutableMapOf()
		params["id"] = mId
		mRetrofitService!!.getCompanyDetail(params).enqueue(object : NetCallBack<GetCompanyDetailModel>() {
			override fun onNetSuccess(data: GetCompanyDetailModel) {
				// If data is null, neither the text nor the photos change.
				data.data?.run {
					findViewById<TextView>(R.id.tvContent).text = companyIntr
					// Each entry maps to its url, and a null entry or a null url becomes a null
					// item, which the String? adapter accepts.
					val mData = urls?.map {
						it?.url
					}
					// If urls is null, the adapter keeps its current items.
					if (mData != null) {
						mAdapter.setNewInstance(mData.toMutableList())
					}
				}
			}

			override fun onNetFailure(t: Throwable, msg: String) {

			}

			override fun onErrorCode(data: AppModel) {
			}

		})
	}

	override fun initListener() {
	}

	/**
	 * Each cell loads its item into ivImg and rounds it using the project's load and radius
	 * extensions.
	 */
	private class PhotoAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.activity_company_detail_rv_item_photo) {
		override fun convert(holder: BaseViewHolder, item: String?) {
			val ivImg = holder.getView<ImageView>(R.id.ivImg)
			ivImg.load(item)
			ivImg.radius(10)
		}
	}
}
