/*
 * Shows results for one of ten selectable buttons tagged "0" through "9", plus today's date. Only
 * one button is checked at a time: the shared listener passes the tapped button's tag to
 * changeCheckStatus, which unchecks every other button in btnList and queries getQSCX with that
 * tag as hphm. The first query uses "1", matching the button checked in initBtn. Each response
 * fills tv_open and tv_close with the comma-joined pass and dispass lists.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.QscxBean;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.listener.OnMCheckListener;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.view.MCheckButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

/**
 * 桥隧信息
 */
public class QsxxActivity extends BaseActivity {
	private TextView tv_open;
	private TextView tv_close;
	private TextView tv_date;
	private MCheckButton btn_0;
	private MCheckButton btn_1;
	private MCheckButton btn_2;
	private MCheckButton btn_3;
	private MCheckButton btn_4;
	private MCheckButton btn_5;
	private MCheckButton btn_6;
	private MCheckButton btn_7;
	private MCheckButton btn_8;
	private MCheckButton btn_9;
	/**
	 * Holds all ten buttons in tag order; changeCheckStatus walks it to keep exactly the tapped
	 * button checked.
	 */
	private ArrayList<MCheckButton> btnList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qsxx);
		
		initViews();
	}
	
	private void initViews(){
		setTitle("桥隧限行");
		showBtnBack();
		initBtn();
		
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_date = (TextView) findViewById(R.id.tv_date);		
		// Shows today's date in year-month-day form, such as 2024-03-07 style text.
		tv_date.setText(DateUtil.getFormatTime("yyyy-MM-dd"));
		
		// The initial query uses "1" so the results match btn_1, which initBtn checks by default.
		getQSCX("1");
		
	}
	
	private void initBtn(){
		btnList = new ArrayList<MCheckButton>();
		btn_0 = (MCheckButton) findViewById(R.id.button_0);
		btn_1 = (MCheckButton) findViewById(R.id.button_1);
		btn_2 = (MCheckButton) findViewById(R.id.button_2);
		btn_3 = (MCheckButton) findViewById(R.id.button_3);
		btn_4 = (MCheckButton) findViewById(R.id.button_4);
		btn_5 = (MCheckButton) findViewById(R.id.button_5);
		btn_6 = (MCheckButton) findViewById(R.id.button_6);
		btn_7 = (MCheckButton) findViewById(R.id.button_7);
		btn_8 = (MCheckButton) findViewById(R.id.button_8);
		btn_9 = (MCheckButton) findViewById(R.id.button_9);
		
		btn_0.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_1.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_2.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_3.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_4.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_5.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_6.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_7.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_8.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		btn_9.setDrawable(R.drawable.bg_blue_shape,
				R.drawable.bg_gray_shape);
		
		// Tags are the strings "0" to "9"; changeCheckStatus matches buttons by tag equality and
		// sends the tag text as the hphm query value.
		btn_0.setTag("0");
		btn_1.setTag("1");
		btn_2.setTag("2");
		btn_3.setTag("3");
		btn_4.setTag("4");
		btn_5.setTag("5");
		btn_6.setTag("6");
		btn_7.setTag("7");
		btn_8.setTag("8");
		btn_9.setTag("9");
		
		btn_0.setOnMCheckListener(checkListener);
		btn_1.setOnMCheckListener(checkListener);
		btn_2.setOnMCheckListener(checkListener);
		btn_3.setOnMCheckListener(checkListener);
		btn_4.setOnMCheckListener(checkListener);
		btn_5.setOnMCheckListener(checkListener);
		btn_6.setOnMCheckListener(checkListener);
		btn_7.setOnMCheckListener(checkListener);
		btn_8.setOnMCheckListener(checkListener);
		btn_9.setOnMCheckListener(checkListener);
		
		// btn_1 starts checked to match the initial getQSCX("1") call in initViews.
		btn_1.setChecked(true);
		
		btnList.add(btn_0);
		btnList.add(btn_1);
		btnList.add(btn_2);
		btnList.add(btn_3);
		btnList.add(btn_4);
		btnList.add(btn_5);
		btnList.add(btn_6);
		btnList.add(btn_7);
		btnList.add(btn_8);
		btnList.add(btn_9);
	}
	
	/**
	 * One listener serves all ten buttons and ignores isChecked, so tapping a button always
	 * selects it and runs a new query.
	 */
	private OnMCheckListener checkListener = new OnMCheckListener() {
		@Override
		public void checkListener(View v, boolean isChecked) {
			Object tag = v.getTag();
			changeCheckStatus(tag);
		}
	};
	
	/**
	 * Checks the button whose tag equals the given tag and unchecks the other nine, then queries
	 * with that tag; tapping "3" leaves only btn_3 checked and sends hphm=3.
	 */
	public void changeCheckStatus(Object tag){
		int length = btnList.size();
		for (int i = 0; i < length; i++) {
			MCheckButton temp = btnList.get(i);
			if(temp.getTag().equals(tag)){//只选中被点击的按钮
				temp.setChecked(true);				
			}else{
				temp.setChecked(false);	
			}
		}
		getQSCX(tag.toString());
	}
	
	/**
	 * 查询
	 */
	private void getQSCX(String hphm){
		// The query is skipped when verifyNeededInput fails; otherwise a progress dialog stays up
		// until the callback closes it.
		if(!verifyNeededInput()) return;
		showProgressDialog("正在努力为您查询数据，请稍候...");
		params = new LinkedMultiValueMap<String, String>();
		params.add("hphm", hphm);		
		
		mService.execute("http://www.carservice.example:9003/interface/getQscx", new InterfaceCallback<String>(this, params, MainActivity.class) {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				super.callback(url, json, status);
				// The dialog is closed before any other check so it also goes away on a network
				// error.
				closeProgressDialog();
				if(status.getCode() == AjaxStatus.NETWORK_ERROR) {
					showToast(R.string.network_error);
					return;
				}
				Type type = new TypeToken<ResultInfo<QscxBean>>() {}.getType();
				ResultInfo<QscxBean> resultInfo = JsonUtils.json2Model(json, type);
				
				// On code 1 the pass list goes to tv_open and the dispass list to tv_close; any
				// other code shows the server message and keeps the old text.
				if(resultInfo.getCode() == 1) {
					QscxBean qscxBean = null;
					qscxBean = resultInfo.getResult();
					String pass = getStringFromArray(qscxBean.getPass());
					tv_open.setText(pass);
					String dispass = getStringFromArray(qscxBean.getDispass());
					tv_close.setText(dispass);
				}else {
					showToast(resultInfo.getMessage());
				}
			}
		});
	}
	
	
	//将列表转为以“,”分隔的拼接的字符串，为空时返回“无”
	private String getStringFromArray(List<String> list){
		// Joins the items with commas and no trailing comma: ["A","B","C"] becomes "A,B,C" and
		// ["A"] becomes "A"; null or empty gives "无".
		StringBuffer result = new StringBuffer();
		if(list == null || list.isEmpty()){
			result.append("无");
		}else{
			int count = list.size();
			for (int i = 0; i < count; i++) {
				if(i < count - 1){
					result.append(list.get(i)).append(",");
				}else{
					result.append(list.get(i));
				}
			}
		}
		return result.toString();
	}
	
}
