/*
 * Shows the signed-in user's recommended merchants in a pull-to-refresh list. doRefresh posts the
 * user id and auth code to the getMyMerchant endpoint and, when the reply code is 1, hands the
 * parsed list to loadData. loadData refills the one list instance the adapter was built with and
 * stamps the last-update time in the pull header. A refresh runs on create, on each pull, and
 * whenever the add-merchant screen opened from the right title button returns RESULT_OK.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.BaseActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.adapter.MerchantListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.UserMerchantBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class MerchantListActivity extends BaseActivity {

    public static final String TAG = MerchantListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private TextView textView = null;
    private ListView actualListView;
    /**
     * Backing list handed to the adapter's constructor in initLayout; loadData changes its
     * contents but never reassigns the field.
     */
    private ArrayList<UserMerchantBean> datalist;
    private MerchantListAdapter dataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_list);
        initLayout();
        doRefresh();

    }

    private void initLayout() {
        setTitle("商家推荐");
        showBtnBack();
        setRightBtn(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(self(), MerchantAddActivity.class);
                startActivityForResult(intent, 100);
            }
        }, R.drawable.icon_add);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        actualListView = mPullRefreshListView.getRefreshableView();
        // Text view inside the pull header that updateLastTime writes to; it has to be looked up
        // here, before onCreate calls doRefresh.
        textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);

        View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty_vehclebean, null);
        mPullRefreshListView.setEmptyView(vEmpty);

        // The null check means a list that already exists is kept rather than replaced when the
        // layout is built.
        if (datalist == null) {
            datalist = new ArrayList<UserMerchantBean>();
        }
        dataAdapter = new MerchantListAdapter(datalist, this);
        actualListView.setDivider(new ColorDrawable(Color.GRAY));
        actualListView.setDividerHeight(1);
        actualListView.setAdapter(dataAdapter);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one so the clicked row maps to an adapter index, offsetting the
                // pull-to-refresh header row that sits ahead of the data rows.
                UserMerchantBean item = dataAdapter.getItem(position - 1);
                Bundle bd = new Bundle();
                bd.putSerializable("item", item);
            }
        });
    }


    /**
     * Called only after a successful reply; it stops the refresh animation and records the time
     * before the data is swapped in.
     */
    public void loadData(ArrayList<UserMerchantBean> datalist) {
        //更新最后刷新时间
        updateLastTime();
        mPullRefreshListView.onRefreshComplete();
        // Only the parameter is replaced on null, so a null result leaves the shown list empty
        // instead of failing in addAll.
        if (datalist == null) {
            datalist = new ArrayList<UserMerchantBean>();
        }
        // The field list is cleared and refilled in place so it stays the same instance the
        // adapter was given, and notifyDataSetChanged then redraws it.
        this.datalist.clear();
        this.datalist.addAll(datalist);
        dataAdapter.notifyDataSetChanged();
    }


    private void updateLastTime() {
        //获取最后刷新时间
        String date = DateUtil.formatDate2Str(new Date(), "HH:mm");
        textView.setText("最后更新:" + date);
    }

    private void doRefresh() {
        // When offline, no request is sent, but onRefreshComplete still runs so a pull started by
        // the user does not keep spinning.
        if (!AppUtil.TestNetWork(this)) {
            AppUtil.showNetworkDialog(this);
            mPullRefreshListView.onRefreshComplete();
        } else {
            // Rebuilds the inherited params field on every call, so each request carries only the
            // current user id and auth code.
            params = new LinkedMultiValueMap<String, String>();
            params.add("userid", CTBApplication.getAuthInfo().userid);
            params.add("authCode", CTBApplication.getAuthInfo().authCode);

            mService.execute("http://api.carservice.example:9003/interface/getMyMerchant", new InterfaceCallback<String>(this, params, MerchantListActivity.class) {
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    super.callback(url, json, status);
                    // Ends the refresh before branching, so the animation stops on errors and on
                    // failure codes as well as on success.
                    mPullRefreshListView.onRefreshComplete();
                    // A network error or a null body is reported with a toast and the current list
                    // is left as it is.
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
                        showToast(R.string.network_error);
                    } else {
                        ResultInfo<ArrayList<UserMerchantBean>> resultInfo = JsonUtils.json2Model(json,
                                new TypeToken<ResultInfo<ArrayList<UserMerchantBean>>>() {
                                }.getType());
                        // Code 1 marks success; any other code shows the server's message and
                        // keeps the old list.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers a reload; the only screen started for a result
        // here is MerchantAddActivity, with code 100.
        if (resultCode == RESULT_OK) {
            doRefresh();
        }
    }

}
