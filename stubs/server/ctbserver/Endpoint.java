/*
 * Stand-in for the app's backend (see StubServer): one call under /interface/. It returns a
 * Result, a Raw answer, or any other object, which is answered as Result.ok(object).
 */
package ctbserver;

public interface Endpoint {
	Object call(Request req) throws Exception;
}
