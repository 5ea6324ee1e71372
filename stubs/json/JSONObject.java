// Stand-in for the J2ME copy of the JSON library that the game was built with; the parsing and
// writing are handed on to the served package org.json.
package json;

public class JSONObject {

	final org.json.JSONObject o;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String source) {
		try {
			o = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONObject(org.json.JSONObject o) {
		this.o = o;
	}

	/** A new request object holding "msgid": msgid. */
	public static JSONObject getMsgJsonObj(int msgid) {
		return new JSONObject().put("msgid", msgid);
	}

	static Object wrap(Object v) {
		if (v instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) v);
		}
		if (v instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) v);
		}
		return v;
	}

	static Object unwrap(Object v) {
		if (v instanceof JSONObject) {
			return ((JSONObject) v).o;
		}
		if (v instanceof JSONArray) {
			return ((JSONArray) v).a;
		}
		return v;
	}

	public Object get(String key) {
		try {
			return wrap(o.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(String key) {
		try {
			return o.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int optInt(String key) {
		return o.optInt(key);
	}

	public long getLong(String key) {
		try {
			return o.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public byte getByte(String key) {
		return (byte) getInt(key);
	}

	public short getShort(String key) {
		return (short) getInt(key);
	}

	public String getString(String key) {
		try {
			return o.get(key).toString();
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(String key) {
		try {
			return new JSONObject(o.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String key) {
		try {
			return new JSONArray(o.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean has(String key) {
		return o.has(key);
	}

	public int length() {
		return o.length();
	}

	public JSONObject put(String key, Object value) {
		try {
			o.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public JSONObject put(String key, int value) {
		return put(key, Integer.valueOf(value));
	}

	public JSONObject put(String key, long value) {
		return put(key, Long.valueOf(value));
	}

	public JSONObject put(String key, boolean value) {
		return put(key, Boolean.valueOf(value));
	}

	public String toString() {
		return o.toString();
	}
}
