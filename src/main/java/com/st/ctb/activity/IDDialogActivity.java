/*
 * Asks for an identity card number on a dialog-style screen that reuses the invite-code layout,
 * with its label hidden and a new hint. On submit the number must be non-empty and pass isValidID.
 * It is then returned to the caller under the "ID" extra with RESULT_OK, and the screen closes.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.util.StringUtil;

/**
 * 身份证号码提示
 * 
 */
public class IDDialogActivity extends BaseActivity {
	private EditText invite_code;
	private Button agreed;
	private TextView textView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_invite);
		
		invite_code = (EditText) findViewById(R.id.invite_code);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setVisibility(View.GONE);
		invite_code.setHint("身份证号码");
		
		agreed = (Button)findViewById(R.id.btn_agreed);
		
		agreed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = invite_code.getText().toString();
				if(StringUtil.isEmpty(id)){
					showToast("请输入身份证号码!");
				}else{
					boolean flag = isValidID(id);
					if(!flag){
						showToast("请输入正确的身份证号码!");
					}else{
						Intent intent = new Intent();
						intent.putExtra("ID", id);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		});
	}
	
	/**
	 * 验证身份证号码
	 * @param idNumber
	 * @return
	 */
	private boolean isValidID(String idNumber){
		// Checks format only. A 15-character number must be all digits. An 18-character number
		// must be 17 digits followed by a digit, X or x. For example, 17 digits plus "X" passes,
		// 16 digits fail the length test, and 18 characters with a letter inside fail the loop. No
		// checksum or date is tested.
		boolean flag = false;
		
		if(idNumber.length()!=15&&idNumber.length()!=18){//验证号码的长度 
			return flag;
		}
		for (int i = 0; i < idNumber.length(); i++) {//验证号码的组成
			if(idNumber.length()==18){
				if (i != idNumber.length() - 1) {
					if (idNumber.charAt(i) > '9' || idNumber.charAt(i) < '0'){
						return flag;
					}
				} else {
					if ((idNumber.charAt(i) < '0' || idNumber.charAt(i) > '9') && idNumber.charAt(i) != 'X' && idNumber.charAt(i) != 'x'){
						return flag;
					}
				}
				
			}else{
				if (idNumber.charAt(i) > '9' || idNumber.charAt(i) < '0') {
					return flag;
				}
			}
		}
		return true;
	}

}
