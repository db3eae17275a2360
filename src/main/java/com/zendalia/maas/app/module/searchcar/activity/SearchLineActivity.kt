/*
 * Lets the user type a destination, shows place suggestions from the Tencent location search
 * service, and opens the route recommendation screen for the chosen place. onCreate asks for fine
 * and coarse location permission, and the base activity's permission flow answers through
 * onPermissionsGranted or onPermissionsDenied. Each non-empty edit of the destination field sends
 * a suggestion request biased toward mCurrentLatLng. onSuccess drops any response whose keyword no
 * longer matches the field. A separate row of three shortcut tabs keeps one selected position in
 * TabAdapter, which redraws every row when that position changes.
 */
package com.zendalia.maas.app.module.searchcar.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.listener.PermissionCallbacks
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.utils.GPSChange
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class SearchLineActivity : BaseActivity(), PermissionCallbacks {

    override val layoutId: Int = R.layout.activity_search_line

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Request code 1 is the value that comes back to onPermissionsGranted and
        // onPermissionsDenied.
        requestPermission("位置", 1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.rvLine).adapter = mAdapter
        LinearLayoutManager(this).orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvTab).adapter = mTabAdapter
        val datas = ArrayList<TabItem>()
        datas.add(TabItem("我家", R.drawable.ic_home_gray, R.drawable.ic_home_gray))
        datas.add(TabItem("公司", R.drawable.ic_home_gray, R.drawable.ic_home_gray))
        datas.add(TabItem("当前", R.drawable.ic_location_gray, R.drawable.ic_home_gray))
        // The three tabs have fixed labels and icons, and position 0 starts highlighted because
        // mSelectPosition defaults to 0.
        mTabAdapter.setNewInstance(datas)
        // Assigning mSelectPosition runs its setter, which calls notifyDataSetChanged, so every
        // tab row repaints with the new highlight.
        mTabAdapter.setOnItemClickListener { _, _, position ->
            mTabAdapter.mSelectPosition = position
        }

    }

    override fun initListener() {
        val etTo = findViewById<EditText>(R.id.etTo)
        etTo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Because of the trim, input made only of spaces counts as empty and clears the
                // list instead of sending a request.
                val toString = s.toString().trim()
                logD("addTextChangedListener", toString)
                if (toString.isNotEmpty()) {
                    suggestion(toString)
                } else {
                    // An empty list replaces the current data, so old suggestions disappear as
                    // soon as the field is cleared.
                    mAdapter.setNewInstance(ArrayList())
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        mAdapter.setOnItemClickListener { _, _, position ->
            val toString = mAdapter.getItem(position).toJson().toString()
            ARouter.getInstance().build("/searchCar/SearchLineRecommend").withString("to", toString).navigation()
        }
        findViewById<ImageView>(R.id.ivChangeDirection).setOnClickListener {
            val etFrom = findViewById<EditText>(R.id.etFrom)
            val etTo = findViewById<EditText>(R.id.etTo)

            logD("y", etFrom.top)
        }
    }

    private fun suggestion(keyword: String) {
        // A new client is built for every keyword, and earlier requests are not cancelled. That is
        // why onSuccess checks the keyword before using a response.
        val tencentSearch = TencentSearch(this)
        val suggestionParam = SuggestionParam(keyword, "武汉")
        // Suggestions are ranked around mCurrentLatLng, which starts at fixed default coordinates.
        suggestionParam.location(mCurrentLatLng)
        tencentSearch.suggestion(suggestionParam, object : HttpResponseListener<BaseObject> {
            override fun onSuccess(p0: Int, p1: BaseObject) {
                logD("tencentSearch.suggestion", p0, p1)
                // Replies can arrive out of order. Typing "ab" and then "abc" sends two requests.
                // If the "ab" reply lands last, the field still reads "abc", so this check fails
                // and the older list is ignored.
                if (findViewById<EditText>(R.id.etTo).text.toString().trim() != keyword) return
                // The cast expects the suggestion call to deliver a SuggestionResultObject. Any
                // other type would throw here.
                val result = p1 as SuggestionResultObject
                // Each keystroke starts its own request, and the list is replaced wholesale by
                // the response for the current keyword. Results are not merged across keywords.
                mAdapter.setNewInstance(result.data)
            }

            override fun onFailure(p0: Int, p1: String?, p2: Throwable?) {
                // A failure is only logged, and the list keeps whatever it last showed.
                logE("onFailure", p0, p1, p2)
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The call names BaseActivity explicitly, so the result goes to BaseActivity's
        // implementation.
        super<BaseActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun singleRequestLocation() {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        singleRequestLocation()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
    }

    /**
     * Starting location that every suggestion request uses for its bias.
     */
    private var mCurrentLatLng = LatLng(30.395856, 114.421837)

    private val mAdapter = SuggestionAdapter()

    class SuggestionAdapter : BaseQuickAdapter<SuggestionResultObject.SuggestionData, BaseViewHolder>(R.layout.activity_search_car_rv_item_line) {
        override fun convert(holder: BaseViewHolder, item: SuggestionResultObject.SuggestionData) {
            // The raw _distance is formatted by GPSChange.formatDistance. The title, address and
            // formatted distance then fill the three text views of the row.
            val formatDistance = GPSChange.formatDistance(item._distance)
            holder.setText(R.id.tvName, item.title)
                    .setText(R.id.tvAddress, item.address)
                    .setText(R.id.tvDistance, formatDistance)
        }
    }

    private val mTabAdapter = TabAdapter()

    class TabAdapter : BaseQuickAdapter<TabItem, BaseViewHolder>(R.layout.activity_search_line_rv_item_tab) {
        // Index of the highlighted tab. A value that matches no row's adapterPosition leaves every
        // row drawn as unselected.
        var mSelectPosition: Int = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: TabItem) {
            // The holder's current adapter position is compared against mSelectPosition to choose
            // the selected or default styling.
            val adapterPosition = holder.adapterPosition
            val rl = holder.getView<RoundLinearLayout>(R.id.rl)
            val tv = holder.getView<TextView>(R.id.tv)
            tv.text = item.name
            val line = holder.getView<RoundLinearLayout>(R.id.line)
            // Only the selected row gets the blue background with white text and its selected
            // icon. Every other row is reset to white with dark text and its default icon, so
            // recycled views never keep a stale highlight.
            if (adapterPosition == mSelectPosition) {
                rl.setBackgroundColor(Color.parseColor("#0086F5"))
                tv.setTextColor(Color.parseColor("#ffffff"))
                holder.setImageResource(R.id.iv, item.iconSelect)
            } else {
                rl.setBackgroundColor(Color.parseColor("#ffffff"))
                tv.setTextColor(Color.parseColor("#282D39"))
                holder.setImageResource(R.id.iv, item.iconDefault)
            }
        }
    }

    /**
     * A tab's label plus the drawable ids used when the tab is unselected and when it is selected.
     */
    class TabItem(var name: String, var iconDefault: Int, var iconSelect: Int)
}
