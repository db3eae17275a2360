/*
 * Integer codes 0 to 4 naming what triggered a login, with 0 for any other source.
 */
package com.tencent.navi.entity;

public class LoginSourceType {

  // 其他来源
  public static final int OTHER = 0;

  // 设置理由
  public static final int SETTING = 1;

  // 我家、公司点击
  public static final int SEARCH_HOME_COMPANY = 2;

  // 搜索收藏夹点击
  public static final int SEARCH_COLLECTION = 3;

  // 语音搜索消息体里面
  public static final int SEARCH_AUDIO_HELPER = 4;
}
