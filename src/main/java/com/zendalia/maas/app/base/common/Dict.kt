package com.zendalia.maas.app.base.common

/**
 * Local dictionary of car types, code to name. The names are the ones the company screen maps to
 * the car-type icons (ic_car_type_001..006).
 */
object Dict {
    /**
     * A list rather than a map keeps the codes "1".."6" in display order.
     */
    val carType: List<Pair<String, String>> = listOf(
        "1" to "轿车",
        "2" to "商务车",
        "3" to "中巴",
        "4" to "大巴",
        "5" to "suv",
        "6" to "公交"
    )
}
