/*
 * Shows the signed-in user's profile as an eight-row list and handles the two action rows at its
 * end. onActivityCreated either shows the cached static UserEntity data or first asks the server
 * for it. In that case request sends "m=User&a=userinfo" through HttpUtils with request code 1,
 * and onSucess copies the reply into UserEntity and Constant before calling showUserInfo.
 * onCreateView has to run first, because showUserInfo writes into the userListView it sets up. Row
 * 6 swaps in the change-password fragment, and row 7 asks before sending the user back to
 * LoginActivity.
 */
package com.fenvevia.auto.energy.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvevia.auto.energy.LoginActivity;
import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.adapter.UserInfoAdapter;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.entity.UserEntity;
import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends Fragment implements HttpRequestListener,AdapterView.OnItemClickListener{

	private ListView userListView;
	private  Map<String, String> map=null;
	private List<Map<String, String>> list = null;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes, so its fields survive an
		// activity re-creation.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo, null);
		MainActivity.menu.setTouchModeAbove(1) ;
		userListView = (ListView) view.findViewById(R.id.user_listview);
		userListView.setDivider(null);
		userListView.setOnItemClickListener(this);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isNull is 0 until onSucess has stored a profile with a non-empty username and password.
		// A cached profile is reused only if its username matches the current login, ignoring
		// case; for example, cached "Alice" against login "alice" skips the request.
		if(UserEntity.isNull ==0 || !UserEntity.getUserName().equalsIgnoreCase(HttpUtils.getUsername())){
			request(HttpUtils.getUsername());
		}else{
			showUserInfo();
		}	
	}
	
	private void request(String userName){
		String param="m=User&a=userinfo&username="+userName;
		// Request code 1 is the only code onSucess and onFail react to.
		HttpUtils.startRequest(getActivity(), this, param, 1);
	}
	@Override
	public void onSucess(int requestInt, JSONObject json){
		if (requestInt == 1) {
			try {
				// A missing "data" object or key throws JSONException, which is only printed.
				// Fields set before the failing key keep their new values, and the list is not
				// rebuilt.
				JSONObject userJson=json.getJSONObject("data");
				Constant.setCurrentUserId(userJson.getString("INFO_ID"));
				UserEntity.setUserName(userJson.getString("USERNAME"));
				UserEntity.setTrueName(userJson.getString("NAME"));
				UserEntity.setEmail(userJson.getString("EMAIL"));
				UserEntity.setCompany(userJson.getString("BUSINESSDIVISION"));
				UserEntity.setDepartment(userJson.getString("DEPARTMENT"));
				UserEntity.setPhoneNum(userJson.getString("PHONE"));
				UserEntity.setPasswprd(userJson.getString("PASSWORD"));
				// The profile only counts as complete when both username and password are
				// non-empty. Otherwise isNull is left as it was, so the next onActivityCreated may
				// ask again.
				if(!UserEntity.getUserName().equals("")&&!UserEntity.getPasswprd().equals("")){
					UserEntity.isNull= 1;
				}
				showUserInfo();	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void showUserInfo(){
		final String  strUserName=getResources().getString( R.string.register_tv_username);					
		final String  strTrueName=getResources().getString( R.string.register_tv_truename);			
		final String  strEmail=getResources().getString( R.string.register_tv_email);					 
		final String  strCompany=getResources().getString( R.string.register_tv_company);				
		final String  strDepartment=getResources().getString( R.string.register_tv_department);			
		final String  strPhone=getResources().getString( R.string.register_tv_phone);			
		final String strChangePassword=getResources().getString( R.string.change_password);				
		final String strLogout=getResources().getString(R.string.logout);//注销登录
		
		// Each row is a separate one-entry map keyed by its localized label. The add order fixes
		// the positions onItemClick relies on: 0 to 5 are profile fields, 6 is change password and
		// 7 is logout, both with empty values.
		list = new ArrayList<Map<String, String>>();
		map = new HashMap<String, String>();
		map.put(strUserName, UserEntity.getUserName()); 
		list.add(map);
	
		map = new HashMap<String, String>();
		map.put(strTrueName, UserEntity.getTrueName()); 
		list.add(map);

		map = new HashMap<String, String>();
		map.put(strEmail, UserEntity.getEmail()); 
		list.add(map);

		map = new HashMap<String, String>();
		map.put(strCompany, UserEntity.getCompany()); 
		list.add(map);

		map = new HashMap<String, String>();
		map.put(strDepartment, UserEntity.getDepartment()); 
		list.add(map);

		map = new HashMap<String, String>();
		map.put(strPhone, UserEntity.getPhoneNum()); 
		list.add(map);
	
		map = new HashMap<String, String>();
		map.put(strChangePassword, ""); 
		list.add(map);
		
		map = new HashMap<String, String>();
		map.put(strLogout, ""); 
		list.add(map);

		userListView.setAdapter(new UserInfoAdapter(getActivity(),list));
	}
	
	@Override
	public void onFail(int requestInt, String msg) {
		if(requestInt==1)
			ToastUtil.showLongMsg(getActivity(), msg);
	}
	/**
	 * 更改密码
	 */
	private void gotoChangePwdPage(){
		Fragment apFragment =new ChangePwdFragment();		
		if (apFragment != null) {
			// Hides the shared left icon and retitles the header before ChangePwdFragment replaces
			// whatever is in the R.id.menu container.
			MainActivity.ivLeft.setVisibility(View.INVISIBLE);
			MainActivity.tvTitle.setText(R.string.change_password);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.menu, apFragment);
			transaction.commit();
		}
	}
	
	private void logoutAlert(){
		new AlertDialog.Builder(getActivity()).setIcon(R.drawable.question).setTitle(R.string.alert_title)
				.setPositiveButton(R.string.alert_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						// Finishing the host activity after starting LoginActivity takes the
						// logged-in screen off the back stack. Cancel only closes the dialog.
						startActivity(new Intent(getActivity(), LoginActivity.class));
						getActivity().finish();
					}
				})
				.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions match the row order built in showUserInfo; taps on any of the six profile rows
		// do nothing.
		switch (position) {
		case 6:
			gotoChangePwdPage();
			break;
			
		case 7:
			logoutAlert();
			break;
	
		default:
			break;
		}
		
	}
}
