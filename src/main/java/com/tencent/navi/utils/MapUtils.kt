/*
 * Looks up a city's adcode from the bundled city.json asset. It reads the asset as UTF-8 text,
 * parses it with Gson into a list of CityModel groups, and scans each group's city entries in file
 * order.
 */
package com.tencent.navi.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

object MapUtils {

    fun getCityCode(context : Context,cityName: String): String {
        val assetManager = context.assets
        val inputStream = assetManager.open("city.json")
        val inputStreamReader = InputStreamReader(inputStream,"UTF-8")
        val bufferedReader = BufferedReader(inputStreamReader)
        val stringBuilder = StringBuilder()
        var jsonStr = ""
        // The apply block copies each line into jsonStr before the null check. Line breaks are
        // dropped, which JSON parsing tolerates.
        while (bufferedReader.readLine()?.apply { jsonStr = this } != null){
            stringBuilder.append(jsonStr)
        }
        bufferedReader.close()
        inputStreamReader.close()
        val gson = Gson()
        var listType = object : TypeToken<ArrayList<CityModel>>(){}.type
        val dataList : List<CityModel> = gson.fromJson(stringBuilder.toString(),listType)
        dataList.forEach {
            it.city.forEach { city->
                if(cityName.contains(city.name)){
                    return city.adcode
                }
            }
        }
        // An empty string means no entry's name was found inside cityName.
        return ""
    }
}
