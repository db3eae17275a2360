/*
 * Calls the navigation module's HTTP sources directly and checks what the backend received and
 * kept. answer() turns a module callback into a return value: it polls until onSuccess or onError
 * has stored a Result, and rethrows any error. The suggestion test checks the keyword and checks
 * that sig matches signUrl over the other query entries sorted by key. The collection test logs a
 * module user in, then adds, updates, lists, looks up and deletes places in that order, each step
 * using ids returned by earlier ones.
 */
package com.zendalia.maas.app.navi

import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.tencent.navi.base.BaseException
import com.tencent.navi.base.IBaseListener
import com.tencent.navi.config.ConstantConfig
import com.tencent.navi.entity.MyCollectRouteData
import com.tencent.navi.entity.NavigatorUserData
import com.tencent.navi.entity.SearchResultItemDate
import com.tencent.navi.manager.NavigationHelper
import com.tencent.navi.network.MapHttpSource
import com.tencent.navi.network.UserCenterHttpSource
import com.tencent.navi.view.NavigatorUtils
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.navi.screens.NaviScreens
import com.zendalia.maas.backend.NavigatorApi
import com.zendalia.maas.backend.PlaceSuggestionApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The navigation module's place search and the places a user keeps in user-center. */
@RunWith(RobolectricTestRunner::class)
class NavigatorPlacesTest {
    /**
     * This is the module's own preferences file, which holds its auth and access tokens.
     */
    private val navigator = SPUtils.getInstance("Navigator")

    /** Waits for the answer of one call of the module. */
    private fun <T> answer(call: (IBaseListener<T>) -> Unit): T? {
        // The variable stays null until a callback fires. A Result holding null is different from
        // no answer yet, because getAddressState can succeed with null.
        var result: Result<T?>? = null
        call(object : IBaseListener<T> {
            override fun onSuccess(data: T) { result = Result.success(data) }
            override fun onError(e: BaseException) { result = Result.failure(e) }
        })
        Screens.waitFor { result != null }
        // getOrThrow rethrows the BaseException passed to onError, so a module error fails the
        // test.
        return result!!.getOrThrow()
    }

    @Test
    fun theSuggestionSearchSendsTheKeywordOnceAndSignsWhatItSends() {
        // Puts a current fix and the city into the module before searching.
        NaviScreens.standInWuhan()
        val found = answer<ArrayList<SearchResultItemDate>> { MapHttpSource.getAddressList(null, "南湖", true, it) }!!
        assertEquals(listOf("南湖医院", "南湖公园", null), found.map { it.title })
        // After the places, the result list ends with a footer item that has a null title and view
        // type 2.
        assertEquals("the footer closes the list", 2, found.last().itenViewType)

        val sent = PlaceSuggestionApi.lastQuery()
        assertEquals("南湖", sent["keyword"])
        // Rebuilds the signed query: every sent entry except sig, sorted by key and joined as
        // key=value with &.
        val signed = sent.filterKeys { it != "sig" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        assertEquals(NavigatorUtils.signUrl("/ws/place/v1/suggestion/?$signed", ConstantConfig.SECRET_KEY), sent["sig"])
    }

    @Test
    fun aUserKeepsHomeCompanyAndOtherPlaces() {
        // The module fetches its auth token on its own, and the login below needs it first.
        Screens.waitFor { navigator.getString("key_auth_token").isNotEmpty() }
        NavigationHelper.setNavigatorUserData(NavigatorUserData().setUserId("200001").setMobile("13800000011"))
        // Login is done once the backend maps the new access token to this user id.
        Screens.waitFor { NavigatorApi.userOf(navigator.getString("key_access_token")) == "200001" }
        fun place(title: String, type: Int) = JsonObject().apply {
            addProperty("address", "武汉市东湖高新区$title"); addProperty("lat", 30.41); addProperty("lon", 114.43)
            addProperty("title", title); addProperty("type", type)
        }

        val home = answer<MyCollectRouteData> { UserCenterHttpSource.requestCollectionAddress(null, place("北口花园小区", 1), it) }!!
        answer<MyCollectRouteData> { UserCenterHttpSource.requestCollectionAddress(null, place("科创园", 2), it) }
        val other = answer<MyCollectRouteData> { UserCenterHttpSource.requestCollectionAddress(null, place("南湖公园", 3), it) }!!
        // The update reuses home's id with a new title. The list therefore holds the new title
        // under type 1 rather than gaining a fourth place.
        answer<String> { UserCenterHttpSource.updateAddressCollect(null, place("西湖口公寓", 1).apply { addProperty("id", home.id) }, it) }
        val kept = answer<ArrayList<MyCollectRouteData>> { UserCenterHttpSource.getAddressCollectList(null, it) }!!
        assertEquals(listOf("1 西湖口公寓", "2 科创园", "3 南湖公园"), kept.map { "${it.type} ${it.title}" })
        // A lookup by address must return the id that was created for that place.
        assertEquals(other.id, answer<MyCollectRouteData> { UserCenterHttpSource.getAddressState(null, other.address, it) }!!.id)

        answer<String> { UserCenterHttpSource.deleteAddressCollectState(null, other.id, it) }
        assertEquals(listOf("西湖口公寓", "科创园"), answer<ArrayList<MyCollectRouteData>> { UserCenterHttpSource.getAddressCollectList(null, it) }!!.map { it.title })
        // After deletion the same lookup still succeeds but finds no place, which answer returns
        // as null.
        assertNull(answer<MyCollectRouteData> { UserCenterHttpSource.getAddressState(null, other.address, it) })
    }
}
