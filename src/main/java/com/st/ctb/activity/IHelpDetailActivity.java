/*
 * Shows the detail of one help entry. onCreate reads the ShareAppUserBean passed under the "item"
 * extra, binds the views, then asks the server for the detail keyed by that bean's usershare id.
 * On a reply with code 1, setViews fills the views from the returned ShareAppJoinBean, though the
 * user name comes from the passed bean rather than the reply. Any other code shows the server
 * message as a toast.
 */
package com.st.ctb.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.ShareAppJoinBean;
import com.st.ctb.entity.interfacebean.ShareAppUserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.urlimageviewhelper.UrlImageViewHelper;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtils;
import com.st.ctb.util.JsonUtils;

import org.springframework.util.LinkedMultiValueMap;

public class IHelpDetailActivity extends BaseActivity {
	private ImageView img_logo;
	private TextView tv_username;
	private TextView tv_date;
	private TextView tv_desc;

	/**
	 * Set from the launching intent in onCreate; getShareAPPDetail and setViews both read it, so
	 * it must be non-null before either runs.
	 */
	public ShareAppUserBean shareApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ihelp_detail);
		// Must come before getShareAPPDetail, which takes the request id from this bean.
		shareApp = (ShareAppUserBean) getIntent().getSerializableExtra("item");
		// Views are bound before the request is sent, because the callback writes into them
		// through setViews.
		initViews();
		getShareAPPDetail();
	}

	private void initViews() {
		setTitle("帮助详情");
		showBtnBack();
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		img_logo = (ImageView) findViewById(R.id.img_logo);
	}

	private void setViews(ShareAppJoinBean shareAppJoinBean) {
		setTitle("帮助详情");
		showBtnBack();
		// A null helper name is shown as an empty string instead of the text "null".
		tv_username.setText(shareApp.getHelpUserName() == null ? "" : shareApp.getHelpUserName());
		// createDate is a timestamp, so DateUtils converts it to readable text before display.
		tv_date.setText(DateUtils.timestamp2Date(shareAppJoinBean.getCreateDate()));
		tv_desc.setText(shareAppJoinBean.getShareDes());
		// The image URL is the server image path followed by the picture name; the default banner
		// drawable is used until the image loads, or if it never does.
		UrlImageViewHelper.setUrlDrawable(img_logo,  "http://www.carservice.example:9003/interface/image/" +shareAppJoinBean.getPicture(),
				R.drawable.bg_banner_default);
	}

	private void getShareAPPDetail() {
		// With no network only the dialog is shown and no request is sent, so the views keep their
		// layout defaults.
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
		} else {
			params = new LinkedMultiValueMap<String, String>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);
			params.add("joinshareId", shareApp.getUsershareId().toString());

			mService.execute("http://www.carservice.example:9003/interface/getShareAPPDetail", new InterfaceCallback<String>(this, params,
					HelpMeDetailListActivity.class) {
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					super.callback(url, json, status);
					// The network error is checked first, so the JSON is only parsed when a reply
					// actually arrived.
					if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
						IHelpDetailActivity.this.showToast(R.string.network_error);
					} else {
						ResultInfo<ShareAppJoinBean> result = JsonUtils.json2Model(json,
								new TypeToken<ResultInfo<ShareAppJoinBean>>() {
								}.getType());

						// Code 1 means success; any other code carries a message meant for the
						// user.
						if (result.getCode() == 1) {
							IHelpDetailActivity.this.setViews(result.getResult());
						} else {
							IHelpDetailActivity.this.showToast(result.getMessage());
						}
					}
				}

			});

		}
	}
}
