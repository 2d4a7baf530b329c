/*
 * Password-change screen. Three fields are validated in order, then the old and new passwords go
 * to the server in one changepwd request with code 1. A successful reply carrying user data clears
 * the fields and stores the returned username and password through SPUtils, while a reply with
 * empty data only shows its message. The return button and the first back press both swap in a
 * UserInfoFragment and reset the shared title in MainActivity, and the hadIntercept flag they
 * share decides whether later back presses are consumed.
 */
package com.fenvevia.auto.energy.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;
import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.ParamFilterUtils;
import com.fenvevia.auto.energy.utils.ToastUtil;
import com.fenvevia.auto.energy.utils.slidmenu.SlidingMenu;
import com.fenvevia.auto.energy.utils.sp.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdFragment extends BackHandledFragment implements HttpRequestListener, View.OnClickListener{

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnBack;
    private Button btnChange;

    /**
     * Set once navigation back to the user info screen has happened; onBackPressed checks it.
     */
    private boolean hadIntercept;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains this instance over re-creation, which keeps hadIntercept.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chang_pwd, null);

        // Turns off touch gestures on the side menu while this screen is shown.
        MainActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        btnChange = (Button)view.findViewById(R.id.btn_change);
        btnBack = (Button)view.findViewById(R.id.btn_return);
        etOldPassword = (EditText)view.findViewById(R.id.et_oldpassword);
        etNewPassword = (EditText)view.findViewById(R.id.et_newpassword);
        etConfirmPassword = (EditText)view.findViewById(R.id.et_newpassword2);

        btnChange.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        setTextSizeByLanguge(Constant.languge);

        etOldPassword.setFocusable(true);
        etOldPassword.setFocusableInTouchMode(true);
        etOldPassword.requestFocus();

        return view;
    }


    /**
     * Routes the two buttons; any other id falls to default and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                getPasswordInfo();
                break;
            case R.id.btn_return:
                hadIntercept = true;
                // Unlike the equipment screen, this changes no menu entry colors; it resets only
                // the left icon and the title.
                Fragment userInfoFragment = new UserInfoFragment();
                MainActivity.ivLeft.setVisibility(View.VISIBLE);
                MainActivity.tvTitle.setText(R.string.userinfo_title);
                getFragmentManager().beginTransaction().replace(R.id.menu, userInfoFragment).commit();
                break;
            default:
                break;
        }

    }


    /**
     * The checks stop at the first failure, which shows a toast and focuses that field. In order
     * they catch an empty old password, an empty new password, a new password rejected by
     * isPasswordValid, an empty confirmation and a confirmation that differs. For example, with a
     * valid new password "abc123", the confirmation "abc124" stops at the mismatch and nothing is
     * sent.
     */
    private void getPasswordInfo(){
        String strOldPassword = etOldPassword.getText().toString();
        if(strOldPassword == null ||  strOldPassword.equals("")){
            ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.change_alert_oldpwd));
            etOldPassword.setFocusable(true);
            etOldPassword.setFocusableInTouchMode(true);
            etOldPassword.requestFocus();
            return;
        }

        String strNewPassword = etNewPassword.getText().toString();
        if(strNewPassword == null ||  strNewPassword.equals("")){
            ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.change_alert_newpwd));
            etNewPassword.setFocusable(true);
            etNewPassword.setFocusableInTouchMode(true);
            etNewPassword.requestFocus();
            return;
        }else {
            if(!ParamFilterUtils.isPasswordValid(strNewPassword)){
                ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.register_pwd_length));
                etNewPassword.setFocusable(true);
                etNewPassword.setFocusableInTouchMode(true);
                etNewPassword.requestFocus();
                return;
            }
        }

        String strConfirmPassword = etConfirmPassword.getText().toString();
        if(strConfirmPassword == null ||  strConfirmPassword.equals("")){
            ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.register_pwd2_no_null));
            etConfirmPassword.setFocusable(true);
            etConfirmPassword.setFocusableInTouchMode(true);
            etConfirmPassword.requestFocus();
            return;
        }else {
            // The comparison is exact, so a different case or an extra space counts as a mismatch.
            if(!strConfirmPassword.equals(strNewPassword)){
                ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.register_pwd2_no_same));
                etConfirmPassword.setFocusable(true);
                etConfirmPassword.setFocusableInTouchMode(true);
                etConfirmPassword.requestFocus();
                return;

            }
        }

        // Reached only when every check passes; the username comes from HttpUtils, not from the
        // fields.
        request(HttpUtils.getUsername(), strOldPassword, strNewPassword);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each value is percent-encoded with Uri.encode, so a reserved character cannot split the
     * query. For example, the password "a&b" is sent as "a%26b".
     */
    private void request(final String userName, String strOldPassword, String strNewPassword){
        // The stored language index plus one, so index 0 is sent as lang=1.
        int lang =  Constant.languge+1;
        String param = "m=User&a=changepwd&username="+ Uri.encode(userName) + "&oldpwd=" + Uri.encode(strOldPassword) + "&newpwd=" + Uri.encode(strNewPassword) + "&lang=" + lang;
        HttpUtils.startRequest(getActivity(), this, param, 1);
    }

    /**
     * Acts only on request code 1 with status 200, and other statuses are ignored silently. A
     * missing or mistyped field is caught and logged.
     */
    public void onSucess(int requestInt, JSONObject json) {

        try{
            if(requestInt == 1){
                if(json.getInt("status") == 200){
                    // An empty data string carries the server's message and sends focus back to
                    // the old password. Any other data must be an object holding USERNAME and
                    // PASSWORD.
                    if(json.getString("data").equals("")){
                        ToastUtil.showLongMsg(getActivity(), json.getString("msg"));
                        etOldPassword.setFocusable(true);
                        etOldPassword.setFocusableInTouchMode(true);
                        etOldPassword.requestFocus();
                    }else {
                        JSONObject newUserJson = json.getJSONObject("data");
                        String strUserName = newUserJson.getString("USERNAME");
                        String strPassword = newUserJson.getString("PASSWORD");
                        ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.change_success));
                        etOldPassword.setText("");
                        etNewPassword.setText("");
                        etConfirmPassword.setText("");
                        // The returned values are saved under the keys "username" and "password",
                        // replacing what was stored before, after the three fields are cleared.
                        SPUtils.setSP(getActivity(), "username", strUserName);
                        SPUtils.setSP(getActivity(), "password", strPassword);
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the failure text and focuses the new password field, not the old one.
     */
    public void onFail(int requestInt, String msg) {
        if(requestInt == 1){
            ToastUtil.showLongMsg(getActivity(), msg);
            etNewPassword.setFocusable(true);
            etNewPassword.setFocusableInTouchMode(true);
            etNewPassword.requestFocus();
        }
    }



    /**
     * The first press opens the user info screen and returns true. After hadIntercept is set by
     * either path, it returns false so the caller handles the press.
     */
    public boolean onBackPressed() {
        boolean isNeedOnBackPress = false;
        if (!hadIntercept) {
            Fragment userInfoFragment = new UserInfoFragment();
            MainActivity.ivLeft.setVisibility(View.VISIBLE);
            MainActivity.tvTitle.setText(R.string.userinfo_title);
            getFragmentManager().beginTransaction().replace(R.id.menu, userInfoFragment).commit();
            hadIntercept = true;
            isNeedOnBackPress = true;
        }
        return isNeedOnBackPress;
    }

    /**
     * Applies the size in sp to the hint text only, through one span covering the whole hint.
     */
    private void setHintTextSize(EditText editText, String strHint, int textSize){
        SpannableString ss = new SpannableString(strHint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Indices 0 and 3 give all three hints 13sp, 1 and 2 give 12sp, and other indices keep the
     * layout defaults.
     */
    private void setTextSizeByLanguge(int position){
        switch (position){
            case 0:
                setHintTextSize(etOldPassword, getResources().getString(R.string.change_hint_oldpwd), 13);
                setHintTextSize(etNewPassword, getResources().getString(R.string.register_et_password), 13);
                setHintTextSize(etConfirmPassword, getResources().getString(R.string.change_hint_newpwd2), 13);
                break;
            case 1:
                setHintTextSize(etOldPassword, getResources().getString(R.string.change_hint_oldpwd), 12);
                setHintTextSize(etNewPassword, getResources().getString(R.string.register_et_password), 12);
                setHintTextSize(etConfirmPassword, getResources().getString(R.string.change_hint_newpwd2), 12);
                break;
            case 2:
                setHintTextSize(etOldPassword, getResources().getString(R.string.change_hint_oldpwd), 12);
                setHintTextSize(etNewPassword, getResources().getString(R.string.register_et_password), 12);
                setHintTextSize(etConfirmPassword, getResources().getString(R.string.change_hint_newpwd2), 12);
                break;
            case 3:
                setHintTextSize(etOldPassword, getResources().getString(R.string.change_hint_oldpwd), 13);
                setHintTextSize(etNewPassword, getResources().getString(R.string.register_et_password), 13);
                setHintTextSize(etConfirmPassword, getResources().getString(R.string.change_hint_newpwd2), 13);
                break;
            default:
                break;
        }
    }
}
