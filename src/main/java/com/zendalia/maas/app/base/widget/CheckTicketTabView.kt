/*
 * Inflates a two-option tab bar, restyles it when either option is tapped, then reports the chosen
 * index to the click callback. Each option's click handler sets the full state of both options at
 * once: icons, title opacity, background colours and which arrow is shown. The two handlers are
 * therefore mirror images and must be changed together.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.visible

class CheckTicketTabView : FrameLayout {
    private var mOnSeekBarChangeListener: OnSeekBarChangeListener? = null
    
    /**
     * Receives 0 when ll001 is tapped and 1 when ll002 is tapped; it is called after the visuals
     * are updated and is skipped while unset.
     */
    var mOnItemClickListener:((Int)->Unit)? = null
    fun setOnItemClickListener (l: (Int) -> Unit) {
        mOnItemClickListener = l
    }

    interface OnSeekBarChangeListener {
        fun onSeekChanged(startValue: Int, endValue: Int)
    }

    fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        mOnSeekBarChangeListener = l
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    private fun init(context: Context) {
        // Attaching to this view is needed before the lookups below, since every findViewById here
        // searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_check_ticket_select, this, true)
        findViewById<LinearLayout>(R.id.ll001).setOnClickListener {
            findViewById<ImageView>(R.id.iv01)
                .load(R.drawable.ic_car_01_select)
            findViewById<ImageView>(R.id.iv02)
                .load(R.drawable.ic_car_select_003)
            // The chosen option's title is drawn fully opaque and the other at half opacity.
            findViewById<TextView>(R.id.tv01).alpha = 1f
            findViewById<TextView>(R.id.tv02).alpha = 0.5f

            // While option 0 is chosen, rf01 turns white and rf02 blue; the second handler
            // reverses both colours.
            findViewById<RoundFrameLayout>(R.id.rf01).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<RoundFrameLayout>(R.id.rf02).setBackgroundColor(Color.parseColor("#2597f6"))
            // Only the first arrow is shown while option 0 is chosen.
            findViewById<ImageView>(R.id.ivArrow01).visible()
            findViewById<ImageView>(R.id.ivArrow02).gone()
            mOnItemClickListener?.invoke(0)
        }
        findViewById<LinearLayout>(R.id.ll002).setOnClickListener {
            findViewById<ImageView>(R.id.iv01)
                .load(R.drawable.ic_car_select_05)
            findViewById<ImageView>(R.id.iv02)
                .load(R.drawable.ic_car_select_002)
            findViewById<TextView>(R.id.tv01).alpha = 0.5f
            findViewById<TextView>(R.id.tv02).alpha = 1f

            findViewById<RoundFrameLayout>(R.id.rf01).setBackgroundColor(Color.parseColor("#2597f6"))
            findViewById<RoundFrameLayout>(R.id.rf02).setBackgroundColor(Color.parseColor("#ffffff"))
            findViewById<ImageView>(R.id.ivArrow01).gone()
            findViewById<ImageView>(R.id.ivArrow02).visible()
            mOnItemClickListener?.invoke(1)
        }
    }
}
