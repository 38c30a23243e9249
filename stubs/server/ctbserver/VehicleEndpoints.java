/*
 * Stand-in for the app's backend (see StubServer): vehicles, violations and bridge/tunnel restrictions (issue 8).
 */
package ctbserver;

public class VehicleEndpoints implements Endpoints {

	public void register(final StubServer s) {
	}
}
