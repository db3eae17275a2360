/*
 * Shows the title and content of an opened push notification in a full-window TextView, reading
 * them from the JPush extra keys that PushMessageReceiver fills.
 */
package com.zendalia.maas.app.base.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contentView = new TextView(this);
        contentView.setText("用户自定义打开的Activity");
        // With no extras both values stay null and the text shows them as "null", and with no
        // intent at all the placeholder text remains.
        String title = null;
        String content = null;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = bundle.getString("cn.jpush.android.ALERT");
            }
            contentView.setText("Title : " + title + "  Content : " + content);
        }
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }
}
