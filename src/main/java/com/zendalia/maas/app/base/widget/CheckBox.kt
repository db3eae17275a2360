/*
 * Shows a tappable check mark as an image. The checked state lives in the view's own selected
 * flag. Every change to it, whether by tap or by setChecked, is followed by refreshUI, which has
 * Glide load the selected or unselected drawable into this view.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App

class CheckBox : AppCompatImageView {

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

    private fun init(context: Context) {
        refreshUI()
        setOnClickListener {
            isSelected = isSelected.not()
            refreshUI()
        }
    }

    fun setChecked(check: Boolean) {
        isSelected = check
        refreshUI()
    }

    /**
     * The setter gets another JVM name because the generated setChecked would clash with the
     * setChecked method above.
     */
    var isChecked: Boolean get() = getChecked(); @JvmName("assignChecked") set(value) = setChecked(value)

    fun getChecked(): Boolean {
        return isSelected
    }

    private fun refreshUI() {
        val checked = isSelected
        Glide.with(App.mContext).load(
            if (checked)
                R.drawable.ic_cb01_selected
            else
                R.drawable.ic_cb_01_unselect
        ).into(this)
    }
}
