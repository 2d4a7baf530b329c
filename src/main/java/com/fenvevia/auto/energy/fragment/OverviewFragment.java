/*
 * Polls one station's live power figures and draws them as a flow diagram with a mode label, a
 * percentage bar and four power readings. Two daemon Timers feed one Handler. Message 0, every 10
 * s, sends request 1 for the station id. Message 1, every 100 ms, invalidates the twelve flow
 * images so they redraw. Each reply resets the icons through initView and hands the figures to
 * AnimTools1.check together with the icons. It then fills the label, bar and readings according to
 * SYSTEM_WORK_MODE. The timers run only between onResume and onPause.
 */
package com.fenvevia.auto.energy.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.utils.AnimTools1;
import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.KwTools;
import com.fenvevia.auto.energy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class OverviewFragment extends Fragment implements
		HttpRequestListener {

	private Button btnHistory;
	private ImageView gridIcon, solarIcon, batteryIcon, loadIcon, ll1,
			batteryDischargeIcon, ll3, ll4, gridLoadIcon, solarToBatteryIcon,
			solarSurplusIcon, gridToBatteryIcon, solarToLoadIcon,
			batteryChargeIcon, ll5_1, ll6_1;
	private Timer timer;
	private TimerTask task;
	private Timer timer1;
	private TimerTask task1;

	private List<ImageView> listIv;

	// Station id put into every poll query; it is read from the arguments in onCreate.
	private String statitionId = "";
	private TextView tv1, tv2, tv3, tv4, tvMode, tvSOC,tv_zigelv;
	private ProgressBar pb;

	// The framework rebuilds a fragment with the constructor without arguments, so the station id
	// also travels in the arguments, which it restores.
	public OverviewFragment() {
	}

	public OverviewFragment(String statitionId) {
		this.statitionId = statitionId;
		Bundle args = new Bundle();
		args.putString("statitionId", statitionId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when the no-argument constructor ran without setArguments,
		// so this line needs a bundle; OverviewFragment(String) supplies one.
		statitionId = getArguments().getString("statitionId");
		// A retained fragment skips onCreate when the activity is recreated, so statitionId keeps
		// its value without re-reading the arguments.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// New Timer objects are created on every resume because onPause cancels both, and a
		// cancelled Timer cannot be scheduled again.
		startTimer();
		startTimer1();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_overview_1, null);
		MainActivity.menu.setTouchModeAbove(1);
		btnHistory = (Button) view.findViewById(R.id.overview_history);
		gridIcon = (ImageView) view.findViewById(R.id.overview1);
		solarIcon = (ImageView) view.findViewById(R.id.overview2);
		batteryIcon = (ImageView) view.findViewById(R.id.overview3);
		loadIcon = (ImageView) view.findViewById(R.id.overview4);

		ll1 = (ImageView) view.findViewById(R.id.overview_ll1);
		batteryDischargeIcon = (ImageView) view.findViewById(R.id.overview_ll2);
		ll3 = (ImageView) view.findViewById(R.id.overview_ll3);
		ll4 = (ImageView) view.findViewById(R.id.overview_ll4);
		gridLoadIcon = (ImageView) view.findViewById(R.id.overview_ll5);
		solarToBatteryIcon = (ImageView) view.findViewById(R.id.overview_ll6);

		solarSurplusIcon = (ImageView) view.findViewById(R.id.overview_ll1_1);
		gridToBatteryIcon = (ImageView) view.findViewById(R.id.overview_ll2_1);
		solarToLoadIcon = (ImageView) view.findViewById(R.id.overview_ll3_1);
		batteryChargeIcon = (ImageView) view.findViewById(R.id.overview_ll4_1);
		ll5_1 = (ImageView) view.findViewById(R.id.overview_ll5_1);
		ll6_1 = (ImageView) view.findViewById(R.id.overview_ll6_1);

		listIv = new ArrayList<ImageView>();
		listIv.add(ll1);
		listIv.add(batteryDischargeIcon);
		listIv.add(ll3);
		listIv.add(ll4);
		listIv.add(gridLoadIcon);
		listIv.add(solarToBatteryIcon);
		listIv.add(solarSurplusIcon);
		listIv.add(gridToBatteryIcon);
		listIv.add(solarToLoadIcon);
		listIv.add(batteryChargeIcon);
		listIv.add(ll5_1);
		listIv.add(ll6_1);

		tv_zigelv=(TextView) view.findViewById(R.id.tv_zigelv);
		tv1 = (TextView) view.findViewById(R.id.overview_tv3);
		tv2 = (TextView) view.findViewById(R.id.overview_tv1);
		tv3 = (TextView) view.findViewById(R.id.overview_tv2);
		tv4 = (TextView) view.findViewById(R.id.overview_tv4);
		tvMode = (TextView) view.findViewById(R.id.mode);
		tvSOC = (TextView) view.findViewById(R.id.tv_soc);
		pb = (ProgressBar) view.findViewById(R.id.overview_pb);

		// Icons start in the reset state so nothing from the layout's defaults shows before the
		// first reply.
		initView();
		btnHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((MainActivity) getActivity()).startFragment(4);
			}
		});

		return view;
	}

	private void startTimer() {
		task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread; sending a message moves the work to
				// the Handler's looper, where views may be touched.
				handler.sendEmptyMessage(0);
			}
		};
		// Daemon timer threads do not keep the process alive on their own.
		timer = new Timer(true);
		// A delay of 0 fires the first poll immediately on resume, then every 10,000 ms.
		timer.schedule(task, 0, 10000);
	}

	// Handler() without a Looper binds to the thread that constructs the fragment, and both timers
	// post here.
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				request(HttpUtils.getUsername());
			} else if (msg.what == 1) {
				// listIv is null until onCreateView has run, so an early tick does nothing.
				if (listIv != null) {
					for (ImageView iv : listIv) {
						iv.invalidate();
					}
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void request(String username) {
		String param = "m=Index&a=item&station_id=" + statitionId;
		// Request code 1 matches the check in onSucess.
		HttpUtils.startRequest(getActivity(), this, param, 1);
	}

	@Override
	public void onSucess(int requestInt, JSONObject json) {
		// The shared flag is cleared on every reply, whatever its code; StatisticalData sets it
		// back to true before its own request.
		HttpUtils.isShowLoading = false;
		if (requestInt == 1) {
			// Each reply starts from the same hidden state before AnimTools1.check receives the
			// icons.
			initView();
			try {
				JSONObject object = json.getJSONObject("data");
				JSONObject powerJson = object.getJSONObject("POWER");
				// These shared values are the ones StatisticalData reads for its query.
				Constant.setRtu_id(object.getString("RTU_ID"));
				Constant.setSlave_address(object.getString("SLAVE_ADDRESS"));
				object.getInt("TYPE");
				// Float.valueOf throws NumberFormatException on a non-numeric string, which the
				// JSONException handler below does not catch.
				float batteryPower = Float.valueOf(powerJson.getString("BAT_POWER"));
				float soc = Float.valueOf(powerJson.getString("SOC"));
				float outputPower = Float.valueOf(powerJson.getString("INVERTER_OUTPUT_POWER"));
				float powerRate = Float.valueOf(powerJson.getString("POWER_CHANGE_RATE"));
				float gridPower = Float.valueOf(powerJson.getString("GRID_POWER_TOTAL"));
				float solarPower = Float.valueOf(powerJson.getString("SOLAR_POWER_TOTAL"));
				float loadPower = Float.valueOf(powerJson.getString("LOAD_POWER_TOTAL"));
				final int mode = object.getInt("SYSTEM_WORK_MODE");
		
				AnimTools1 tools=new AnimTools1(gridPower, batteryPower, loadPower, solarPower, soc, mode, gridIcon, solarIcon, batteryIcon, loadIcon, solarSurplusIcon, gridToBatteryIcon, solarToLoadIcon, batteryChargeIcon, gridLoadIcon, solarToBatteryIcon, batteryDischargeIcon);
				tools.check();
			   // 紧急模式
				if (mode == 0) {
					tvMode.setText(getResources().getString(R.string.emergency_mode));
					tv_zigelv.setText(getResources().getString(R.string.overview_tv11));
				} else if (mode == 1) {
					tvMode.setText(getResources().getString(
							R.string.reducing_the_peak_mode));
					tv_zigelv.setText(getResources().getString(R.string.overview_tv09));
				} else if (mode == 2) {
					// In mode 2 only the second label varies: positive grid power picks
					// overview_tv01, zero or negative picks overview_tv1.
					if (gridPower > 0) {
						tvMode.setText(getResources().getString(
								R.string.economic_mode));
						tv_zigelv.setText(getResources().getString(R.string.overview_tv01));
					} else {
						tvMode.setText(getResources().getString(
								R.string.economic_mode));
						tv_zigelv.setText(getResources().getString(R.string.overview_tv1));
					}
				} else if (mode == 3) {
					tvMode.setText(getResources().getString(
							R.string.environmental_protection_mode));
					tv_zigelv.setText(getResources().getString(R.string.overview_tv1));
				} else if (mode == 4) {
					tv_zigelv.setText(getResources().getString(R.string.overview_tv1));
					tvMode.setText(getResources().getString(
							R.string.debug_mode));
				} else if (mode == 5) {
					tvMode.setText(getResources().getString(R.string.smooth_mode));
					tv_zigelv.setText(getResources().getString(R.string.overview_tv10));
				}else if (mode == 6) {
					tvMode.setText(getResources().getString(R.string.remote_mode));
					tv_zigelv.setText(getResources().getString(R.string.overview_tv11));
				} else {
					// Any mode outside 0 to 6 clears the mode label.
					tvMode.setText("");
					tv_zigelv.setText(getResources().getString(R.string.overview_tv1));
				}
				// The bar shows a different share per mode. For modes 0 and 6 it is SOC truncated,
				// so 87.6 gives 87.
				if (mode == 0 || mode == 6) {
					// 百分比为soc
					pb.setProgress((int) soc);
				} else if (mode == 5) {
					pb.setProgress((int) powerRate);
				} else if (mode == 1) {
					float pg = gridPower;
					if (gridPower > 0) {
						pg = 0;
					}
					// Grid import is clamped to 0, so the share is output over output plus grid
					// export. Output 6 with grid -2 gives 6/8, so 75; grid +3 gives 6/6, so 100.
					// Output and grid both 0 give NaN, and (int) NaN is 0.
					float fentong = outputPower/(Math.abs(pg)+outputPower);
					pb.setProgress((int) (100 * fentong));
				} else if (mode == 2) {
					// 经济模式
					if (gridPower > 0) {
						// For example, grid 2 with solar 4 gives 50. Solar 0 gives Infinity, which
						// casts to Integer.MAX_VALUE and is held at the bar's maximum.
						float fentong = gridPower / solarPower;
						pb.setProgress((int) (100 * fentong));
					} else {
						// With grid at or below 0 this is 1 minus export over export plus battery:
						// grid -2, battery 6 gives 1 - 2/8, so 75.
						float fentong = 1 - -1 * gridPower / (-1 * gridPower + batteryPower);
						if (batteryPower < 0 & gridPower < 0) {
							fentong = 0;
						} else if (gridPower > 0) {
							fentong = 1;
						}
						pb.setProgress((int) (100 * fentong));
					}
				} else {
					// 其他模式
					float fentong = 1 - -1 * gridPower / (-1 * gridPower + batteryPower);
					// Same formula as mode 2's export branch. Both battery and grid negative
					// forces 0. Positive grid import forces 1, so 100.
					if (batteryPower < 0 & gridPower < 0) {
						fentong = 0;
					} else if (gridPower > 0) {
						fentong = 1;
					}
					pb.setProgress((int) (100 * fentong));
				}

				// Grid is shown with its sign flipped, while the other three are passed as
				// received.
				tv1.setText(KwTools.change(-1 * gridPower));
				tv2.setText(KwTools.change(solarPower));
				tv3.setText(KwTools.change(batteryPower));
				tv4.setText(KwTools.change(loadPower));
			} catch (JSONException e) {
				ToastUtil.showLongMsg(getActivity(), R.string.none_data);
				// JSON errors all occur before AnimTools1.check, so with initView's state, hiding
				// the grid node leaves every node and flow icon hidden.
				gridIcon.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}

	// Failures are ignored; the 10 s timer sends the next request anyway.
	@Override
	public void onFail(int requestInt, String msg) {
	}

	// Sets the base state: all twelve flow images and three nodes INVISIBLE, keeping their layout
	// space, with only the grid node VISIBLE.
	private void initView() {
		ll1.setVisibility(View.INVISIBLE);
		batteryDischargeIcon.setVisibility(View.INVISIBLE);
		ll3.setVisibility(View.INVISIBLE);
		ll4.setVisibility(View.INVISIBLE);
		gridLoadIcon.setVisibility(View.INVISIBLE);
		solarToBatteryIcon.setVisibility(View.INVISIBLE);

		solarSurplusIcon.setVisibility(View.INVISIBLE);
		gridToBatteryIcon.setVisibility(View.INVISIBLE);
		solarToLoadIcon.setVisibility(View.INVISIBLE);
		batteryChargeIcon.setVisibility(View.INVISIBLE);
		ll5_1.setVisibility(View.INVISIBLE);
		ll6_1.setVisibility(View.INVISIBLE);

		gridIcon.setVisibility(View.VISIBLE);
		solarIcon.setVisibility(View.INVISIBLE);
		batteryIcon.setVisibility(View.INVISIBLE);
		loadIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling ends both timer threads.
		timer.cancel();
		timer1.cancel();
	}

	private void startTimer1() {
		task1 = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer1 = new Timer(true);
		// A 100 ms period gives ten redraw requests per second.
		timer1.schedule(task1, 0, 100);
	}

}
