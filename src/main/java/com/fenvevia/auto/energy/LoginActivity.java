/*
 * Login screen that applies the stored language, fills in saved credentials, sends the login
 * request and, on success, stores session data and opens the main screen. onCreate sets the app
 * locale from Constant.languge before inflating the layout. btnclick checks the input and calls
 * request, which passes a URL-encoded parameter string to HttpUtils with request code 1. The
 * onSucess override handles that code. The language popup writes the chosen index into
 * Constant.languge, updates the locale and restarts this activity so the whole layout is rebuilt
 * in the new language.
 */
package com.fenvevia.auto.energy;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.entity.UserEntity;
import com.fenvevia.auto.energy.myactivity.MyActivity;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.TitleBarUtils;
import com.fenvevia.auto.energy.utils.ToastUtil;
import com.fenvevia.auto.energy.utils.sp.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 登录页面 */
public class LoginActivity extends MyActivity implements View.OnClickListener {
	/** 选中的语言序号 */
	public int which = 0;
	/** 用户名 */
	@ViewInject(id = R.id.login_username)
	EditText etUserName;
	/** 密码 */
	@ViewInject(id = R.id.login_pwd)
	EditText etPwd;
	/** 判断是否记住密码 */
	@ViewInject(id = R.id.login_rb)
	CheckBox rb;
	/** 选择语言图标 */
	@ViewInject(id = R.id.select_languge, click = "btnclick")
	TextView select_languge;
	/** 登录按钮 */
	@ViewInject(id = R.id.login_btn, click = "btnclick")
	Button btnLogin;
	/** 注册按钮 */
	@ViewInject(id = R.id.register_btn, click = "btnclick")
	Button btnRegister;
	/** 头标题 */
	@ViewInject(id = R.id.title_tv)
	TextView title;

