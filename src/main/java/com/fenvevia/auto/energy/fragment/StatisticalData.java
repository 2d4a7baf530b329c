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

/**
 * Shows five energy totals as bars scaled against a shared maximum.
 */
public class StatisticalData extends Fragment implements HttpRequestListener {

	private TextView tv1,tv2,tv3,tv4,tv5;
	ProgressBar pb1,pb2,pb3,pb4,pb5;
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
		// Relies on the RTU id and slave address that the list or overview screen stored in
		// Constant; the arguments passed are not used by request, which reads Constant again.
		request(Constant.getRtu_id(), Constant.getSlave_address(), "");
	}
	private void request(String rtu_id, String slave_address, String time) {
		String param="m=Index&a=tongji&rtu_id="+Constant.getRtu_id()+"&slave_address="+Constant.getSlave_address();		
		HttpUtils.startRequest(getActivity(), this, param, 1);
	}
	@Override
	public void onSucess(int requestInt, JSONObject json) {
		if (requestInt==1) {
			try {
				JSONObject json1=json.getJSONObject("data");
				String str1=json1.getString("GRID_BUY_CONVERTER_TOTAL");
				String str2=json1.getString("GRID_SALE_CONVERTER_TOTAL");
				String str3=json1.getString("SOLAR_DISCHARGE_CONVERTER_TOTAL");
				String str4=json1.getString("BAT_CHARGE_CONVERTER_TOTAL");
				String str5=json1.getString("BAT_DISCHARGE_CONVERTER_TOTAL");
				// The maximum is taken over absolute values, so negative totals scale the bars by
				// magnitude.
				maxStr=max(str1, str2);
				maxStr=max(maxStr, str3);
				maxStr=max(maxStr, str4);
				maxStr=max(maxStr, str5);
				// The scale is 125% of the largest total, so the longest bar stops at 80%.
				// Example: largest 200 gives max 250, and 200 * 100 / 250 = 80. If all totals are
				// 0, max is 0 and every division gives NaN, which the int cast turns into 0
				// progress.
				max =Float.valueOf(maxStr)*5/4;	
				float s1=Float.parseFloat(str1);
				float s2=Float.parseFloat(str2);
				float s3=Float.parseFloat(str3);
				float s4=Float.parseFloat(str4);
				float s5=Float.parseFloat(str5);
				float ss1=Math.abs(s1);
				float ss2=Math.abs(s2);
				float ss3=Math.abs(s3);
				float ss4=Math.abs(s4);
				float ss5=Math.abs(s5);
				// Each value becomes the text of its absolute value and is parsed back below, so
				// the bar percentages are never negative.
				str1=String.valueOf(ss1);
				str2=String.valueOf(ss2);
				str3=String.valueOf(ss3);
				str4=String.valueOf(ss4);
				str5=String.valueOf(ss5);
				int pp1=(int) (Float.valueOf(str1)*100/max);
				int pp2=(int) (Float.valueOf(str2)*100/max);
				int pp3=(int) (Float.valueOf(str3)*100/max);
				int pp4=(int) (Float.valueOf(str4)*100/max);
				int pp5=(int) (Float.valueOf(str5)*100/max);
				pb1.setProgress(Math.abs(pp1));
				pb2.setProgress(Math.abs(pp2));
				pb3.setProgress(Math.abs(pp3));
				pb4.setProgress(Math.abs(pp4));
				pb5.setProgress(Math.abs(pp5));
				// Labels use the signed values, while bars use magnitudes.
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
		ToastUtil.showLongMsg(getActivity(), R.string.none_data);
		
	}
	/**
	 * Returns the larger magnitude as text; a non-numeric string throws NumberFormatException,
	 * which the JSONException handler in onSucess does not catch.
	 */
	private String max(String str1,String str2){
		float f1=Float.valueOf(str1);
		float f2=Float.valueOf(str2);
		f1=Math.abs(f1);
		f2=Math.abs(f2);
		return f1 > f2 ? String.valueOf(f1):String.valueOf(f2);
	}
}
