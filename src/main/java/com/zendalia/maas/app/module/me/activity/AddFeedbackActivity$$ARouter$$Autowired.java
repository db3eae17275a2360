/*
 * Copies launch-intent extras into the three routed fields of AddFeedbackActivity. A field keeps
 * its current value when its key is absent.
 */
package com.zendalia.maas.app.module.me.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddFeedbackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddFeedbackActivity substitute = (AddFeedbackActivity)target;
    // String extras are read through getExtras, which can be null. The guard leaves the field at
    // its default in that case.
    substitute.mTitle = substitute.getIntent().getExtras() == null ? substitute.mTitle : substitute.getIntent().getExtras().getString("title", substitute.mTitle);
    // getBooleanExtra handles a missing bundle itself, so no guard is needed. The key must match
    // the activity's @Autowired name exactly.
    substitute.mIsWithOrderNo = substitute.getIntent().getBooleanExtra("isWithOderNo", substitute.mIsWithOrderNo);
    substitute.mOrderNo = substitute.getIntent().getExtras() == null ? substitute.mOrderNo : substitute.getIntent().getExtras().getString("orderNo", substitute.mOrderNo);
  }
}
