package com.zendalia.maas.app.base.utils

import android.app.Activity

/**
 * Keeps the activities that are alive, in the order they were created.
 */
class ActivityUtil private constructor() {
    /**
     * Holds strong references and is not synchronized. An activity added twice needs two removes,
     * since remove drops only one entry.
     */
    private val mActivities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        mActivities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        mActivities.remove(activity)
    }

    companion object {
        private val sInstance = ActivityUtil()

        fun getInstance(): ActivityUtil = sInstance
    }
}
