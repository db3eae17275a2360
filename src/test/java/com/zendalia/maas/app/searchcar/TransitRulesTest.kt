/*
 * Calls the Tencent search client under Robolectric and checks keyword suggestions, transit plans
 * from one fixed origin, how the policy and preferences change those plans, and a plan's round
 * trip through JSON. The client answers through listeners. Answer keeps whatever arrives and await
 * polls until a success or a failure is in, so suggest and plan block and return plain lists.
 */
package com.zendalia.maas.app.searchcar

import com.google.gson.Gson
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.param.TransitParam
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zendalia.maas.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules beneath transit search: which places are suggested, how plans are made. */
@RunWith(RobolectricTestRunner::class)
class TransitRulesTest {
    /**
     * One client is shared by all the tests and built on the Robolectric application.
     */
    private val search = TencentSearch(RuntimeEnvironment.getApplication())

    // The points SearchLineRecommendActivity plans from, and near the stop 湖口大道科技三路.
    private val from = LatLng(30.438684, 114.439794)
    private val hukouK3 = LatLng(30.4171, 114.4231)

    /**
     * Holds one answer: onSuccess stores the result object and onFailure keeps only the response
     * text. await returns once either field is set. A later answer would overwrite the earlier
     * one, so each request gets a new Answer.
     */
    private class Answer<T> : HttpResponseListener<T> {
        var value: T? = null
        var failure: String? = null
        override fun onSuccess(statusCode: Int, `object`: T) { value = `object` }
        override fun onFailure(statusCode: Int, responseString: String, throwable: Throwable) { failure = responseString }
        fun await(): Answer<T> = apply { Screens.waitFor { value != null || failure != null } }
    }

    private fun suggest(keyword: String, region: String, at: LatLng? = null): List<SuggestionResultObject.SuggestionData> {
        val answer = Answer<BaseObject>()
        // A location is set only when at is given. The distance assertions measure from that
        // point.
        search.suggestion(SuggestionParam(keyword, region).apply { if (at != null) location(at) }, answer)
        // If the request failed, value is null and the cast throws, so a failure shows here rather
        // than as an empty list.
        return (answer.await().value as SuggestionResultObject).data
    }

    private fun plan(to: LatLng, vararg preferences: TransitParam.Preference, policy: TransitParam.Policy? = null): List<TransitResultObject.Route> {
        val answer = Answer<TransitResultObject>()
        // Preferences are passed only through policy(...), so when no policy is given any
        // preferences are dropped.
        search.getRoutePlan(TransitParam(from, to).apply { if (policy != null) policy(policy, *preferences) }, answer)
        return answer.await().value!!.result.routes
    }

    /**
     * Lists the title of the one line in each Transit step, in order. Walking steps are skipped,
     * so a route made only of walking gives an empty list. single() throws if a step offers more
     * than one line.
     */
    private fun TransitResultObject.Route.lines() = steps.filterIsInstance<TransitResultObject.Transit>().map { it.lines.single().title }

    @Test
    fun suggestionsMatchTitleThenAddressWithinTheRegionMeasuredFromTheLocation() {
        // Results whose title matches the keyword come before those that match only by address.
        // The second call shows that a code such as 430100 selects a different region from a city
        // name.
        assertEquals(listOf("科技三路体育馆", "湖口大道购物中心", "南湖公园"), suggest("科技三路", "武汉").map { it.title })
        assertEquals(listOf("南湖医院长沙分院"), suggest("南湖", "430100").map { it.title })

        val nearPark = suggest("南湖", "武汉市", LatLng(30.3950, 114.4238)).associate { it.title to it._distance }
        assertEquals(setOf("南湖医院", "南湖公园"), nearPark.keys)
        // The third argument is the allowed delta: within 1 of 0 for the park and within 30 of 795
        // for the hospital.
        assertEquals(0f, nearPark.getValue("南湖公园"), 1f)
        assertEquals(795f, nearPark.getValue("南湖医院"), 30f)

        val blank = Answer<BaseObject>()
        search.suggestion(SuggestionParam(" ", "武汉"), blank)
        // A blank keyword goes to onFailure, and this text is its response string.
        assertEquals("keyword is empty", blank.await().failure)
    }

