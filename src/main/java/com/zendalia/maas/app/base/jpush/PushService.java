package com.zendalia.maas.app.base.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送
 */
public class PushService extends JCommonService {
}
