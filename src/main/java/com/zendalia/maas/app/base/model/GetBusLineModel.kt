package com.zendalia.maas.app.base.model

class GetBusLineModel {
    var model: ModelBean? = null
    var data: Any? = null
    var success = false
    var errMsg: Any? = null
    var resultCode = 0
    var resultMsg: String? = null
    class ModelBean {
        var routeSegments: RouteSegmentsBean? = null
        var current: Any? = null
        var route: RouteBean? = null
        var paths: List<PathsBean>? = null
        class RouteSegmentsBean {
            var key: String? = null
            var version: String? = null
            var routeSegments: List<RouteSegmentsBean_2>? = null
            class RouteSegmentsBean_2 {
                var showName: String? = null
                var `in`: InBean? = null
                var out: OutBean? = null
                var location = 0.0
                var center: CenterBean? = null
                var busDataList: List<*>? = null
                class InBean {
                    var latitude = 0.0
                    var longitude = 0.0
                    var transform = false
                }

                class OutBean {
                    var latitude = 0.0
                    var longitude = 0.0
                    var transform = false
                }

                class CenterBean {
                    var latitude = 0.0
                    var longitude = 0.0
                    var transform = false
                }
            }
        }

        class RouteBean {
            var id = 0
            var stationId: Any? = null
            var routeId: String? = null
            var routeNo: String? = null
            var routeName: String? = null
            var shortName: String? = null
            var startStation: String? = null
            var endStation: String? = null
            var cityCode: String? = null
            var startTime: String? = null
            var endTime: String? = null
            var routeType = 0
            var status = 0
            var price: String? = null
            var stationNo: Any? = null
            var stationName: Any? = null
            var collectId: Any? = null
            var stationLatitude: Any? = null
            var stationLongitude: Any? = null
            var reverseRoute: ReverseRouteBean? = null
            var reversal = 0
            var summerStartDate: Any? = null
            var summerEndDate: Any? = null
            var winterStartDate: Any? = null
            var winterEndDate: Any? = null
            var summerStartTime: Any? = null
            var summerEndTime: Any? = null
            var winterStartTime: Any? = null
            var winterEndTime: Any? = null
            var distance = 0.0
            var direction = 0
            var intervals: Any? = null
            var nearStationNo = 0
            class ReverseRouteBean {
                var id = 0
                var routeId: String? = null
                var routeNo: String? = null
                var routeName: String? = null
                var shortName: String? = null
                var startStation: String? = null
                var endStation: String? = null
                var cityCode: String? = null
                var startTime: String? = null
                var endTime: String? = null
                var routeType = 0
                var status = 0
                var price: String? = null
                var stationNo: Any? = null
                var stationId: Any? = null
                var collectId: Any? = null
                var stationName: Any? = null
                var reversal = 0
                var summerStartDate: Any? = null
                var summerEndDate: Any? = null
                var winterStartDate: Any? = null
                var winterEndDate: Any? = null
                var summerStartTime: Any? = null
                var summerEndTime: Any? = null
                var winterStartTime: Any? = null
                var winterEndTime: Any? = null
                var distance = 0.0
                var reverseRoute: Any? = null
                var direction = 0
                var intervals: Any? = null
                var nearStationNo: Any? = null
                var stationLatitude: Any? = null
                var stationLongitude: Any? = null
            }
        }

        class PathsBean {
            var latitude = 0.0
            var longitude = 0.0
        }
    }
}
