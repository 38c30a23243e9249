/*
 * Stand-in for the app's backend (see StubServer): appointments and orders (issue 6).
 */
package ctbserver;

public class OrderEndpoints implements Endpoints {

	public void register(final StubServer s) {
	}
}
