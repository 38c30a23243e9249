/*
 * Shows a searchable, filterable list of service stations near the user, or lets the user pick one
 * when opened in choose mode. Start-up builds the area menus from the local province and city
 * tables, then either uses coordinates passed in the intent or waits for a location fix before the
 * first query. Every filter change (keyword, area, state or distance) ends in doRefresh, which
 * sends all current filters and the coordinates to the station service and hands the decoded list
 * to loadData. The filter values live in shared fields that the popup listeners set and doRefresh
 * reads, so each request carries the latest choice of every filter.
 */
package com.st.ctb.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.st.ctb.AppSetting;
import com.st.ctb.BaseActivity;
import com.st.ctb.R;
import com.st.ctb.adapter.CategoryListAdapter;
import com.st.ctb.adapter.ChildCategoryListAdapter;
import com.st.ctb.adapter.StationChooseListAdapter;
import com.st.ctb.adapter.StationListAdapter;
import com.st.ctb.adapter.TextListAdapter;
import com.st.ctb.entity.City;
import com.st.ctb.entity.Province;
import com.st.ctb.entity.interfacebean.ResultInfo;
import com.st.ctb.entity.interfacebean.StationBean;
import com.st.ctb.map.GpsLocationListener;
import com.st.ctb.map.LocationHelper;
import com.st.ctb.net.InterfaceCallback;
import com.st.ctb.refreshview.PullToRefreshBase;
import com.st.ctb.refreshview.PullToRefreshListView;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DateUtil;
import com.st.ctb.util.ExpandCollapseAnimation;
import com.st.ctb.util.JsonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

/**
 * @业务描述:网点列表/网点查询
 */
public class StationListActivity extends BaseActivity{

