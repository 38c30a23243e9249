// Stand-in for the navigation SDK's pick-point map widget
// (com.baidu.navisdk.ui.routeguide.subview.widget.PickPointMapWidget): a plain view; keeps the popup's point
// while it is shown.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class PickPointMapWidget {

	private final FrameLayout view;
	private GeoPoint point;
	private boolean showing;

	public PickPointMapWidget(Activity activity) {
		view = new FrameLayout(activity);
	}

	public View getView() {
		return view;
	}

	public void setEnabled(boolean enabled) {
		view.setEnabled(enabled);
	}

	public void setMapController(BNMapController.MapController mapController) {
	}

	public void showPopup(GeoPoint point, String title, String subTitle, int iconId, boolean showButton,
			View.OnClickListener listener) {
		this.point = point;
		showing = true;
	}

	public void hidePopup() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
