package com.zendalia.maas.app.rentcar

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the rental tests share: reading and tapping list rows, dialogs and started screens. */
internal object Rows {
    /** The items the list holds (not counting empty or load-more views). */
    fun RecyclerView.items(): List<Any?> = (adapter as BaseQuickAdapter<*, *>).data

    /** The texts a user sees in row [position], joined by " / ". */
    fun RecyclerView.rowText(position: Int): String = texts(row(position)).joinToString(" / ")

    /** Taps row [position], scrolling it into view first. */
    fun RecyclerView.tap(position: Int) = row(position).performClick()

    /**
     * Scrolling only asks for the row; its view holder exists after the next layout, hence the
     * wait.
     */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        Screens.waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row that shows [text]. */
    fun RecyclerView.tapRow(text: String) {
        Screens.waitFor { items().isNotEmpty() }
        // Matches a whole visible text, not part of one. first() throws if no row shows the text.
        val position = (0 until items().size).first { texts(row(it)).contains(text) }
        tap(position)
    }

    fun texts(view: View): List<String> {
        // Hidden views are skipped with all their children, and blank texts are dropped.
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    /**
     * Fails if the latest dialog has already been closed.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { check(it.isShowing) }

    fun <T : View> Dialog.view(id: Int): T = findViewById(id)

    /** The next screen the app asked the system for that [wanted] accepts (others are passed over). */
    fun started(wanted: (Intent) -> Boolean): Intent {
        val app = shadowOf(App.mContext as android.app.Application)
        while (true) {
            val intent = checkNotNull(app.nextStartedActivity) { "no such screen started" }
            if (wanted(intent)) return intent
        }
    }

    /** Waits for the app to ask for a screen that [wanted] accepts (others are passed over). */
    fun awaitStarted(wanted: (Intent) -> Boolean): Intent {
        val app = shadowOf(App.mContext as android.app.Application)
        var found: Intent? = null
        Screens.waitFor {
            // Drains the queue on every poll, so passed-over intents are gone for later calls too.
            generateSequence { app.nextStartedActivity }.firstOrNull(wanted)?.let { found = it }
            found != null
        }
        // Set by the time the wait returns.
        return found!!
    }

    /** Starts the screen of [type] the app asked for (an ARouter navigation), as the system would. */
    fun <T : Activity> startedScreen(type: Class<T>): T =
        Robolectric.buildActivity(type, started { it.component?.className == type.name }).setup().get()
}
