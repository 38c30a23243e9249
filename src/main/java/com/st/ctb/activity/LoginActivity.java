/*
 * Runs the customer login screen: it prefills the last saved username and head icon, then sends
 * the username and an MD5 hash of the password to the login interface. On success it stores the
 * returned auth info application-wide, then either reports RESULT_OK to its caller or opens a
 * follow-up screen, based on the "fromActivity" extra it was started with. Finally it closes
 * itself.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.AuthInfo;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.MD5;
import com.st.ctb.util.SharedUtils;
import com.st.ctb.util.StringUtil;

import org.springframework.util.LinkedMultiValueMap;

/**
 * <p>
 * Title: 登录界面<br>
 * <p>
 * Description: <br>
 * <p>
 *
 */

public class LoginActivity extends BaseActivity {

    private EditText ed_username;

    private EditText ed_password;

    private ImageView icon_head;

    private SharedUtils sharedUtils;

    // 来源界面标识，决定登录成功后的跳转
    private int fromActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setTitle(R.string.title_customer_login);

        sharedUtils = SharedUtils.instance(this);

        // Defaults to 0 when the extra is absent, which falls to the switch's default branch in
        // login(), so the screen just closes after a successful login.
        fromActivity = getIntent().getIntExtra("fromActivity", 0);

        initContentView();

    }

    public void initContentView() {
        ed_username = (EditText) findViewById(R.id.account_username);
        ed_password = (EditText) findViewById(R.id.account_password);
        icon_head = (ImageView) findViewById(R.id.icon_head);

        // Both fields join the base class's list of inputs that need checking.
        verifyInputList.add(ed_username);
        verifyInputList.add(ed_password);

        // Prefills the username from the "name" preference, or leaves it empty if none is stored.
        ed_username.setText(sharedUtils.getString("name", ""));

        String img_url = sharedUtils.getString("icon_head", "");
        // The head icon is loaded only when a URL was stored; otherwise the layout's default image
        // stays.
        if (!StringUtil.isEmpty(img_url)) {
            UrlImageViewHelper.setUrlDrawable(icon_head, img_url);
        }

        // AQuery binds these clicks by method name, so login, register and forgetPwd must stay
        // public and keep these exact names, or the buttons do nothing.
        aQuery.id(R.id.btn_login).clicked(this, "login");//绑定按钮点击事件
        aQuery.id(R.id.btn_register).clicked(this, "register");//绑定按钮点击事件
        aQuery.id(R.id.tv_forget_pwd).clicked(this, "forgetPwd");//绑定按钮点击事件
    }

    public void register() {
        goActivity(RegisterActivity.class);
    }

    public void forgetPwd() {
        goActivity(GetPwdActivity.class);
    }

    /**
     * @return void
     * @Title: login
     * @Description:点击登录
     */
    public void login() {
        params = new LinkedMultiValueMap<String, String>();
        params.add("username", ed_username.getText().toString());
        // Only the MD5 hash of the typed password is sent, never the plain text.
        params.add("password", MD5.stringToMD5(ed_password.getText().toString()));

        mService.execute(
                "http://www.app-server.example:9003/interface/authLogin",
                new InterfaceCallback<String>(this, params, MainActivity.class) {
                    @Override
                    public void callback(String url, String json, AjaxStatus status) {
                        super.callback(url, json, status);
                        // A network error only shows a toast and leaves the screen open, so the
                        // user can retry.
                        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                            showToast(R.string.network_error);
                        } else {
                            // The response is parsed into a ResultInfo wrapping AuthInfo, and a
                            // code of 1 means success.
                            ResultInfo<AuthInfo> resultInfo = JsonUtils.json2Model(
                                    json, new TypeToken<ResultInfo<AuthInfo>>() {
                                    }.getType());
                            if (resultInfo.getCode() == 1) {
                                // The auth info is stored application-wide, and other screens
                                // check it; for example MainActivity tests
                                // CTBApplication.getAuthInfo() for null before showing the
                                // personal center.
                                CTBApplication.setAuthInfo(resultInfo.getResult());

                                switch (fromActivity) {
                                    // Value 1 is what MainActivity passes along with request code
                                    // 100; RESULT_OK tells it to switch to the personal center
                                    // tab.
                                    case 1: {
                                        setResult(RESULT_OK);
                                    }

                                    break;
                                    // Values 2 to 10 open the screen the user was heading to, and
                                    // 6 has no case, so it acts like the default.
                                    case 2:
                                        goActivity(SecKillActivity.class);
                                        break;
                                    case 3:
                                        goActivity(IntegralActivity.class);
                                        break;
                                    case 4:
                                        goActivity(OrderListActivity.class);
                                        break;
                                    case 5:
                                        goActivity(CouponListActivity.class);
                                        break;
                                    case 7:
                                        goActivity(VehicleListActivity.class);
                                        break;
                                    case 8:
                                        goActivity(ShareAppListActivity.class);
                                        break;
                                    case 9:
                                        goActivity(MerchantListActivity.class);
                                        break;
                                    case 10:
                                        goActivity(FeedBackActivity.class);
                                        break;
                                    default:
                                        break;
                                }

                                // Runs after every successful login, whichever branch was taken,
                                // so this screen is removed from the back stack.
                                finish();
                            } else {
                                showToast(resultInfo.getMessage());
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that was started for a result and returns RESULT_OK also closes the login
        // screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
