/*
 * Stand-in for the app's backend (see StubServer): stations: getStationInfo. Stations
 * come from stations.json { "stations": [ StationBean records: statId, storefName, cityId,
 * areaId (district id of the app's area tables), latitude, longitude, state (1 normal, 2 busy,
 * 3 crowded, 5 closed), ... ] }.
 */
package ctbserver;

import com.st.ctb.entity.interfacebean.StationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StationEndpoints implements Endpoints {

	private static final double EARTH_RADIUS = 6371000;

	public void register(final StubServer s) {
		// state (empty: all), meter (empty: any), name (contained), lng, lat (the caller's position), area
		// (district id) -> list of StationBean, each with its distance in metres, nearest first
		s.on("getStationInfo", new Endpoint() {
			public Object call(Request req) {
				String state = req.param("state", ""), meter = req.param("meter", ""), name = req.param("name", "");
				String area = req.param("area", "");
				boolean located = !req.param("lat", "").isEmpty() && !req.param("lng", "").isEmpty();
				double lat = located ? Double.parseDouble(req.param("lat")) : 0;
				double lng = located ? Double.parseDouble(req.param("lng")) : 0;
				List<StationBean> out = new ArrayList<StationBean>();
				for (StationBean st : Store.beans(s.store.list("stations", "stations"), StationBean.class)) {
					if (located) {
						st.setDistance((int) Math.round(distance(lat, lng, st.getLatitude(), st.getLongitude())));
					}
					if ((state.isEmpty() || state.equals(String.valueOf(st.getState())))
							&& (meter.isEmpty() || !located || st.getDistance() <= Integer.parseInt(meter))
							&& (area.isEmpty() || area.equals(st.getAreaId()))
							&& (name.isEmpty() || st.getStorefName().contains(name))) {
						out.add(st);
					}
				}
				Collections.sort(out, new Comparator<StationBean>() {
					public int compare(StationBean a, StationBean b) {
						return a.getDistance() - b.getDistance();
					}
				});
				return out;
			}
		});
	}

	/** Great-circle distance in metres between two points given in degrees. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
