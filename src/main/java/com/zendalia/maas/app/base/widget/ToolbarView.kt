/*
 * Builds a title bar by inflating its layout into this FrameLayout and configuring it from XML
 * attributes. The attributes set the title text and whether the back icon is shown. Tapping back
 * closes the hosting screen when the view's context is an Activity, and setTitleText changes the
 * title later.
 */
package com.zendalia.maas.app.base.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.setVisibleOrGone

class ToolbarView : FrameLayout {

    /**
     * Nullable, so setTitleText does nothing when initViews has not run.
     */
    private var tvTitle: TextView? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.widget_tool_bar_view, this, true)
        tvTitle = findViewById(R.id.title)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // The styled attributes must be recycled after the last read, which is done at the end of
        // this method.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView)
        // If the title attribute is missing, the title is empty. If show_back is missing, it
        // defaults to true, so the back icon shows unless it is turned off.
        val title = attributes.getString(R.styleable.ToolbarView_title) ?: ""
        val showBack = attributes.getBoolean(R.styleable.ToolbarView_show_back, true)
        tvTitle?.text = title
        ivBack.setVisibleOrGone(showBack)
        ivBack.setOnClickListener {
            // With a non-Activity context, such as a wrapped context, the click does nothing.
            if (context is Activity) {
                context.finish()
            }
        }
        attributes.recycle()
    }

    fun setTitleText(title: String) {
        tvTitle?.text = title
    }


}
