/*
 * Stand-in for the app's backend (see StubServer): the answer every /interface call gives, the
 * JSON of the app's ResultInfo — code 1 for success, otherwise a message the app shows.
 */
package ctbserver;

public class Result {

	/** Thrown anywhere in an endpoint to answer {code 0, message}. */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Fail(String message) {
			super(message);
		}
	}

	public int code;
	public String message;
	public Object result;

	public Result(int code, String message, Object result) {
		this.code = code;
		this.message = message;
		this.result = result;
	}

	public static Result ok(Object result) {
		return new Result(1, "成功", result);
	}

	public static Result ok(String message, Object result) {
		return new Result(1, message, result);
	}

	public static Result fail(String message) {
		return new Result(0, message, null);
	}
}
