/*
 * Shows a day's energy totals and a two-day power curve for the current device, with the date
 * shown in time as the only record of the selected day. request sends that date, and onSucess
 * parses the reply into five progress bars with kWh texts and eight point lists, then draws the
 * lists in a ChartView4 with a ChartView2 beside it. The arrow buttons, the wheel's done button
 * and the scroll-edge callbacks all parse the "y-m-d" text, shift it and write it back; the arrows
 * and the wheel then request again. Scrolling to the chart's left edge or back switches the bars
 * between yesterday's and today's totals kept from the last reply, and isLeft records which of the
 * two is on screen. The lifecycle runs onCreateView before onActivityCreated, so every view field
 * is set before any listener or request touches it.
 */
package com.fenvevia.auto.energy.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.utils.ChartView2;
import com.fenvevia.auto.energy.utils.ChartView4;
import com.fenvevia.auto.energy.utils.GetMaxMin4List;
import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.KwTools;
import com.fenvevia.auto.energy.utils.Point;
import com.fenvevia.auto.energy.utils.ScrollViewCustom;
import com.fenvevia.auto.energy.utils.ToastUtil;
import com.fenvevia.auto.energy.utils.wheel.WheelViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurveFragment extends Fragment implements HttpRequestListener,View.OnClickListener {
	private ScrollViewCustom scrollView;// 自定义scrollView，解决ChartView4滑动冲突
	private TextView curveStatistical;// 曲线统计
	private Button tvDone;// wheelView完成按钮
	private LinearLayout ll1;// chartView2父容器
	private LinearLayout ll2;// chartView4父容器
	/**
	 * Five bars, in order grid buy, grid sale, solar, battery charge and battery discharge. Each
	 * is set to the absolute value of a total's share of max or yesterdayMax, times 100.
	 */
	ProgressBar pb1;
	ProgressBar pb2;
	ProgressBar pb3;
	ProgressBar pb4;
	ProgressBar pb5;
	private TextView tvUnit;//单位
	private Calendar calendar1 = Calendar.getInstance();// 默认时间
	private TextView tv, tv2, tv3, tv4, tv5;
	private TextView tvChat1, tvChat2, tvChat3, tvChat4;//四个折线图
	private TextView time;// 时间
	private ImageButton tvLeft;// 时间向左部按钮
	private ImageButton tvRight;// 时间向右部按钮
	private WheelViewUtils wheelView;//时间选择
	/**
	 * Scratch value for planMax. It holds the running largest magnitude as text and keeps the last
	 * result between calls.
	 */
	String maxStr = "0.0";
	// Zero until the first answer, so an edge reached before it shows zero totals.
	private String todayGridBuy = "0", todayGridSale = "0", todaySolar = "0",
			todayBatteryCharge = "0", todayBatteryDischarge = "0";
	/**
	 * list1 to list4 get today's series from power.nowDay, with every x shifted by 24 in listAdd.
	 */
	private List<Point> list1 = null;// 画折线1的点的坐标的集合
	private List<Point> list2 = null;// 画折线2的点的坐标的集合
	private List<Point> list3 = null;// 画折线3的点的坐标的集合
	private List<Point> list4 = null;// 画折线4的点的坐标的集合
	/**
	 * list1_1 to list4_1 get yesterday's series from power.preDay, unshifted. onSucess later
	 * appends today's points to them, so these are the lists the chart draws.
	 */
	private List<Point> list1_1 = null;// 画折线1的点的坐标的集合
	private List<Point> list2_1 = null;// 画折线2的点的坐标的集合
	private List<Point> list3_1 = null;// 画折线3的点的坐标的集合
	private List<Point> list4_1 = null;// 画折线4的点的坐标的集合
	/**
	 * Yesterday's totals, shown at the left edge. Like today's, they stay "0" until a reply
	 * arrives.
	 */
	private String yesterdayGridBuy = "0", yesterdayGridSale = "0", yesterdaySolar = "0",
			yesterdayBatteryCharge = "0", yesterdayBatteryDischarge = "0";
	private String textColor = "#a1a1a1";//按钮初始颜色
	/**
	 * Scale for today's bars: 1.25 times the largest magnitude of today's five totals, so the
	 * largest bar gets 80. Example: totals 4, -8 and 2 give max 10, and -8 gives (int)(-800 / 10)
	 * = -80, shown as 80.
	 */
	float max;
	/**
	 * Same scale as max, computed from yesterday's five totals and used only by
	 * onScrollToLeftEdge.
	 */
	float yesterdayMax;
	private ChartView4 chartView;// 四条曲线对象
	/**
	 * Set when the left edge steps the date back a day. The right-edge and middle callbacks step
	 * forward only while it is set, and request and the done button clear it. This keeps the date
	 * and the bars on the same day.
	 */
	private boolean isLeft = false;// 属否已经左边滑动

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 此处未hold不提前销毁
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_curve, null);
		MainActivity.menu.setTouchModeAbove(1);// 跳页后滑动出所见范围继续监听监听
		scrollView = (ScrollViewCustom) view.findViewById(R.id.sc);
		curveStatistical = (TextView) view.findViewById(R.id.curve_statistical);
		tvDone = (Button) view.findViewById(R.id.btn_done);
		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		pb1 = (ProgressBar) view.findViewById(R.id.data_pb1);
		pb2 = (ProgressBar) view.findViewById(R.id.data_pb2);
		pb3 = (ProgressBar) view.findViewById(R.id.data_pb3);
		pb4 = (ProgressBar) view.findViewById(R.id.data_pb4);
		pb5 = (ProgressBar) view.findViewById(R.id.data_pb5);
		tvUnit = (TextView) view.findViewById(R.id.cur_unit);
		tv = (TextView) view.findViewById(R.id.tv_first);
		tv2 = (TextView) view.findViewById(R.id.tv_two);
		tv3 = (TextView) view.findViewById(R.id.tv_three);
		tv4 = (TextView) view.findViewById(R.id.tv_four);
		tv5 = (TextView) view.findViewById(R.id.tv_five);
		tvChat1 = (TextView) view.findViewById(R.id.curve_chat1);
		tvChat2 = (TextView) view.findViewById(R.id.curve_chat2);
		tvChat3 = (TextView) view.findViewById(R.id.curve_chat3);
		tvChat4 = (TextView) view.findViewById(R.id.curve_chat4);
		time = (TextView) view.findViewById(R.id.et_time);
		tvLeft = (ImageButton) view.findViewById(R.id.convert_left);
		tvRight = (ImageButton) view.findViewById(R.id.convert_right);
		wheelView = new WheelViewUtils(getActivity(), view);
		//设置四个折线对象的监听处理
		tvChat1.setOnClickListener(this);
		tvChat2.setOnClickListener(this);
		tvChat3.setOnClickListener(this);
		tvChat4.setOnClickListener(this);
		//初始化默认显示四条折线
		ChartView4.isShow1 = true;
		ChartView4.isShow2 = true;
		ChartView4.isShow3 = true;
		ChartView4.isShow4 = true;
		initShowChatView();
		// 开启此scrollview的冲突监听
		((MainActivity) getActivity()).getmenu().addIgnoredView(scrollView);
		//滑动到最右端，解决和ChartView4的冲突
		scrollView.post(new Runnable() {
			public void run() {
				// The right end is the part whose bars show today's totals, which matches isLeft
				// starting false.
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		HttpUtils.isShowLoading = true;
		// One Calendar serves as scratch for every handler below. Each handler first sets it from
		// the text in time, so its previous date never matters. set(y, m, d) keeps the time of day
		// it had when created here.
		final Calendar calendar = Calendar.getInstance();
		// Month and day are written without zero padding. Every handler splits this text on "-"
		// and needs exactly three numeric parts.
		String t = calendar1.get(Calendar.YEAR) + "-"
				+ (calendar1.get(Calendar.MONTH) + 1) + "-"
				+ calendar1.get(Calendar.DAY_OF_MONTH);
		time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				wheelView.show();
			}
		});
		// 按钮向左钮点击事件
		tvLeft.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						String[] timeStr = time.getText().toString().split("-");
						// Calendar months are 0-based, hence the -1 here and the +1 when the text
						// is written back. add() rolls over month and year, so stepping back from
						// the first of a month lands on the last day of the month before.
						calendar.set(Integer.valueOf(timeStr[0]),
								Integer.valueOf(timeStr[1]) - 1,
								Integer.valueOf(timeStr[2]));
						calendar.add(Calendar.DAY_OF_MONTH, -1);
						String date = calendar.get(Calendar.YEAR) + "-"
								+ (calendar.get(Calendar.MONTH) + 1) + "-"
								+ calendar.get(Calendar.DAY_OF_MONTH);
						time.setText(date);
						// request reads the date from time, so setText must come before it.
						request(Constant.getRtu_id(), Constant.getSlave_address());
					}
				});
		// 按钮向右钮点击事件
		tvRight.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						String[] timeStr = time.getText().toString().split("-");
						calendar.set(Integer.valueOf(timeStr[0]),
								Integer.valueOf(timeStr[1]) - 1,
								Integer.valueOf(timeStr[2]));
						calendar.add(Calendar.DAY_OF_MONTH, 1);
						String date = calendar.get(Calendar.YEAR) + "-"
								+ (calendar.get(Calendar.MONTH) + 1) + "-"
								+ calendar.get(Calendar.DAY_OF_MONTH);
						// This accepts the new day only if it is less than one day (86,400,000 ms)
						// after calendar1, the moment the fragment was created. calendar's time of
						// day is never earlier than calendar1's, so stepping past the creation day
						// gives a difference of minus one day or less, which is refused with a
						// toast.
						if (calendar1.getTimeInMillis()
								- calendar.getTimeInMillis() > -86400000L) {
							time.setText(date);
							request(Constant.getRtu_id(), Constant.getSlave_address());
						} else {
							ToastUtil.showLongMsg(getActivity(),
									R.string.time);
						}
					}
				});
		time.setText(t);
		// 自定义scrollview监听
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_UP starts the ScrollViewCustom scroller task, whose listener is set
				// below. Returning false leaves the touch to the scroll view's own handling, so
				// scrolling still works.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.startScrollerTask();
				}
				return false;
			}
		});
		scrollView.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
			// Undoes a left-edge step: moves the date forward one day and refills the bars from
			// the stored today totals without a new request.
			public void onScrollToRightEdge() {
				if (isLeft) {
					String[] timeStr = time.getText().toString().split("-");
					calendar.set(Integer.valueOf(timeStr[0]),
							Integer.valueOf(timeStr[1]) - 1,
							Integer.valueOf(timeStr[2]));
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					String date = calendar.get(Calendar.YEAR) + "-"
							+ (calendar.get(Calendar.MONTH) + 1) + "-"
							+ calendar.get(Calendar.DAY_OF_MONTH);
					time.setText(date);
					isLeft = false;
					// Before any reply, max is 0 and the totals are "0", so each 0 * 100 / 0 is
					// NaN, and the int cast turns NaN into 0. The bars then go empty instead of
					// throwing.
					int pp1 = (int) (Float.valueOf(todayGridBuy) * 100 / max);
					int pp2 = (int) (Float.valueOf(todayGridSale) * 100 / max);
					int pp3 = (int) (Float.valueOf(todaySolar) * 100 / max);
					int pp4 = (int) (Float.valueOf(todayBatteryCharge) * 100 / max);
					int pp5 = (int) (Float.valueOf(todayBatteryDischarge) * 100 / max);
					float s1 = Float.parseFloat(todayGridBuy);
					float s2 = Float.parseFloat(todayGridSale);
					float s3 = Float.parseFloat(todaySolar);
					float s4 = Float.parseFloat(todayBatteryCharge);
					float s5 = Float.parseFloat(todayBatteryDischarge);
					// abs turns the negative share of a negative total into a positive bar length,
					// as in the -80 to 80 example at max.
					pb1.setProgress(Math.abs(pp1));
					pb2.setProgress(Math.abs(pp2));
					pb3.setProgress(Math.abs(pp3));
					pb4.setProgress(Math.abs(pp4));
					pb5.setProgress(Math.abs(pp5));
					tv.setText(KwTools.kwhChange(s1));
					tv2.setText(KwTools.kwhChange(s2));
					tv3.setText(KwTools.kwhChange(s3));
					tv4.setText(KwTools.kwhChange(s4));
					tv5.setText(KwTools.kwhChange(s5));
				}
			}
			public void onScrollToMiddle() {
				// Reaching the middle while yesterday is shown runs the same steps as the right
				// edge, so the date and the bars return to today.
				if (isLeft) {
					String[] timeStr = time.getText().toString().split("-");
					calendar.set(Integer.valueOf(timeStr[0]),
							Integer.valueOf(timeStr[1]) - 1,
							Integer.valueOf(timeStr[2]));
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					String date = calendar.get(Calendar.YEAR) + "-"
							+ (calendar.get(Calendar.MONTH) + 1) + "-"
							+ calendar.get(Calendar.DAY_OF_MONTH);
					time.setText(date);
					isLeft = false;
					int pp1 = (int) (Float.valueOf(todayGridBuy) * 100 / max);
					int pp2 = (int) (Float.valueOf(todayGridSale) * 100 / max);
					int pp3 = (int) (Float.valueOf(todaySolar) * 100 / max);
					int pp4 = (int) (Float.valueOf(todayBatteryCharge) * 100 / max);
					int pp5 = (int) (Float.valueOf(todayBatteryDischarge) * 100 / max);
					float s1 = Float.parseFloat(todayGridBuy);
					float s2 = Float.parseFloat(todayGridSale);
					float s3 = Float.parseFloat(todaySolar);
					float s4 = Float.parseFloat(todayBatteryCharge);
					float s5 = Float.parseFloat(todayBatteryDischarge);
					pb1.setProgress(Math.abs(pp1));
					pb2.setProgress(Math.abs(pp2));
					pb3.setProgress(Math.abs(pp3));
					pb4.setProgress(Math.abs(pp4));
					pb5.setProgress(Math.abs(pp5));
					tv.setText(KwTools.kwhChange(s1));
					tv2.setText(KwTools.kwhChange(s2));
					tv3.setText(KwTools.kwhChange(s3));
					tv4.setText(KwTools.kwhChange(s4));
					tv5.setText(KwTools.kwhChange(s5));
				}
			}
			// Scrolling to the left edge shows yesterday's totals scaled by yesterdayMax and moves
			// the shown date back one day. isLeft stops a repeated edge event from subtracting a
			// second day.
			public void onScrollToLeftEdge() {
				if (!isLeft) {
					String[] timeStr = time.getText().toString().split("-");
					calendar.set(Integer.valueOf(timeStr[0]),
							Integer.valueOf(timeStr[1]) - 1,
							Integer.valueOf(timeStr[2]));
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					String date = calendar.get(Calendar.YEAR) + "-"
							+ (calendar.get(Calendar.MONTH) + 1) + "-"
							+ calendar.get(Calendar.DAY_OF_MONTH);
					time.setText(date);
					isLeft = true;
					// The same NaN-to-0 rule as the right edge applies here while yesterdayMax is
					// still 0.
					int pp1 = (int) (Float.valueOf(yesterdayGridBuy) * 100 / yesterdayMax);
					int pp2 = (int) (Float.valueOf(yesterdayGridSale) * 100 / yesterdayMax);
					int pp3 = (int) (Float.valueOf(yesterdaySolar) * 100 / yesterdayMax);
					int pp4 = (int) (Float.valueOf(yesterdayBatteryCharge) * 100 / yesterdayMax);
					int pp5 = (int) (Float.valueOf(yesterdayBatteryDischarge) * 100 / yesterdayMax);
					float s1 = Float.parseFloat(yesterdayGridBuy);
					float s2 = Float.parseFloat(yesterdayGridSale);
					float s3 = Float.parseFloat(yesterdaySolar);
					float s4 = Float.parseFloat(yesterdayBatteryCharge);
					float s5 = Float.parseFloat(yesterdayBatteryDischarge);
					pb1.setProgress(Math.abs(pp1));
					pb2.setProgress(Math.abs(pp2));
					pb3.setProgress(Math.abs(pp3));
					pb4.setProgress(Math.abs(pp4));
					pb5.setProgress(Math.abs(pp5));
					tv.setText(KwTools.kwhChange(s1));
					tv2.setText(KwTools.kwhChange(s2));
					tv3.setText(KwTools.kwhChange(s3));
					tv4.setText(KwTools.kwhChange(s4));
					tv5.setText(KwTools.kwhChange(s5));
				}
			}
			public void onScrollStoped() {
			}
		});
		// 跳到统计页面
		curveStatistical.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MainActivity) getActivity()).startFragment(5);
			}
		});
		// An accepted date from the wheel leads back to today's half of the chart; a refused one
		// leaves the date and the half shown as they were. The wheel is closed and reset either way.
		tvDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The wheel's parts are joined in the same unpadded y-m-d form the arrows write,
				// then split and set into calendar with the month made 0-based.
				String date = wheelView.getYear() + "-"
						+ wheelView.getMonth() + "-" + wheelView.getDay();
				String[] timeStr = date.split("-");
				calendar.set(Integer.valueOf(timeStr[0]),
						Integer.valueOf(timeStr[1]) - 1,
						Integer.valueOf(timeStr[2]));
				// The same one-day limit against calendar1 as the right arrow. isLeft is cleared
				// only on acceptance, because request scrolls back to today's half.
				if (calendar1.getTimeInMillis() - calendar.getTimeInMillis() > -86400000L) {
					isLeft = false;
					time.setText(date);
					request(Constant.getRtu_id(), Constant.getSlave_address());
				} else {
					ToastUtil.showLongMsg(getActivity(), R.string.time);
				}
				wheelView.dimiss();
				wheelView.initDate();
			}
		});
		// First load uses the date of calendar1, written into time just above.
		request(Constant.getRtu_id(), Constant.getSlave_address());
	}

	/**
	 * 请求曲线接口，时间取自时间控件
	 */
	private void request(String rtu_id,String slave_address) {
		// Scrolling right and clearing isLeft before asking makes the view match a reply, which
		// fills today's bars.
		scrollView.fullScroll(View.FOCUS_RIGHT);
		isLeft = false;
		// time is sent as the shown date, then an escaped space (%20), then calendar1's hour,
		// minute and second without padding, then the zone offset from getUtc.
		String param = "a=item_curve&rtu_id="+Constant.getRtu_id()+"&slave_address="+Constant.getSlave_address()+"&time=" + time.getText().toString() + "%20"
				+ calendar1.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar1.get(Calendar.MINUTE) + ":"
				+ calendar1.get(Calendar.SECOND)+"&utc="+getUtc();
		// Request id 1 is the only id onSucess acts on.
		HttpUtils.startRequest(getActivity(), this, param, 1);
	}

	/**
	 * Clears both chart holders, the lists and the bars before parsing. A JSONException is only
	 * printed, so a reply that breaks partway leaves an empty chart area and whatever bar values
	 * were already set.
	 */
	public void onSucess(int requestInt, JSONObject json) {
		if (requestInt == 1) {
			ll2.removeAllViews();
			ll1.removeAllViews();
			list1 = new ArrayList<Point>();
			list2 = new ArrayList<Point>();
			list3 = new ArrayList<Point>();
			list4 = new ArrayList<Point>();
			list1_1 = new ArrayList<Point>();
			list2_1 = new ArrayList<Point>();
			list3_1 = new ArrayList<Point>();
			list4_1 = new ArrayList<Point>();
			pb1.setProgress(0);
			pb2.setProgress(0);
			pb3.setProgress(0);
			pb4.setProgress(0);
			pb5.setProgress(0);
			tv.setText("0.00 kWh");
			tv2.setText("0.00 kWh");
			tv3.setText("0.00 kWh");
			tv4.setText("0.00 kWh");
			tv5.setText("0.00 kWh");
			try {
				JSONObject json1 = json.getJSONObject("data");
				JSONObject todayJson = json1.getJSONObject("today");
				todayGridBuy = todayJson.getString("GRID_BUY_CONVERTER_TOTAL");
				todayGridSale = todayJson.getString("GRID_SALE_CONVERTER_TOTAL");
				todaySolar = todayJson.getString("SOLAR_DISCHARGE_CONVERTER_TOTAL");
				todayBatteryCharge = todayJson.getString("BAT_CHARGE_CONVERTER_TOTAL");
				todayBatteryDischarge = todayJson.getString("BAT_DISCHARGE_CONVERTER_TOTAL");
				max = planMax(todayGridBuy, todayGridSale, todaySolar, todayBatteryCharge,
						todayBatteryDischarge);
				JSONObject yesterdayJson = json1.getJSONObject("yestday");
				yesterdayGridBuy = yesterdayJson.getString("GRID_BUY_CONVERTER_TOTAL");
				yesterdayGridSale = yesterdayJson.getString("GRID_SALE_CONVERTER_TOTAL");
				yesterdaySolar = yesterdayJson.getString("SOLAR_DISCHARGE_CONVERTER_TOTAL");
				yesterdayBatteryCharge = yesterdayJson.getString("BAT_CHARGE_CONVERTER_TOTAL");
				yesterdayBatteryDischarge = yesterdayJson.getString("BAT_DISCHARGE_CONVERTER_TOTAL");
				yesterdayMax = planMax(yesterdayGridBuy, yesterdayGridSale, yesterdaySolar,
						yesterdayBatteryCharge, yesterdayBatteryDischarge);
				// Bars are filled only when max truncates to a nonzero value. Example: a largest
				// magnitude of 0.5 gives max 0.625, so the bars stay at 0 and the texts at 0.00
				// kWh.
				if ((int) max != 0) {
					int pp1 = (int) (Float.valueOf(todayGridBuy) * 100 / max);
					int pp2 = (int) (Float.valueOf(todayGridSale) * 100 / max);
					int pp3 = (int) (Float.valueOf(todaySolar) * 100 / max);
					int pp4 = (int) (Float.valueOf(todayBatteryCharge) * 100 / max);
					int pp5 = (int) (Float.valueOf(todayBatteryDischarge) * 100 / max);
					float s1 = Float.parseFloat(todayGridBuy);
					float s2 = Float.parseFloat(todayGridSale);
					float s3 = Float.parseFloat(todaySolar);
					float s4 = Float.parseFloat(todayBatteryCharge);
					float s5 = Float.parseFloat(todayBatteryDischarge);
					pb1.setProgress(Math.abs(pp1));
					pb2.setProgress(Math.abs(pp2));
					pb3.setProgress(Math.abs(pp3));
					pb4.setProgress(Math.abs(pp4));
					pb5.setProgress(Math.abs(pp5));
					tv.setText(KwTools.kwhChange(s1));
					tv2.setText(KwTools.kwhChange(s2));
					tv3.setText(KwTools.kwhChange(s3));
					tv4.setText(KwTools.kwhChange(s4));
					tv5.setText(KwTools.kwhChange(s5));
				}
				// A non-empty nowDay or preDay must hold at least four series, mapped by index 0
				// to 3 to curves 1 to 4. With fewer, getJSONObject throws JSONException and
				// parsing ends in the catch below.
				JSONObject json2 = json1.getJSONObject("power");
				JSONArray array1 = json2.getJSONArray("nowDay");
				JSONArray array2 = json2.getJSONArray("preDay");
				if (array1.length() != 0) {
					listAdd(1, array1.getJSONObject(0).getJSONArray("data"),
							list1, 24);
					listAdd(2, array1.getJSONObject(1).getJSONArray("data"),
							list2, 24);
					listAdd(3, array1.getJSONObject(2).getJSONArray("data"),
							list3, 24);
					listAdd(4, array1.getJSONObject(3).getJSONArray("data"),
							list4, 24);
				}
				if (array2.length() != 0) {
					listAdd(1, array2.getJSONObject(0).getJSONArray("data"),
							list1_1, 0);
					listAdd(2, array2.getJSONObject(1).getJSONArray("data"),
							list2_1, 0);
					listAdd(3, array2.getJSONObject(2).getJSONArray("data"),
							list3_1, 0);
					listAdd(4, array2.getJSONObject(3).getJSONArray("data"),
							list4_1, 0);
				}
				// The bounds and unit are computed while today's and yesterday's points are still
				// in separate lists, before the merge below.
				GetMaxMin4List maxlist=new GetMaxMin4List(list1, list2, list3, list4,
							list1_1, list2_1, list3_1, list4_1);
				long maxY = maxlist
						.getMaxY();
				long minY =  maxlist
						.getMinY();				
				// Appending today's shifted points after yesterday's makes each *_1 list run
				// across both days in x order.
				list1_1.addAll(list1);
				list2_1.addAll(list2);
				list3_1.addAll(list3);
				list4_1.addAll(list4);
				tvUnit.setText(maxlist.getUnit());
				// Assigning chartView here is what lets onClick toggle curves. Until then onClick
				// returns at once.
				chartView = new ChartView4(getActivity(), list1_1, list2_1,
						list3_1, list4_1, maxY, minY,maxlist.getUnitChange());
				ll2.addView(chartView);
				// ChartView2 is given the same maxY and minY as the curves.
				ll1.addView(new ChartView2(getActivity(), maxY, minY));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onFail(int requestInt, String msg) {
	}

	// list加点
	private void listAdd(int position, JSONArray array, List<Point> list,
			int addx) {
		// A null array adds nothing. A bad entry ends the loop by JSONException, and the points
		// added before it are kept.
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Point point = new Point();
					// x is the reply's x plus addx. For example, x 3 with addx 24 becomes 27,
					// placing today after yesterday.
					point.x = Float.valueOf(json.getString("x")) + addx;
					if (position == 1) {
						// Only curve 1 is stored with its y negated, so it is drawn with the
						// opposite sign from the other three.
						point.y = -1 * Float.valueOf(json.getString("y"));
					} else {
						point.y = Float.valueOf(json.getString("y"));
					}
					list.add(point);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取最大值的绝对值 相同返回value1
	 */
	private String max(String value1, String value2) {
		// Compares magnitudes and returns the larger one as a positive string: "-8" and "4" give
		// "8.0", not "-8". Equal magnitudes return that same magnitude.
		float f1 = Float.valueOf(value1);
		float f2 = Float.valueOf(value2);
		f1 = Math.abs(f1);
		f2 = Math.abs(f2);
		return f1 > f2 ? String.valueOf(f1) : String.valueOf(f2);
	}

	public Float planMax(String str1, String str2, String str3, String str4,
			String str5) {
		// Folds the five values through max, then scales by 5/4. Example: 4, -8, 2, 0 and 1 give
		// "8.0" and then 10.
		maxStr = max(str1, str2);
		maxStr = max(maxStr, str3);
		maxStr = max(maxStr, str4);
		maxStr = max(maxStr, str5);
		return Float.valueOf(maxStr) * 5 / 4;
	}

	/**
	 * 控制曲线显示
	 */
	public void onClick(View v) {
		// There is no chart to toggle before the first successful answer.
		if (chartView == null) {
			return;
		}
		// Each case flips one curve in chartView. initShowChatView afterwards recolours all four
		// labels from the static ChartView4 flags.
		switch (v.getId()) {
		case R.id.curve_chat1:
			chartView.show1();
			break;
		case R.id.curve_chat2:
			chartView.show2();
			break;
		case R.id.curve_chat3:
			chartView.show3();
			break;
		case R.id.curve_chat4:
			chartView.show4();
			break;
		default:
			break;
		}
		initShowChatView();
	}

	/**
	 * 初始化曲线显示控制按钮
	 */
	private void initShowChatView() {
		// While a curve's flag is set, its label gets that curve's own colour and icon; otherwise
		// it gets textColor and the shared grey icon.
		if (ChartView4.isShow1) {
			tvChat1.setTextColor(Color.parseColor("#20ff85"));
			tvChat1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_blue, 0, 0, 0);
		} else {
			tvChat1.setTextColor(Color.parseColor(textColor));
			tvChat1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_hui, 0, 0, 0);
		}
		if (ChartView4.isShow2) {
			tvChat2.setTextColor(Color.parseColor("#a5f3fa"));
			tvChat2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_, 0, 0, 0);
		} else {
			tvChat2.setTextColor(Color.parseColor(textColor));
			tvChat2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_hui, 0, 0, 0);
		}
		if (ChartView4.isShow3) {
			tvChat3.setTextColor(Color.parseColor("#ffff00"));
			tvChat3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_green, 0, 0, 0);
		} else {
			tvChat3.setTextColor(Color.parseColor(textColor));
			tvChat3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_hui, 0, 0, 0);
		}
		if (ChartView4.isShow4) {
			tvChat4.setTextColor(Color.parseColor("#7b12b8"));
			tvChat4.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_zise, 0, 0, 0);
		} else {
			tvChat4.setTextColor(Color.parseColor(textColor));
			tvChat4.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.quxian_hui, 0, 0, 0);
		}
	}
	//获取当前时区
	private String getUtc() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// ZONE_OFFSET plus DST_OFFSET gives the current offset from UTC in milliseconds for the
		// default zone.
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET);
		// The millisecond offset, summer time included, becomes whole hours by truncation, so
		// half-hour zones lose the half. Examples: +8h gives "+0800", -5h gives "-0500"
		// (DecimalFormat adds the minus), and 0 gives "0000" with no sign.
		int zone = zoneOffset/60/60/1000;
		String str = "";
		if(zone > 0) {
			str = "+";
		}
		// The "#00" pattern pads to at least two digits, so 8 becomes "08" and 10 becomes "10".
		DecimalFormat df1 = new DecimalFormat("#00");
		return str + df1.format(zone) + "00";
	}
}
