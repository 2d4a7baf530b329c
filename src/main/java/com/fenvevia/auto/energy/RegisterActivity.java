/*
 * Shows the registration form, checks the typed values one field at a time, and sends the accepted
 * values to the server as a URL-encoded query with request code 1. The checks in getRegisterInfo
 * run in screen order and stop at the first failing field, which gets a toast and takes the focus;
 * only when every check passes does request build and send the query. onSucess handles the reply
 * for code 1 and clears most fields after a status of 200. At creation the hint text size of each
 * input is picked from Constant.languge, the same value that, plus one, is sent as the lang
 * parameter.
 */
package com.fenvevia.auto.energy;

import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.myactivity.MyActivity;
import com.fenvevia.auto.energy.utils.HttpUtils;
import com.fenvevia.auto.energy.utils.ParamFilterUtils;
import com.fenvevia.auto.energy.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Both buttons use this activity as their click listener, so each tap reaches onClick, which tells
 * them apart by view id.
 */
public class RegisterActivity extends MyActivity implements View.OnClickListener {
    EditText etUserName;       // 用户名
    EditText etTureName;       // 真实姓名
    EditText etEmail;          // 电子邮箱
    EditText etSerialNum;      // 序列号
    EditText etCompany;        // 公司
    EditText etDepartment;     // 部门
    EditText etPhoneNum;       // 电话号码
    EditText etPassword;       // 密码
    EditText etPasswordAgain;  // 重复密码
    Button btnRegister;        // 注册按钮
    Button btnBack;            // 返回按钮
    TextView tvUserName;
    TextView tvTureName;      
    TextView tvEmail;         
    TextView tvSerialNum;     
    TextView tvCompany;       
    TextView tvDepartment;    
    TextView tvPhoneNum;      
    TextView tvPassword;      
    TextView tvPasswordAgain; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views and
        // the fields stay null.
        setContentView(R.layout.activity_register);  
        
