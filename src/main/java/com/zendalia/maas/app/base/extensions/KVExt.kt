/*
 * Holds one lazily opened multi-process MMKV store named "config", plus the string keys used in
 * it. The m-prefixed getters read the store on every access and return an empty string when a key
 * is absent, so they always reflect the latest write.
 */
package com.zendalia.maas.app.base.extensions

import com.tencent.mmkv.MMKV

val KV: MMKV by lazy { MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE) }

const val HOST = "HOST" //服务器地址
const val USER_ID = "USER_ID" //用户ID
const val TRUE_NAME = "TRUE_NAME" //用户真实姓名
const val DEPT_NAME = "DEPT_NAME" //部门名称
const val DEPT_ID = "dept_id" //部门id
const val USER_NAME = "USER_NAME" //用户账号
const val MAC = "mac" //用户虚拟终端
const val TOKEN = "TOKEN" //用户认证
const val PHOTO_FILE_ID = "PH0TO_FILE_ID" //用户上传信息


const val R_CENTER_PORT = "R_CENTER_PORT"
const val R_IP = "R_IP" //R端IP号
const val R_PORT = "R_PORT" //R端端口号
const val R_NUM = "R_NUM" //R端通道
const val R_POWER = "R_POWER"
const val VIRTUAL_NUM = "VIRTUAL_NUM" //BAPI虚拟号
const val VIRTUAL_PSW = "VIRTUAL_PSW" //BAPI虚拟密码
const val POWER_IDS = "POWER_IDS" //权限菜单
const val POWER_MENU_IDS = "POWER_MENU_IDS"
const val ROLE_IDS = "role_ids" //角色IDS


val mToken: String get() = KV.decodeString(TOKEN, "")
val mMac: String get() = KV.decodeString(MAC, "")
val mUserName: String get() = KV.decodeString(USER_NAME, "")
val mDeptId: String get() = KV.decodeString(DEPT_ID, "")
val mDeptName: String get() = KV.decodeString(DEPT_NAME, "")
val mTrueName: String get() = KV.decodeString(TRUE_NAME, "")
val mUserId: String get() = KV.decodeString(USER_ID, "")


/**
 * 清除本地储存
 * 除了[HOST]、[USER_NAME] 以外的数据
 */
fun clearKVWithOut() {
    val keyList = listOf(HOST, USER_NAME)
    // Everything else, including the TOKEN and USER_ID entries, is removed, so the m-getters then
    // return "" while HOST and USER_NAME survive.
    KV.allKeys().filter { it !in keyList }.forEach {
        KV.remove(it)
    }
}