	public FinalHttp fh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 切换语言
		changeAppLanguage(getResources(),
				getLanguge(Constant.languge));
		// 内容控件
		setContentView(R.layout.activity_login);
		// The locale was changed before setContentView, so this title and the inflated layout use
		// the language picked by Constant.languge.
		title.setText(R.string.login_title);
		// 回显用户名和密码
		etUserName.setText(SPUtils.getSP(LoginActivity.this, "username", ""));
		// Both fields fall back to empty strings when nothing is stored; onSucess stores real
		// values only when the remember box is checked.
		etPwd.setText(SPUtils.getSP(LoginActivity.this, "password", ""));
		// 隐藏返回键
		TitleBarUtils.showLeft(this).setVisibility(View.GONE);
		// The flag is stored as the string "1" or "0" and parsed back here; the default "0" leaves
		// the box unchecked, and a non-numeric stored value would make Integer.valueOf throw
		// NumberFormatException.
		int isCheck = Integer
				.valueOf(SPUtils.getSP(LoginActivity.this, "isCheck", "0"));
		if (isCheck == 1) {
			// 判断是否记住密码
			rb.setChecked(true);
		}
		// 选择语言
		select_languge.setOnClickListener(popClick);
	}

	// 接口的请求
	private void request(String username, String password) {
		// Values are URL-encoded so a password such as "a&b" is sent as "a%26b" and is not split
		// into extra parameters. lang is the language index plus one, so Chinese (0) goes out as 1
		// and English (1) as 2.
		String param = "m=User&a=login&username=" + encodeParam(username)
				+ "&password=" + encodeParam(password) + "&lang="
				+ (Constant.languge + 1);
		// Request code 1 is the value onSucess switches on to handle the login reply.
		HttpUtils.startRequest(this, param, 1);
	}

	/** 对请求参数值进行URL编码 */
	private static String encodeParam(String value) {
		// UTF-8 is a charset every Java platform must support, so the catch only turns the checked
		// exception into an unchecked one.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs for the login and register buttons through the click attribute of ViewInject; the
	 * language label has no case here, because onCreate gives it popClick.
	 */
	public void btnclick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// 登录
			String username = etUserName.getText().toString();
			String pwd = etPwd.getText().toString();
			// getText().toString() does not return null, so the empty check is what decides; the
			// username is checked first, so at most one toast is shown.
			if (username == null || username.equals("")) {
				ToastUtil.showLongMsg(
						context,
						getResources().getString(
								R.string.login_username_no_null));
			} else if (pwd == null || pwd.equals("")) {
				ToastUtil.showLongMsg(context,
						getResources().getString(R.string.login_pwd_no_null));
			} else {
				request(username, pwd);
			}
			break;
		case R.id.register_btn:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		}
	}

	/** 按返回键关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSucess(int request, JSONObject json) {
		// The remember-me choice is saved before the reply is parsed, so it is kept even if
		// parsing later fails.
		super.onSucess(request, json);
		switch (request) {
		case 1:
			if (rb.isChecked()) {
				SPUtils.setSP(this, "isCheck", "1");
				SPUtils.setSP(this, "username", etUserName.getText().toString());
				SPUtils.setSP(this, "password", etPwd.getText().toString());
			} else {
				SPUtils.setSP(this, "isCheck", "0");
				SPUtils.setSP(this, "username", "");
				SPUtils.setSP(this, "password", "");
			}
			try {
				// The reply must hold a data object with SESSIONID, USERNAME, LEVEL and a CONFIG
				// array. A missing key throws JSONException, which is only printed, and the user
				// stays on this screen.
				JSONObject userJson = json.getJSONObject("data");
				JSONArray arry = userJson.getJSONArray("CONFIG");
				HttpUtils.setSid(userJson.getString("SESSIONID"));
				HttpUtils.setUsername(userJson.getString("USERNAME"));
				UserEntity.setLevel(userJson.getInt("LEVEL"));
				// Only the first CONFIG entry becomes the selected station; an empty array leaves
				// the station values in Constant unchanged.
				if (arry.length() != 0) {
					JSONObject json2 = arry.getJSONObject(0);
					Constant.setSelectStationId(json2.getString("STATION_ID"));
					Constant.setRtu_id(json2.getString("RTU_ID"));
					Constant.setSlave_address(json2.getString("SLAVE_ADDRESS"));
				}
				Intent intent = new Intent(context, MainActivity.class);
				// The station count lets MainActivity open the overview directly when there is
				// exactly one station.
				intent.putExtra("stationLengh", arry.length());
				startActivity(intent);
				// The login screen is closed so that back from the main screen does not return to
				// it.
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 语言切换
	 * */
	private static void changeAppLanguage(Resources resources, String lang) {
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// An empty or unknown code, for example from getLanguge with an index outside 0 to 3,
		// falls through to Locale.getDefault().
		if (lang.equals("de")) {
			config.locale = new Locale("de");
		} else if (lang.equals("en")) {
			config.locale = new Locale("en");
		} else if (lang.equals("jp")) {
			config.locale = new Locale("jp");
		} else if (lang.equals("zh")) {
			config.locale = new Locale("zh");
		} else {
			config.locale = Locale.getDefault();
		}
		resources.updateConfiguration(config, dm);
	}

	/** 语言选择 */
	private String getLanguge(int position) {
		// Maps the index 0 to 3 onto a language code; any other index returns the empty string,
		// which changeAppLanguage treats as the default locale.
		String language = "";
		switch (position) {
		case 0:
			// 中文简体
			language = "zh";
			break;
		case 1:
			// 英文
			language = "en";
			break;
		case 2:
			// 德语
			language = "de";
			break;
		case 3:
			// 日文
			language = "jp";
			break;
		default:
			break;
		}
		return language;
	}

	/** 语言图标 */
	private void getPopupWindow() {
		// If a window already exists it is dismissed here, and popClick then shows that same
		// object again; otherwise a new one is built first.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/** 语言图标 */
	private PopupWindow popupWindow;

	/** 选择语言图标 */
	View.OnClickListener popClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getPopupWindow();
			popupWindow.showAsDropDown(v);
		}
	};

	/**
	 * 弹窗背景
	 */
	View view;

	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_popupwindow_buttom, null, false);
		view = popupWindow_view.findViewById(R.id.pop_bg);
		TextView tv1 = (TextView) popupWindow_view.findViewById(R.id.pop_tv1);
		TextView tv2 = (TextView) popupWindow_view.findViewById(R.id.pop_tv2);
		TextView tv3 = (TextView) popupWindow_view.findViewById(R.id.pop_tv3);
		TextView tv4 = (TextView) popupWindow_view.findViewById(R.id.pop_tv4);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		// The popup background marks the current language; an index outside 0 to 3 shows the first
		// background.
		int position = Constant.languge;
		if (position == 0) {
			view.setBackgroundResource(R.drawable.pop_bg_1);
		} else if (position == 1) {
			view.setBackgroundResource(R.drawable.pop_bg_2);
		} else if (position == 2) {
			view.setBackgroundResource(R.drawable.pop_bg_3);
		} else if (position == 3) {
			view.setBackgroundResource(R.drawable.pop_bg_4);
		} else {
			view.setBackgroundResource(R.drawable.pop_bg_1);
		}
		// The window is created focusable, sized to its content.
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// Any touch on the popup content dismisses it and clears the field, so the next click
		// builds a fresh window. Returning false leaves the event to the item views so their
		// clicks still fire.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each item sets which, the label and the highlighted background, and then the shared
		// steps below save and apply the choice.
		switch (v.getId()) {

		case R.id.pop_tv1:
			which = 0;
			select_languge.setText("中文");
			view.setBackgroundResource(R.drawable.pop_bg_1);
			break;
		case R.id.pop_tv2:
			which = 1;
			select_languge.setText("English");
			view.setBackgroundResource(R.drawable.pop_bg_2);
			break;
		case R.id.pop_tv3:
			which = 2;
			select_languge.setText("Deutsch");
			view.setBackgroundResource(R.drawable.pop_bg_3);
			break;
		case R.id.pop_tv4:
			which = 3;
			select_languge.setText("日本語");
			view.setBackgroundResource(R.drawable.pop_bg_4);
			break;
		}
		// 当切换语言的时候，将所选的值保存到constant中，静态化数据
		Constant.languge = which;
		// 切换语言
		changeAppLanguage(getResources(),
				getLanguge(which));
		// The activity restarts itself so onCreate inflates every view again under the new locale.
		startActivity(new Intent(LoginActivity.this, LoginActivity.class));
		finish();
		popupWindow.dismiss();
	}
}
