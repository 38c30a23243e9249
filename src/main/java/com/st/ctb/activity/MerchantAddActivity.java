/*
 * Lets a logged-in user recommend a merchant through a form: name, address and reason are typed
 * in, while the industry type, the map position and an optional photo come back from other screens
 * through onActivityResult. submitMerchant validates the form, then uploads the fields and the
 * photo file to the server. On a success code it returns RESULT_OK and closes.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.ImageHelp;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

/**
 * ClassName: MerchantAddActivity
 *
 * @Description: 商户推荐界面
 */

public class MerchantAddActivity extends BaseFragmentActivity {

    private Button btn_submit;

    private EditText ed_shopname;

    private TextView ed_type;

    private EditText ed_shopaddr;

    private EditText ed_reason;

    private LinearLayout layout_map;

    private LinearLayout layout_type;

    /**
     * Holds the selection code from ShopTypeListActivity. It is passed back to that screen so it
     * can preselect the current choice, while ed_type shows the readable description.
     */
    private String shopTypeResult = "";

    private TextView ed_map;

    // 地址
    private double[] location;

    private ImageView image_1;

    /**
     * Must differ from the request codes 1001 and 1002 used for the type and map screens.
     */
    private static final int PHOTO_REQUEST_IMAGE1 = 11;

    /**
     * Stays null unless a photo was picked, in which case the upload sends no file.
     */
    private String picPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        initViews();
    }

    /**
     * @return void
     * @Title: initViews
     * @Description: 初始化界面
     */
    private void initViews() {
        setTitle("商户推荐");
        showBtnBack();

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMerchant();
            }
        });

        // 增加图片
        image_1 = (ImageView) findViewById(R.id.image_1);
        image_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self(), SelectPicActivity.class);
                startActivityForResult(intent, PHOTO_REQUEST_IMAGE1);
            }

        });

        ed_shopname = (EditText) findViewById(R.id.ed_shopname);
        ed_type = (TextView) findViewById(R.id.ed_type);
        ed_shopaddr = (EditText) findViewById(R.id.ed_shopaddr);
        ed_reason = (EditText) findViewById(R.id.ed_reason);
        layout_map = (LinearLayout) findViewById(R.id.layout_map);
        layout_type = (LinearLayout) findViewById(R.id.layout_type);
        ed_map = (TextView) findViewById(R.id.ed_map);

        // Each field is tagged with its Chinese label.
        ed_shopname.setTag("商家名称");
        ed_type.setTag("行业类别");
        ed_shopaddr.setTag("商家地址");
        ed_reason.setTag("推荐理由");

        // Replaces the inherited list with the three free-text fields. The type is a TextView and
        // is checked separately in submitMerchant.
        verifyInputList = new ArrayList<EditText>();
        verifyInputList.add(ed_shopname);
        verifyInputList.add(ed_shopaddr);
        verifyInputList.add(ed_reason);
                    /*位置选择*/
        layout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goActivity(MerchantMapActivity.class, 1002);
            }
        });

                    /*行业类别选择*/
        layout_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("CHECKRESULT", shopTypeResult);
                goActivity(ShopTypeListActivity.class, bundle, 1001);
            }
        });
    }

    /**
     * @return void
     * @Title: submitMerchant
     * @Description:提交商户信息
     */
    private void submitMerchant() {
        if (verifyNeededInput()) {
            // Type and map are checked only after the text fields pass. ed_map gets text only
            // together with location, so non-empty text here means location is set.
            if (StringUtil.isEmpty(ed_type.getText().toString())) {
                showToast("请选择行业分类");
                return;
            } else if (StringUtil.isEmpty(ed_map.getText().toString())) {
                showToast("请在地图上标注商家位置信息");
                return;
            }


            // The progress dialog is closed at the start of the callback, on every response path.
            showProgressDialog("正在努力为您提交商户信息，请稍候...");

            params = new LinkedMultiValueMap<String, String>();
            // Reads the stored auth info, so a user must already be logged in before submitting.
            params.add("userid", CTBApplication.getAuthInfo().userid);
            params.add("authCode", CTBApplication.getAuthInfo().authCode);
            params.add("name", ed_shopname.getText().toString());
            params.add("types", ed_type.getText().toString());
            params.add("address", ed_shopaddr.getText().toString());
            params.add("remark", ed_reason.getText().toString());
            // Sent as the fixed value "50" on every submission.
            params.add("meter", "50");
            params.add("lng", String.valueOf(location[1]));
            params.add("lat", String.valueOf(location[0]));

            mService.executeFileUpload(
                    "http://www.app-server.example:9003/interface/submitMerchant",
                    params,
                    picPath == null ? null : new File[]{new File(picPath)},
                    new InterfaceCallback<String>(this, MainActivity.class) {
                        @Override
                        public void callback(String url, String json, AjaxStatus status) {
                            super.callback(url, json, status);
                            closeProgressDialog();
                            if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                                showToast(R.string.network_error);
                            } else {
                                ResultInfo<Object> resultInfo = JsonUtils.json2Model(
                                        json, new TypeToken<ResultInfo<Object>>() {
                                        }.getType());
                                // A code of 1 means success, and the RESULT_OK lets the calling
                                // screen react; any other code leaves the form open and shows the
                                // server's message.
                                if (resultInfo.getCode() == 1) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(resultInfo.getMessage());
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * @return void
     * @Title: onActivityResult
     * @Description: 处理商户图片、行业类别及地图位置的选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored, so earlier
        // selections stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PHOTO_REQUEST_IMAGE1:
                    picPath = data.getStringExtra("photo_path");
                    // Only a scaled-down bitmap is shown as a preview; the upload uses the file at
                    // picPath.
                    Bitmap bm = ImageHelp.getSmallBitmap(picPath);
                    image_1.setImageBitmap(bm);
                    break;

                case 1001:
                    shopTypeResult = data.getStringExtra("CHECKRESULT");
                    ed_type.setText(data.getStringExtra("CHECKRESULTDESC"));
                    break;
                case 1002:
                    location = data.getDoubleArrayExtra("location");
                    // Shows latitude, then longitude; for example location {30.5, 114.3} displays
                    // "经纬度  30.5, 114.3".
                    ed_map.setText("经纬度  " + location[0] + ", " + location[1]);
                    break;
                default:
                    break;

            }
        }
    }
}
