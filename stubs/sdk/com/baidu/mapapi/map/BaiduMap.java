// Stand-in for the map SDK's map controller (com.baidu.mapapi.map.BaiduMap): keeps the overlays, info window,
// map status and my-location data it is given and shows markers and the info window as clickable child views of
// its MapView. Tests read what it holds through getOverlays, getView, getInfoWindowView, getMapStatus and
// getMyLocationData.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Map<Overlay, View> views = new HashMap<Overlay, View>();
	private View infoWindowView;
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		if (overlay instanceof Marker) {
			final Marker marker = (Marker) overlay;
			if (mapStatus.target == null) {
				// a map not yet centred anywhere centres on its first marker
				mapStatus = new MapStatus(marker.getPosition(), mapStatus.zoom);
			}
			BitmapDescriptor icon = marker.getIcon() != null ? marker.getIcon() : BitmapDescriptorFactory.fromResource(0);
			View view = icon.createView(mapView.getContext());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
				}
			});
			views.put(overlay, view);
			mapView.addOverlayView(view, marker.getPosition(), 0);
		} else {
			mapView.invalidate();
		}
		return overlay;
	}

	public void clear() {
		hideInfoWindow();
		for (View view : views.values()) {
			mapView.removeView(view);
		}
		views.clear();
		overlays.clear();
		mapView.invalidate();
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindowView = window.getBitmap().createView(mapView.getContext());
		infoWindowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.getListener() != null) {
					window.getListener().onInfoWindowClick();
				}
			}
		});
		mapView.addOverlayView(infoWindowView, window.getPosition(), window.getYOffset());
	}

	public void hideInfoWindow() {
		if (infoWindowView != null) {
			mapView.removeView(infoWindowView);
		}
		infoWindowView = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** No animation here: the new status is taken at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** A tap on the map itself (not on an overlay), at the given position. */
	void onMapClick(LatLng latLng) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(latLng);
		}
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** The child view that shows a marker (null for overlays drawn by the map view, such as polylines). */
	public View getView(Overlay overlay) {
		return views.get(overlay);
	}

	public View getInfoWindowView() {
		return infoWindowView;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}
}
