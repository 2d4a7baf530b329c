/*
 * Main screen with a left sliding menu and a content area that swaps fragments. onCreate stores
 * itself and the menu views in static fields, builds the SlidingMenu, and hides the add-equipment
 * entry for level 0 users. It then opens the overview when login reported exactly one station, and
 * the equipment list otherwise. Menu clicks close the menu and call startFragment with an index
 * from 1 to 6, which highlights the entry, sets the title and replaces the R.id.menu container.
 * The back key is first offered to the fragment registered through setSelectedFragment; otherwise
 * exit requires two presses within 2 seconds.
 */
package com.fenvevia.auto.energy;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevia.auto.energy.Interface.BackHandledInterface;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.entity.UserEntity;
import com.fenvevia.auto.energy.fragment.AddEquipmentFragment;
import com.fenvevia.auto.energy.fragment.BackHandledFragment;
import com.fenvevia.auto.energy.fragment.CurveFragment;
import com.fenvevia.auto.energy.fragment.EquipListFragment;
import com.fenvevia.auto.energy.fragment.OverviewFragment;
import com.fenvevia.auto.energy.fragment.StatisticalData;
import com.fenvevia.auto.energy.fragment.UserInfoFragment;
import com.fenvevia.auto.energy.myactivity.MyActivity;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.slidmenu.SlidingMenu;

import java.util.Locale;

