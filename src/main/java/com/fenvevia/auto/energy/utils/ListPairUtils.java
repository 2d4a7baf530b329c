package com.fenvevia.auto.energy.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @msg 个为网络请求时提供请求参数列表
 */
public class ListPairUtils {

	/**
	 * Builds request parameters from alternating name and value entries: {"a","1","b","2"} gives
	 * a=1 and b=2. An empty or odd-length array is refused.
	 */
	public static List<NameValuePair> getPairs(String[] strs) throws Exception {
		if (strs.length == 0 || strs.length % 2 != 0) {
			throw new Exception("The strs lenth must be a multiple of 2 and not 0");
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			for (int i = 0; i < strs.length / 2; i++) {
				NameValuePair pair = new BasicNameValuePair(strs[i * 2], strs[i * 2 + 1]);
				list.add(pair);
			}
			return list;
		}
	}

}
