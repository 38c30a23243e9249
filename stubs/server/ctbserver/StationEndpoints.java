/*
 * Stand-in for the app's backend (see StubServer): stations (issue 5): getStationInfo.
 */
package ctbserver;

public class StationEndpoints implements Endpoints {

	public void register(final StubServer s) {
	}
}
