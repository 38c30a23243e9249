/*
 * Stand-in for the app's backend (see StubServer): friends help, merchants and messages (issue 9).
 */
package ctbserver;

public class ShareEndpoints implements Endpoints {

	public void register(final StubServer s) {
	}
}
