/*
 * Booking form for one station, which arrives as the "item" extra. The user enters dates, plate,
 * contact details and address, and can add a self-check result (SelfCheckActivity, request 1001),
 * a coupon (VouchersListActivity, 1002), a region (GetAddressInfoActivity, 10000) and a paid
 * driver service that needs an agreement (AgreementDialogActivity, 10001). onActivityResult stores
 * those results in fields, which getTotalCost and appOrder read later. appOrder validates the
 * form, posts everything to appOrder and opens OrderSuccessActivity on code 1. On create,
 * getCouponList fetches the count of usable coupons for display.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.CouponBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.StringUtil;
import com.st.ctb.view.SwitchButton;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

public class OrderActivity extends BaseFragmentActivity {

    private TextView tv_selfcheck;
    private RadioGroup rg_drive;
    private RadioGroup rg_speedbox;
    private TextView tv_fee;
    private Button btn_order;
    private TextView tv_coupon;
    /**
     * Station being booked, taken from the intent; appOrder sends its id and getTotalCost reads
     * its driver fee, so it must not be null.
     */
    public StationBean station;
    /**
     * Self-check string returned by SelfCheckActivity, sent as zjzt; it stays empty while nothing
     * has been checked.
     */
    private String selfCheckResult="";
    private SwitchButton switch_driver;
    private TextView tv_couponsize;
    /**
     * Coupon chosen in VouchersListActivity, or null; it lowers the fee only when the driver
     * switch is on.
     */
    private CouponBean coupon;
    private EditText ed_registerdate; //车辆登记日期


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Must run before initViews, which calls getTotalCost, and that reads station only once
        // the switch is on.
        station = (StationBean) getIntent().getSerializableExtra("item");
        initViews();
        getCouponList();
    }

    private EditText ed_area; //地区
    private EditText ed_date; //日期
    private EditText ed_carnum; //车牌号
    private EditText ed_name; //联系人
    private EditText ed_phone; //联系电话
    private EditText ed_addr; //详细地址

    private void initViews() {
        setTitle("预约");
        showBtnBack();
        ed_area = (EditText) findViewById(R.id.ed_area);
        ed_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region comes back under request code 10000 as province plus city.
                startActivityForResult(new Intent(self(), GetAddressInfoActivity.class), 10000);
            }
        });
        ed_date = (EditText) findViewById(R.id.ed_date);
        ed_carnum = (EditText) findViewById(R.id.ed_carnum);
        //增加监听，将大小写一并转化
        ed_carnum.addTextChangedListener(mTextWatcher);
        ed_carnum.setText("鄂");
        ed_registerdate = (EditText) findViewById(R.id.ed_registerdate);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_addr = (EditText) findViewById(R.id.ed_addr);
        tv_selfcheck = (TextView) findViewById(R.id.tv_selfcheck);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_couponsize = (TextView) findViewById(R.id.tv_couponsize);
        // The fields the inherited verifyNeededInput check covers in appOrder; area and detailed
        // address are not in it.
        verifyInputList = new ArrayList<>();
        verifyInputList.add(ed_date);
        verifyInputList.add(ed_carnum);
        verifyInputList.add(ed_registerdate);
        verifyInputList.add(ed_name);
        verifyInputList.add(ed_phone);
        rg_speedbox = (RadioGroup) findViewById(R.id.rg_speedbox);
        rg_drive = (RadioGroup) findViewById(R.id.rg_drive);
        switch_driver = (SwitchButton) findViewById(R.id.switch_driver);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appOrder();

            }
        });
        switch_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning the switch on does not change the fee yet; the agreement screen must
                // return RESULT_OK (10001) first, and a cancel turns the switch back off.
                if (isChecked) {
                    startActivityForResult(new Intent(self(), AgreementDialogActivity.class), 10001);
                } else {
                    tv_fee.setText(getTotalCost());
                }
            }
        });
        tv_fee.setText(getTotalCost());
        
        // The click handlers are bound by method name, so selfCheck and getCoupon must stay public
        // with these exact names.
        aQuery.find(R.id.layout_check).clicked(this, "selfCheck");
        aQuery.find(R.id.layout_coupon).clicked(this, "getCoupon");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 1001:
				selfCheckResult = data.getStringExtra("CHECKRESULT");
				// An all-zero result is treated as "not checked": the label shows 待检 and the
				// stored result is cleared, so an empty zjzt is sent.
				if (!selfCheckResult.equals("0,0,0,0,0,0,0")) {
					tv_selfcheck.setText("已检");
				} else {
					tv_selfcheck.setText("待检");
                    selfCheckResult="";
				}
				break;

			case 1002:
				coupon = (CouponBean) data.getSerializableExtra("COUPON");
				// The coupon's special price is shown as the discount, and the fee is recalculated
				// because it depends on the coupon.
				tv_coupon.setText(coupon.getSpecialPrice()+"元抵扣券");
				tv_fee.setText(getTotalCost());
				break;
			case 10000:
				// StringUtil.valueOf is applied only to the city, which may be missing.
				ed_area.setText(data.getStringExtra("province") + StringUtil.valueOf(data.getStringExtra("city")));
				break;
			case 10001:
				tv_fee.setText(getTotalCost());
				break;
			}
		}else {
			// A result other than RESULT_OK for the coupon picker drops any chosen coupon and
			// resets the fee.
			switch (requestCode) {
			case 1002:
				coupon = null;
				tv_coupon.setText("");
				tv_fee.setText(getTotalCost());
				break;
			case 10001:
				// Unchecking fires the switch listener's off branch, which recalculates the fee
				// without the driver charge.
				switch_driver.setChecked(false);
				break;

			}	
		}
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        int index = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher removes itself before setText, because setText would call
            // afterTextChanged again and loop without end; it is added back at the end.
            ed_carnum.removeTextChangedListener(this);
            // The cursor position is saved before setText, which would otherwise move it, and then
            // restored.
            index = ed_carnum.getSelectionStart();
            ed_carnum.setText(editable.toString().toUpperCase());
            ed_carnum.setSelection(index);
            ed_carnum.addTextChangedListener(this);
            Log.i("mylog", editable.toString());
        }
    };

    public void selfCheck(){
        // The plate must be exactly 7 characters including the province prefix, e.g. "鄂" plus six
        // more; anything else gets a toast and no navigation.
        if (!StringUtil.isEmpty(ed_carnum.getText().toString())){
            if (ed_carnum.getText().toString().length() != 7){
                showToast("请输入正确的车牌号!");
                return;
            }
            
            Bundle bundle = new Bundle();
        	// The previous result is handed over so the check screen can show it; the reply
        	// returns under request 1001.
        	bundle.putString("CHECKRESULT", selfCheckResult);
            bundle.putString("hphm", ed_carnum.getText().toString());
            goActivity(SelfCheckActivity.class, bundle, 1001);
        }else {
            showToast("请输入正确的车牌号!");
            return;
        }
    }
    
    public void getCoupon(){
    	Bundle bundle = new Bundle();
    	// The current coupon, or null, is passed so the list can mark it; the reply returns under
    	// request 1002.
    	bundle.putSerializable("COUPON", coupon);
    	goActivity(VouchersListActivity.class, bundle, 1002);
    }

    /**
     * Checks run in order (required fields, plate length, booking date, registration date), and
     * the first failure shows a toast and stops before any request is sent.
     */
    private void appOrder() {
        if(!verifyNeededInput()){
            return;
        }
        if (ed_carnum.getText().toString().length() != 7){
            showToast("请输入正确的车牌号!");
            return;
        }

        String registerdate = ed_registerdate.getText().toString();
        String date = ed_date.getText().toString();
        String now = DateUtil.getFormatTime("yyyy-MM-dd");

        // The dates are compared as strings against today's yyyy-MM-dd text, which matches date
        // order only when the fields use the same zero-padded pattern; a date equal to today
        // passes both checks.
        if (date.compareTo(now) < 0 ) {
            showToast("预约日期不能早于今天");
            return;
        }
        if (registerdate.compareTo(now) > 0 ) {
            showToast("车辆登记日期不能晚于今天");
            return;
        }
        
        showProgressDialog("正在努力为您预约，请稍候...");
        params = new LinkedMultiValueMap<String, String>();
        params.add("userid", CTBApplication.getAuthInfo().userid);
        params.add("authCode", CTBApplication.getAuthInfo().authCode);
        params.add("mid", station.getStatId());
        params.add("hphm", ed_carnum.getText().toString());
        params.add("ccdjrq", ed_registerdate.getText().toString());

        // Each radio group must have a checked button, whose tag holds the value sent for drive
        // type and gearbox type.
        RadioButton rb_drive = (RadioButton) findViewById(rg_drive
                .getCheckedRadioButtonId());
        params.add("qdlx", rb_drive.getTag().toString());
        RadioButton rb_speedbox = (RadioButton) findViewById(rg_speedbox
                .getCheckedRadioButtonId());
        params.add("bsxlx", rb_speedbox.getTag().toString());
        // Without a coupon, an empty couponCode is still sent so the field is always present.
        if (coupon != null) {
            params.add("couponCode", coupon.getCouponCode());
        } else {
            params.add("couponCode", "");
        }
        params.add("yyrq", ed_date.getText().toString());
        // 2 marks an order with the driver service switched on, 1 one without.
        params.add("ordType", switch_driver.isChecked() ? "2" : "1");
        // The address sent is the region text followed directly by the detailed address, with no
        // separator.
        params.add("yjdz", ed_area.getText().toString() + ed_addr.getText().toString());
        params.add("lxdh", ed_phone.getText().toString());
        params.add("lxr", ed_name.getText().toString());
        params.add("zjzt", selfCheckResult);

        mService.execute("http://api.carservice.example:9003/interface/appOrder", new InterfaceCallback<String>(this, params, MainActivity.class) {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                closeProgressDialog();
                if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                    showToast(R.string.network_error);
                } else {
                    ResultInfo<Object> resultInfo = JsonUtils.json2Model(json,
                            new TypeToken<ResultInfo<Object>>() {
                            }.getType());
                    if (resultInfo.getCode() == 1) {
                        Bundle bd = new Bundle();
                        // The self-check result is passed on to the success screen under
                        // "CheckResult".
                        bd.putString("CheckResult", selfCheckResult);
                        goActivity(OrderSuccessActivity.class, bd);
                        finish();
                    } else {
                        showToast(resultInfo.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The fee starts at zero and only the driver service adds to it: with a driver fee of 100 and
     * a coupon worth 20 the text is "￥ 80"; with the switch off it is "￥ 0" whatever the coupon.
     */
    private String getTotalCost() {
        int costfee =0;
        if (switch_driver.isChecked()){
            costfee += station.getDjje();
        }

        if (switch_driver.isChecked() && coupon != null){
            costfee -= coupon.getSpecialPrice();
        }
        return "￥ " + costfee;
    }

    private void getCouponList() {
        params = new LinkedMultiValueMap<String, String>();
        params.add("userid", CTBApplication.getAuthInfo().userid);
        params.add("authCode", CTBApplication.getAuthInfo().authCode);
        //电子抵用券状态
        params.add("state", "0");

        mService.execute("http://api.carservice.example:9003/interface/getMyAct", new InterfaceCallback<String>(this, params, MainActivity.class) {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
                    showToast(R.string.network_error);
                } else {
                    ResultInfo<ArrayList<CouponBean>> resultInfo = JsonUtils.json2Model(json,
                            new TypeToken<ResultInfo<ArrayList<CouponBean>>>() {
                            }.getType());

                    if (resultInfo.getCode() == 1) {
                        // Shows the count as, e.g., "3张可用"; choosing an actual coupon happens
                        // separately in getCoupon.
                        tv_couponsize.setText(resultInfo.getResult().size()+"张可用");
                    } else {
                        showToast(resultInfo.getMessage());
                    }
                }
            }
        });
    }
    
}
