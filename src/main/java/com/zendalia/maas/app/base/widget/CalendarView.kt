/*
 * A FrameLayout widget that shows a three-month calendar, one month per swipeable page, for
 * picking ride dates. The dates come from a DataBean whose list entries carry dateTime,
 * surplusTicket and enabled. setData builds the month pages from the first entry's date, feeds
 * them to a ViewPager2 through MonthAdapter, and wires the back and confirm buttons. Each page
 * binds a seven-column DayAdapter grid. Tapping a day toggles it in mSelectDates, the set shared
 * by all pages, and the confirm listener receives that set as a list.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.invisible
import com.zendalia.maas.app.base.model.GetCustomCarRideDateModel
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.utils.TimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarView : FrameLayout {
    /**
     * Holds yyyy-MM-dd strings in the format produced by getMonthAllDays, so a date can appear
     * only once; day cells rebuild their isSelect flag from this set on every bind.
     */
    private val mSelectDates: MutableSet<String> = mutableSetOf()
    private var mOnConfirmListener: ((List<String>) -> Unit)? = null
    private var mOnBackClickListener: (() -> Unit)? = null
    private val mMonthAdapter = MonthAdapter()
    private var mRemarks: MutableList<RemarkItem> = mutableListOf()
    /**
     * Source for every getExtra lookup; it stays null until setData runs, so before that every day
     * counts as having no data.
     */
    private var mData: GetCustomCarRideDateModel.DataBean? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }


    /**
     * The listener is only called from the tvConfirm click handler, and setData installs that
     * handler, so it has no effect before data is set.
     */
    fun setOnConfirmListener(l: (List<String>) -> Unit) {
        mOnConfirmListener = l
    }

    fun setOnBackClickListener(l: () -> Unit) {
        mOnBackClickListener = l
    }

    /**
     * 清空选中的数据
     */
    fun clear() {
        // Empties the shared set and rebinds every month page so each cell's isSelect is
        // recomputed as false, then resets the label to the same text the click handler shows for
        // zero selections.
        this.mSelectDates.clear()
        mMonthAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvConfirm)?.apply {
            text = "确认"
        }
    }

    /**
     * 设置数据
     * @param data GetCustomCarRideDateModel.DataBean
     */
    var data: GetCustomCarRideDateModel.DataBean?
        get() = mData
        /**
         * A null assignment is ignored, so the previous data stays in place; the JvmName keeps
         * this setter's JVM signature from clashing with the setData(DataBean) function below.
         */
        @JvmName("assignData") set(value) { value?.let { setData(it) } }

    fun setData(data: GetCustomCarRideDateModel.DataBean) {
        this.mData = data
        if (data == null) return
        //生成年年月数据
        val list = data.list
        if (!list.isNullOrEmpty()) {
            // Only the first list entry decides the starting month; entries outside the three
            // generated months get no cell.
            val yearMonth = generateYearMonth(list.first().dateTime)
            mMonthAdapter.setNewInstance(yearMonth)
            findViewById<ViewPager2>(R.id.vp).apply {
                adapter = mMonthAdapter
                orientation = RecyclerView.HORIZONTAL
                // Every call to setData registers another callback; month is zero-based, so month
                // 0 is shown as 1月.
                this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val yearMonthItem = yearMonth[position]
                        this@CalendarView.findViewById<RoundTextView>(R.id.tvYearMonth).text =
                            "${yearMonthItem.year}年${yearMonthItem.month + 1}月"
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            mOnBackClickListener?.invoke()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // toList hands the listener a snapshot, so later taps do not change a list it has
            // already received.
            mOnConfirmListener?.invoke(mSelectDates.toList())
        }
    }

    private fun init(context: Context) {
        // Attaching to this FrameLayout is what lets the findViewById calls elsewhere in the class
        // reach the inflated views.
        LayoutInflater.from(context).inflate(R.layout.widget_calendar_view, this, true)
        val weekAdapter = WeekAdapter()

        findViewById<RecyclerView>(R.id.rvWeek).apply {
            // The seven columns start with Sunday, matching getWeek, where DAY_OF_WEEK gives 1 for
            // Sunday and 7 for Saturday.
            layoutManager = GridLayoutManager(context, 7)
            adapter = weekAdapter
            weekAdapter.setNewInstance(mutableListOf("日", "一", "二", "三", "四", "五", "六"))
        }
    }


    /**
     * 生成 YearMonthItem list
     * @param startDate String
     */
    private fun generateYearMonth(startDate: String): MutableList<YearMonthItem> {
        val yearMonth = mutableListOf<YearMonthItem>()
        // Expects a yyyy-MM-dd string: characters 0 to 3 are the year and 5 to 6 the month; a
        // shorter or non-numeric string throws here.
        val year = startDate.slice(0 until 4).toInt()
        val month = startDate.slice(5 until 7).toInt()
        val singleMonth = month - 1
        // Yields three consecutive months, and m peaks at 13, so a single wrap is enough. For
        // example, a start month of "11" gives singleMonth 10 and m values 10, 11 and 12, which
        // become (year, 10), (year, 11) and (year + 1, 0).
        for (i in 0..2) {
            val m = singleMonth + i
            val realMonth = if (m > 11) {
                m % 12 //对12进行取模出余数
            } else m
            val singleYear = if (m > 11) year + 1 else year
            yearMonth.add(YearMonthItem(singleYear, realMonth))
            LogUtils.dTag("OK", "year:${year},month:${m}")
        }
        return yearMonth
    }

    /**
     * 获取选中的
     * @return MutableSet<String>
     */
    fun getSelectedDates(): MutableSet<String> {
        return mSelectDates
    }

    private fun addRemark(date: String, remark: String) {
        val item = RemarkItem(date, remark)
        mRemarks.add(item)
    }

    /**
     * Parses a yyyy-MM-dd string into Calendar fields, with the month made zero-based, and returns
     * the weekday number from 1 (Sunday) to 7 (Saturday).
     */
    private fun getWeek(date: String): Int {
        val list = date.split("-")
        var calendar = Calendar.getInstance()
        val year = list[0].toInt()
        val month = list[1].toInt() - 1
        val day = list[2].toInt()
        calendar.set(year, month, day)

        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 获取额外的数据
     * @param date String
     * @return ListBean?
     */
    fun getExtra(date: String): GetCustomCarRideDateModel.DataBean.ListBean? {
        // Matching is by exact string, so a dateTime is only found when it uses the same
        // yyyy-MM-dd form as the grid cells.
        return mData?.list?.find { it.dateTime == date }
    }

    private fun getMonthAllDays(year: Int, month: Int): List<String> {
        val list = mutableListOf<String>()
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance();

        // 先置为 1 号，避免当天日期超出目标月份天数时月份进位
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)

        // getActualMaximum accounts for the month's real length, so February gets 29 entries in a
        // leap year and 28 otherwise.
        val monthDays = (1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).map {
            calendar.set(Calendar.DAY_OF_MONTH, it)
            val s = formatter.format(calendar.time)
            s
        }
        val first = monthDays[0]

        val firstWeek = getWeek(first)

        // Prepends firstWeek - 1 empty strings so that day 1 falls under its weekday column; a
        // month starting on Wednesday (4) gets three blanks. The end of the month is not padded.
        if (firstWeek != 1)
            repeat(firstWeek - 1) { list.add("") }


        list.addAll(monthDays)
        return list

    }


    data class YearMonthItem(var year: Int, var month: Int)
    data class RemarkItem(var date: String, var remark: String)
    /**
     * date is an empty string for the padding cells added by getMonthAllDays.
     */
    data class DateItem(var date: String, var remark: String, var isSelect: Boolean = false)

    private class WeekAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_calendar_view_rv_item_week) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Sunday and Saturday headers are drawn in red, and the other weekdays in dark grey.
            val week = if (item == "日") "#FF3A3A"
            else if (item == "六") "#FF3A3A"
            else "#262A34"
            val tv = holder.getView<TextView>(R.id.tv)
            holder.setText(R.id.tv, item)
            tv.setTextColor(Color.parseColor(week))
        }

    }

    inner class MonthAdapter :
        BaseQuickAdapter<YearMonthItem, BaseViewHolder>(R.layout.widget_calendar_view_rv_item_calendar) {
        override fun convert(holder: BaseViewHolder, item: YearMonthItem) {
            val rv = holder.getView<RecyclerView>(R.id.rv)
            // A new DayAdapter is created on every bind, so a page's grid always reflects
            // mSelectDates as it stands at that moment.
            val adapter = DayAdapter()
            rv.adapter = adapter
            rv.layoutManager = GridLayoutManager(context, 7)
            //处理数据
            val year = item.year
            val month = item.month
            // The day list is rebuilt every time a page is bound, so each DateItem.isSelect is
            // restored from mSelectDates, which keeps selections across page rebinds.
            val monthAllDays = getMonthAllDays(year, month).map { DateItem(it, "", mSelectDates.contains(it)) }
            adapter.setNewInstance(monthAllDays.toMutableList())
            adapter.setOnItemClickListener { _, _, position ->
                val item: DateItem = adapter.getItem(position)
                val currentDate = TimeUtil.dateStrToTimeStamp(TimeUtil.getCurrentDate())
                val selectDate = TimeUtil.dateStrToTimeStamp(item.date)
                LogUtils.dTag("OK", "当前点击的日期" + item.date, "选择的日期", mSelectDates.toString())
                // 空白格及过去的日期不可选
                if (item.date.isEmpty() || selectDate < currentDate) return@setOnItemClickListener
                val extra = getExtra(item.date)
                // 无数据、售罄或停售的日期不可选
                if (extra == null) return@setOnItemClickListener
                // Together with the checks on either side, this mirrors the conditions DayAdapter
                // uses to grey a cell out, so greyed cells cannot be toggled.
                if (extra.surplusTicket == 0) return@setOnItemClickListener
                if (!extra.enabled) return@setOnItemClickListener
                // The item flag drives the redraw of this page, while the set below is what
                // carries the choice across pages and rebinds; both must change together.
                item.isSelect = !item.isSelect
                adapter.notifyDataSetChanged()

                LogUtils.d(item.date)
                if (item.isSelect)
                    mSelectDates.add(item.date)
                else
                    mSelectDates.remove(item.date)
                //更新选中的天
                if (mSelectDates.isNotEmpty()) {
                    this@CalendarView.findViewById<TextView>(R.id.tvConfirm).apply {
                        text = "确认(${mSelectDates.size}天)"
                    }
                } else {
                    this@CalendarView.findViewById<TextView>(R.id.tvConfirm).apply {
                        text = "确认"
                    }
                }
            }
        }


        inner class DayAdapter :
            BaseQuickAdapter<DateItem, BaseViewHolder>(R.layout.widget_calendar_view_rv_item_calendar_day) {
            override fun convert(holder: BaseViewHolder, item: DateItem) {
                // 屏幕宽去掉左右两侧外边距后分成 35 份，每格占 4 份
                var map = (ScreenUtils.getAppScreenWidth() - ScreenUtil.dp2px(40)) / 35f
                val rf = holder.getView<RoundFrameLayout>(R.id.rf)
                val params = rf.layoutParams
                params.height = map.toInt() * 4
                params.width = params.height
                rf.layoutParams = params
                val tvDay = holder.getView<TextView>(R.id.tvDay)
                val tvBottom = holder.getView<TextView>(R.id.tvRemark)
                tvDay.textSize = map / 1.6f
                tvBottom.textSize = map / 3.0f
                // Padding cells are hidden and return before any lookup or date parsing.
                if (item.date.isEmpty()) {
                    rf.invisible()
                    return
                }
                //处理状态值
                val extra = getExtra(item.date)
                val str = if (extra == null) ""
                else {
                    //停售通用
                    if (!extra.enabled) "停售"
                    else {
                        // A value of 0 shows 售罄, 20 or more shows 充足, and anything from 1 to 19
                        // shows the count, so 5 shows 5张.
                        when (extra.surplusTicket) {
                            0 -> "售罄"
                            in 20..Int.MAX_VALUE -> "充足"
                            else -> "${extra.surplusTicket}张"
                        }
                    }

                }
                tvBottom.text = str
                //当前是否点击
                val backgroundColor = if (item.isSelect) {
                    "#0086F5"
                } else {
                    "#ffffff"
                }
                val currentDate = TimeUtil.dateStrToTimeStamp(TimeUtil.getCurrentDate())
                val selectDate = TimeUtil.dateStrToTimeStamp(item.date)
                // Past dates, dates without data, sold-out days and disabled days are grey, the
                // same cases the click handler rejects; otherwise the text is white on the blue
                // selected background and dark on white.
                val textColor = if (selectDate < currentDate || extra == null || (extra.surplusTicket == 0) || !extra.enabled) {
                    "#888888"
                } else if (item.isSelect) {
                    "#ffffff"
                } else {
                    "#262A34"
                }
                rf.setBackgroundColor(Color.parseColor(backgroundColor))
                // Drops the leading zero from the day part, so a day part of 05 is shown as 5.
                tvDay.text = item.date.split("-").let {
                    if (it.size >= 3)
                        it[2].toInt().toString()
                    else
                        ""
                }
                tvBottom.setTextColor(Color.parseColor(textColor))
                tvDay.setTextColor(Color.parseColor(textColor))
            }

        }
    }
}
