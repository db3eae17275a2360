package com.zendalia.maas.app.navi.sdk

import com.qq.taf.jce.JceInputStream
import com.tencent.map.ama.data.poi.Poi
import com.tencent.map.ama.data.route.Route
import com.tencent.map.ama.protocol.common.Gps
import com.tencent.map.ama.protocol.common.Point
import com.tencent.map.ama.protocol.routesearch.CarRouteReq
import com.tencent.map.ama.protocol.routesearch.LimitArea
import com.tencent.map.ama.protocol.routesearch.SimplePOIRequestInfo
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo
import com.tencent.map.ama.protocol.routesearch.TruckParamsReq
import com.tencent.map.ama.protocol.sosomap.CmdResult
import com.tencent.map.ama.protocol.sosomap.Header
import com.tencent.map.ama.protocol.sosomap.Package
import com.tencent.map.navi.beacon.GeoPoint
import com.tencent.map.navi.car.CarRouteConfig
import com.tencent.map.navi.car.CarRouteSearchOptions
import com.tencent.map.navi.data.NaviPoi
import com.tencent.map.search.car.CarRouteSearcher
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import navi.util.GeoUtil
import navi.util.NaviUtil
import com.tencent.map.navi.data.GpsLocation
import com.tencent.map.search.JceRequestManager
import com.tencent.map.search.car.CarRouteReqParam
import com.tencent.map.search.car.CarRouteSearchWaypointsParam
import com.tencent.map.search.car.SearchResultUtil
import navi.sdk.core.codec.buffer.BufferCodec
import navi.util.PrefUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The navigation SDK's car route request: how it is packed, and the JCE encoding beneath it. */
@RunWith(RobolectricTestRunner::class)
class CarRouteRequestTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun poi(uid: String, lat: Int, lng: Int) = Poi().apply { this.uid = uid; name = uid; point = GeoPoint(lat, lng) }

    @Test
    fun aCarRouteRequestIsPackedWithItsPointsPreferencesDeviceAndKey() {
        PrefUtils.putPref(app, "UserId", "dev-7")
        val via = CarRouteSearchWaypointsParam(poi("via", 28_200_000, 112_950_000)).apply {
            passTag = 1; tl = GeoPoint(28_210_000, 112_940_000); br = GeoPoint(28_190_000, 112_960_000); scaleLevel = 12
        }
        val fix = GpsLocation().apply { latitude = 28.2281; longitude = 112.9381; accuracy = 4.7f; velocity = 10f; time = 1_700_000_000_000 }
        val param = CarRouteReqParam(poi("home", 28_228_000, 112_938_000), poi("work", 28_194_000, 112_982_000), listOf(via),
            false, true, false, 1, "YOUR_KEY", 90f, 0, 12, null, listOf(fix))
        param.setJceRequestManager(JceRequestManager(app))
        param.setUserID("u-1")

        val pkg = Package().apply { readFrom(JceInputStream(param.toByteArray(app))) }
        assertEquals(10101, pkg.eCmd)
        assertEquals("CMD_ROUTE_CAR_SNS", pkg.strSubCmd)
        assertEquals(3, pkg.cEncodeType.toInt())
        assertEquals("apikey", pkg.vTag.single().key)
        assertEquals("YOUR_KEY", String(pkg.vTag.single().value))

        val head = Header().apply { readFrom(JceInputStream(pkg.head)) }
        assertEquals(listOf("u-1", "dev-7", "sdk_example"), listOf(head.strUserId, head.strFr, head.strChannel))

        val req = CarRouteReq().apply { readFrom(JceInputStream(BufferCodec.decode(pkg.busiBuff))) }
        assertEquals(listOf(112_938_000, 28_228_000, 112_982_000, 28_194_000),
            listOf(req.start.point.longitude, req.start.point.latitude, req.dest.point.longitude, req.dest.point.latitude))
        assertEquals("home", req.start.uid)
        assertEquals(112_950_000, req.pass.single().point.longitude)
        assertArrayEquals(byteArrayOf(1), req.passtag)
        assertEquals(listOf(112_940_000, 112_960_000), req.bound.map { it.longitude })
        assertEquals(12, req.scale)
        assertEquals(listOf(1, 0, 0), listOf(req.notoll, req.nohighway, req.traffic))
        assertEquals("a short trip asks for several routes", 2, req.mt)
        assertEquals("90.0", req.angle)
        assertTrue(req.args, req.args.startsWith("&navid="))
        assertTrue(req.status, req.status.startsWith("10$$") && req.status.endsWith("$$12.0"))
        val gps = req.gps.single()
        assertEquals(listOf(112_938_100, 28_228_100, 4000, 36), listOf(gps.longitude, gps.latitude, gps.accuracy, gps.speed))
        assertEquals(1_700_000_000L, gps.time)
    }

    @Test
    fun aRequestStructComesBackFromItsEncodingWithTheSameValues() {
        val sent = CarRouteReq().apply {
            start = SimplePOIRequestInfo().apply { point = Point(112_938_000, 28_228_000); uid = "s"; name = "长沙站"; locationType = 2 }
            pass = arrayListOf(SimplePOIRequestInfo().apply { point = Point(1, 2) }, SimplePOIRequestInfo())
            passtag = byteArrayOf(1, 0)
            reason = "fork"
            bNeedUrl = true
            ts = 1_700_000_000_123L
            ref_routeids = arrayListOf("r1", "r2")
            gps = arrayListOf(Gps(1, 2, 3, 4, 5, 6, 7L, 0, 0, 0, 0, 0, 0, 9))
            truck_params = TruckParamsReq().apply { truck_type = 3; length = 9.6f; axload = 10 }
            limit_area_list = arrayListOf(LimitArea().apply { vertices = arrayListOf(Point(5, 6), Point(7, 8)) })
        }
        for (encoding in listOf("UTF-8", "GBK")) {
            val got = CarRouteReq().apply { readFrom(JceInputStream(sent.toByteArray(encoding)).also { it.setServerEncoding(encoding) }) }
            assertEquals(listOf(112_938_000, 28_228_000, 2), listOf(got.start.point.longitude, got.start.point.latitude, got.start.locationType))
            assertEquals("长沙站", got.start.name)
            assertEquals(listOf(1, null), got.pass.map { it.point?.longitude })
            assertArrayEquals(sent.passtag, got.passtag)
            assertEquals(listOf("fork", true, 1_700_000_000_123L), listOf(got.reason, got.bNeedUrl, got.ts))
            assertEquals(sent.ref_routeids, got.ref_routeids)
            assertEquals(listOf(1, 2, 9), got.gps.single().let { listOf(it.longitude, it.latitude, it.reserved7) })
            assertEquals(7L, got.gps.single().time)
            assertEquals(listOf(3, 9.6f, 10), listOf(got.truck_params.truck_type, got.truck_params.length, got.truck_params.axload))
            assertEquals(listOf(5, 7), got.limit_area_list.single().vertices.map { it.longitude })
            assertNull("what was not sent stays unset", got.dest)
            assertEquals("", got.nav_mode)
        }
    }

    @Test
    fun aReplyBodyIsReadOnlyWhenItsHeaderSaysSuccess() {
        val manager = JceRequestManager(app)
        fun reply(code: Int): Package {
            val pkg = Package().apply {
                cEncodeType = 3
                head = Header().apply { stResult = CmdResult().apply { iErrCode = code; strErrDesc = "busy" } }.toByteArray()
                busiBuff = BufferCodec.encode(Point(112_938_000, 28_228_000).toByteArray())
            }
            return manager.parsePackage(pkg.toByteArray("UTF-8"), "UTF-8")
        }

        val ok = Point()
        assertEquals(0, manager.parseResponse(reply(0), ok, "UTF-8"))
        assertEquals(112_938_000, ok.longitude)

        val failed = Point()
        assertEquals(7, manager.parseResponse(reply(7), failed, "UTF-8"))
        assertEquals(0, failed.longitude)
        assertEquals(-1, manager.parseResponse(null, Point(), "UTF-8"))
    }

    @Test
    fun aRepliedRouteShapeAndEndsAreReadBackIntoPointsAndPlaces() {
        fun x(lng: Double) = (lng * 111319.49077777778).toInt()
        fun y(lat: Double) = (Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180) * 111319.49077777778).toInt()
        val coors = "${x(112.938)},${y(28.228)},${(x(112.948) - x(112.938)) * 100},${(y(28.238) - y(28.228)) * 100}"
        val route = Route()
        SearchResultUtil.applyCoors(coors, route)
        assertEquals(listOf(112.938, 112.948), route.points.map { Math.round(it.longitude * 1e4) / 1e4 })
        assertEquals(listOf(28.228, 28.238), route.points.map { Math.round(it.latitude * 1e4) / 1e4 })

        val home = poi("home", 28_228_000, 112_938_000).apply { addr = "1 Station Rd" }
        val request = CarRouteReqParam(home, poi("work", 28_194_000, 112_982_000), null, false, false, false, 0, "YOUR_KEY", 0f, 0, 0, null, null)
        val answered = SimplePOIResultInfo().apply { point = Point(112_938_100, 28_228_100) }
        val start = SearchResultUtil.toPoi(answered, "start", request)
        assertEquals(listOf(28_228_100, 112_938_100), listOf(start.point.latitudeE6, start.point.longitudeE6))
        assertEquals("an unnamed answer takes the request's name", listOf("home", "1 Station Rd", "home"), listOf(start.name, start.addr, start.uid))
        val noPoint = SearchResultUtil.toPoi(SimplePOIResultInfo(), "start", request)
        assertNotSame(home, noPoint)
        assertEquals(home.point, noPoint.point)
    }

    @Test
    fun aCarRouteSearchAnswersTheRouteThroughTheRequestsOwnPoints() {
        val home = NaviPoi(28.228, 112.938, "home")
        val via = NaviPoi(28.21, 112.96, "via")
        val work = NaviPoi(28.194, 112.982, "work")
        val result = CarRouteSearcher(app).searchRoute(home, work, arrayListOf(via), CarRouteSearchOptions.create())
        assertEquals(result.errmsg, 0, result.errcode)

        val route = result.routes.single()
        fun at(p: NaviPoi) = LatLng(p.latitude, p.longitude)
        assertEquals(listOf(home, via, work).map { listOf(it.latitude, it.longitude) },
            route.points.map { listOf(Math.round(it.latitude * 1e4) / 1e4, Math.round(it.longitude * 1e4) / 1e4) })
        val firstLeg = GeoUtil.distance(at(home), at(via))
        assertEquals((firstLeg + GeoUtil.distance(at(via), at(work))).toDouble(), route.distance.toDouble(), 1.0)
        assertEquals(listOf("home", "work"), listOf(route.from.uid, route.to.uid))
        assertTrue(result.navSessionId.isNotEmpty())

        // the via point: where it lies on the route and how far along the route it is
        val toVia = route.toWayPointInfos.single()
        assertEquals(1, toVia.pointIndex)
        assertEquals(firstLeg.toDouble(), toVia.remainDistance.toDouble(), 3.0)

        val data = NaviUtil.toRouteData(route)
        assertEquals(route.points, data.routePoints)
        assertEquals(listOf("home", "work"), listOf(data.routeStartPoint.poiId, data.routeDestPoint.poiId))
        assertTrue(route.distanceInfo, route.distanceInfo.endsWith("公里"))
        assertEquals(route.distanceInfo, data.distanceInfo)
    }

    @Test
    fun aRoutesTrafficColoursItsLineInSpansWithUnknownWhereNoneIsKnown() {
        val route = Route().apply {
            points = arrayListOf(LatLng(28.0, 112.0), LatLng(28.01, 112.0), LatLng(28.02, 112.0), LatLng(28.03, 112.0))
            trafficIndexList = arrayListOf(1, 2, 4)
        }
        val status = NaviUtil.getTrafficStatus(route)
        assertEquals(listOf(3, 4, 3), status.polylineColors)
        assertEquals(listOf(0, 1, 2), status.polylineIndexs)
        val config = CarRouteConfig.createConfig()
        assertEquals(config.mainRouteColorConfig.dayRouteColor.jam, NaviUtil.getStatusColor(config, 4, false, false))
    }
}
