/*
 * Reads the "detail" serializable extra from the launching intent of a BuyTicketActivity and casts
 * it straight into that activity's public mDetail field when ARouter calls inject on the target.
 */
package com.zendalia.maas.app.module.order.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zendalia.maas.app.base.model.GetCustomCarListModel;

public class BuyTicketActivity$$ARouter$$Autowired implements ISyringe {

     private SerializationService serializationService;

     @Override
     public void inject(Object target) {
         serializationService = ARouter.getInstance().navigation(SerializationService.class);
         BuyTicketActivity substitute = (BuyTicketActivity)target;

         substitute.mDetail = (GetCustomCarListModel.DataBean.ListBean)substitute.getIntent().getSerializableExtra("detail");
     }
}
