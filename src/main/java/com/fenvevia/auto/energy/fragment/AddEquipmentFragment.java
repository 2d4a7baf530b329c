/*
 * Screen for registering devices by serial number. The user types one serial per line; the text is
 * checked, the non-empty lines are numbered into serial0, serial1, ... parameters, and one
 * adddevice request goes through HttpUtils with code 1. The reply arrives in onSucess or onFail,
 * which show an alert or a toast and refocus the input. The return button and the first back press
 * both swap in an EquipListFragment and restyle the menu views that MainActivity holds statically,
 * and the shared hadIntercept flag decides whether later back presses are consumed here.
 */
package com.fenvevia.auto.energy.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddEquipmentFragment extends BackHandledFragment implements HttpRequestListener, View.OnClickListener{

    private EditText etSerialNum;
    private Button btnBack;
    private Button btnAdd;

    /**
     * Set once the screen has navigated to the equipment list; after that onBackPressed stops
     * consuming presses.
     */
    private boolean hadIntercept;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity re-creation, so hadIntercept survives a
        // configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_equip, null);

        // Sets the side menu's above-view touch mode to 1 while this screen is shown.
        MainActivity.menu.setTouchModeAbove(1);

        btnAdd = (Button)view.findViewById(R.id.btn_add);
        btnBack = (Button)view.findViewById(R.id.btn_return);
        etSerialNum = (EditText)view.findViewById(R.id.et_addserial);

        btnAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        setTextSizeByLanguge(Constant.languge);

        etSerialNum.setFocusable(true);
        etSerialNum.setFocusableInTouchMode(true);
        etSerialNum.requestFocus();

        return view;
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add:
                getSerial();
                break;
            case R.id.btn_return:
                hadIntercept = true;
                // Goes back to the equipment list and moves the highlight from the tv6/iv6 menu
                // entry to the tv1/iv1 entry.
                EquipListFragment equipListFragment = new EquipListFragment();
                MainActivity.ivLeft.setVisibility(View.VISIBLE);
                MainActivity.tvTitle.setText(R.string.mian_left_tv1);
                getFragmentManager().beginTransaction().replace(R.id.menu, equipListFragment).commit();
                MainActivity.tv6.setTextColor(Color.parseColor("#f3f3f3"));
                MainActivity.iv6.setBackgroundResource(R.drawable.add_unselect);
                MainActivity.tv1.setTextColor(Color.parseColor("#199802"));
                MainActivity.iv1.setBackgroundResource(R.drawable.menu_iv1);
                break;
        }
    }

    /**
     * Validates the input, then builds the serial suffix. For example, the text "A1\n\nB2" splits
     * to ["A1", "", "B2"]; the first pass counts 2, and the second yields
     * "&serial0=A1&serial1=B2", numbering only the non-empty lines.
     */
    private void getSerial(){
        int count = 0;
        String strSerialText = etSerialNum.getText().toString();
        // Empty input shows a toast and refocuses the field, and no request is sent.
        if(strSerialText == null ||  strSerialText.equals("")){
            ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.register_serial_no_null));
            etSerialNum.setFocusable(true);
            etSerialNum.setFocusableInTouchMode(true);
            etSerialNum.requestFocus();
            return;
        }else{
            // Text that ParamFilterUtils.isStrValid rejects is refused the same way, before any
            // splitting.
            if(!ParamFilterUtils.isStrValid(strSerialText)){
                ToastUtil.showLongMsg(getActivity(), getResources().getString(R.string.register_str_invalid));
                etSerialNum.setFocusable(true);
                etSerialNum.setFocusableInTouchMode(true);
                etSerialNum.requestFocus();
                return;
            }
        }

        // Blank lines become empty strings, and String.split drops only trailing ones, so both
        // loops still filter by length.
        String[] strSerialNums = strSerialText.split("\n");

        for(int i = 0; i < strSerialNums.length; i++){
            if(strSerialNums[i].length() > 0){
                count++;
            }
        }
        Log.i("YYG", count+"");

        // Sized by the first pass, so the second pass, which uses the same length test, fills each
        // slot exactly once.
        String[] strSerialArray = new String[count];
        String strSerial = "";
        int n = 0;
        for(int i = 0; i < strSerialNums.length; i++){
            if(strSerialNums[i].length() > 0){
                Log.i("YYG", n+"");
                strSerialArray[n] = strSerialNums[i];
                strSerial = strSerial + "&serial" + n + "=" + strSerialArray[n];
                n++;
            }
        }
        Log.i("YYG", strSerial);
        request(HttpUtils.getUsername(), strSerial, count);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the query for the adddevice action. For example, user "u", two serials and language
     * index 0 give "m=User&a=adddevice&username=u&count=2&serial0=A1&serial1=B2&lang=1".
     */
    private void request(final String userName, String strSerial, int count){


        // The server's lang is the stored index plus one, so index 0 is sent as 1.
        int lang =  Constant.languge+1;
        String param = "m=User&a=adddevice&username=" + userName + "&count=" + count + strSerial + "&lang=" + lang;
        Log.i("YYG", "param==" + param);
        HttpUtils.startRequest(getActivity(), this, param, 1);
    }

    /**
     * Acts only on request code 1. A field missing from the reply is caught and logged, and the
     * screen is left unchanged.
     */
    public void onSucess(int requestInt, JSONObject json) {

        try{
            if(requestInt == 1){
                if(json.getInt("status") == 200){
                    String strData = json.getString("data");
                    Log.i("YYG", "strData==" + strData);
                    // The data string is read by where its ampersands sit. This case is checked
                    // first: a trailing "&", as in "X9&", strips every ampersand and reports "X9"
                    // as wrong or already present.
                    if(strData.endsWith("&")){
                        strData = strData.replace("&","");
                        alert(json.getString("msg"), getResources().getString(R.string.register_tv_serial) + " " + strData + " " + getResources().getString(R.string.error_or_exist), R.string.alert_sure);
                    }else {
                        // A leading ampersand, as in "&X9", shows only the success message,
                        // without the data.
                        if(strData.startsWith("&")){
                            strData.replace("&", "");
                            alert(json.getString("msg"), getResources().getString(R.string.add_success), R.string.alert_sure);
                        }else {
                            // Any other form, such as "A&B", reports only its first part, "A".
                            String[] strDataArray = strData.split("&");
                            alert(json.getString("msg"), getResources().getString(R.string.register_tv_serial) + " " + strDataArray[0] + " " + getResources().getString(R.string.error_or_exist), R.string.alert_sure);
                        }
                    }
                    etSerialNum.setFocusable(true);
                    etSerialNum.setFocusableInTouchMode(true);
                    etSerialNum.requestFocus();
                }else {
                    // A status other than 200 clears the typed serials and shows nothing.
                    etSerialNum.setText("");
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's single button is labelled from the string resource id and only dismisses it.
     */
    public void alert(String strTitle, String strMsg, int strOK){
        new AlertDialog.Builder(getActivity()).setTitle(strTitle).setMessage(strMsg).setPositiveButton(strOK, null).show();
    }


    public void onFail(int requestInt, String msg) {
        if(requestInt == 1){
            ToastUtil.showLongMsg(getActivity(), msg);
            etSerialNum.setFocusable(true);
            etSerialNum.setFocusableInTouchMode(true);
            etSerialNum.requestFocus();
        }
    }


    /**
     * The first back press returns true after replacing the screen with the equipment list, as the
     * return button does. Once hadIntercept is set by either path, it returns false and leaves the
     * press to the caller.
     */
    public boolean onBackPressed() {
        boolean isNeedOnBackPress = false;
        if (!hadIntercept) {
            EquipListFragment equipListFragment = new EquipListFragment();
            MainActivity.ivLeft.setVisibility(View.VISIBLE);
            MainActivity.tvTitle.setText(R.string.mian_left_tv1);
            getFragmentManager().beginTransaction().replace(R.id.menu, equipListFragment).commit();
            MainActivity.tv6.setTextColor(Color.parseColor("#f3f3f3"));
            MainActivity.iv6.setBackgroundResource(R.drawable.add_unselect);
            MainActivity.tv1.setTextColor(Color.parseColor("#199802"));
            MainActivity.iv1.setBackgroundResource(R.drawable.menu_iv1);
            hadIntercept = true;
            isNeedOnBackPress = true;
        }
        return isNeedOnBackPress;
    }

    /**
     * Wraps the whole hint in one AbsoluteSizeSpan in sp units, so the hint gets its own size
     * while typed text keeps its size.
     */
    private void setHintTextSize(EditText editText, String strHint, int textSize){
        SpannableString ss = new SpannableString(strHint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Language indices 0 and 3 give a 13sp hint, 1 and 2 give 12sp, and any other index leaves the
     * layout's hint unchanged.
     */
    private void setTextSizeByLanguge(int position){
        switch (position){
            case 0:
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 13);
                break;
            case 1:
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 12);
                break;
            case 2:
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 12);
                break;
            case 3:
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 13);
                break;
            default:
                break;
        }
    }
}
