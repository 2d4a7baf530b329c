/*
 * Shows the user's stations as a list fetched from the server and passes the tapped station on to
 * the main activity. onActivityCreated sends request 1 with a fixed index query. onSucess turns
 * each element of the reply's "data" array into an EquipEntity, stores the first element's
 * station, RTU and slave address in Constant, and swaps the empty-state text for the list. onFail
 * does the reverse and shows the empty-state text. A tap writes that row's station id to Constant
 * and asks MainActivity for fragment 3.
 */
package com.fenvevia.auto.energy.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.adapter.EquipAdapter;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.entity.EquipEntity;
import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EquipListFragment extends Fragment implements HttpRequestListener, OnItemClickListener {

	private ListView lv;
	private TextView tv,tvAdd;
	private List<EquipEntity>list=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps list and its other fields when the activity is recreated, so
		// only the views are rebuilt in onCreateView.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_eqiup_list, null);
		MainActivity.menu.setTouchModeAbove(1);
		lv = (ListView) view.findViewById(R.id.eqiup_lv);
		tv=(TextView) view.findViewById(R.id.equipment_none_data);
		tvAdd=(TextView) view.findViewById(R.id.title_right);
		lv.setOnItemClickListener(this);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		request(HttpUtils.getUsername());
	}

	private void request(String username) {
		String param="m=Index&a=index";
		// Request code 1 is the value onSucess and onFail check to recognise this reply.
		HttpUtils.startRequest(getActivity(), this, param, 1);
	}
	@Override
	public void onSucess(int requestInt, JSONObject json) {
		try {
			if(requestInt==1){
				// Each reply gets a fresh list, so a second reply replaces the rows instead of
				// appending to them.
				list=new ArrayList<EquipEntity>();
				JSONArray dataArr=json.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					EquipEntity entity=new EquipEntity();
					JSONObject temp=dataArr.getJSONObject(i);
					entity.setCity(temp.getString("CITY"));
					entity.setCountry(temp.getString("COUNTRY"));
					entity.setState(temp.getString("SYSTEM_STATE"));
					entity.setStationId(temp.getString("STATION_ID"));
					entity.setStationName(temp.getString("STATION_NAME"));
					entity.setType(temp.getString("TYPE"));
					// The first row seeds the shared selection so later screens have a station,
					// RTU id and slave address before any tap. An empty array leaves Constant
					// unchanged but still shows an empty list.
					if (i==0) {
						Constant.setSelectStationId(temp.getString("STATION_ID"));
						Constant.setRtu_id(temp.getString("RTU_ID"));
						Constant.setSlave_address(temp.getString("SLAVE_ADDRESS"));
					}
					list.add(entity);
				}
				lv.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				lv.setAdapter(new EquipAdapter(getActivity(), list));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFail(int requestInt, String msg) {
		if (requestInt==1) {
			lv.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes list directly because the adapter was built from the same list in the
		// same order. Only the station id changes here; Constant's RTU id and slave address stay
		// as last stored.
		Constant.setSelectStationId(list.get(position).getStationId());
		((MainActivity)getActivity()).startFragment(3);
	}

}
