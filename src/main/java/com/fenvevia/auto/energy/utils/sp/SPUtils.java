package com.fenvevia.auto.energy.utils.sp;

import android.app.Activity;
import android.content.SharedPreferences;

public class SPUtils {

	/**
	 * 将值写入SP
	 * 
	 * @param key
	 *            主键
	 * @param value
	 *            主键的键值
	 */
	public static void setSP(Activity context, String key, String value) {
		// Both methods use the same private file name, so values written here are read back by
		// getSP.
		SharedPreferences preferences = context.getSharedPreferences(
				"sp", Activity.MODE_PRIVATE);
		// commit() writes synchronously and blocks the calling thread until the file is saved.
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * 获得指定主键下的键值
	 * 
	 * @param key
	 *            主键
	 * @param defulValue默认值
	 * @return 指定主键下的键值，不存在返回defulValue
	 */
	public static String getSP(Activity context, String key, String defulValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"sp", Activity.MODE_PRIVATE);
		return preferences.getString(key, defulValue);
	}

}
