/*
 * Validates input with whole-string regular expressions and a length range; every check throws on
 * a null argument.
 */
package com.fenvevia.auto.energy.utils;

/**
 * 输入参数检查，规则与提示文字(register_user_invalid, register_str_invalid,
 * register_email_invalid, register_pwd_length)一致
 */
public class ParamFilterUtils {

	/** 用户名：4到20位字母、数字或下划线 */
	public static boolean isUserNameValid(String str) {
		return str.matches("[A-Za-z0-9_]{4,20}");
	}

	/** 只含文字、数字、空格(含换行)及 _ - . , */
	public static boolean isStrValid(String str) {
		// The plus needs at least one character, so an empty string fails.
		return str.matches("[\\p{L}\\p{N}\\s_.,-]+");
	}

	/** 邮箱：名称@域名.后缀 */
	public static boolean isEmailValid(String str) {
		// The domain needs at least one dot-separated suffix after the @, so a bare host name
		// fails.
		return str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 密码：6到16位 */
	public static boolean isPasswordValid(String str) {
		return str.length() >= 6 && str.length() <= 16;
	}
}
