/*
 * Keeps a queue of feedback records in SharedPreferences, keyed by the millisecond timestamp of
 * each save. An index file holds the comma-separated keys under "k"; two more files map each key
 * to its JSON parameters and to its file path. saveFeedback appends, and removeFeedbackData
 * removes from all three.
 */
package com.tencent.map.navi.feedback;

import android.content.Context;

import com.tencent.map.navi.feedback.request.FeedbackSubmitter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackStore {
	public static String saveFeedback(Context context, int i, File file) {
		try {
			String time = "" + System.currentTimeMillis();
			// A null file is stored as an empty name and path rather than failing.
			String fileName = file == null ? "" : file.getName();
			String path = file == null ? "" : file.getAbsolutePath();
			JSONObject params = FeedbackSubmitter.buildParams(i, fileName, context);
			String feedbacks = PrefsHelper.getString2(context,
					"feedback_data_name_key", "k");
			if (feedbacks == null || feedbacks.equals("")) {
				feedbacks = time;
			} else {
				// Appending keeps keys in save order, so getFirstFeedbackKey returns the oldest;
				// two saves in one millisecond give the same key twice, and the second overwrites
				// the first's data.
				feedbacks += "," + time;
			}
			PrefsHelper.putString(context, "feedback_data_name_key", "k", feedbacks);
			PrefsHelper.putString(context, "feedback_data_name_value", time,
					params.toString());
			PrefsHelper.putString(context, "feed_data_path", time, path);
			return time;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when building the params throws, before anything is written; the caller
		// gets an empty key.
		return "";
	}

	public static String getFirstFeedbackKey(Context context) {
		String keys = PrefsHelper.getString2(context, "feedback_data_name_key", "k");
		if (keys == null || keys.equals("")) {
			return "";
		}
		String[] split = keys.split(",");
		if (split != null && split.length > 0) {
			return split[0];
		}
		return "";
	}

	public static String getFeedbackData(Context context, String key) {
		return PrefsHelper.getString2(context, "feedback_data_name_value", key);
	}

	public static String getFeedbackPath(Context context, String key) {
		return PrefsHelper.getString2(context, "feed_data_path", key);
	}

	public static void removeFeedbackData(Context context, String key) {
		PrefsHelper.removeString(context, "feedback_data_name_value", key);
		String keys =
				PrefsHelper.getString2(context, "feedback_data_name_key", "k");
		// Rebuilds the index without every occurrence of key and trims the trailing comma; e.g.
		// "1,2,3" minus "2" becomes "1,3".
		String[] split = keys.split(",");
		if (split != null && split.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < split.length; i++) {
				if (!split[i].equals(key)) {
					sb.append(split[i]).append(",");
				}
			}
			if (sb.toString().endsWith(",")) {
				sb.replace(sb.length() - 1, sb.length(), "");
			}
			PrefsHelper.putString(context, "feedback_data_name_key", "k", sb.toString());
		}
		PrefsHelper.removeString(context, "feed_data_path", key);
	}
}
