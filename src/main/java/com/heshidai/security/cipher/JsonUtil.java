/*
 * Turns JSON into objects and objects into JSON with Gson, and builds the pipe-separated string
 * that gets signed, which starts with "EastE|1|". That string comes either from every declared
 * field of a SignParam or from six fixed keys of a JSON object.
 */
package main.java.com.heshidai.security.cipher;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import entity.SignParam;

import java.lang.reflect.Field;

public class JsonUtil
{
	public static <T> T parseJsonWithGson(String jsonData, Class<T> type) throws Exception {
		Gson gson = new Gson();
		return gson.fromJson(jsonData, type);
		
	}
	
	public static String tojson(Object obj) {
		// Without HTML escaping, characters such as <, > and & stay literal in the output.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.toJson(obj);
	}
	
	public static String reflect(SignParam signparam) throws Exception	
	{		
		//获取运行对象中的属性域
		Field[] fields= signparam.getClass().getDeclaredFields();	
		String data = "EastE|1|";
		for( int i = 0; i < fields.length ; i++ )
		{		
			Field f = fields[i];			
			f.setAccessible(true);			
			// Field values are appended in the order getDeclaredFields returns them, and a null
			// value appears as the text "null".
			data = data + f.get(signparam) + "|";
			System.out.println("属性名:"+f.getName()+" 属性值:"+f.get(signparam));	
		}	
		System.out.println("data:" + data.substring(0, data.length() - 1));
		// This drops the trailing separator, so fields 1 and 2 turn "EastE|1|1|2|" into
		// "EastE|1|1|2".
		return data.substring(0, data.length() - 1);	
	}
	
	public static  String reJosnArray(String jsondata) 
	{
		JSONObject jsonobj = JSONObject.parseObject(jsondata);
    	// A missing key becomes the text "null" in the string.
    	String data = "EastE|1|" + jsonobj.get("dateRouteId") + "|" + jsonobj.get("lineNo") + "|" + jsonobj.get("startTime") + "|" + jsonobj.get("customerId") + "|"
    			      + jsonobj.get("createTime") + "|" + jsonobj.get("expireTime");
    	System.out.println("data:" + data);
    	
		return data;		
	}

}