        etUserName = (EditText) findViewById(R.id.et_username);
        etTureName = (EditText) findViewById(R.id.et_truename);
        etEmail = (EditText) findViewById(R.id.et_email);
        etSerialNum = (EditText) findViewById(R.id.et_serial);
        etCompany = (EditText) findViewById(R.id.et_company);
        etDepartment = (EditText) findViewById(R.id.et_department);
        etPhoneNum = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAgain = (EditText) findViewById(R.id.et_passwordagain);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnBack = (Button) findViewById(R.id.btn_back);
        // Listeners are attached only after both buttons are looked up, so neither
        // setOnClickListener call runs on a null field.
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);  
        
        // 设置EditText Hint Text的字体大小
        setTextSizeByLanguge(Constant.languge);
        
        // 设置注册界面的焦点为第一个EditText
        etUserName.setFocusable(true);
        // Focusable in touch mode is needed as well, because in touch mode requestFocus is refused
        // by a view that can only take focus from keys or a trackball.
        etUserName.setFocusableInTouchMode(true);
        etUserName.requestFocus();
    }   
    
    @Override
    public void onClick(View v) {
        // The register button starts validation and sending; the back button closes the screen;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_register:
                getRegisterInfo();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * 发送本次注册信息
     */
    private void request(String strUserName, String strTrueName, String strEmail, String strSerial, String strCompany,
            String strDepartment, String strPhone, String strPassword) {
        // The language sent to the server is one above the local index, so a Constant.languge of 0
        // is sent as lang=1 and 3 as lang=4.
        int languge = Constant.languge + 1;
        // Only the query part is built here, with parameters in a fixed order; every value goes
        // through encodeParam so that characters such as &, = or spaces in user input cannot split
        // or add parameters.
        String url = "m=User&a=register&username=" + encodeParam(strUserName) + "&truename=" + encodeParam(strTrueName)
                + "&email=" + encodeParam(strEmail) + "&serial=" + encodeParam(strSerial) + "&company="
                + encodeParam(strCompany) + "&department=" + encodeParam(strDepartment) + "&phone="
                + encodeParam(strPhone) + "&password=" + encodeParam(strPassword) + "&lang=" + languge;
        // Request code 1 is the same code that onSucess matches to handle the registration reply.
        HttpUtils.startRequest(this, url, 1);
    }
    
    /**
     * 对请求参数值进行URL编码
     */
    private static String encodeParam(String value) {
        try {
            // URLEncoder writes a space as + and a literal + as %2B, so the replace only touches
            // former spaces; for example "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * 获取本次注册信息
     */
    public void getRegisterInfo() {
 
        // 检查输入的用户名是否有效
        String strUserName = etUserName.getText().toString();
        // The user name is required: an empty field stops here with a message and puts the cursor
        // back in that field, before any later field is looked at.
        if(null == strUserName || strUserName.equals("")) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.login_username_no_null));
            etUserName.setFocusable(true);
            etUserName.setFocusableInTouchMode(true);
            etUserName.requestFocus();
            return;
        }        
        // A non-empty user name must also pass the format check in ParamFilterUtils; it uses a
        // different message from the empty case.
        if(!ParamFilterUtils.isUserNameValid(strUserName)) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_user_invalid));
            etUserName.setFocusable(true);
            etUserName.setFocusableInTouchMode(true);
            etUserName.requestFocus();
            return;
        }
        
        // 检查输入的真实姓名是否有效
        String strTrueName = etTureName.getText().toString();
        // The true name is optional: an empty value skips the check and is still sent, as an empty
        // parameter.
        if(null != strTrueName && !strTrueName.equals("")) {
            if(!ParamFilterUtils.isStrValid(strTrueName)) {
                ToastUtil.showLongMsg(context, getResources().getString(R.string.register_str_invalid));
                etTureName.setFocusable(true);
                etTureName.setFocusableInTouchMode(true);
                etTureName.requestFocus();
                return;
            }
        }
         
        // 检查输入的邮箱地址是否有效
        String strEmail = etEmail.getText().toString();
        // The email address is required and then checked for format, in the same two steps as the
        // user name.
        if(null == strEmail || strEmail.equals("")) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_email_no_null));
            etEmail.setFocusable(true);
            etEmail.setFocusableInTouchMode(true);
            etEmail.requestFocus();
            return;
        }        
        if(!ParamFilterUtils.isEmailValid(strEmail)) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_email_invalid));
            etEmail.setFocusable(true);
            etEmail.setFocusableInTouchMode(true);
            etEmail.requestFocus();
            return;
        } 
         
        // 检查输入的序列号是否有效
        String strSerialNum = etSerialNum.getText().toString();
        // The serial number is required and must pass the same general string check used for the
        // optional text fields.
        if(null == strSerialNum || strSerialNum.equals("")) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_serial_no_null));
            etSerialNum.setFocusable(true);
            etSerialNum.setFocusableInTouchMode(true);
            etSerialNum.requestFocus();
            return;
        }        
        if(!ParamFilterUtils.isStrValid(strSerialNum)) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_str_invalid));
            etSerialNum.setFocusable(true);
            etSerialNum.setFocusableInTouchMode(true);
            etSerialNum.requestFocus();
            return;
        } 
            
        // 公司
        String strCompany = etCompany.getText().toString();
        // The company is optional and is only checked when something was typed.
        if(null != strCompany && !strCompany.equals("")) {
            if(!ParamFilterUtils.isStrValid(strCompany)) {
                ToastUtil.showLongMsg(context, getResources().getString(R.string.register_str_invalid));
                etCompany.setFocusable(true);
                etCompany.setFocusableInTouchMode(true);
                etCompany.requestFocus();
                return;
            }
        }
        
        // 部门
        String strDepartment = etDepartment.getText().toString();
        // The department follows the same optional rule as the company.
        if(null != strDepartment && !strDepartment.equals("")) {
            if(!ParamFilterUtils.isStrValid(strDepartment)) {
                ToastUtil.showLongMsg(context, getResources().getString(R.string.register_str_invalid));
                etDepartment.setFocusable(true);
                etDepartment.setFocusableInTouchMode(true);
                etDepartment.requestFocus();
                return;
            }
        }
         
        // 手机号码
        String strPhone = etPhoneNum.getText().toString().trim();
             
        // 检查密码格式是否正确
        String strPassword = etPassword.getText().toString();
        // The phone number above is only trimmed and never checked, so a blank phone does not stop
        // registration; the password is required.
        if(null == strPassword || strPassword.equals("")) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.login_pwd_no_null));
            etPassword.setFocusable(true);
            etPassword.setFocusableInTouchMode(true);
            etPassword.requestFocus();
            return;
        }        
        // Its failure message refers to length, so the format rules here come from
        // ParamFilterUtils.isPasswordValid.
        if(!ParamFilterUtils.isPasswordValid(strPassword)) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_pwd_length));
            etPassword.setFocusable(true);
            etPassword.setFocusableInTouchMode(true);
            etPassword.requestFocus();
            return;
        } 

        // 检查再次输入的密码是否正确
        String strPasswordAgain = etPasswordAgain.getText().toString();
        // The repeated password is checked only after the first one passed, so a mismatch message
        // never shows for an invalid first password.
        if(null == strPasswordAgain || strPasswordAgain.equals("")) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_pwd2_no_null));
            etPasswordAgain.setFocusable(true);
            etPasswordAgain.setFocusableInTouchMode(true);
            etPasswordAgain.requestFocus();
            return;
        }
        // The comparison is exact and case-sensitive: "Abc123" and "abc123" stop here with the
        // not-same message.
        if(!strPasswordAgain.equals(strPassword)) {
            ToastUtil.showLongMsg(context, getResources().getString(R.string.register_pwd2_no_same));
            etPasswordAgain.setFocusable(true);
            etPasswordAgain.setFocusableInTouchMode(true);
            etPasswordAgain.requestFocus();
            return;
        }
        
        // 格式检查通过，发送本次注册信息
        request(strUserName, strTrueName, strEmail, strSerialNum, strCompany, strDepartment, strPhone, strPassword);
    }
    
    /**
     * 根据语言标识为EditText设置不同字体大小的Hint Text
     */
    private void setTextSizeByLanguge(int languge) {
        // Indexes 0 and 3 give 13 dp hints and 1 and 2 give 12 dp; any other value leaves the
        // hints from the layout untouched.
        switch(languge) {
            // Each case sets all nine inputs, so changing a size or adding an input means editing
            // every case the same way.
            case 0:
                setHintTextSize(etUserName, getResources().getString(R.string.register_et_username), 13);
                setHintTextSize(etTureName, getResources().getString(R.string.register_et_truename), 13);
                setHintTextSize(etEmail, getResources().getString(R.string.register_et_email), 13);
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 13);
                setHintTextSize(etCompany, getResources().getString(R.string.register_et_company), 13);
                setHintTextSize(etDepartment, getResources().getString(R.string.register_et_department), 13);
                setHintTextSize(etPhoneNum, getResources().getString(R.string.register_et_phone), 13);
                setHintTextSize(etPassword, getResources().getString(R.string.register_et_password), 13);
                setHintTextSize(etPasswordAgain, getResources().getString(R.string.register_et_passwordagain), 13);
                break;
            case 1:
                setHintTextSize(etUserName, getResources().getString(R.string.register_et_username), 12);
                setHintTextSize(etTureName, getResources().getString(R.string.register_et_truename), 12);
                setHintTextSize(etEmail, getResources().getString(R.string.register_et_email), 12);
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 12);
                setHintTextSize(etCompany, getResources().getString(R.string.register_et_company), 12);
                setHintTextSize(etDepartment, getResources().getString(R.string.register_et_department), 12);
                setHintTextSize(etPhoneNum, getResources().getString(R.string.register_et_phone), 12);
                setHintTextSize(etPassword, getResources().getString(R.string.register_et_password), 12);
                setHintTextSize(etPasswordAgain, getResources().getString(R.string.register_et_passwordagain), 12);
                break;
            case 2:
                setHintTextSize(etUserName, getResources().getString(R.string.register_et_username), 12);
                setHintTextSize(etTureName, getResources().getString(R.string.register_et_truename), 12);
                setHintTextSize(etEmail, getResources().getString(R.string.register_et_email), 12);
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 12);
                setHintTextSize(etCompany, getResources().getString(R.string.register_et_company), 12);
                setHintTextSize(etDepartment, getResources().getString(R.string.register_et_department), 12);
                setHintTextSize(etPhoneNum, getResources().getString(R.string.register_et_phone), 12);
                setHintTextSize(etPassword, getResources().getString(R.string.register_et_password), 12);
                setHintTextSize(etPasswordAgain, getResources().getString(R.string.register_et_passwordagain), 12);
                break;
           case 3:
                setHintTextSize(etUserName, getResources().getString(R.string.register_et_username), 13);
                setHintTextSize(etTureName, getResources().getString(R.string.register_et_truename), 13);
                setHintTextSize(etEmail, getResources().getString(R.string.register_et_email), 13);
                setHintTextSize(etSerialNum, getResources().getString(R.string.register_et_serial), 13);
                setHintTextSize(etCompany, getResources().getString(R.string.register_et_company), 13);
                setHintTextSize(etDepartment, getResources().getString(R.string.register_et_department), 13);
                setHintTextSize(etPhoneNum, getResources().getString(R.string.register_et_phone), 13);
                setHintTextSize(etPassword, getResources().getString(R.string.register_et_password), 13);
                setHintTextSize(etPasswordAgain, getResources().getString(R.string.register_et_passwordagain), 13);
                break;
            default:
                break;
        }
        
    }

    /**
     * 设置指定Edit Text的Hint Text字体大小
     * 
     * @param editText
     *        指定的Edit Text
     * @param strHint
     *        要被设置的Hint Text
     * @param textSize
     *        字体的大小
     */
    private void setHintTextSize(EditText editText, String strHint, int textSize) {
        // The hint is wrapped in a span because EditText has no separate size setting for hint
        // text; the span sizes the hint only, not the typed text.
        SpannableString ss = new SpannableString(strHint);
        // The true flag makes the size density-independent, so 13 means 13 dp rather than 13
        // pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        // The span runs from 0 to the full length, so the size applies to the whole hint;
        // exclusive bounds mean it would not grow if text were inserted at either end.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spannable is passed as an immutable SpannedString, so later changes to ss do not
        // reach the hint.
        editText.setHint(new SpannedString(ss));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the screen finishes here, and the event still goes on to the base
        // class, whose return value is passed back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onSucess(int request, JSONObject json) {
        // The base class gets the reply first, then only request code 1, the registration request,
        // is handled here; other codes fall through and do nothing.
        super.onSucess(request, json);
        switch (request) {
            case 1:
                int status;
                try {
                    status = json.getInt("status");
                    // Only status 200 counts as success; any other status shows nothing from this
                    // method and leaves the form as it was.
                    if(status == 200) {
                        ToastUtil.showLongMsg(context, getResources().getString(R.string.register_success));
                        // The user name and serial number are kept while the other fields are
                        // cleared, so the user name needed to log in stays on screen.
                        etTureName.setText("");
                        etEmail.setText("");
                        etCompany.setText("");
                        etDepartment.setText("");
                        etPhoneNum.setText("");
                        etPassword.setText("");
                        etPasswordAgain.setText("");
                    }
                } catch (JSONException e) {
                    // A reply with no integer status field lands here: the trace is printed and
                    // the user sees no message.
                    e.printStackTrace();
                }                            
                break;
        }
    }
    
    @Override
    public void onFail(int request, String errorName) {
        // Failures are left wholly to the base class; this screen adds no handling of its own for
        // request code 1.
        super.onFail(request, errorName);
    }
}
