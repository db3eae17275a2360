package com.tencent.navi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * @Description gson解析封装
 */
public class GsonUtils {

	private static Gson sGson = new Gson();

	private GsonUtils() {
		throw new AssertionError();
	}

	/**
	 * 将json文件数据转换为集合（List/Map）
	 *
	 * @param json 待转换的json文件
	 * @param cls  集合实际数据类型
	 * @param <T>  集合实际数据类型
	 */
	public static <T> T fromJson(String json, Type cls) {
		try {
			// Syntax errors are logged and give null; other Gson exceptions propagate.
			return sGson.fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			NavigatorLog.e(e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将json文件数据转换为集合（List/Map）
	 * 不一定要转集合
	 *
	 * @param json 待转换的json文件
	 * @param <T>  集合实际数据类型
	 */
	public static <T> T fromJson(String json) {
		try {
			// T is erased at runtime, so this type token does not carry the caller's type.
			return sGson.fromJson(json, new TypeToken<T>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			NavigatorLog.e(e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将json文件数据转换为bean对象
	 *
	 * @param json 待转换的json文件
	 * @param cls  对应bean的类声明
	 * @param <T>  对应bean的类型
	 * @return bean对象实例
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return sGson.fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			NavigatorLog.e(e.toString());
			e.printStackTrace();
		} catch (JsonIOException e) {
			NavigatorLog.e(e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将bean对象转为json文件数据
	 *
	 * @param obj bean对象实例
	 * @return 对应的json数据
	 */
	public static String toJson(Object obj) {
		return sGson.toJson(obj);
	}

	public static <T> T simpleJsonToObj(String str, Class<T> tClass) {
		// No exception is caught here, unlike the fromJson overloads.
		Gson gson = new Gson();
		if (Objects.isNull(str)) {
			return null;
		}
		Object obj = gson.fromJson(str, tClass);
		if (Objects.isNull(obj)) {
			return null;
		}

		return (T) obj;
	}

}
