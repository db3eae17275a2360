package com.zendalia.maas.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the tests and the start command share: waiting for replies and reading screens. */
object Screens {
    /** Runs the main looper until [done] holds, letting network replies arrive; fails after 30 s. */
    fun waitFor(done: () -> Boolean) {
        // The deadline is wall-clock time, because replies are produced on OkHttp's own threads,
        // not on the paused main looper.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Idling runs the posted main-thread work where Retrofit's callbacks land; the sleep
            // gives the network threads time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts a user sees on the activity and on any dialog shown over it, one per line. */
    fun describe(activity: Activity): String {
        val lines = StringBuilder("[${activity.javaClass.simpleName}]\n")
        texts(activity.window.decorView, lines)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            lines.append("[dialog]\n")
            texts(it.window!!.decorView, lines)
        }
        return lines.toString()
    }

    private fun texts(view: View, out: StringBuilder) {
        // A hidden view hides all its children, so the walk stops there.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.append("  ").append(view.text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }
}
