/*
 * Lists the logged-in user's help entries in a pull-to-refresh list. onCreate builds the list and
 * its adapter over one shared ArrayList and then calls doRefresh; pulling the list down calls
 * doRefresh again. Each refresh posts the user id and auth code. On a reply with code 1, loadData
 * replaces the contents of that same list in place and notifies the adapter. Tapping a row opens
 * IHelpDetailActivity with that row's bean under the "item" extra.
 */
package com.st.ctb.activity;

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
import com.st.ctb.adapter.IHelpListAdapter;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.ShareAppUserBean;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class IHelpListActivity extends BaseActivity {
    public static final String TAG = IHelpListActivity.class.getSimpleName();

    private PullToRefreshListView mPullRefreshListView;
    /**
     * Label in the pull header that shows the last update time; only updateLastTime writes it.
     */
    private TextView textView = null;

    private ListView actualListView;
    private IHelpListAdapter dataAdapter;
    /**
     * Shared with the adapter; loadData clears and refills this same list instead of replacing it,
     * so the adapter keeps seeing the current rows.
     */
    private ArrayList<ShareAppUserBean> datalist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_list);
        initLayout();
        doRefresh();
    }

    private void initLayout() {
        setTitle("我帮助的");
        showBtnBack();
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        // 上次更新时间的label
        actualListView = mPullRefreshListView.getRefreshableView();
        // The header label is looked up once here, and updateLastTime relies on it being non-null.
        textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);

        // The pull list shows this view whenever the adapter has no rows, for example before the
        // first reply or when the server returns an empty list.
        View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty, null);
        mPullRefreshListView.setEmptyView(vEmpty);

        if (datalist == null) {
            datalist = new ArrayList<ShareAppUserBean>();
        }

        dataAdapter = new IHelpListAdapter(datalist, this);
        actualListView.setDivider(new ColorDrawable(Color.GRAY));
        actualListView.setDividerHeight(1);
        actualListView.setAdapter(dataAdapter);

        //添加点击事件
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The minus one accounts for the header row that the pull list places ahead of the
                // data rows. Tapping the first data row gives position 1, which maps to adapter
                // item 0.
                ShareAppUserBean shareApp = dataAdapter.getItem(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", shareApp);
                goActivity(IHelpDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Called from the refresh callback with the server's list. It stamps the time, ends the
     * refresh animation, then swaps in the new rows.
     */
    public void loadData(ArrayList<ShareAppUserBean> dataList) {
        updateLastTime();
        mPullRefreshListView.onRefreshComplete();
        // A null result is treated as an empty list, so the old rows are cleared and the empty
        // view appears.
        if (dataList == null) {
            dataList = new ArrayList<ShareAppUserBean>();
        }
        datalist.clear();
        datalist.addAll(dataList);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the current clock in hours and minutes; a refresh at 14:05 shows 14:05 after the label
     * prefix.
     */
    private void updateLastTime() {
        textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
    }

    private void doRefresh() {
        if (!AppUtil.TestNetWork(this)) {
            AppUtil.showNetworkDialog(this);
            // The spinner has to be stopped on this path too, or a pull made with no network would
            // stay in the refreshing state.
            mPullRefreshListView.onRefreshComplete();
        } else {
            params = new LinkedMultiValueMap<String, String>();
            params.add("userid", CTBApplication.getAuthInfo().userid);
            params.add("authCode", CTBApplication.getAuthInfo().authCode);

            mService.execute("http://www.carservice.example:9003/interface/getHelpUserShareAPP", new InterfaceCallback<String>(this, params,
                    IHelpListActivity.class) {
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    super.callback(url, json, status);
                    // Stopped before the status check, so the spinner ends on every outcome,
                    // including errors.
                    mPullRefreshListView.onRefreshComplete();
                    // A null body is handled like a network error, so json2Model is never given
                    // null.
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
                        IHelpListActivity.this.showToast(R.string.network_error);
                    } else {
                        ResultInfo<ArrayList<ShareAppUserBean>> result = JsonUtils.json2Model(json,
                                new TypeToken<ResultInfo<ArrayList<ShareAppUserBean>>>() {
                                }.getType());

                        if (result.getCode() == 1) {
                            IHelpListActivity.this.loadData(result.getResult());
                        } else {
                            IHelpListActivity.this.showToast(result.getMessage());
                        }
                    }
                }

            });

        }
    }
}
