/*
 * Shows five energy totals for the RTU and slave address held in Constant as bars and text.
 * onActivityCreated raises HttpUtils.isShowLoading and sends request 1. onSucess parses the five
 * totals, finds the largest absolute value with max, and sets each bar to its magnitude as a share
 * of 125% of that largest value. onFail only shows a toast. The list and overview screens write
 * Constant's ids, so the query uses whichever station they last stored.
 */
package com.fenvevia.auto.energy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.KwTools;
import com.fenvevia.auto.energy.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalData extends Fragment implements HttpRequestListener {

	private TextView tv1,tv2,tv3,tv4,tv5;
	ProgressBar pb1,pb2,pb3,pb4,pb5;
	/**
	 * maxStr holds the running largest magnitude as text; max holds the bar scale derived from it.
	 */
	String maxStr="0.0";
	float max;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_data, null);
		MainActivity.menu.setTouchModeAbove(1);
		pb1=(ProgressBar) view.findViewById(R.id.data_pb1);
		pb2=(ProgressBar) view.findViewById(R.id.data_pb2);
		pb3=(ProgressBar) view.findViewById(R.id.data_pb3);
		pb4=(ProgressBar) view.findViewById(R.id.data_pb4);
		pb5=(ProgressBar) view.findViewById(R.id.data_pb5);
		tv1=(TextView) view.findViewById(R.id.tv_first);
		tv2=(TextView) view.findViewById(R.id.tv_two);
		tv3=(TextView) view.findViewById(R.id.tv_three);
		tv4=(TextView) view.findViewById(R.id.tv_four);
		tv5=(TextView) view.findViewById(R.id.tv_five);
	
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		HttpUtils.isShowLoading=true;
		request(Constant.getRtu_id(), Constant.getSlave_address(), "");
	}
	private void request(String rtu_id, String slave_address, String time) {
		// The ids are read from Constant at call time, so the query follows the station last
		// stored there.
		String param="m=Index&a=tongji&rtu_id="+Constant.getRtu_id()+"&slave_address="+Constant.getSlave_address();		
		HttpUtils.startRequest(getActivity(), this, param, 1);
	}
	@Override
	public void onSucess(int requestInt, JSONObject json) {
		if (requestInt==1) {
			try {
				JSONObject json1=json.getJSONObject("data");
				String gridBuy=json1.getString("GRID_BUY_CONVERTER_TOTAL");
				String gridSale=json1.getString("GRID_SALE_CONVERTER_TOTAL");
				String solar=json1.getString("SOLAR_DISCHARGE_CONVERTER_TOTAL");
				String batteryCharge=json1.getString("BAT_CHARGE_CONVERTER_TOTAL");
				String batteryDischarge=json1.getString("BAT_DISCHARGE_CONVERTER_TOTAL");
				// Chaining max gives the largest absolute value of the five totals.
				maxStr=max(gridBuy, gridSale);
				maxStr=max(maxStr, solar);
				maxStr=max(maxStr, batteryCharge);
				maxStr=max(maxStr, batteryDischarge);
				// Scaling by 5/4 makes the largest bar reach 80. For totals 40, -100, 20, 10, 5,
				// max is 125, so -100 gives 80 and 40 gives 32. If all five are 0, max is 0, each
				// ratio is NaN, and each bar gets 0.
				max =Float.valueOf(maxStr)*5/4;	
				// Float parsing throws NumberFormatException on a non-numeric total, which the
				// JSONException handler does not catch.
				float s1=Float.parseFloat(gridBuy);
				float s2=Float.parseFloat(gridSale);
				float s3=Float.parseFloat(solar);
				float s4=Float.parseFloat(batteryCharge);
				float s5=Float.parseFloat(batteryDischarge);
				float ss1=Math.abs(s1);
				float ss2=Math.abs(s2);
				float ss3=Math.abs(s3);
				float ss4=Math.abs(s4);
				float ss5=Math.abs(s5);
				// The strings are replaced by their magnitudes for the bar maths, while s1 to s5
				// keep their signs.
				gridBuy=String.valueOf(ss1);
				gridSale=String.valueOf(ss2);
				solar=String.valueOf(ss3);
				batteryCharge=String.valueOf(ss4);
				batteryDischarge=String.valueOf(ss5);
				int pp1=(int) (Float.valueOf(gridBuy)*100/max);
				int pp2=(int) (Float.valueOf(gridSale)*100/max);
				int pp3=(int) (Float.valueOf(solar)*100/max);
				int pp4=(int) (Float.valueOf(batteryCharge)*100/max);
				int pp5=(int) (Float.valueOf(batteryDischarge)*100/max);
				pb1.setProgress(Math.abs(pp1));
				pb2.setProgress(Math.abs(pp2));
				pb3.setProgress(Math.abs(pp3));
				pb4.setProgress(Math.abs(pp4));
				pb5.setProgress(Math.abs(pp5));
				// The text receives the original signed totals, not the magnitudes used for the
				// bars.
				tv1.setText(KwTools.kwhChange(s1));
				tv2.setText(KwTools.kwhChange(s2));
				tv3.setText(KwTools.kwhChange(s3));
				tv4.setText(KwTools.kwhChange(s4));
				tv5.setText(KwTools.kwhChange(s5));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onFail(int requestInt, String msg) {
		// Shows a toast whatever the request code; the bars and text keep their previous values.
		ToastUtil.showLongMsg(getActivity(), R.string.none_data);
		
	}
	/**
	 * Returns the larger magnitude as text, not the original signed string. max("-3", "2") gives
	 * "3.0", and on a tie it returns the second value.
	 */
	private String max(String str1,String str2){
		float f1=Float.valueOf(str1);
		float f2=Float.valueOf(str2);
		f1=Math.abs(f1);
		f2=Math.abs(f2);
		return f1 > f2 ? String.valueOf(f1):String.valueOf(f2);
	}
}
