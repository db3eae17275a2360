/*
 * A date-range picker: it inflates a layout holding a seven-column weekday header and a horizontal
 * ViewPager2 with three month pages, starting from the current month. Each page builds its own day
 * grid from `getMonthAllDays`. Tapping a day on or after today sets or moves
 * `startDate`/`endDate`, rewrites the shared `remarks` list, fills the summary text views and
 * rebinds the grid. Cell binding reads the same three fields to pick colors and labels. The
 * confirm button passes the current start and end, as "yyyy-MM-dd" strings, to the listener; an
 * empty string means nothing is selected or marks a padding cell.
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
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.utils.TimeUtil

import kotlinx.android.synthetic.main.widget_calendar_view2.view.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * All selection state lives in this outer instance, so every month page and day cell reads and
 * writes the same `startDate`, `endDate` and `remarks`.
 */
class CalendarView2 : FrameLayout {

    private var onConfirmClickListener: OnConfirmClickListener? = null

    //用于保存需要的备注信息
    private val remarks = mutableListOf<RemarkItem>()

    /**
     * Empty until the first valid tap, which sets both this and `endDate` together; the click and
     * binding code treats empty as "no selection".
     */
    private var startDate = ""
    private var endDate = ""

    interface OnBackClickListener {
        fun onClick()
    }

    interface OnConfirmClickListener {
        fun onClick(startDate: String, endDate: String)
    }

    /**
     * `month` is zero-based, as with `Calendar.MONTH`: `getMonthAllDays` passes it straight to
     * `Calendar`, and the header adds 1 when showing it.
     */
    data class YearMonthItem(
        var year: Int,
        var month: Int
    )

    /**
     * `date` is "" for the blank cells that pad the grid before the first of the month.
     */
    data class DateItem(
        var date: String,
        var remark: String//需要显示的备注
    )

    /**
     * Several entries may share a date; `getRemark` returns the first one added.
     */
    data class RemarkItem(
        var date: String,//日期
        var remark: String//对应日期的备注信息
    )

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

    fun setOnBackClickListener(l: OnBackClickListener) {
        this.onBackClickListener = l
    }

    fun setOnConfirmClickListener(l: OnConfirmClickListener) {
        this.onConfirmClickListener = l
    }

    private var onBackClickListener: OnBackClickListener? = null

