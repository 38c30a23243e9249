/*
 * Stand-in for the app's backend (see StubServer): coupons, flash sales, the points page and contributions (issue 7).
 */
package ctbserver;

public class CouponEndpoints implements Endpoints {

	public void register(final StubServer s) {
	}
}
