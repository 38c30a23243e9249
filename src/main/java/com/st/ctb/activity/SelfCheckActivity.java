/*
 * Shows a seven-item vehicle self-check list whose ticked states arrive and leave as a
 * comma-separated string of 0/1 flags under the CHECKRESULT extra. initData turns the incoming
 * string into SelfCheckItem rows, which CheckListAdapter displays. The submit button turns the
 * rows back into the same format and returns it with RESULT_OK. A second button asks
 * IDDialogActivity for an ID. When that succeeds, it opens the violation list for that ID together
 * with the plate value received as the hphm extra.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.adapter.CheckListAdapter;
import com.st.ctb.entity.SelfCheckItem;
import com.st.ctb.util.StringUtil;

import java.util.ArrayList;

public class SelfCheckActivity extends BaseActivity {
	public static final String TAG = SelfCheckActivity.class.getSimpleName();
	private ListView listview;
	private ArrayList<SelfCheckItem> checkList;
	private CheckListAdapter adapter;
	private Button btn_peccancy,btn_submit;
	private String hphm;
	private String checkResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfcheck_list);
		// Kept so it can be forwarded to ViolationListActivity when the ID dialog returns.
		hphm=getIntent().getStringExtra("hphm");
		initView();

	}
	private void initView(){
		setTitle("自检 ");
		showBtnBack();

		setRightBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goActivity(CheckHelperActivity.class);
			}
		}, R.drawable.icon_help);

		listview = (ListView)findViewById(R.id.check_list);

		checkResult = getIntent().getStringExtra("CHECKRESULT");
		// initData has to run before the adapter is built because it creates checkList.
		initData(checkResult);

		adapter = new CheckListAdapter(checkList, this);
		listview.setAdapter(adapter);

		btn_peccancy = (Button)findViewById(R.id.btn_peccancy);
		btn_peccancy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(self(), IDDialogActivity.class);
				// onActivityResult acts on any RESULT_OK reply whatever its request code, so 100
				// is not checked there.
				startActivityForResult(intent, 100);

			}
		});

		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = getSelfCheckResult();
				Intent intent = new Intent();
				intent.putExtra("CHECKRESULT", result);
				setResult(RESULT_OK, intent);
				finish();
			}
        });
	}
    /**
     * Writes one flag per row in list order, then drops the trailing comma; with only the first
     * and third rows ticked the result is "1,0,1,0,0,0,0".
     */
    private String getSelfCheckResult() {
    	int count = checkList.size();

    	StringBuffer buffer = new StringBuffer();
    	for(int i=0;i<count;i++){
    		buffer.append(checkList.get(i).checked?"1":"0").append(",");
    	}

    	return buffer.substring(0, buffer.length()-1);
    }

	/**
	 * Missing or empty input defaults to all seven flags off. Any value other than "0" counts as
	 * ticked, and position i of the string drives the row with id 0(i+1). The string needs at
	 * least seven comma-separated values, or indexing results throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void initData(String result){
		if(StringUtil.isEmpty(result)){
			result = "0,0,0,0,0,0,0";
		}

		String[] results = result.split(",");

		checkList = new ArrayList<SelfCheckItem>();
		checkList.add(new SelfCheckItem("01", "持有年审车辆行驶证正副本原件", !results[0].equals("0")));
		checkList.add(new SelfCheckItem("02", "持有有效期内的交强险保险单", !results[1].equals("0")));
		checkList.add(new SelfCheckItem("03", "车内有三脚架故障警示牌，灭火器", !results[2].equals("0")));
		checkList.add(new SelfCheckItem("04", "外观、颜色与行驶证照片一致", !results[3].equals("0")));
		checkList.add(new SelfCheckItem("05", "无严重外观破坏", !results[4].equals("0")));
		checkList.add(new SelfCheckItem("06", "灯光照明系统正常", !results[5].equals("0")));
		checkList.add(new SelfCheckItem("07", "无电子眼违章记录", !results[6].equals("0")));

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is read only for RESULT_OK. The returned ID and the stored hphm are passed to
		// ViolationListActivity in a Bundle.
		if(resultCode == RESULT_OK){
			String ID=data.getStringExtra("ID");
			Bundle bundle=new Bundle();
			bundle.putString("ID", ID);
			bundle.putString("hphm", hphm);
			goActivity(ViolationListActivity.class,bundle);
		}
	}
}
