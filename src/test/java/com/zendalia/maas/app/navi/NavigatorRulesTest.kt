/*
 * Checks the navigation module's user manager, login flow and stored settings directly, without
 * screens. Login and logout go through NavigationHelper and are confirmed by which user the
 * backend maps the access token to. Car-head and voice settings are stored per user id, and search
 * history keeps ten distinct titles, newest first. NavigatorManager calls only the first login
 * listener until it is removed. The manager and the preferences are singletons shared across
 * tests.
 */
package com.zendalia.maas.app.navi

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import com.tencent.navi.entity.LoginSourceType
import com.tencent.navi.entity.NavigationUserSetting
import com.tencent.navi.entity.NavigatorUserData
import com.tencent.navi.entity.SearchResultItemDate
import com.tencent.navi.manager.NavigationHelper
import com.tencent.navi.manager.NavigationUserManager
import com.tencent.navi.utils.NavigatorManager
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.me.activity.LoginActivity
import com.zendalia.maas.backend.NavigatorApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules beneath the navigation module's public face. */
@RunWith(RobolectricTestRunner::class)
class NavigatorRulesTest {
    private val users = NavigationUserManager.getInstance()
    private val navigator = SPUtils.getInstance("Navigator")

    @Test
    fun theModuleLogsItsUserInAndKeepsTheTokenUntilLogout() {
        Screens.waitFor { navigator.getString("key_auth_token").isNotEmpty() }
        NavigationHelper.setNavigatorUserData(NavigatorUserData().setUserId("100009").setMobile("13800000009"))
        Screens.waitFor { NavigatorApi.userOf(navigator.getString("key_access_token")) == "100009" }

        NavigationHelper.setNavigatorUserData(null)
        assertFalse(users.isLogin)
        assertEquals(null, users.userData)
        // On logout the access token reverts to the auth token, which the backend maps to no user.
        assertEquals("calls carry the auth token again", navigator.getString("key_auth_token"), navigator.getString("key_access_token"))
        assertEquals(null, NavigatorApi.userOf(navigator.getString("key_access_token")))
    }

    @Test
    fun eachUserKeepsTheirOwnSettings() {
        // Settings written from here on are stored under user a.
        users.setUserData(NavigatorUserData().setUserId("a"))
        users.setNavigationUserSetting(users.navigationUserSetting.apply { carHead = NavigationUserSetting.CAR_HEAD_NORTH })
        users.setUserVoiceSetting(false)

        users.setUserData(NavigatorUserData().setUserId("b"))
        // User b has never written any settings, so it reads the defaults: car head up and voice
        // on.
        assertEquals(NavigationUserSetting.CAR_HEAD_UP, users.navigationUserSetting.carHead)
        assertTrue(users.navigationUserVoiceSetting)

        users.setUserData(NavigatorUserData().setUserId("a"))
        assertEquals(NavigationUserSetting.CAR_HEAD_NORTH, users.navigationUserSetting.carHead)
        assertFalse(users.navigationUserVoiceSetting)

        users.logOut()
        // After logOut there is no user id, and the entry for no user still holds the defaults.
        assertEquals("signed out reads its own entry", NavigationUserSetting.CAR_HEAD_UP, users.navigationUserSetting.carHead)
    }

    @Test
    fun searchHistoryKeepsTheTenNewestDistinctTitles() {
        (1..11).forEach { users.setSearchHistoryData(SearchResultItemDate().apply { title = "地点$it" }) }
        // Adding a title that is already held does not move it to the front. Eleven adds leave
        // 地点11 down to 地点2, with 地点1 dropped, and adding 地点5 again leaves that order unchanged.
        users.setSearchHistoryData(SearchResultItemDate().apply { title = "地点5" })
        assertEquals((11 downTo 2).map { "地点$it" }, users.searchHistoryList.map { it.title })
    }

    @Test
    fun theFirstLoginListenerIsKeptUntilRemoved() {
        val asked = mutableListOf<String>()
        val manager = NavigatorManager.getInstance()
        // A listener registered by the app is already held, so this later one is never called. The
        // app's listener opens LoginActivity instead.
        manager.resisterLoginListener { _, code -> asked += "late $code" }
        manager.startLogin(App.mContext, LoginSourceType.SETTING)
        assertEquals(emptyList<String>(), asked)
        val opened = shadowOf(App.mContext as Application).nextStartedActivity.component!!.className
        assertEquals("the app's listener opens its login screen", LoginActivity::class.java.name, opened)

        // Removing the held listener lets the next registration become the first one.
        manager.removeLoginListener()
        manager.resisterLoginListener { _, code -> asked += "first $code" }
        manager.resisterLoginListener { _, code -> asked += "second $code" }
        manager.startLogin(App.mContext, LoginSourceType.SEARCH_COLLECTION)
        // Only the first listener runs, receiving 3 for a start from SEARCH_COLLECTION.
        assertEquals(listOf("first 3"), asked)
        // Cleared again so that the shared manager holds no listener from this test.
        manager.removeLoginListener()
    }
}