    @Test
    fun aPlanWalksRidesAndWalksAndAddsUpItsTimes() {
        val plans = plan(LatLng(30.395620, 114.422818), policy = TransitParam.Policy.LEAST_TRANSFER)
        assertEquals(listOf(listOf("地铁9号线"), listOf("701路", "704路")), plans.map { it.lines() })
        plans.forEach { route ->
            assertTrue(route.steps.first() is TransitResultObject.Walking && route.steps.last() is TransitResultObject.Walking)
            val walks = route.steps.filterIsInstance<TransitResultObject.Walking>()
            val rides = route.steps.filterIsInstance<TransitResultObject.Transit>().map { it.lines.single() }
            // A walk's duration is its distance divided by 80, rounded up. For example, a distance
            // of 250 gives ceil(3.125) = 4.
            walks.forEach { assertEquals(Math.ceil(it.distance / 80.0).toInt(), it.duration) }
            // The total is the walking time plus each ride's time plus 3 per ride. For example,
            // walks of 4 and 6 with rides of 15 and 10 give 10 + 18 + 13 = 41.
            assertEquals(walks.sumOf { it.duration } + rides.sumOf { 3 + it.duration }, route.duration)
        }
        // Destructures the first two Transit lines of the second plan, the one made of two buses.
        val (first, second) = plans[1].steps.filterIsInstance<TransitResultObject.Transit>().map { it.lines.single() }
        assertEquals("科技一路北口", first.geton.title)
        assertEquals("南湖路科技一路", first.getoff.title)
        assertEquals(first.getoff.title, second.geton.title)
        // station_count is 4, while stations lists three titles, none of which is the boarding or
        // alighting stop.
        assertEquals(4, first.station_count)
        assertEquals(listOf("科技一路科创园", "湖口大道科技一路", "科技一路南口"), first.stations.map { it.title })
        assertEquals("南湖路西口", second.destination.title)
        assertEquals(listOf(200, 200), listOf(first.price, second.price))
        assertEquals(15, first.duration)
    }

    @Test
    fun thePolicyOrdersThePlansAndThePreferenceLeavesLinesOut() {
        // With no policy the two-bus plan comes first. LEAST_TRANSFER puts the one-line subway
        // plan first, and adding NO_SUBWAY removes the subway plan entirely.
        assertEquals(listOf(listOf("701路", "703路"), listOf("地铁9号线")), plan(hukouK3).map { it.lines() })
        assertEquals(listOf(listOf("地铁9号线"), listOf("701路", "703路")), plan(hukouK3, policy = TransitParam.Policy.LEAST_TRANSFER).map { it.lines() })
        assertEquals(listOf(listOf("701路", "703路")),
            plan(hukouK3, TransitParam.Preference.NO_SUBWAY, policy = TransitParam.Policy.LEAST_TRANSFER).map { it.lines() })
    }

    @Test
    fun nearPointsAreWalkedAndFarOnesHaveNoPlan() {
        // A point this close to the origin gets a first plan with no Transit steps, so its lines
        // are empty.
        val near = plan(LatLng(30.4300, 114.4370))
        assertEquals(emptyList<String>(), near.first().lines())
        // A far point gives an empty route list, not a failure; a failure would leave value null
        // and the !! in plan would throw.
        assertTrue(plan(LatLng(28.1960, 112.9830)).isEmpty())
    }

    @Test
    fun aPlanReadBackFromItsJsonKeepsItsKindsOfSteps() {
        val route = plan(hukouK3).first()
        // Round-trips the route through its own toJson and Gson. Because the step classes are
        // compared, the parse must rebuild the Walking and Transit subtypes rather than a common
        // step type.
        val back = Gson().fromJson(route.toJson().toString(), TransitResultObject.Route::class.java)
        assertEquals(route.steps.map { it.javaClass }, back.steps.map { it.javaClass })
        assertEquals(route.lines(), back.lines())
    }
}
