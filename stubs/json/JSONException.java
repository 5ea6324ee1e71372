// Stand-in for the J2ME copy of the JSON library that the game was built with; the parsing and
// writing are handed on to the served package org.json. Unchecked, as the callers use it.
package json;

public class JSONException extends RuntimeException {

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
