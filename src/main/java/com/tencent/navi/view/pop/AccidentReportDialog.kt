/*
 * Shows a centred popup for reporting a traffic accident. It has a map with a draggable marker
 * placed at a one-shot location fix, a description field with a live character counter, and a
 * three-column grid holding up to three photos. On submit it checks the description, compresses
 * any photos with Luban, and posts the coordinates, description, user id, city code, address and
 * files. Marker drags and the location fix write into shared fields that the report reads. The
 * host Activity must call bindActivityLifeCircleOnResume and pass picker results with request code
 * 9999 to onActivityPhotoChose.
 */
package com.tencent.navi.view.pop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.navi.R
import com.tencent.navi.entity.AccidentReportEntity
import com.tencent.navi.network.OKHttpClientUtils
import com.tencent.navi.utils.GlideRoundTransform
import com.tencent.navi.utils.GsonUtils
import com.tencent.navi.utils.MapUtils
import com.tencent.navi.utils.NavigatorManager
import com.blankj.utilcode.util.SPUtils
import com.tencent.navi.utils.ScreenUtils
import com.tencent.navi.utils.ToastFormat
import com.tencent.navi.utils.ToastUtils
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//事故上报
class AccidentReportDialog(private val mContext: Activity) : CenterPopupView(mContext) {
    private var mCurrentLocation: TencentLocation? = null
    /**
     * Only one marker exists at a time, because addMarker removes the previous one before adding a
     * new one.
     */
    private var mMarker: Marker? = null
    private var tencentMap: TencentMap? = null
    private var mAdapter = PhotoAdapter()
    /**
     * 0.0 means no position yet, and report refuses to send while mLat is still 0.0. The location
     * fix and marker drags overwrite it.
     */
    private var mLat: Double = 0.0
    private var mLng: Double = 0.0
    /**
     * Set from the location fix, then replaced by the first geocoder line after a drag, but only
     * when geocoding returns at least one result.
     */
    private var mAddress = ""
    /**
     * Set only by the location fix and turned into a city code in report, so a drag does not
     * change it.
     */
    private var mCity = ""

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_accident_report
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // The text is trimmed, so a whitespace-only description is rejected just like an empty
            // one.
            val content = findViewById<EditText>(R.id.etContent)?.text.toString().trim()
            if (content.isEmpty()){
                ToastUtils.showShort("请输入说明！")
                return@setOnClickListener
            }
            // Compression runs first, and report is called from its success callback, or directly
            // when there are no photos.
            compressPhotosAndReport()
        }
        findViewById<EditText>(R.id.etContent)?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the trimmed length: "  ab " displays "2/200". Nothing here
                // limits the input to 200 characters.
                val des = s.toString().trim { it <= ' ' }
                findViewById<TextView>(R.id.tvCount)?.text = "${des.length}/200"
            }
        })
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        initMap()
        initPhotoPicker()

    }
    //添加地图Marker
    private fun addMarker(position: LatLng) {
        // Removing the old marker keeps a repeated fix from stacking several markers on the map.
        if (mMarker != null) {
            mMarker!!.remove()
        }
        val markerOptions = MarkerOptions()
        markerOptions.draggable(true) //设置Marker可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_report_location))) //设定图标

        // Anchoring at the centre places the icon's middle exactly on the reported coordinate.
        markerOptions.anchor(0.5f, 0.5f) //设置图标位于Marker的中心
        markerOptions.position(position)
        mMarker = tencentMap?.addMarker(markerOptions)
        // This uses zoom 14 with zero tilt and zero bearing. The camera jumps there without
        // animation.
        val cameraSigma = CameraUpdateFactory.newCameraPosition(
            CameraPosition(position, 14f, 0f, 0f)
        )
        tencentMap?.moveCamera(cameraSigma)
    }

    //适配器
    private fun initPhotoPicker() {
        // Three columns match the three-photo limit, so the grid stays one row: either three
        // photos, or fewer photos plus the add tile.
        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        var array = ArrayList<PhotoItem>().apply {
            add(PhotoItem(type = TYPE_ADD))
        }
        // The grid starts with only the add tile, whose click starts the permission check and then
        // the picker.
        mAdapter.setNewInstance(array)
    }

    //根据经纬度获取地址信息
    private fun getAddress(lat:Double,lng:Double): List<Address> {
        val geocoder = Geocoder(mContext)
        var addressList = listOf<Address>()
        try {
            // Asks for up to 10 results, but callers use only the first. Any exception leaves the
            // empty list, so callers just skip the update.
            addressList = geocoder.getFromLocation(lat, lng, 10)
        }catch (e: Exception){
            e.printStackTrace()
        }

        return addressList
    }

    // 初始化地图
    private fun initMap() {
        tencentMap = findViewById<TextureMapView>(R.id.mapView).map
        tencentMap?.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            override fun onCameraChangeFinished(cameraPosition: CameraPosition) {
            }
        })
        tencentMap?.setOnMarkerDragListener(object : TencentMap.OnMarkerDragListener {
            override fun onMarkerDragStart(arg0: Marker) {
            }

            // The coordinates and the address text follow the dragged marker.
            override fun onMarkerDragEnd(arg0: Marker) {
                // The marker's final position is written to mLat and mLng before geocoding, so the
                // coordinates update even when no address is found.
                val position = arg0.position
                val lat = position.latitude
                val lng = position.longitude
                mLat = lat
                mLng = lng
                val address = getAddress(lat, lng)
                if (address.isNotEmpty()) {
                    mAddress = address.first().getAddressLine(0)
                    LogUtils.dTag("OK","拖动后地址: ${mAddress }")
                }
            }

            override fun onMarkerDrag(arg0: Marker) {

            }
        })

        // The built-in my-location layer is off; the draggable marker marks the reported spot
        // instead.
        tencentMap?.isMyLocationEnabled = false
        //单次请求当前位置
        val mLocationManager = TencentLocationManager.getInstance()
        val locationRequest = TencentLocationRequest.create()
        locationRequest.setRequestLevel(3)
        locationRequest.setAllowGPS(true)
        // Only one fresh fix is requested, and it is delivered on the main looper, so addMarker
        // can touch the map directly.
        mLocationManager.requestSingleLocationFresh(object : TencentLocationListener {
            override fun onLocationChanged(location: TencentLocation?, i: Int, s: String?) {
               // A null location is ignored: no marker is placed, there is nothing to drag, and
               // mLat stays 0.0, so report will refuse to send.
               location?.let {
                   try {
                       mLat = location.latitude
                       mLng = location.longitude
                       mCity = location.city
                       mAddress = location.address

                       addMarker(LatLng(location.latitude, location.longitude))
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
               }
            }

            override fun onStatusUpdate(s: String?, i: Int, s1: String?) {}

            override fun onGnssInfoChanged(o: Any?) {}

            override fun onNmeaMsgChanged(s: String?) {}
        }, Looper.getMainLooper())
        //腾讯定位
        tencentMap?.setLocationSource(object : LocationSource {
            override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
            }

            override fun deactivate() {
            }
        })
    }
     //上报
     private fun report(files: List<File>) {
         // Guards against sending before any fix or drag has set a position.
         if (mLat == 0.0){
             ToastUtils.showShort("请先获取定位!")
             return
         }
        // The loading popup is dismissed from the main-thread handler in the failure branch and in
        // both code branches of the response.
        val loading = XPopup.Builder(mContext).asLoading("正在加载中").show()
        val params = hashMapOf<String,String>()
        params["longitude"] = mLng.toString()
        params["latitude"] = mLat.toString()

        val des = findViewById<EditText>(R.id.etContent)!!.text.toString().trim()
        params["description"] = des
        // Read from the default SPUtils store under the "userId" key.
        val userId = SPUtils.getInstance().getString("userId")
        params["userId"] = userId

        // mCity comes from the location fix, so the city code reflects where the device was, not
        // where the marker was dragged.
        val cityCode = MapUtils.getCityCode(mContext, mCity)
        params["cityCode"] = cityCode


        params["address"] = mAddress

        val baseUrl = NavigatorManager.getInstance().baseUrl
        OKHttpClientUtils.getInstance().postFilesBodyRequest("${baseUrl}lty-maas-member/api/accident/add", params, files).enqueue(object :
            Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("OK", "onFailure")
                // OkHttp runs this callback on a worker thread, so the toast and the dismiss are
                // posted to the main-thread handler because popup views must be touched on the
                // main thread.
                handler.post {
                    ToastUtils.showShort("上报失败")
                    loading?.dismiss()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read once into a string, which is both logged and parsed.
                val responseString = response.body!!.string()
                Log.d("OK", "onResponse:$responseString")
                // A code of 200 counts as success. If parsing yields null, neither branch below
                // runs.
                val entity = GsonUtils.simpleJsonToObj(responseString,AccidentReportEntity::class.java)
                entity?.let {
                    if (it.code == 200){
                        // As in onFailure, the work is posted to the main thread, because this
                        // callback also runs off the main thread.
                        handler.post {
                            ToastFormat(mContext).setGravity(Gravity.CENTER).show()
                            loading?.dismiss()
                            // On success, both the loading popup and the report dialog close.
                            dismiss()
                        }
                    }else{
                        handler.post{
                            ToastUtils.showShort("上报失败")
                            loading?.dismiss()
                        }
                    }
                }
            }
        })

    }

     /**
      * Must be called from the host's onResume so the embedded map view resumes with the screen.
      */
     fun bindActivityLifeCircleOnResume() {
          findViewById<TextureMapView>(R.id.mapView).onResume()
     }
    override fun getMaxWidth(): Int {
        // The dialog is 90% of the screen width: a 1080 px screen gives 972 px.
        return (ScreenUtils.getScreenWidth() * 0.9f).toInt()
    }

    //压缩图片并上报
    private fun compressPhotosAndReport() {
        // The add tile is excluded, so only real photo paths are compressed and sent.
        val photoList = mAdapter.data.filter { it.type == TYPE_PHOTO }
        if (photoList.isNotEmpty()){
            val files = photoList.map { File(it.src) }
            compressPhotos(files,object : OnFileCompressListener{
                override fun onSuccess(files: List<File>) {
                    report(files)
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort("压缩图片失败!")
                }

            })
        }else{
            // With no photos, compression is skipped and the report is sent with an empty file
            // list.
            report(listOf())
        }
    }

    //获取路径
    private fun getPath(): String {
        // On API 29 and above, the app-specific Pictures directory is used, or "" if external
        // storage is unavailable. Older versions use luban/image on external storage, created if
        // missing.
        if (Build.VERSION.SDK_INT >= 29) {
            val app = mContext
            val externalFilesDir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val filePath = externalFilesDir?.absolutePath
            return filePath ?: ""
        }
        val path = (Environment.getExternalStorageDirectory().toString() + "/luban/image/")
        val file = File(path)
        if (!file.exists()) {
            val mkdirs = file.mkdirs()
            LogUtils.dTag("OK", "创建文件夹，$mkdirs")
        }
        return path
    }
    /**
     * Reports either the full set of compressed files or the first compression error.
     */
    interface OnFileCompressListener{
        fun onSuccess(files: List<File>)
        fun onError(e: Throwable)
    }
    //压缩图片
    private fun compressPhotos(files: List<File>, onFileCompressListener: OnFileCompressListener) {
        // Luban calls onSuccess once per file, so results are collected here. With two photos, the
        // first call gives size 1 and the second gives size 2, which matches and forwards the
        // list.
        val outFiles = ArrayList<File>()
        Luban.with(mContext)
            .load(files)
            .ignoreBy(500)
            .setTargetDir(getPath())
            .setCompressListener(object : OnCompressListener {
                public override fun onStart() {
                }

                public override fun onSuccess(file: File) {
                    outFiles.add(file)
                    if (outFiles.size == files.size){
                        LogUtils.dTag("OK","压缩图片成功!,${files.map { it.absolutePath }}")
                        onFileCompressListener.onSuccess(outFiles)
                    }
                }

                public override fun onError(e: Throwable) {
                    // The outer listener shows its own toast as well, so a failure produces two
                    // toasts.
                    onFileCompressListener.onError(e)
                    ToastUtils.showShort("压缩图片失败")
                    e.printStackTrace()
                }
            }).launch()
    }
    //添加图片
    fun addPhoto() {
        val photoList = mAdapter.data.filter { it.type == TYPE_PHOTO }
        // Remaining slots are 3 minus current photos: with one photo, the picker allows two more.
        val count = 3 - photoList.size
        if (count > 0){
            // Request code 9999 must be matched in the host Activity, which then passes the Intent
            // to onActivityPhotoChose.
            chooseImage("PhotoPicker", count, 9999)
        }else{
            ToastUtils.showShort("最多添加3张图片!")
        }
    }
    //打开相册
    private fun chooseImage(
        authority: String = "PhotoPicker",
        count: Int = 3,
        requestCode: Int
    ) {

        // Picks images only, offers camera capture through the given provider authority, caps the
        // selection at count, numbers the choices, and loads thumbnails with Glide.
        Matisse.from(mContext as Activity)
            .choose(MimeType.ofImage()) //是否在选择图片时显示单一类型，默认true
            .showSingleMediaType(true) //是否显示拍照
            .capture(true) //拍照的图片保存地址authority需要和provider的authorities一致
            .captureStrategy(CaptureStrategy(true, authority)) //最大选择数量
            .maxSelectable(count) //是否显示数量
            .countable(true)
            .imageEngine(GlideEngine())
            .forResult(requestCode)
    }
    fun onActivityPhotoChose(data: Intent) {
        // Existing photos are kept and the new paths appended. The add tile is re-added only below
        // three: one existing photo plus two new ones gives three and no add tile.
        val photoArray = Matisse.obtainPathResult(data)
        photoArray?.let {
           if (photoArray.isNotEmpty()){
               val details = mAdapter.data.filter { it.type == TYPE_PHOTO }.toMutableList()
               photoArray.forEach {  path ->
                   details.add(PhotoItem(TYPE_PHOTO,path))
               }
               if (details.count { it.type == TYPE_PHOTO } < 3){
                   details.add(PhotoItem(TYPE_ADD))
               }
               mAdapter.setNewInstance(details)
           }
        }
    }

    /**
     * type is TYPE_PHOTO or TYPE_ADD. src holds a file path for photos and stays empty for the add
     * tile.
     */
    data class PhotoItem(var type: Int = TYPE_PHOTO, var src: String = "")
    //适配器
    inner class PhotoAdapter : BaseQuickAdapter<PhotoItem, BaseViewHolder>(
        R.layout.navigator_widget_photo_picket_rv_item, null) {
        override fun convert(holder: BaseViewHolder, item: PhotoItem) {
            val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
            val ivDel = holder.getView<ImageView>(R.id.ivDel)
            val clPhoto = holder.getView<ConstraintLayout>(R.id.clPhoto)
            val ivAdd = holder.getView<ImageView>(R.id.ivAdd)
            val llAdd = holder.getView<LinearLayout>(R.id.llAdd)
            val llRoot = holder.getView<LinearLayout>(R.id.llRoot)
            val tvAdd = holder.getView<TextView>(R.id.tvAdd)
            val horizontalSpaceDp = 62 //横向间距去掉之后的尺寸=屏幕宽度-dp2px(horizontalSpaceDp)
            // Each tile is square, at one third of the screen width minus 62 dp. On a 1080 px
            // screen at density 3: (1080 - 186) / 3 = 298 px.
            val everyWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, horizontalSpaceDp))/3
            //修改对应item的宽高
            val lps = llRoot.layoutParams
            lps.width = everyWidth
            lps.height = everyWidth
            llRoot.layoutParams = lps
            // Photo tiles show the photo and delete layout, while the add tile shows only the add
            // layout.
            if (item.type == TYPE_PHOTO){
                clPhoto.visibility = View.VISIBLE
            }else{
                clPhoto.visibility = View.GONE
            }
            if (item.type == TYPE_ADD){
                llAdd.visibility = View.VISIBLE
            }else{
                llAdd.visibility = View.GONE
            }
            if (item.type == TYPE_PHOTO){
                RequestOptions.bitmapTransform(GlideRoundTransform(10))
                val file = File(item.src)
                Glide.with(mContext)
                    .load(file)
                    .into(ivPhoto)

            }else{
                Glide.with(mContext)
                    .load(R.drawable.ic_camera)
                    .into(ivAdd)
            }
            // The clicked item is removed from the live list. The list is then rebuilt from the
            // remaining photos, with an add tile if there are fewer than three: deleting one of
            // three photos leaves two photos and the add tile.
            ivDel.setOnClickListener {
                val adapterPosition = holder.adapterPosition
                val newList = mAdapter.data
                newList.removeAt(adapterPosition)
                val details = newList.filter { it.type == TYPE_PHOTO }.toMutableList()
                if (details.size < 3){
                    details.add(PhotoItem(TYPE_ADD))
                }
                setNewInstance(details)

            }
            // All three parts of the add tile start the same flow: pick directly if the camera and
            // storage permissions are held, otherwise request them first.
            listOf(llAdd, ivAdd, tvAdd).forEach {
               it.setOnClickListener {
                   if (EasyPermissions.hasPermissions(mContext, *mPermissions)) {
                       addPhoto()
                   } else {
                       AndPermission.with(mContext)
                           .runtime()
                           .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                           .onGranted { // Storage permission are allowed.
                               addPhoto()
                           }.onDenied { // Storage permission are not allowed.
                               ToastUtils.showShort("拒绝了权限申请，不能添加图片")
                           }
                           .start()
                   }
               }
            }
        }

    }
    companion object{
        /**
         * A single main-looper handler is shared by all instances. Network callbacks use it to get
         * back onto the UI thread.
         */
        val handler = Handler(Looper.getMainLooper())
        /**
         * Item types tell the adapter whether a tile is a photo or the add tile.
         */
        private const val TYPE_PHOTO = 0
        private const val TYPE_ADD = 1
        // 权限参数
        val mPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
