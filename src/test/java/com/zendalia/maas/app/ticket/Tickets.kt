package com.zendalia.maas.app.ticket

import com.zendalia.maas.app.base.net.RetrofitManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The id of the user's ticket for today, as the stand-in lists it (the first call seeds it). */
fun todaysTicketId(userId: String): String =
    RetrofitManager.getInstance().service
        .getUserCard2("""{"userId":"$userId","flag":"0"}""".toRequestBody("application/json".toMediaType()))
        .execute().body()!!.data!!.single().detailId
