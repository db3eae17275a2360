/*
 * Writes one fixed string entry into the private "BuglySdkInfos" shared preferences, synchronously
 * through commit; a null context does nothing.
 */
package com.tencent.map.navi.bugly;

import android.content.Context;
import android.content.SharedPreferences;

public class BuglyHelper
{
	public static void init(Context context)
	{
		if ( context == null )
			return;
		SharedPreferences preferences = context.getSharedPreferences("BuglySdkInfos", context.MODE_PRIVATE);
		SharedPreferences.Editor prefix = preferences.edit();
		prefix.putString("YOUR_BUGLY_APP_ID", "5.3.7.1");
		prefix.commit();
	}
}
