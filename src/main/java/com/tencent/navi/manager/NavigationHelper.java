/*
 * Exposes the navigation module to the host app as static calls, each forwarding one step to
 * another class: NavigatorManager for launching, listeners, base URL, the finance flag, user data
 * and logout; ImageEngineManager for the image loader; NavigationInitUtils for startup; and
 * NavigatorLog with CrashUtils for logging. The class has no fields, so any setting it passes on
 * is kept by those receivers, not here.
 */
package com.tencent.navi.manager;

import android.app.Application;
import android.content.Context;

import com.tencent.navi.call.ImageEngine;
import com.tencent.navi.call.NavigationLoginListener;
import com.tencent.navi.call.NavigationLogoutListener;
import com.tencent.navi.entity.NavigatorUserData;
import com.blankj.utilcode.util.CrashUtils;
import com.tencent.navi.utils.ImageEngineManager;
import com.tencent.navi.utils.NavigationInitUtils;
import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.NavigatorManager;

/*
 * 导航相关的工具方法
 */

public class NavigationHelper {

    /*
     * 导航SDK初始化
     *
     *  参数
     *
     * @param application 应用
     */
    public static void init(Application application){
        NavigationInitUtils.init(application);
    }


    /*
     * 启动导航
     *
     *  参数
     * @param context 上下文
     */
    public static void startNavigation(Context context){
        NavigatorManager.getInstance().startNavigation(context);
    }




    /*
     *  注册导航SDK登录监听
     *
     * 参数
     *
     * @param navigationLoginListener    登录监听
     */
    public static void resisterLoginListener(NavigationLoginListener navigationLoginListener){
        // The listener is handed to the manager unchanged; removeLoginListener below takes no
        // argument.
        NavigatorManager.getInstance().resisterLoginListener(navigationLoginListener);
    }


    /*
     * 配置baseUrl信息
     *
     * 参数
     *
     * @param baseUrl 配置信息
     */
    public static void resisterBaseUrl(String baseUrl){
        NavigatorManager.getInstance().resisterBaseUrl(baseUrl);
    }


    /*
     * 是否属于消金
     *
     * 参数
     *
     * @param isFinance 是否属于消金
     */
    public static void resisterIsFinance(boolean isFinance){
        NavigatorManager.getInstance().setFinance(isFinance);
    }


    /*
     * 移除导航SDK登录监听
     */
    public static void removeLoginListener(){
        NavigatorManager.getInstance().removeLoginListener();
    }

    /*
     * 设置用户数据
     *
     * 参数
     *
     * @param userData 用户信息
     */
    public static void setNavigatorUserData(NavigatorUserData userData){
        // Storage is left to the manager; nothing is written in this class.
        NavigatorManager.getInstance().setUserData(userData);
    }


    /*
     * 退出登录
     */
    public static void logOut(){
        // Logout work is left entirely to the manager; this method adds nothing before or after
        // the call.
        NavigatorManager.getInstance().logOut();

    }


    /*
     * image加载注册
     *
     * 参数
     *
     * @param imageEngine  注册image加载引擎
     */
    public static void registerImageEngine(ImageEngine imageEngine){
        ImageEngineManager.getInstance().registerImageEngine(imageEngine);
    }


    /*
     * 注册退出登录监听
     *
     * 参数
     *
     * @param navigationLogoutListener  注册退出登录监听
     */
    public static void registerLogOutListener(NavigationLogoutListener navigationLogoutListener){
        NavigatorManager.getInstance().resisterLogOutListener(navigationLogoutListener);

    }

    /*
     * 内部log打印和日志服务初始化
     *
     * 参数
     *
     * @param isPrint  内部log是否打印
     * @param isInit   是否初始化日志服务
     */
    public static void setLogSwitch(boolean isPrint, boolean isInit) {
        // The last argument is a fixed tag for the logger, and both switches are forwarded as
        // given.
        NavigatorLog.init(isPrint,isInit,"导航");
        // The crash handler from the utilcode library is set up only when the log service is
        // requested, so passing false for isInit skips it.
        if (isInit){
            CrashUtils.init();
        }
    }
}
