/*
 * Stand-in for the app's backend (see StubServer): one area of the backend (accounts, home,
 * stations, orders...). Each area class registers its calls with StubServer.on(name, endpoint)
 * and is listed once in StubServer.AREAS.
 */
package ctbserver;

public interface Endpoints {
	void register(StubServer s);
}
