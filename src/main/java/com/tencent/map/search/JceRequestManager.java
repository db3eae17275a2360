/*
 * Wraps request structs in the Package envelope for the route service and unpacks replies.
 * buildPackage (or buildDefaultPackage) fills a Header with device, channel, network and user
 * fields and serializes it into head, then encodes the request struct into busiBuff. parseResponse
 * reads the header back and fills the caller's struct from busiBuff only when the header's error
 * code is 0. Call setUserId before building so the header carries the current user; the one stored
 * userId is overwritten by each call and shared by every package built afterwards.
 */
package com.tencent.map.search;

import navi.sdk.core.codec.buffer.BufferCodec;
import navi.util.PrefUtils;
import navi.util.StringUtil2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.sosomap.Header;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.map.navi.TencentNavi;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.navi.surport.utils.DeviceUtils;

public class JceRequestManager {
    private String imsi = null;
    private Context context;
    private String userId;

    public JceRequestManager(Context context) {
        this.context = context;
    }

    private String getImsi() {
        return imsi;
    }

    /**
     * Returns "wifi" for a Wi-Fi connection and the lowercased extra info of any other active
     * network. It returns "" when there is no active network, when the extra info is empty, or
     * when any exception is thrown while querying.
     */
    public String getNetworkType() {
        String res = "";
        try {
            // "connectivity" is the system service name for ConnectivityManager, and type 1 below
            // is ConnectivityManager.TYPE_WIFI.
            ConnectivityManager e = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkInfo activeNetInfo = e.getActiveNetworkInfo();
            if (null == activeNetInfo) {
                res = "";
            } else if (activeNetInfo.getType() == 1) {
                res = "wifi";
            } else {
                String mobileType = activeNetInfo.getExtraInfo();
                if (StringUtil2.isEmpty(mobileType)) {
                    res = "";
                } else {
                    res = mobileType.toLowerCase();
                }
            }
        } catch (Exception ex) {
            res = "";
        }

        return res;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Shorthand for buildPackage with uin "0", UTF-8 text and encode type 3; type 3 is the value
     * parseResponse checks before running BufferCodec.decode on the body.
     */
    public Package buildDefaultPackage(int eCmd, String subCmd, JceStruct req) {
        return this.buildPackage(subCmd, "0", eCmd, req, "UTF-8", 3);
    }

    /**
     * encode names the charset for both header and body serialization, and reqCode is stored as
     * cEncodeType. reqStruct must be non-null because its bytes are read below.
     */
    public Package buildPackage(String subCmd, String uin, int eCmd, JceStruct reqStruct, String encode, int reqCode) {
        Package reqPackage = new Package();
        reqPackage.shVer = 0;
        reqPackage.eCmd = eCmd;
        reqPackage.strSubCmd = subCmd;
        reqPackage.iSeqNo = 0;
        reqPackage.cEncodeType = 0;
        reqPackage.sAppId = "0";
        reqPackage.uin = uin;
        Header reqHeader = new Header();
        // The channel is sent twice, as strLC and strChannel, both taken from getChannel.
        reqHeader.strLC = this.getChannel();
        reqHeader.strImei = TencentNavi.getDeviceId(this.context);
        String osVer = Build.VERSION.RELEASE;
        reqHeader.strPf = "Android" + osVer;
        // strFr comes from the stored "UserId" preference, defaulting to "", while strUserId comes
        // from setUserId, so the two can differ.
        reqHeader.strFr = PrefUtils.getString(this.context, "UserId", "");
        reqHeader.strUserId = this.userId;
        reqHeader.strMobver = "5.3.7.1";
        reqHeader.strNettp = this.getNetworkType();
        reqHeader.strImsi = this.getImsi();
        reqHeader.strChannel = this.getChannel();
        reqHeader.strOsVersion = "Android" + osVer;
        reqHeader.strSoftVersion = "5.3.7.1";
        reqHeader.strMachineModel = DeviceUtils.getDeviceModel(this.context);
        // The body below is BufferCodec-encoded whatever reqCode is; only the cEncodeType recorded
        // here tells a reader such as parseResponse whether to decode it.
        reqPackage.cEncodeType = (byte) reqCode;
        reqPackage.head = reqHeader.toByteArray(encode);
        reqPackage.busiBuff = BufferCodec.encode(reqStruct.toByteArray(encode));

        return reqPackage;
    }

    /**
     * Deserializes the outer Package with the given server encoding and reads its header only to
     * log a nonzero error code. The package is returned even then, so callers still need
     * parseResponse to see the result code. Any exception is printed and rethrown unchanged.
     */
    public Package parsePackage(byte[] respData, String encode) throws Exception {
        try {
            Package respPackage = new Package();
            JceInputStream reader = new JceInputStream(respData);
            reader.setServerEncoding(encode);
            respPackage.readFrom(reader);
            JceInputStream headerReader = new JceInputStream(respPackage.head);
            Header mHeader = new Header();
            mHeader.readFrom(headerReader);
            if (mHeader.stResult.iErrCode != 0) {
                TLog.e("JceRequest", 1, "getPackage Header error:" + mHeader.stResult.iErrCode + ", " + mHeader.stResult.strErrDesc);
            }

            return respPackage;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns -1 for a null package or a header without stResult, and otherwise the header's error
     * code. resStruct is filled from busiBuff only when that code is 0, so on a nonzero return it
     * keeps its earlier contents.
     */
    public int parseResponse(Package res, JceStruct resStruct, String encode) {
        if (res == null) {
            return -1;
        } else {
            Header head = new Header();
            JceInputStream ois = new JceInputStream(res.head);
            head.readFrom(ois);
            if (head.stResult == null) {
                TLog.e("[navisdk_search]", 1, "headerJCE " + "反序列化错误!");
            }

            if (head.stResult != null) {
                if (head.stResult.iErrCode == 0) {
                    // Encode type 3 means the body went through BufferCodec.encode, as it does
                    // with buildDefaultPackage; any other type is read as raw Jce bytes.
                    if (3 == res.cEncodeType) {
                        ois = new JceInputStream(BufferCodec.decode(res.busiBuff));
                    } else {
                        ois = new JceInputStream(res.busiBuff);
                    }

                    ois.setServerEncoding(encode);
                    resStruct.readFrom(ois);
                }

                return head.stResult.iErrCode;
            } else {
                return -1;
            }
        }
    }

    /**
     * Fixed channel string used for both channel fields of every header.
     */
    public String getChannel() {
        return "sdk_example";
    }
}
