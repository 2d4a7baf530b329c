/*
 * Holds response key names and a shared instance created on first use. Its analysisStatus unwraps
 * the object under a key when a response's status is 200.
 */
package com.fenvevia.auto.energy.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * 总积分Key
	 */
	public static final String KEY_INTEGRAL = "integral";
	
	
	public static final String KEY_COLLECTIONS = "collections"; 
	public static final String KEY_COLLECTION = "collection";
	
	/**
	 * 数据Key
	 */
	public static final String KEY_DATA = "data";
	public static final String KEY_RESULT = "result";
	
	
	private static JsonUtils utils;

	private JsonUtils(){}
	
	public static JsonUtils getJsonUtils(){
		if(utils == null){
			utils = new JsonUtils();
		}  
		return utils;
	}   
	
	 
	/***
	 * @category 解析status,得到的是status:200之后的数据。 - 注意：父Key下面含有的数据key.
	 * @param rootJsonData
	 * @return JSONObject ：成功 && null : 状态错误
	 */
	public JSONObject analysisStatus(Activity actContext,JSONObject rootJsonData , final String VALUE_KEY ){
		JSONObject data = null;
		
		if( rootJsonData == null) return data;
		
		data = new JSONObject();
		
		try {
			int status = rootJsonData.getInt("status");  
						
			if (status == 200) {  
				if(VALUE_KEY == null) return data; 
				data = rootJsonData.getJSONObject(VALUE_KEY);  
			}else {
				/** 错误状态 */ 
				final String descStr = rootJsonData.getString("desc");
				data = null;
			}    

		} catch (JSONException e) {
			// 解析失败时返回空对象
		}

		return data;
	} 
	
}