/** 首页主要界面 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class MainActivity extends MyActivity implements View.OnClickListener,
		BackHandledInterface {
	/** 左侧滑控件 */
	public static SlidingMenu menu;
	/** 首页主要界面 */
	public static MainActivity activity;
	/** 设备列表 */
	public static TextView tv1;
	/** 概览 */
	public static TextView tv2;
	/** 曲线 */
	public static TextView tv3;
	/** 统计数据 */
	public static TextView tv4;
	/** 退出 */
	public static TextView tv5;
	/** 用户名 */
	private TextView tvName;
	/** 用户头像 */
	private ImageView ivUser;
	/** 标题 */
	public static TextView tvTitle;
	/** 添加设备 */
	public static TextView tv6;
	/** 设备列表图标 */
	public static ImageView iv1;
	/** 概览图标 */
	public static ImageView iv2;
	/** 曲线图标 */
	public static ImageView iv3;
	/** 统计数据图标 */
	public static ImageView iv4;
	/** 退出图标 */
	public static ImageView iv5;
	/** 添加设备图标 */
	public static ImageView iv6;
	/** 标题栏左侧按钮 */
	public static ImageView ivLeft;
	/** 是否退出应用程序 */
	private static boolean isExit = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_main);
		// A missing extra reads as 0, which leads to the equipment list below.
		int stationLengh = getIntent().getIntExtra("stationLengh", 0);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivLeft = (ImageView) findViewById(R.id.title_back);
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// menu is assigned further down in onCreate, but this listener runs only on a
				// click, by which time the field is set.
				menu.toggle();
			}
		});
		// 滑动的界面控件
		menu = new SlidingMenu(this);
		// 仅左侧可以滑出
		menu.setMode(0);
		// 设置菜单划出来之后，activity的触屏模式，TOUCHMODE_NONE（触摸无效），
		// TOUCHMODE_MARGIN（触摸只有在边缘的时候才有效），
		// TOUCHMODE_FULLSCREEN（触摸全屏都有效）
		menu.setTouchModeAbove(1);
		// 设置了阴影的宽度及其drawable资源
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);

		// 当菜单划出来后，其余内容部分将会划出一部分距离，至少剩下多大一部分由这个offset设置
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 当菜单打开的时候，底部页面内容褪色的显示程度，float值，范围从0f~1f
		menu.setFadeDegree(0.35f);
		// 将菜单附加到Activity上
		menu.attachToActivity(this, 1);
		// 滑动的内容控件
		View v = LayoutInflater.from(context).inflate(R.layout.main_left_menu,
				null);
		// Entries ll0 to ll6 all route to onClick below, which picks the action by view id.
		v.findViewById(R.id.main_left_ll0).setOnClickListener(this);
		v.findViewById(R.id.main_left_ll1).setOnClickListener(this);
		v.findViewById(R.id.main_left_ll2).setOnClickListener(this);
		v.findViewById(R.id.main_left_ll3).setOnClickListener(this);
		v.findViewById(R.id.main_left_ll4).setOnClickListener(this);
		v.findViewById(R.id.main_left_ll5).setOnClickListener(this);
		v.findViewById(R.id.main_left_ll6).setOnClickListener(this);
        // 用户名
		tvName = (TextView) v.findViewById(R.id.main_left_username);
		// 用户名
		tvName.setText(HttpUtils.getUsername());
		// 设备列表
		tv1 = (TextView) v.findViewById(R.id.main_left_tv1);
		// 概览
		tv2 = (TextView) v.findViewById(R.id.main_left_tv2);
		// 曲线
		tv3 = (TextView) v.findViewById(R.id.main_left_tv3);
		// 统计数据
		tv4 = (TextView) v.findViewById(R.id.main_left_tv4);
		// 退出
		tv5 = (TextView) v.findViewById(R.id.main_left_tv5);
		// 添加设备
		tv6 = (TextView) v.findViewById(R.id.main_left_tv6);

		// 设备列表
		iv1 = (ImageView) v.findViewById(R.id.main_left_iv1);
		// 概览
		iv2 = (ImageView) v.findViewById(R.id.main_left_iv2);
		// 曲线
		iv3 = (ImageView) v.findViewById(R.id.main_left_iv3);
		// 统计数据
		iv4 = (ImageView) v.findViewById(R.id.main_left_iv4);
		// 退出
		iv5 = (ImageView) v.findViewById(R.id.main_left_iv5);
		// 添加设备
		iv6 = (ImageView) v.findViewById(R.id.main_left_iv6);
		ivUser = (ImageView) v.findViewById(R.id.main_left_ivuser);
		// LoginActivity sets the level from the LEVEL field of the login reply; level 0 users lose
		// the add-equipment entry.
		if (UserEntity.getLevel() == 0) {
			v.findViewById(R.id.main_left_ll6).setVisibility(View.GONE);
		}
		menu.setMenu(v);
		// One station opens the overview (3) for the station stored at login; zero or several open
		// the equipment list (2).
		if (stationLengh == 1) {
			startFragment(3);
		} else {
			startFragment(2);
		}
	}

	/**
	 * 左侧滑点击背景改变
	 * 
	 * @param tv
	 *            点击的控件
	 * @param iv
	 *            点击的图片的
	 * @param id
	 *            点击的图片的改变图标
	 * */
	protected void initView(TextView tv, ImageView iv, int id) {
		// Every entry is reset to its unselected colour and icon, then only the given one is
		// highlighted; a null tv or iv skips that part of the highlight.
		tvName.setTextColor(Color.parseColor("#f3f3f3"));
		tv1.setTextColor(Color.parseColor("#f3f3f3"));
		tv2.setTextColor(Color.parseColor("#f3f3f3"));
		tv3.setTextColor(Color.parseColor("#f3f3f3"));
		tv4.setTextColor(Color.parseColor("#f3f3f3"));
		tv5.setTextColor(Color.parseColor("#f3f3f3"));
		tv6.setTextColor(Color.parseColor("#f3f3f3"));
		ivUser.setBackgroundResource(R.drawable.menu_vart);
		iv1.setBackgroundResource(R.drawable.menu_iv1_sel);
		iv2.setBackgroundResource(R.drawable.menu_iv2_sel);
		iv3.setBackgroundResource(R.drawable.menu_iv3_sel);
		iv4.setBackgroundResource(R.drawable.menu_iv4_sel);
		iv5.setBackgroundResource(R.drawable.menu_exit2);
		iv6.setBackgroundResource(R.drawable.add_unselect);
		if (tv != null) {
			tv.setTextColor(Color.parseColor("#199802"));
		}
		if (iv != null) {
			iv.setBackgroundResource(id);
		}
	}

	/** 左侧滑点击图标 */
	@Override
	public void onClick(View v) {
		// Every entry except exit closes the menu before switching content.
		switch (v.getId()) {
        // 用户信息
		case R.id.main_left_ll0:
			menu.toggle();
			startFragment(1);
			break;
        // 添加设备
		case R.id.main_left_ll6:
			menu.toggle();
			startFragment(6);
			break;
        // 设备列表
		case R.id.main_left_ll1:
			menu.toggle();
			startFragment(2);
			break;
        // 概览
		case R.id.main_left_ll2:
			menu.toggle();
			startFragment(3);
			break;
        // 曲线
		case R.id.main_left_ll3:
			menu.toggle();
			startFragment(4);
			break;
        // 统计数据
		case R.id.main_left_ll4:
			menu.toggle();
			startFragment(5);
			break;
        // 退出
		case R.id.main_left_ll5:
			// Exit highlights its own icon without closing the menu or changing fragments.
			initView(tv5, iv5, R.drawable.menu_exit1);
			exit();
			break;
		}
	}

	/**
	 * 双击退出函数
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Sent 2000 ms after the first press; clearing isExit means a later press starts the
			// two-press cycle again.
			isExit = false;
		}
	};

	// The first press sets isExit, shows a toast and schedules the reset; a second press before
	// the reset kills the process. For example, presses at 0 s and 1.5 s exit, while presses at 0
	// s and 2.5 s only show the toast twice.
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), R.string.exit,
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			System.exit(0);

		}
	}

	/** 当前显示的fragment序号 */
	public static int state;

	public void startFragment(int state) {
		// Set on every call, even for an index that matches no case.
		HttpUtils.isShowLoading = true;
		MainActivity.state = state;
		Fragment newFragment = null;
		// The touch mode above the menu is reset on each switch, whatever an earlier fragment may
		// have set.
		menu.setTouchModeAbove(1);
		switch (state) {
		case 1:
			initView(tvName, ivUser, R.drawable.menu_vart_1);
			newFragment = new UserInfoFragment();
			tvTitle.setText(R.string.userinfo_title);
			break;
		case 2:
			 initView(tv1, iv1, R.drawable.menu_iv1);
			 newFragment = new EquipListFragment();
			tvTitle.setText(R.string.mian_left_tv1);
			break;
		case 3:
			initView(tv2, iv2, R.drawable.menu_iv2);
			// The overview is built for the station id held in Constant, which login sets from the
			// first CONFIG entry.
			newFragment = new OverviewFragment(Constant.getSelectStationId());
			tvTitle.setText(R.string.mian_left_tv2);
			break;
		case 4:
			initView(tv3, iv3, R.drawable.menu_iv3);
			newFragment = new CurveFragment();
			tvTitle.setText(R.string.mian_left_tv3);
			break;
		case 5:
			initView(tv4, iv4, R.drawable.menu_iv4);
			newFragment = new StatisticalData();
			tvTitle.setText(R.string.mian_left_tv4);
			break;
		case 6:
			initView(tv6, iv6, R.drawable.add_select);
			newFragment = new AddEquipmentFragment();
			tvTitle.setText(R.string.mian_left_tv5);
			break;
		default:
			break;
		}
		// For an unknown index, state is still recorded but no transaction runs, so the current
		// fragment stays.
		if (newFragment != null) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.menu, newFragment);
			// Each switch is pushed onto the back stack, but onBackPressed here never calls super,
			// so the back key does not pop these entries.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	// Uses the same code-to-Locale mapping as LoginActivity; an empty or unknown code selects
	// Locale.getDefault().
	private static void changeAppLanguage(Resources resources, String lang) {
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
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

	// Maps the index 0 to 3 onto a language code; any other index gives the empty string.
	private String getLanguge(int position) {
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

	// Returns the static menu, which is the one built by the MainActivity instance created most
	// recently.
	public SlidingMenu getmenu() {
		return menu;
	}

	/**
	 * 用于点击回退
	 */
	private BackHandledFragment mBackHandedFragment;

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		// Only the fragment registered last is kept and receives back presses.
		this.mBackHandedFragment = selectedFragment;
	}

	/**
	 * 点击返回
	 */
	@Override
	public void onBackPressed() {
		// With no registered fragment, or when it returns false, the back key goes to the
		// two-press exit logic.
		if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
			exit();
		}
	}

}
