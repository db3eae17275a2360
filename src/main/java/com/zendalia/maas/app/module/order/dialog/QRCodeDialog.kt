/*
 * Shows an order's trip details and a QR code for that order in a centered popup. onCreate fills
 * the text views from the passed order item, then requests a code by the item's id; a successful
 * reply's string is drawn as a bitmap into ivCode. A second path sends start time, order number,
 * route number and the stored userId, copies the reply's fields into a SignParam for
 * SM2Impl.EmpCreateQrcode, and draws the qrcode field parsed from its output. Both paths post
 * their parameters as a JSON body built by getRequestBodyFromMap, and every network call returns
 * asynchronously through NetCallBack.
 */
package com.zendalia.maas.app.module.order.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.model.GetQRCodeModel
import com.zendalia.maas.app.base.model.GetQRCodeModel2
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.king.zxing.util.CodeUtils
import com.lxj.xpopup.core.CenterPopupView

import entity.SignParam
import entity.SignRespon

import main.java.com.heshidai.security.cipher.JsonUtil
import main.java.com.heshidai.security.cipher.SM2Impl

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class QRCodeDialog(
    context: Context,
    var detail: GetPersonalOrderModel.DataBean.ListBean
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_qr_codel

    override fun onCreate() {
        super.onCreate()

        LogUtils.dTag("QRCodeDialog", "detail:$detail")

        findViewById<TextView>(R.id.tvStartTime).text = "今日 ${detail.startTime}"

        findViewById<TextView>(R.id.tvStart).text = detail.startStationName

        findViewById<TextView>(R.id.tvEnd).text = detail.endStationName

        // tvFace is visible only when isFace is exactly 1; any other value hides it and frees its
        // space.
        findViewById<TextView>(R.id.tvFace).setVisibleOrGone(detail.isFace == 1)

        findViewById<TextView>(R.id.tvDirection).text =
            "${detail.firstStationName}  开往  ${detail.lastStationName}"

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // Runs after the text views are filled, so the trip details show while the request is in
        // flight; the image stays empty until a reply arrives.
        getQRCode(detail.id)
    }

    private fun createQRCode(content: String) {
        // Encodes the content into a 600-pixel bitmap in dark grey and replaces whatever image
        // ivCode held.
        val bitmap =
            CodeUtils.createQRCode(content, 600, Color.parseColor("#333333"))
        findViewById<ImageView>(R.id.ivCode).setImageBitmap(bitmap)
    }

    /**
     * Caps width at 90% of screen width, e.g. a 1080 px screen gives 972 px.
     */
    override fun getMaxWidth() = (ScreenUtil.getScreenWidthPixels(context) * 0.9f).toInt()

    private var mOnConfirmClickListener: (() -> Unit)? = null

    fun setOnConfirmClickListener(l: (() -> Unit)?) {
        mOnConfirmClickListener = l
    }

    /**
     * Copies each map entry into a JSONObject and wraps its text as a UTF-8 JSON body, e.g.
     * {"detailId":"42"}; HashMap gives no fixed key order.
     */
    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        val jsonObject = JSONObject()
        for (entry in map.entries) {
            jsonObject.put(entry.key, entry.value)
        }

        val json = jsonObject.toString()

        LogUtils.dTag("OK", json)

        return json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }

    private fun getQRCode2(startTime: String, orderNo: String, routeNo: String) {
        val map = hashMapOf<String, Any>()
        map["startTime"] = startTime
        map["orderNo"] = orderNo
        map["routeNo"] = routeNo
        // customerId is read from the stored userId preference at call time, not passed in.
        val customerId = SPUtils.getInstance().getString("userId")
        map["customerId"] = customerId
        val requestBodyFromMap = getRequestBodyFromMap(map)
        RetrofitManager.getInstance().service.getQRCode2(requestBodyFromMap)
            .enqueue(object : NetCallBack<GetQRCodeModel2>() {

                // Only a successful reply moves on to signing; error codes and failures are
                // ignored, so no image and no message appear.
                override fun onNetSuccess(model: GetQRCodeModel2) {
                    getEmpQRCode(model)
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    private fun getQRCode(detailId: String) {
        val map = hashMapOf<String, Any>()
        map["detailId"] = detailId
        val requestBodyFromMap = getRequestBodyFromMap(map)
        RetrofitManager.getInstance().service.getQRCode(requestBodyFromMap)
            .enqueue(object : NetCallBack<GetQRCodeModel>() {

                override fun onNetSuccess(model: GetQRCodeModel) {
                    // Draws only when resultCode equals "1001"; any other successful reply leaves
                    // the image empty and shows no toast.
                    if (model.resultCode == "1001") {
                        createQRCode(model.model)
                    }
                }

                // Server error codes and transport failures show the same short failure toast.
                override fun onErrorCode(appModel: AppModel) {
                    ToastUtils.showShort("生成二维码失败!")
                }

                override fun onNetFailure(t: Throwable, message: String) {
                    ToastUtils.showShort("生成二维码失败!")
                }
            })
    }

    private fun getEmpQRCode(qrCode: GetQRCodeModel2) {
        val data = qrCode.data
        // A reply without data does nothing at all.
        data?.let {
            val signParam = SignParam()
            signParam.dateRouteId = it.dateRouteId
            signParam.lineNo = it.lineNo
            signParam.startTime = it.startTime
            signParam.customerId = it.customerId
            signParam.createTime = it.createTime
            signParam.expireTime = it.expireTime
            val paramJson = JsonUtil.tojson(signParam)
            // Output buffer that EmpCreateQrcode fills; its return code decides whether the buffer
            // is read, with 0 going on to parse and anything else showing the failure toast.
            val responJson = ByteArray(4096)
            val code = SM2Impl.EmpCreateQrcode(paramJson, responJson)
            if (code == 0) {
                var data = String(responJson)
                // the output buffer is padded, keep the JSON up to its closing brace
                val substring = data.substring(0, data.lastIndexOf("}") + 1)
                // A parse failure is only printed, leaving the image empty without a toast.
                try {
                    val parseJsonWithGson =
                        JsonUtil.parseJsonWithGson(substring, SignRespon::class.java)
                    createQRCode(parseJsonWithGson.qrcode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ToastUtils.showShort("生成二维码失败!")
            }
        }

    }

}
