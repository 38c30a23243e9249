/*
 * Collects a vehicle's plate type, plate number, identification code, first registration date and
 * owner ID number, then posts them with the stored user credentials to the addVehicle endpoint.
 * initViews wires the views, prefills the plate field and registers a watcher that upper-cases it.
 * The submit button runs addVehicle, which checks the inputs, shows a progress dialog and sends
 * the request. On a result code of 1 the activity finishes with RESULT_OK, so the caller can
 * reload its list.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 车辆绑定
 *
 */
public class VehicleAddActivity extends BaseFragmentActivity {
	private Button btn_submit;
	/** 号牌种类 */
	private RadioGroup rg_carnumPlate;
	/** 号牌号码 */
	private EditText ed_carNum;
	/** 识别代号 */
	private EditText ed_carid;
	/** 初次登记日期 */
	private EditText ed_initSignDate;
	/** 车主身份证号 */
	private EditText ed_ownerid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle);
		initViews();

	}

	private void initViews() {
		setTitle("车辆绑定");
		showBtnBack();
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addVehicle();
			}
		});

		rg_carnumPlate = (RadioGroup) findViewById(R.id.rg_carnumPlate);
		ed_carNum = (EditText) findViewById(R.id.ed_carNum);
		// The watcher is attached before the prefill below, so the prefilled text also passes
		// through it.
		ed_carNum.addTextChangedListener(mTextWatcher);//使英文转大写
		ed_carNum.setText("鄂");
		ed_carid = (EditText) findViewById(R.id.ed_carid);
		ed_initSignDate = (EditText) findViewById(R.id.ed_initSignDate);
		ed_ownerid = (EditText) findViewById(R.id.ed_ownerid);

		// Each required field gets a readable label as its tag and joins verifyInputList;
		// addVehicle continues only when verifyNeededInput returns true.
		ed_carNum.setTag("号牌号码");
		ed_carid.setTag("识别代号（车架号）");
		ed_initSignDate.setTag("初次登记日期");
		ed_ownerid.setTag("车主身份证号");
		verifyInputList = new ArrayList<EditText>();
		verifyInputList.add(ed_carNum);
		verifyInputList.add(ed_carid);
		verifyInputList.add(ed_initSignDate);
		verifyInputList.add(ed_ownerid);
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		int index = 0;

		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		}

		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {

		}

		public void afterTextChanged(Editable s) {
			// Detaching first stops the setText below from firing afterTextChanged again, which
			// would recurse without end; the listener is re-added once the text is replaced.
			ed_carNum.removeTextChangedListener(this);
			// setText moves the caret, so its position is saved and restored; after a lowercase
			// letter is typed, the caret stays just after it instead of jumping.
			index = ed_carNum.getSelectionStart();
			ed_carNum.setText(s.toString().toUpperCase());
			ed_carNum.setSelection(index);
			ed_carNum.addTextChangedListener(this);
			Log.i("mylog", s.toString());
		}

	};

	/**
	 * 点击确定绑定车辆
	 *
	 */
	private void addVehicle() {
		if (verifyNeededInput()) {
			// The plate must be exactly seven characters, counting the prefilled first one: that
			// character plus six letters or digits passes, while any other length only shows a
			// toast.
			if (ed_carNum.getText().toString().length() != 7) {
				showToast("请输入正确的号牌号码!");
			} else {
				showProgressDialog("正在努力为您绑定车辆，请稍候...");
				params = new LinkedMultiValueMap<>();
				params.add("userid", CTBApplication.getAuthInfo().userid);
				params.add("authCode", CTBApplication.getAuthInfo().authCode);
				params.add("hphm", ed_carNum.getText().toString());
				// The plate type sent is the tag of the checked radio button, not its visible
				// text.
				params.add(
						"hpzl",
						((RadioButton) findViewById(rg_carnumPlate
								.getCheckedRadioButtonId())).getTag()
								.toString());
				params.add("vinno", ed_carid.getText().toString());
				params.add("ccdjrq", ed_initSignDate.getText().toString());
				params.add("sfzmhm", ed_ownerid.getText().toString());
				mService.execute("http://api.vehicle-service.example:9003/interface/addVehicle",
						new InterfaceCallback<String>(this, params,
								MainActivity.class) {
							@Override
							public void callback(String url, String json,
									AjaxStatus status) {
								super.callback(url, json, status);
								// The dialog is closed before any branch, so it disappears on
								// success and on failure alike.
								closeProgressDialog();
								if (status.getCode() == AjaxStatus.NETWORK_ERROR)
									showToast(R.string.network_error);
								else {
									ResultInfo<Object> result = JsonUtils
											.json2Model(
													json,
													new TypeToken<ResultInfo<Object>>() {
													}.getType());
									// Code 1 means success; any other code shows the server
									// message and keeps the form open for correction.
									if (result.getCode() == 1) {
										setResult(RESULT_OK);
										finish();
									} else {
										showToast(result.getMessage());
									}
								}
							}

						});
			}
		}
	}

}