    private fun init(context: Context) {
        // Must run before any synthetic view reference below (`rvWeek`, `vp`, `tvBack`...), since
        // those views exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.widget_calendar_view2, this, true)
        val weekAdapter = WeekAdapter()
        rvWeek.layoutManager = GridLayoutManager(context, 7)
        rvWeek.adapter = weekAdapter
        // Labels start on Sunday, matching `getMonthAllDays`, which pads the grid so that column 0
        // is Sunday.
        weekAdapter.setNewInstance(arrayListOf("日", "一", "二", "三", "四", "五", "六"))
        val monthAdapter = MonthAdapter()
        vp.adapter = monthAdapter
        val list = generateYearMonth()
        monthAdapter.setNewInstance(list)
        vp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // `list` is captured here, so `position` indexes the same items that were given to the
        // adapter.
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tvYearMonth.text = "${list[position].year}年${list[position].month + 1}月"
                // Rebinding the selected page rebuilds its day grid from the current selection;
                // this keeps it correct after a range was changed on another page.
                monthAdapter.notifyItemChanged(position)
            }
        })

        addRemark("2022-02-12", "售空")
        addRemark("2022-02-13", "10张")

        tvBack.setOnClickListener { onBackClickListener?.onClick() }
        // Before any tap this passes two empty strings.
        tvConfirm.setOnClickListener { onConfirmClickListener?.onClick(startDate, endDate) }
    }

    /**
     * Returns three consecutive months from `TimeUtil.currentMonth()`, wrapping into the next
     * year. For example, with a current month of 10 the items are 10, 11 and 0, and only the last
     * has `year + 1`.
     */
    private fun generateYearMonth(): MutableList<YearMonthItem> {
        val list = mutableListOf<YearMonthItem>()
        val currentYear = TimeUtil.currentYear()
        val currentMonth = TimeUtil.currentMonth()
        for (i in 0..2) {
            var month: Int = i + currentMonth
            var year = currentYear
            if (month > 11) {
                month %= 12
                year = currentYear + 1
            }
            list.add(YearMonthItem(year, month))
            LogUtils.dTag("OK", "year:${currentYear},month:${i + currentMonth}")
        }
        return list
    }

    /**
     * Appends without replacing, so the entry added first for a date keeps showing until
     * `clearAllRemarks` runs.
     */
    fun addRemark(date: String, remark: String) {

        val remarkItem = RemarkItem(date, remark)
        remarks.add(remarkItem)
    }

    fun clearAllRemarks() {
        remarks.clear()
    }

    /**
     * Linear search; returns "" when no remark matches. A padding cell's empty date matches only a
     * remark stored with an empty date.
     */
    fun getRemark(date: String): String {
        //判断找到了没
        val remarkItem = remarks.firstOrNull { it.date == date }
        return if (remarkItem != null) {
            remarkItem.remark
        } else {
            ""
        }
    }

    /**
     * 从日期获取星期
     */
    private fun getWeek(date: String): Int {
        // Expects three dash-separated numeric parts, otherwise `toInt` or indexing throws; the
        // result is `Calendar.DAY_OF_WEEK`, from 1 (Sunday) to 7 (Saturday).
        val str = date.split("-")
        val calendar = Calendar.getInstance()
        calendar.set(str[0].toInt(), str[1].toInt() - 1, str[2].toInt())
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    private fun getWeekString(date: String): String {
        val str = date.split("-")
        val calendar = Calendar.getInstance()
        calendar.set(str[0].toInt(), str[1].toInt() - 1, str[2].toInt())
        // Index 0 is a placeholder because `DAY_OF_WEEK` starts at 1.
        val array = arrayOf("", "周日", "周一", "周二", "周三", "周四", "周五", "周六")
        return array[calendar.get(Calendar.DAY_OF_WEEK)]
    }

    /**
     * 获取一个月的所有天数
     * @param year 年
     * @param month 月
     * @return 该月所有日期,首日之前按星期补空字符串
     */
    private fun getMonthAllDays(year: Int, month: Int): MutableList<String> {
        // Holds the leading blanks first, then every date of the month.
        val weeks = mutableListOf<String>()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // 获得日期对象并清空,避免当天的日数影响月份
        val cal = Calendar.getInstance()
        cal.clear()
        // 将日期设置成指定年份
        cal.set(Calendar.YEAR, year)
        // 将日期设置成指定月份
        cal.set(Calendar.MONTH, month)
        val mothDays = mutableListOf<String>()
        // `getActualMaximum` gives 28–31 for the chosen year and month, so leap-year Februaries
        // get 29 days.
        for (i in 1..cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal[Calendar.DAY_OF_MONTH] = i
            mothDays.add(dateFormat.format(cal.time))
        }
        val week = getWeek(mothDays[0])
        // One blank per weekday before the first; if the first is a Wednesday, `getWeek` returns 4
        // and three blanks are added. A Sunday adds none.
        if (week != Calendar.SUNDAY) {
            for (i in 0 until week - 1) {
                weeks.add("")
            }
        }
        weeks.addAll(mothDays)
        return weeks
    }

    private class WeekAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_calendar_view_rv_item_week) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Red is used for the first and last columns, Sunday and Saturday.
            val textColor = if (item == "日" || item == "六") "#FF3A3A" else "#262A34"
            val tv = holder.getView<TextView>(R.id.tv)
            holder.setText(R.id.tv, item)
            tv.setTextColor(Color.parseColor(textColor))
        }
    }

    private inner class MonthAdapter :
        BaseQuickAdapter<YearMonthItem, BaseViewHolder>(R.layout.widget_calendar_view_rv_item_calendar) {
        /**
         * A new `DayAdapter` and click listener are created on every bind, so each page is rebuilt
         * entirely from the shared selection fields.
         */
        override fun convert(holder: BaseViewHolder, item: YearMonthItem) {
            val myRv = holder.getView<RecyclerView>(R.id.rv)
            val dayAdapter = DayAdapter()
            myRv.adapter = dayAdapter
            myRv.layoutManager = GridLayoutManager(context, 7)
            val allDays = getMonthAllDays(item.year, item.month)
            val itemList = allDays.map { it ->
                DateItem(
                    date = it,
                    remark = ""//需要填充的数据
                )
            }
            dayAdapter.setNewInstance(itemList.toMutableList())
            //添加item的点击事件
            dayAdapter.setOnItemClickListener { adapter, view, position ->
                //获取当前点击的item
                val baseQuickView = adapter.getItem(position) as DateItem
                val currentClickStamp =
                    TimeUtil.dateStrToTimeStamp(TimeUtil.currentDate)//今天的时间戳
                val itemStamp =
                    TimeUtil.dateStrToTimeStamp(baseQuickView.date)//点击日期的时间戳
                LogUtils.dTag("OK", "当前点击的日期${baseQuickView.date}")
                //当点击的日期不早于今天并且点击日期不为空时才会设置
                if (baseQuickView.date.isNotEmpty() && itemStamp >= currentClickStamp) {
                    // First selection: a single day counts as both start and end.
                    if (startDate.isEmpty() && endDate.isEmpty()) {
                        //赋值
                        startDate = baseQuickView.date
                        endDate = baseQuickView.date
                        //刷新remark数据备注信息
                        addRemark(baseQuickView.date, "取/还")
                    } else {
                        val currentStamp = TimeUtil.dateStrToTimeStamp(baseQuickView.date)//点击日期
                        val startStamp = TimeUtil.dateStrToTimeStamp(startDate)//开始日期
                        val endStamp = TimeUtil.dateStrToTimeStamp(endDate)//结束日期
                        // Tapping an existing endpoint collapses the range to that day. The stamps
                        // above were read before this reassignment, but the tapped stamp equals
                        // one of them, so none of the branches below also fires.
                        if (baseQuickView.date == startDate || baseQuickView.date == endDate) {
                            startDate = baseQuickView.date
                            endDate = baseQuickView.date
                            clearAllRemarks()
                            addRemark(baseQuickView.date, "取/还")
                        }
                        //刷新标记信息
                        if (currentStamp > endStamp) {
                            LogUtils.dTag("OK", "点击的时间大于结束时间")
                            endDate = baseQuickView.date
                            clearAllRemarks()
                            addRemark(startDate, "取车")
                            addRemark(baseQuickView.date, "还车")
                        } else if (currentStamp < startStamp) {
                            startDate = baseQuickView.date
                            clearAllRemarks()
                            addRemark(baseQuickView.date, "取车")
                            addRemark(endDate, "还车")
                            LogUtils.dTag("OK", "点击的时间小于开始时间,${remarks.map { it.remark }}")
                        } else if (!(startStamp + 1 > currentStamp || currentStamp >= endStamp)) {//判断当前时间戳在起始时间戳-结束时间戳内
                            // Moves whichever endpoint is nearer. With a range of the 10th–20th,
                            // tapping the 17th gives 7 > 3, so the end becomes the 17th. Tapping
                            // the 15th ties at 5 vs 5, so the start becomes the 15th.
                            if (currentStamp - startStamp > endStamp - currentStamp) {//点击的日期大于中间日期则清空时间,以点击日期为还车,开始日期为取车
                                clearAllRemarks()
                                addRemark(startDate, "取车")
                                addRemark(baseQuickView.date, "还车")
                                endDate = baseQuickView.date
                                adapter.notifyDataSetChanged()
                            } else {//点击的日期小于中间日期则清空时间,以点击日期为取车,结束日期为还车
                                clearAllRemarks()
                                addRemark(baseQuickView.date, "取车")
                                addRemark(endDate, "还车")
                                startDate = baseQuickView.date
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                    //设置数据信息
                    findViewById<TextView>(R.id.tvStartDate).text =
                        "${startDate.subSequence(5, 7)}月${startDate.subSequence(8, 10)}日"
                    findViewById<TextView>(R.id.tvEndDate).text =
                        "${endDate.subSequence(5, 7)}月${endDate.subSequence(8, 10)}日"


                    findViewById<TextView>(R.id.tvStartWeek).text =
                        getWeekString(startDate)
                    findViewById<TextView>(R.id.tvEndWeek).text =
                        getWeekString(endDate)
                    //设置共多少天
                    val dayCount = TimeUtil.countDayFromDate(startDate, endDate)
                    findViewById<TextView>(R.id.tvCount).text = "共${dayCount}天"

                    findViewById<TextView>(R.id.tvConfirm).text = "确认(${dayCount}天)"
                    // Refreshes only the tapped page's grid; other pages pick up the change when
                    // they are selected again (`onPageSelected`).
                    adapter.notifyDataSetChanged()
                }
            }
        }

        private inner class DayAdapter :
            BaseQuickAdapter<DateItem, BaseViewHolder>(R.layout.widget_calendar_view_rv_item_calendar_day) {
            override fun convert(holder: BaseViewHolder, item: DateItem) {
                // The screen width minus 40dp is split into 35 units, 5 per column. For example,
                // with 1080px and 120px of padding, a unit is about 27.4px, and the square box is
                // 27 × 4 = 108px, since the unit is truncated before multiplying.
                val leftAndRightPadding = ScreenUtil.dp2px(20 * 2)
                val width =
                    (ScreenUtils.getAppScreenWidth() - leftAndRightPadding) / (7 * 5f)
                val rf = holder.getView<RoundFrameLayout>(R.id.rf)
                val layoutParams = rf.layoutParams
                layoutParams.width = width.toInt() * 4
                layoutParams.height = layoutParams.width
                rf.layoutParams = layoutParams
                val tvDay = holder.getView<TextView>(R.id.tvDay)
                val tvRemark = holder.getView<TextView>(R.id.tvRemark)
                // `TextView.textSize` takes sp values, so the fonts scale with the unit computed
                // above rather than being fixed.
                tvDay.textSize = width / 1.6f
                tvRemark.textSize = width / 3f

                //选中的item需要高亮的颜色
                val backgroundColor: String = when {
                    //选中的开始/和或者结束日期并且不为空
                    item.date == startDate && startDate.isNotEmpty() || item.date == endDate && endDate.isNotEmpty() -> {
                        "#0086F5"
                    }
                    //设置中间选中的背景颜色
                    item.date.isNotEmpty() && startDate.isNotEmpty() && endDate.isNotEmpty() && TimeUtil.dateStrToTimeStamp(
                        startDate
                    ) < TimeUtil.dateStrToTimeStamp(item.date)
                            && TimeUtil.dateStrToTimeStamp(
                        endDate
                    ) > TimeUtil.dateStrToTimeStamp(item.date) -> {
                        "#E3F1FF"
                    }
                    else -> {
                        "#ffffff"
                    }
                }
                //今天的时间戳
                val currentStamp = TimeUtil.dateStrToTimeStamp(TimeUtil.currentDate)
                //深色或者浅色字体
                val textColor: String = if (item.date.isNotEmpty()) {
                    // The past-day check comes first, so a selected day that is now before today
                    // shows gray text on blue.
                    val stamp = TimeUtil.dateStrToTimeStamp(item.date)
                    when {
                        stamp < currentStamp -> "#888888"
                        (item.date == startDate && startDate.isNotEmpty()) || (item.date == endDate && endDate.isNotEmpty()) -> "#ffffff"
                        startDate.isEmpty() || endDate.isEmpty() -> "#262A34"
                        // Dates on or outside the endpoints keep dark text; only days strictly
                        // inside the range get blue text on the light-blue background.
                        TimeUtil.dateStrToTimeStamp(startDate) >= stamp || TimeUtil.dateStrToTimeStamp(
                            endDate
                        ) <= stamp -> "#262A34"
                        else -> {
                            "#0086F5"
                        }
                    }
                } else {
                    "#ffffff"
                }

                rf.setBackgroundColor(Color.parseColor(backgroundColor))
                val split =
                    if (item.date.isNotEmpty()) item.date.split("-") else arrayListOf<String>()
                // Parsing to `Int` drops the leading zero, so "07" is shown as "7"; padding cells
                // show "".
                val day = if (split.size >= 3) split[2].toInt() else ""
                tvDay.text = day.toString()
                tvRemark.setTextColor(Color.parseColor(textColor))
                tvDay.setTextColor(Color.parseColor(textColor))
                //显示备注信息
                val remark = getRemark(item.date)
                // `setVisibleOrGone` gets true only when the cell has a remark.
                if (remark.isNotEmpty()) {
                    tvRemark.setVisibleOrGone(true)
                    tvRemark.text = remark
                } else {
                    tvRemark.setVisibleOrGone(false)
                    tvRemark.text = remark
                }
            }
        }
    }
}
