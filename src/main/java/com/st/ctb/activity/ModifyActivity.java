/*
 * Lets the user change their avatar and real name. initView fills the screen from the UserBean
 * passed in the intent. Picking an image through SelectPicActivity sets picPath, previews a
 * reduced bitmap and starts the upload right away. The submit button sends the trimmed real name
 * instead. Either request, on reply code 1, shows the server message, sets RESULT_OK and closes
 * the screen; only the name update also writes the changed user back to CTBApplication.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.ImageHelp;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.StringUtil;

import java.io.File;

import org.springframework.util.LinkedMultiValueMap;

public class ModifyActivity extends BaseActivity {

        //上传头像时使用
        private static final int PHOTO_REQUEST_IMAGE1 = 11; //打开相册

        private Button btn_submit;
        private ImageView head_picture; //头像
        private EditText tv_realname; //真实姓名
        /**
         * User passed in by the caller; updaterUserInfo changes its real name after a successful
         * save and stores it in the application.
         */
        private UserBean user;
        /**
         * Image path set in onActivityResult; updateUserLogo reads it, so it must be assigned
         * before the upload starts.
         */
        private String picPath;

        @Override
        protected void onCreate(Bundle instanceState) {
            super.onCreate(instanceState);
            setContentView(R.layout.activity_modify);
            initView();
        }

        /**
         * 获取界面控件
         */
        private void initView(){
            setTitle("用户信息修改");
            showBtnBack();

            head_picture=(ImageView) findViewById(R.id.icon_head);
            // The caller must supply a UserBean under the "resultInfo" extra, since its logo and
            // real name are read straight away; the logo path is appended to the interface base
            // URL, and icon_login is the fallback drawable.
            user = (UserBean)getIntent().getSerializableExtra("resultInfo");
            UrlImageViewHelper.setUrlDrawable(head_picture, "http://api.carservice.example:9003/interface/" + user.getLogo(), R.drawable.icon_login);
            head_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(self(), SelectPicActivity.class);
                    // The result comes back in onActivityResult under PHOTO_REQUEST_IMAGE1 and
                    // starts the upload from there.
                    startActivityForResult(intent, PHOTO_REQUEST_IMAGE1);
                }
            });

            tv_realname=(EditText) findViewById(R.id.tv_realname);
            tv_realname.setText(user.getRealname());

            btn_submit=(Button) findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    updaterUserInfo();
                }
            });

        }

        /**
         * Sends the picked image as a file together with the user id and auth code; the progress
         * dialog is closed in the callback whatever the outcome.
         */
        protected void updateUserLogo() {
            showProgressDialog("正在上传头像，请稍候...");
            params = new LinkedMultiValueMap<String, String>();
            params.add("userid", CTBApplication.getAuthInfo().userid);
            params.add("authCode", CTBApplication.getAuthInfo().authCode);
            // The bitmap at picPath is turned into a file by ImageHelp before upload, so picPath
            // must point to a readable image.
            mService.executeFileUpload("http://api.carservice.example:9003/interface/updateUserLogo", params, new File[] {ImageHelp.bitmapToFile(picPath, this)},
                    new InterfaceCallback<String>(this, ModifyActivity.class){
                        @Override
                        public void callback(String url, String json, AjaxStatus status) {
                            super.callback(url, json, status);
                            closeProgressDialog();
                            // Only NETWORK_ERROR is treated as a connection failure; every other
                            // status goes on to JSON parsing.
                            if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                                showToast(R.string.network_error);
                            } else {
                                ResultInfo<Object> resultInfo = JsonUtils.json2Model(json,
                                        new TypeToken<ResultInfo<Object>>() {
                                        }.getType());
                                // The server message is shown for success and failure alike; only
                                // code 1 closes the screen with RESULT_OK.
                                showToast(resultInfo.getMessage());
                                if (resultInfo.getCode() == 1) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // Cancelled picks and unknown request codes are ignored, so the avatar and picPath
            // stay unchanged.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case PHOTO_REQUEST_IMAGE1:
                        picPath = intent.getStringExtra("photo_path");
                        // The preview uses a reduced bitmap, while the upload re-reads the full
                        // path.
                        Bitmap bm = ImageHelp.getSmallBitmap(picPath);
                        head_picture.setImageBitmap(bm);
                        updateUserLogo();
                        break;
                }
            }
        }

        protected void updaterUserInfo() {
            // Trimmed, so a name made only of spaces counts as empty and is rejected before any
            // request is sent.
            final String realname = tv_realname.getText().toString().trim();

            if (StringUtil.isEmpty(realname)) {
                showToast("真实姓名不能为空");
                return;
            }
            params = new LinkedMultiValueMap<String, String>();
            params.add("userid", CTBApplication.getAuthInfo().userid);
            params.add("authCode", CTBApplication.getAuthInfo().authCode);
            // Only the real name is sent; the avatar is updated separately by updateUserLogo.
            params.add("realname", realname);

            mService.execute("http://api.carservice.example:9003/interface/updateUserInfo", new InterfaceCallback<String>(this, params, ModifyActivity.class){
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    super.callback(url, json, status);
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                        showToast(R.string.network_error);
                    } else {
                        ResultInfo<Object> resultInfo = JsonUtils.json2Model(json,
                                new TypeToken<ResultInfo<Object>>() {}.getType());
                        showToast(resultInfo.getMessage());
                        // The local user and the copy in CTBApplication are updated only after the
                        // server confirms with code 1, so a failed save leaves both unchanged.
                        if (resultInfo.getCode() == 1) {
                            user.setRealname(realname);
                            CTBApplication.setUser(user);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            });
        }
    }
