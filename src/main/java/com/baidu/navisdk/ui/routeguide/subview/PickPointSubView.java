/*
 * Shows a map point-picking overlay during route guidance and saves the picked point as a via
 * point or end point. The constructor inflates the layout into the container, adds a disabled map
 * widget and wires the back and confirm buttons. show registers mapObserver and sets guide mode 4,
 * hide sets mode 3, and destroy removes the layout and the observer. handleSingleClick turns a tap
 * into a geo point, shows a popup labelled by RGCacheStatus.sPickPointType and sets pickRequested.
 * onPickPointResult then commits the popup's point, but only after such a tap.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.GuideModeController;
import com.baidu.navisdk.ui.routeguide.control.RoutePointManager;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.PickPointMapWidget;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class PickPointSubView extends BaseSubView implements View.OnClickListener {

	/**
	 * 视图容器
	 */
	private ViewGroup container;
	/**
	 * 地图选点
	 */
	private View pickView;
	/**
	 * 地图控件
	 */
	private PickPointMapWidget pickMapWidget;
	/**
	 * 返回按钮
	 */
	private ImageButton backButton;
	/**
	 * 确认按钮
	 */
	private ImageButton confirmButton;
	/**
	 * 点选标题布局
	 */
	private RelativeLayout titleLayout;
	/**
	 * 点选标题
	 */
	private TextView titleText;
	/**
	 * Kept from the constructor; nothing else in this class reads it.
	 */
	private Activity activity;
	/**
	 * 是否已经点选了
	 */
	private boolean pickRequested = false;

	/**
	 * The layout must be added to the container before the findViewById calls below, because those
	 * lookups search the container rather than pickView.
	 */
	public PickPointSubView(Activity activity, ViewGroup viewGroup,
			SubViewListener listener) {
		this.activity = activity;
		this.listener = listener;
		container = viewGroup;

		pickView = JarUtils.inflate(activity,
				R.layout.nsdk_layout_rg_selectpt_view, null);
		container.addView(pickView);

		// 设置地图
		pickMapWidget = new PickPointMapWidget(activity);
		// The widget starts disabled; its view is added after pickView, so it comes later in the
		// container's child order.
		pickMapWidget.setEnabled(false);
		pickMapWidget.setMapController(BNMapController.getInstance().getMapController());
		container.addView(pickMapWidget.getView());
		// 点选标题
		titleLayout = (RelativeLayout) container
				.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView) container.findViewById(R.id.pickpoint_title_tv);
		// 返回
		backButton = (ImageButton) container
				.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new BackClickListener(this));
		// 确认
		confirmButton = (ImageButton) container
				.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	protected void show() {
		super.show();
		//加入观察者
		BNMapController.getInstance().addObserver(mapObserver);

		// pickView is null after destroy, so calling show afterwards skips the visibility change
		// but still registers the observer and sets the mode.
		if (pickView != null)
			pickView.setVisibility(View.VISIBLE);
		//更换模式为选点状态
		GuideModeController.getInstance().setMode(4);
	}

	@Override
	protected void hide() {
		super.hide();
		// hide leaves mapObserver registered; only destroy removes it.
		if (pickView != null)
			pickView.setVisibility(View.INVISIBLE);
		//更换模式为点击状态
		GuideModeController.getInstance().setMode(3);
	}
	
	/**
	 * 销毁视图
	 */
	public void destroy(){
		// After the first call pickView is null, so a repeated destroy skips the removal and only
		// deletes the observer again.
		if (container != null && pickView != null) {
			container.removeView(pickView);
			pickView = null;
		}
		//删除观察者
		BNMapController.getInstance().deleteObserver(mapObserver);
	}

	@Override
	public void onClick(View v) {

	}

	public void applyDayNightStyle(boolean isDayStyle) {
		// If any view lookup in the constructor came back null, no style is applied at all.
		if (backButton == null || confirmButton == null ||titleLayout == null
				|| titleText == null) {
			return;
		}
		// Both colours are fully opaque: dark gray (0x333333) by day and light blue-gray
		// (0xB2BDC1) by night.
		titleText
				.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
		backButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton.setImageDrawable(JarUtils.getResources().getDrawable(
				isDayStyle ? R.drawable.nsdk_drawable_common_ic_map_back
						: R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton
				.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
								: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}
	
	/**
	 * 处理单击事件
	 * @param me
	 */
	private void handleSingleClick(MotionEvent me) {
		LogUtil.e("RouteGuide","handleSingleClick START");
		// 点击屏幕转经纬度
		GeoPoint geoPt = BNMapController.getInstance()
				.getGeoPosByScreenPos((int) me.getX(), (int) me.getY());
		// 设置选点来源
		final RoutePlanModel model = ((RoutePlanModel) NaviDataEngine.getInstance()
				.getModel("RoutePlanModel"));
		// The model is looked up by the string key "RoutePlanModel" and cast without a null check.
		model.getPointSelectNode().setFrom(4);
		String addr = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);// 地图上选点
		
		// The label defaults to the generic pick text: type 1 switches it to the via-point text,
		// type 2 to the end-point text, and any other value keeps the default.
		if (RGCacheStatus.sPickPointType == 1) {
			addr = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_via_point);// 途经点
		} else if (RGCacheStatus.sPickPointType == 2) {
			addr = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_end_point);// 终点
		}

		if (pickMapWidget != null) {
			pickMapWidget.showPopup(geoPt, addr,
					null, 0, true, null);
		}
		// onPickPointResult commits nothing until this flag is set.
		pickRequested = true;
	}

	/**
	 * 选点地图的观察者
	 */
	private BNMapObserver mapObserver = new PickMapObserver(this);

	/**
	 * 保存点选完成后设置的点
	 */
	final void commitPickedPoint() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
		// The saved point is read from the widget's popup, not from the tap, and the popup is
		// hidden first. Nothing is saved when the popup is not showing.
		if (pickMapWidget != null && pickMapWidget.isShowing()) {
			pickMapWidget.hidePopup();
			GeoPoint pickPoint = pickMapWidget.getPoint();

			// Type 1 adds a via point and type 2 replaces the end point; any other type only hides
			// the popup.
			switch (RGCacheStatus.sPickPointType) {
			case 1:
				// 保存为途经点
				RoutePointManager.getInstance().addViaPoint(pickPoint);
				LogUtil.e("RouteGuide", "PICK_VIA_POINT");
				break;

			case 2:
				// 保存为终点
				RoutePointManager.getInstance().setEndPoint(pickPoint);
				LogUtil.e("RouteGuide", "PICK_END_POINT ");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 当选点结束的时候调用
	 */
	final void onPickPointResult() {
		if(pickRequested) {
			commitPickedPoint();
		}
	}
	
	public void onBackPressed() {
		// The FSM receives the back-button event string before the view controller closes the
		// picker and resets the map. Any open popup is hidden last.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		RouteGuideViewController.getInstance().closePickPoint();
		RouteGuideViewController.getInstance().resetMapView();
		if(pickMapWidget != null){
			if(pickMapWidget.isShowing()){
				pickMapWidget.hidePopup();
			}
		}
	}
}