    public static final String TAG = StationListActivity.class.getSimpleName();
	private EditText edit_keyword;
	private Button edit_search;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private ArrayList<StationBean> datalist;
	private BaseAdapter dataAdapter;
    /**
     * Decides both which adapter backs the list and what a row tap does: return the station to the
     * caller, or open its detail screen.
     */
    private boolean isChoose;//是否是选择界面进来的
	private TextView textView = null;
	private LinearLayout ly_search,layout;
    private Animation anim;
    private LinearLayout view_search;
    private LocationHelper locationHelper;
    private GpsLocationListener locListener;
    /**
     * Label for the extra first row of the area menu; firstItem[0] holds it, so province i sits at
     * firstItem[i + 1].
     */
    private String selectplace = "全部地区";
    private ListView rootList ,childList;
    private ArrayList<HashMap<String, Object>> itemList,childitemList;
    private String[] firstItem;
    /**
     * Region names per province, indexed without the extra first row: secondItem[i] lists the
     * regions of the province shown at firstItem[i + 1].
     */
    private String[][] secondItem;
    private PopupWindow mPopWin,mPopWinState,mPopWinDistance;
    private FrameLayout flChild;
    /**
     * Root-menu position of the province last opened in the area popup; it stays -1 until a
     * province row is tapped, and the handler reads it to look the province up again.
     */
    private int flag = -1;
    /**
     * Filter values sent with every query; each one is an empty string until a non-first entry is
     * picked in its popup, and it goes back to empty when the first entry is picked again.
     */
    private String state="",distance="",areaid="";
    private ListView stateListView,distanceListView;
    private LinearLayout stateLayout,distanceLayout;
    private ArrayList<String> stateList = null,distanceList = null;
    /**
     * Coordinates sent with each query; they come from the intent, or from the location listener
     * when the intent carried none.
     */
    private double myLatitude,myLongitude;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_list);
        // Intent extras default to false and 0, so a caller that passes no coordinates sends
        // start-up down the location-lookup branch.
        isChoose = getIntent().getBooleanExtra("isChoose",false);
        myLatitude = getIntent().getDoubleExtra("latitude",0);
        myLongitude = getIntent().getDoubleExtra("longitude",0);
        // The layout must be set up before any refresh, because doRefresh and loadData use the
        // pull-to-refresh view, the keyword field and the adapter.
        initLayout();
        AppSetting.initAreaData(this);
        initArea();
        // A latitude of 0 means no coordinates were supplied, so the first query is put off until
        // the location helper reports a fix.
        if (myLatitude == 0) {
            startLoc();
        }else{
            doRefresh();
        }
    }
    
    private void startLoc(){
        // On a fix the coordinates are stored and the first query runs; if location is cancelled
        // the screen shows a message and closes, because queries need a position.
        locListener = new GpsLocationListener() {
            
            @Override
            public void locationListener(double longitude, double latitude, int locationType) {
                myLatitude = latitude;
                myLongitude = longitude;
                doRefresh();
            }

            @Override
            public void cancelLoc() {
                showToast("无法获取到您的位置信息，请稍后再试");
                finish();
            }
        };
        locationHelper = new LocationHelper(this, locListener);
        locationHelper.start();
    }
    
    /**
     * Builds the two-level area menu data: one root entry per province row plus the leading
     * all-areas label, and for each province the names of the city rows whose partnet_cityid
     * matches its city_id. With 3 provinces, firstItem has 4 entries and secondItem has 3.
     */
    private void initArea() {
    	List<Province> citys = getDBHelper().getProvinceDao().queryForAll();
    	int count = citys.size();
    	firstItem = new String[count + 1];
    	firstItem[0] = selectplace;
    	secondItem = new String[count][];
    	for (int i = 0; i < count; i++) {
    		firstItem[i + 1] = citys.get(i).city_name;
    		try {
				List<City> areas = getDBHelper().getCityDao().queryBuilder()
						.where().eq("partnet_cityid", citys.get(i).city_id).query();
				// If the query throws, the exception is printed and secondItem[i] is left unset
				// for that province.
				String[] temp = new String[areas.size()];
				for (int m = 0; m < areas.size(); m++) {
					temp[m] = areas.get(m).area_name;
				}
				secondItem[i] = temp;
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
    }

	private void initLayout() {
        setTitle("列表");
        showBtnBack();
        // Search button: shows or hides the keyword panel. Visibility is changed first and an
        // ExpandCollapseAnimation lasting 330 ms is then run on the panel.
        setRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view_search.isShown()) {
                    view_search.setVisibility(View.GONE);
                    anim = new ExpandCollapseAnimation(view_search, Animation.RELATIVE_TO_SELF);
                    anim.setDuration(330);
                    view_search.startAnimation(anim);
                } else {
                    view_search.setVisibility(View.VISIBLE);
                    anim = new ExpandCollapseAnimation(view_search, Animation.ABSOLUTE);
                    anim.setDuration(330);
                    view_search.startAnimation(anim);
                }
            }
        }, R.drawable.icon_search);
        // Map button: opens the map view of stations and closes this list.
        setRight2Btn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(StationMapActivity.class);
                finish();
            }
        }, R.drawable.icon_map);
        view_search = (LinearLayout) findViewById(R.id.view_search);
        edit_search = (Button) findViewById(R.id.edit_search);
        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefresh();
            }
        });
        edit_keyword = (EditText) findViewById(R.id.edit_keyword);
        
        ly_search = (LinearLayout) findViewById(R.id.ly_search);
        
        // AQuery binds these clicks by method name, so showArea, showStateWindow and
        // showDistanceWindow must stay public with no parameters, and must keep those names.
        aQuery.find(R.id.layout_area).clicked(this, "showArea");
        aQuery.find(R.id.layout_state).clicked(this, "showStateWindow");
        aQuery.find(R.id.layout_distance).clicked(this, "showDistanceWindow");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        actualListView = mPullRefreshListView.getRefreshableView();
        // The "last updated" label in the pull-to-refresh header, rewritten by updateLastTime
        // after each load.
        textView = (TextView) mPullRefreshListView.getHeaderLayout().findViewById(R.id.pull_date);
        View vEmpty = LayoutInflater.from(this).inflate(R.layout.empty, null);
        mPullRefreshListView.setEmptyView(vEmpty);
        // The adapter is built on this same list object, so loadData later changes its contents in
        // place instead of replacing it.
        if (datalist == null) {
            datalist = new ArrayList<StationBean>();
        }
		if (isChoose) {
			dataAdapter = new StationChooseListAdapter(datalist,this);
        }else{
        	dataAdapter = new StationListAdapter(datalist,this);
        }
        actualListView.setDivider(new ColorDrawable(android.graphics.Color.GRAY));
        actualListView.setDividerHeight(1);
        actualListView.setAdapter(dataAdapter);
        // Subtracts one from the tapped position before reading the adapter, treating position 0
        // of the list as a row before the first station. In choose mode the station goes back to
        // the caller as the "station" extra with RESULT_OK; otherwise it is passed as "item" to
        // the detail screen.
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1,
    				int arg2, long arg3) {
                if (isChoose) {
                    StationBean item = ((StationChooseListAdapter)dataAdapter).getItem(arg2 - 1);
                    Intent intent = new Intent();
                    intent.putExtra("station", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
            		StationBean item = ((StationListAdapter)dataAdapter).getItem(arg2 - 1);
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("item", item);
            		goActivity(StationDetailActivity.class, bundle);
                }
    		}
    	});
	}
    
    /**
     * Called from the request callback with the decoded result. A null result becomes an empty
     * list, so the old rows are still cleared and the empty view shows. The refresh spinner is
     * stopped and the header time updated first.
     */
    public void loadData(ArrayList<StationBean> dataList){
        updateLastTime();
        mPullRefreshListView.onRefreshComplete();
        if (dataList==null) {
			dataList = new ArrayList<StationBean>();
		}
        // Clearing and refilling the list the adapter already holds, then notifying it, lets the
        // list view pick up the new rows.
        datalist.clear();
        datalist.addAll(dataList);
        dataAdapter.notifyDataSetChanged();
    }
    
    private void updateLastTime() {
        textView.setText("最后更新:" + DateUtil.formatDate2Str(new Date(), "HH:mm"));
    }

    /**
     * Runs one station query with the current filters. Without a network it shows the network
     * dialog and stops any pull-to-refresh spinner, so the list does not keep spinning. Otherwise
     * it shows a progress dialog and posts the keyword, state, distance, area id and coordinates.
     */
    private void doRefresh() {
        if (!AppUtil.TestNetWork(this)) {
            AppUtil.showNetworkDialog(this);
            mPullRefreshListView.onRefreshComplete();
        } else {
            showProgressDialog("正在努力为您查询数据，请稍候...");
            // A new parameter map is built for each request, so no value from an earlier query
            // carries over.
            params = new LinkedMultiValueMap<String, Object>();
            // 状态：1 正常，2 繁忙，3 拥堵，5 暂不营业，空为全部
            params.add("state", state);
            params.add("meter", distance);
            params.add("name",edit_keyword.getText().toString());
            params.add("lng", myLongitude);
            params.add("lat", myLatitude);
            params.add("area", areaid);
            mService.execute("http://www.station-service.example:9003/interface/getStationInfo", new InterfaceCallback<String>(
                    StationListActivity.this,params, MainActivity.class) {
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    super.callback(url, json, status);
                    // Both the spinner and the progress dialog are closed before the result is
                    // checked, so every outcome dismisses them.
                    mPullRefreshListView.onRefreshComplete();
                    closeProgressDialog();
                    if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null) {
                        showToast(R.string.network_error);
                    } else {
                        ResultInfo<ArrayList<StationBean>> resultInfo = JsonUtils.json2Model(json,
                                new TypeToken<ResultInfo<ArrayList<StationBean>>>() {
                                }.getType());
                        // Only result code 1 counts as success and reaches loadData; any other
                        // code shows the server's message, and the list keeps its current rows.
                        if (resultInfo.getCode() == 1) {
                            loadData(resultInfo.getResult());
                        }else{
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
        // When a launched screen reports RESULT_OK, the list is reloaded with the same filters.
        if (resultCode==RESULT_OK) {
            doRefresh();
        }
    }
    
    /**
     * The area popup takes its size from the filter bar (ly_search), so it has to be measured and
     * laid out before this is called.
     */
    public void showArea() {
        showAreaWindow(ly_search.getWidth(), ly_search.getHeight());
    }
    
    /** 选择区域 */
	private void showAreaWindow(int width, int height) {
        // The popup and its root list are built on the first call only; later calls show the same
        // window again, which keeps the highlighted choices.
        if (mPopWin == null) {
            itemList = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < firstItem.length; i++) {
                HashMap<String, Object> items = new HashMap<String, Object>();
                items.put("name", firstItem[i]);
                itemList.add(items);
            }
            layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_category, null);
            rootList = (ListView) layout.findViewById(R.id.rootcategory);
            final CategoryListAdapter cla = new CategoryListAdapter(this, itemList);
            rootList.setAdapter(cla);
            cla.notifyDataSetChanged();
            flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
            childList = (ListView) layout.findViewById(R.id.childcategory);
            flChild.setVisibility(View.INVISIBLE);
            mPopWin = new PopupWindow(layout, width, height, true);
            mPopWin.setBackgroundDrawable(getResources().getDrawable(R.color.bg_popwindow));
            mPopWin.showAsDropDown(findViewById(R.id.layout_area), 0, 0);
            mPopWin.update();
            rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the all-areas row, so it clears the area at once through the
                    // handler with -1. Any other position fills the child list from
                    // secondItem[position - 1] and records position in flag. For example, tapping
                    // root row 2 lists the regions of the second province, stored at
                    // secondItem[1].
                    cla.setChoosePosition(position);
                    if (position != 0) {
                        childitemList = new ArrayList<HashMap<String, Object>>();
                        flChild.setVisibility(View.VISIBLE);
                        int childlength = secondItem[position - 1].length;
                        for (int i = 0; i < childlength; i++) {
                        	HashMap<String, Object> items = new HashMap<String, Object>();
                            items.put("name", secondItem[position - 1][i]);
                            childitemList.add(items);
                        }
                        childcla = new ChildCategoryListAdapter(StationListActivity.this, childitemList);
                        childList.setAdapter(childcla);
                        childcla.notifyDataSetChanged();
                        flag = position;
                    } else {
                        hander.sendEmptyMessage(-1);
                    }
                }
            });
            // A region tap passes its index as the message's what value; the handler reads the
            // region name from childitemList and the province from flag.
            childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("childList", "flag==" + flag);
                    childcla.setChoosePosition(position);
                    hander.sendEmptyMessage(position);
                }
            });
        } else {
            mPopWin.showAsDropDown(findViewById(R.id.layout_area), 0, 0);
        }
    }
	
	/**
	 * Handles both area outcomes: it closes the popup, sets areaid, then re-queries. A negative
	 * what clears the area filter. Otherwise the region name and firstItem[flag] are looked up
	 * again in the database to get the province's city_id, and then the area_id of the region with
	 * that name inside that province.
	 */
	private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPopWin != null)
                mPopWin.dismiss();
            int position = msg.what;
            if (position < 0) {
                areaid = "";
            } else {
                String area = childitemList.get(position).get("name").toString();
                try {
                    // firstItem[flag] gives the province name directly, because flag is a
                    // root-menu position and firstItem includes the leading all-areas row.
                    String cityid = getDBHelper().getProvinceDao().queryForEq("city_name", firstItem[flag]).get(0).city_id;
                    areaid = getDBHelper().getCityDao().queryBuilder().where().eq("area_name",area).and().eq("partnet_cityid", cityid).query().get(0).area_id;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            doRefresh();
        }
    };
    /**
     * The region adapter, replaced each time a province is opened; the child-list listener uses it
     * to highlight the tapped region.
     */
    ChildCategoryListAdapter childcla = null;
    
    public void showStateWindow(){
    	showStateWindow(ly_search.getWidth(), ly_search.getHeight());
    }
    public void showDistanceWindow(){
    	showDistanceWindow(ly_search.getWidth(), ly_search.getHeight());
    }
    
    /**
     * Lazily builds the state popup and reuses it on later calls. All three filter popups anchor
     * below layout_area and take the filter bar's size.
     */
    public void showStateWindow(int width, int height) {
    	if (mPopWinState == null) {
    		stateList = new ArrayList<String>();
    		stateList.add("全部");
    		stateList.add("正常");
    		stateList.add("繁忙");
    		stateList.add("拥堵");
    		stateList.add("暂不营业");
            stateLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_window, null);
            stateListView = (ListView) stateLayout.findViewById(R.id.rootcategory);
            final TextListAdapter adapter = new TextListAdapter(this, stateList);
            stateListView.setAdapter(adapter);
            mPopWinState = new PopupWindow(stateLayout, width, height, true);
            mPopWinState.setBackgroundDrawable(getResources().getDrawable(R.color.bg_popwindow));
            mPopWinState.showAsDropDown(findViewById(R.id.layout_area), 0, 0);
            mPopWinState.update();
            stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	// Maps the list position to the state code the service expects. Position 0
                	// sends an empty value, positions 1 to 3 send their own index, and position 4
                	// sends "5", so picking the fifth entry sends "5", not "4".
                	if (position == 0) {
                		state = "";
					}else{
						if (position == 4) {
							state = "5";
						}else{
							state = String.valueOf(position);
						}
					}
                	// The choice is highlighted, the popup is closed and the list re-queried at
                	// once; there is no separate confirm step.
                	adapter.setChoosePosition(position);
                	mPopWinState.dismiss();
                	doRefresh();
                }
            });
        } else {
        	mPopWinState.showAsDropDown(findViewById(R.id.layout_area), 0, 0);
        }
    	
    }
    /**
     * Lazily builds the distance popup and reuses it later. A choice is applied the same way as in
     * the state popup.
     */
    public void showDistanceWindow(int width, int height) {
    	if (mPopWinDistance == null) {
    		distanceList = new ArrayList<String>();
    		distanceList.add("不限");
    		distanceList.add("500米内");
    		distanceList.add("1000米内");
    		distanceList.add("5000米内");
    		distanceLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_window, null);
    		distanceListView = (ListView) distanceLayout.findViewById(R.id.rootcategory);
            final TextListAdapter adapter = new TextListAdapter(this, distanceList);
            distanceListView.setAdapter(adapter);
            mPopWinDistance = new PopupWindow(distanceLayout, width, height, true);
            mPopWinDistance.setBackgroundDrawable(getResources().getDrawable(R.color.bg_popwindow));
            mPopWinDistance.showAsDropDown(findViewById(R.id.layout_area), 0, 0);
            mPopWinDistance.update();
            distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	if (position == 0) {
						distance = "";
					}else{
						// The distance is taken from the label text by removing its unit suffix,
						// so "500米内" sends "500". Any new entry must keep that label format to
						// yield a number.
						distance = distanceList.get(position).replace("米内", "");
					}
                	adapter.setChoosePosition(position);
                	mPopWinDistance.dismiss();
                	doRefresh();
                }
            });
        } else {
        	mPopWinDistance.showAsDropDown(findViewById(R.id.layout_area), 0, 0);
        }
    }
}
