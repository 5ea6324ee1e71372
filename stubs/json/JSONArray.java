// Stand-in for the J2ME copy of the JSON library that the game was built with; the parsing and
// writing are handed on to the served package org.json.
package json;

public class JSONArray {

	final org.json.JSONArray a;

	public JSONArray() {
		this(new org.json.JSONArray());
	}

	public JSONArray(String source) {
		try {
			a = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONArray(org.json.JSONArray a) {
		this.a = a;
	}

	public Object get(int index) {
		try {
			return JSONObject.wrap(a.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(int index) {
		try {
			return a.getInt(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long getLong(int index) {
		try {
			return a.getLong(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public byte getByte(int index) {
		return (byte) getInt(index);
	}

	public String getString(int index) {
		try {
			return a.get(index).toString();
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(int index) {
		try {
			return new JSONObject(a.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(int index) {
		try {
			return new JSONArray(a.getJSONArray(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int length() {
		return a.length();
	}

	public JSONArray put(Object value) {
		a.put(JSONObject.unwrap(value));
		return this;
	}

	public JSONArray put(int value) {
		return put(Integer.valueOf(value));
	}

	public JSONArray put(long value) {
		return put(Long.valueOf(value));
	}

	/** Removes the element at index; the ones after it move down. */
	public void deleteElement(int index) {
		a.remove(index);
	}

	public String toString() {
		return a.toString();
	}
}
