/*
 * Lists share campaigns fetched from the app server in a pull-to-refresh list and lets the user
 * share an invitation for one of them to Sina Weibo, WeChat or QQ. doRefresh posts the user id and
 * auth code, parses the JSON reply into ResultInfo and, when its code is 1, replaces the list
 * through loadData. getShareCode joins a campaign and builds the share text from the returned link
 * and invitation code into murl and sharemsg. It then opens a popup grid of targets whose click
 * handler sends that text. The three share helpers are created in onCreate and also receive
 * activity results and new intents, so their login and reply flows can complete.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.adapter.ShareAppListAdapter;
import com.st.ctb.adapter.ShareListAdapter;
import com.st.ctb.entity.SectionItem;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.ShareAppBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;
import com.st.ctb.util.SinaWeiBo;
import com.st.ctb.util.TenecntQQShare;
import com.st.ctb.util.WeiXinShare;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class ShareAppListActivity extends BaseActivity {
	public static final String TAG = ShareAppListActivity.class.getSimpleName();

	/**
	 * The adapter wraps this exact list object, so loadData refills it in place instead of
	 * replacing it.
	 */
	private ArrayList<ShareAppBean> datalist; 
	private ShareAppListAdapter dataAdapter;
	
	private PopupWindow mPopupWindow;
	private PullToRefreshListView mPullRefreshListView;	
	private ListView actualListView;
	private TextView textView = null;
	private ShareListAdapter _sectionAdapter;

	private SinaWeiBo sina;
	private TenecntQQShare qq;
	private WeiXinShare weixin;

	private String murl;
	private String sharemsg,qqsharemsg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);

		sina = new SinaWeiBo(this);
		qq = new TenecntQQShare(this);
		weixin = new WeiXinShare(this);
		
		initLayout();
		doRefresh();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		qq.destory();
	}

	private void initLayout(){
		setTitle("朋友帮帮乐");
		showBtnBack();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});

		actualListView = mPullRefreshListView.getRefreshableView();
		// The pull header's date label, kept so each completed refresh can show its time.
		textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);
		
		View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty_vehclebean, null);
		mPullRefreshListView.setEmptyView(vEmpty);

		if(datalist==null)
		   datalist=new ArrayList<ShareAppBean>();
		
		dataAdapter = new ShareAppListAdapter(datalist, this);

		actualListView.setDivider(new ColorDrawable(Color.GRAY));
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(dataAdapter);
	}
	/**
	 * Runs from the refresh callback on success. It ends the refresh animation and stamps the
	 * time. A null result is treated as an empty list, so old rows are cleared rather than kept.
	 */
	public void loadData(ArrayList<ShareAppBean> dataList) {
		updateLastTime();
		mPullRefreshListView.onRefreshComplete();
		
		ArrayList<ShareAppBean> array = dataList;
		if(dataList == null)
			array = new ArrayList<ShareAppBean>();
		
		datalist.clear();
		datalist.addAll(array);
		dataAdapter.notifyDataSetChanged();
	}

	private void updateLastTime() {
		// Hours and minutes only, e.g. "最后更新:14:05".
		textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
	}
	/**
	 * Without a network it shows the dialog and ends the pull animation at once so the header does
	 * not stay in the refreshing state. params and mService are inherited from BaseActivity and
	 * are replaced on every request.
	 */
	private void doRefresh() {
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);
			mPullRefreshListView.onRefreshComplete();

		} else {
			params = new LinkedMultiValueMap<String, Object>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);				
			
			mService.execute(
					"http://www.appserver.example:9003/interface/shareAPP",
					new InterfaceCallback<String>(this,params,MainActivity.class) {
						@Override
						public void callback(String url, String json, AjaxStatus status) {
							super.callback(url, json, status);
							mPullRefreshListView.onRefreshComplete();
							
							// A network error or a null body is shown as a toast. Any other reply
							// is parsed, and a code other than 1 shows the server's message.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {									
									showToast(R.string.network_error);
									
							} else {
								// The anonymous TypeToken subclass keeps the full generic type
								// ResultInfo<ArrayList<ShareAppBean>> at runtime so the nested
								// list elements can be built as ShareAppBean.
								ResultInfo<ArrayList<ShareAppBean>> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<ArrayList<ShareAppBean>>>() {}
										.getType());
								
								if (resultInfo.getCode() == 1) {
									loadData(resultInfo.getResult());
										
								} else {
									showToast(resultInfo.getMessage());
								}
							}
						}
					});
		}
	}
	
	/**
	 * name is the campaign title quoted in the share text. On code 1 the reply's message field
	 * holds the download link and its result holds the invitation code. Both go into sharemsg
	 * before the share panel opens.
	 */
	public void getShareCode(String shareID,final String name){
		if (!AppUtil.TestNetWork(this)) {
			AppUtil.showNetworkDialog(this);

		} else {
			params = new LinkedMultiValueMap<String, Object>();
			params.add("userid", CTBApplication.getAuthInfo().userid);
			params.add("authCode", CTBApplication.getAuthInfo().authCode);	
			params.add("shareappId",shareID);
			mService.execute(
					"http://www.appserver.example:9003/interface/joinShareAPP",
					new InterfaceCallback<String>(this,params,MainActivity.class) {
						@Override
						public void callback(String url, String json, AjaxStatus status) {
							super.callback(url, json, status);
							
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {									
									showToast(R.string.network_error);
									
							} else {
								ResultInfo<Object> resultInfo = JsonUtils.json2Model(json, new TypeToken<ResultInfo<Object>>() {}
										.getType());
								
								if (resultInfo.getCode() == 1) {
									// Kept separately because the QQ share call takes the link as
									// its own argument.
									murl=resultInfo.getMessage();
									sharemsg="朋友帮帮乐，心愿让懂我的人来实现！我的小心愿“"+name+"”只要点击下载 "+resultInfo.getMessage()+
											"，输入邀请码("+resultInfo.getResult().toString()+")，心愿就实现了，拜托了！";
									showChoosePanel();
										
								} else {
								   showToast(resultInfo.getMessage());
								}
							}
						}
					});
		}
	}
	

	/**
	 * The popup is created once and reused. Its height is ly_search's height minus header's
	 * height, measured the first time it is shown, and it drops down directly under the header.
	 */
	public void showChoosePanel() {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(getChoosePanel(), getWidth(), (findViewById(R.id.ly_search).getHeight()-findViewById(R.id.header).getHeight() ), true);
			// 设置背景显示
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bg_popwindow));
			mPopupWindow.update();
		}
		mPopupWindow.showAsDropDown(findViewById(R.id.header), 0, 0);
	}

	/**
	 * Grid positions follow the order in createShareData: 0 Weibo, 1 WeChat friend, 2 WeChat
	 * moments, 3 QQ. The WeChat helper receives 0 or 1 to separate the two WeChat targets. Each
	 * target sends whatever text the last successful getShareCode stored.
	 */
	private View getChoosePanel() {
		View view = LayoutInflater.from(this).inflate(R.layout.window_share, null);
		
		GridView gv_sections = (GridView)view.findViewById(R.id.gv_sections);
		if(_sectionAdapter == null) {
			_sectionAdapter = new ShareListAdapter(createShareData(), this);
		}
		gv_sections.setAdapter(_sectionAdapter);
		gv_sections.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(position == 0) {
					
					sina.sendMultiMessage(sharemsg);
				
				}else if(position == 3) {
					qq.shareMsgToQQ("朋友帮帮乐", sharemsg,murl);
				} 
				else if(position == 1) {
					weixin.sendMsg(sharemsg, 0);
				} else if(position == 2) {
					weixin.sendMsg(sharemsg, 1);
				}
			}
		});
		return view;
	}

	/**
	 * The order of these rows fixes the positions handled in getChoosePanel's click listener, so
	 * reordering them needs the same change there.
	 */
	private ArrayList<SectionItem> createShareData(){
		ArrayList<SectionItem> sectionList = new ArrayList<SectionItem>();
		sectionList.add(new SectionItem("新浪微博", R.drawable.btn_sina_normal));
		sectionList.add(new SectionItem("微信好友", R.drawable.btn_weixin_normal));
		sectionList.add(new SectionItem("朋友圈", R.drawable.btn_friend_normal));
		sectionList.add(new SectionItem("QQ好友", R.drawable.btn_qq_normal));
		return sectionList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to both the QQ and the Weibo helper, each with the request code
		// and data.
		qq.callBack(requestCode, resultCode, data);
		sina.authCallBack(requestCode, resultCode, data);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Forwarded so the Weibo helper can process a response delivered to this activity as a new
		// intent.
		sina.handleWeiboResponse(intent);
	}
}
