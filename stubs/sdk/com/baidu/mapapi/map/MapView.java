// Stand-in for the map SDK's map view (com.baidu.mapapi.map.MapView): a plain FrameLayout with no map tiles.
// It places its BaiduMap's marker and info-window views by a flat projection around the map status centre
// (256-pixel world at zoom 0), draws polylines and the my-location point, and reports a tap on the map
// itself as a position to the map's OnMapClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setBackgroundColor(0xFFEDE9DF);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/** Degrees of longitude (and, in this flat projection, latitude) per pixel at the map's zoom. */
	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom));
	}

	private LatLng center() {
		LatLng target = map.getMapStatus().target;
		return target != null ? target : new LatLng(0, 0);
	}

	float screenX(LatLng latLng) {
		return (float) (getWidth() / 2.0 + (latLng.longitude - center().longitude) / degreesPerPixel());
	}

	float screenY(LatLng latLng) {
		return (float) (getHeight() / 2.0 - (latLng.latitude - center().latitude) / degreesPerPixel());
	}

	LatLng fromScreen(float x, float y) {
		return new LatLng(center().latitude - (y - getHeight() / 2.0) * degreesPerPixel(),
				center().longitude + (x - getWidth() / 2.0) * degreesPerPixel());
	}

	void addOverlayView(View view, LatLng position, int yOffset) {
		addView(view, new OverlayParams(position, yOffset));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getLayoutParams() instanceof OverlayParams)) {
				continue;
			}
			OverlayParams params = (OverlayParams) child.getLayoutParams();
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			// the view's bottom centre sits on its position, raised by the offset
			int x = Math.round(screenX(params.position)) - width / 2;
			int y = Math.round(screenY(params.position)) - height + params.yOffset;
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				List<LatLng> points = line.getPoints();
				paint.setColor(line.getColor());
				paint.setStrokeWidth(line.getWidth());
				for (int i = 1; i < points.size(); i++) {
					canvas.drawLine(screenX(points.get(i - 1)), screenY(points.get(i - 1)),
							screenX(points.get(i)), screenY(points.get(i)), paint);
				}
			}
		}
		MyLocationData data = map.getMyLocationData();
		if (map.isMyLocationEnabled() && data != null) {
			LatLng me = new LatLng(data.latitude, data.longitude);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(screenX(me), screenY(me), 8 * getResources().getDisplayMetrics().density, paint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			map.onMapClick(fromScreen(event.getX(), event.getY()));
		}
		return true;
	}

	static class OverlayParams extends FrameLayout.LayoutParams {
		final LatLng position;
		final int yOffset;

		OverlayParams(LatLng position, int yOffset) {
			super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.position = position;
			this.yOffset = yOffset;
		}
	}
}
