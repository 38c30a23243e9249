/*
 * Shares text through the WeChat SDK. The constructor creates and registers an IWXAPI bound to the
 * given activity, and both the api and the activity stay fixed for later calls. sendMsg shows an
 * editable dialog prefilled with the url, and the listener handed to MMAlert.showAlert sends
 * whatever text the user left as a text message to the chosen scene.
 */
package com.st.ctb.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.st.ctb.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class WeiXinShare {
	private IWXAPI api;
	private Activity mContext;

	public WeiXinShare(Activity activity) {
		mContext = activity;
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void sendMsg(String url,int shareType) {
		final EditText edtContent = new EditText(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		edtContent.setLayoutParams(layoutParams);
		edtContent.setText(url);
		MMAlert.showAlert(mContext, "朋友帮帮乐",
				edtContent, mContext.getString(R.string.app_share),
				mContext.getString(R.string.app_cancel),
				new DialogInterface.OnClickListener() {

					// Reads the edited text at click time, not the original url, and sends nothing
					// if the user cleared the field.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = edtContent.getText().toString();
						if (text == null || text.length() == 0) {
							return;
						}

						// 初始化一个WXTextObject对象
						WXTextObject textObj = new WXTextObject();
						textObj.text = text;

						// 用WXTextObject对象初始化一个WXMediaMessage对象
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = textObj;
						msg.description = text;

						// 构造一个Req
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
						req.message = msg;
						// The caller's shareType is passed straight through as the SDK scene,
						// which selects where the message is posted.
						req.scene = shareType;

						// 调用api接口发送数据到微信
						api.sendReq(req);
					}

				}, null);
	}

	/**
	 * Appends the current millisecond count to the type, e.g. "text" with 12345 gives "text12345".
	 * A null type gives the bare count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
