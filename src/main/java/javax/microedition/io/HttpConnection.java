/*
 * The HTTP side of a stream connection: set the method and headers, then read back the status
 * code, header fields and body length.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * An HTTP request and its response ("http://...").
 */
public interface HttpConnection extends StreamConnection {

	String GET = "GET";
	String POST = "POST";
	int HTTP_OK = 200;
	/**
	 * Connector's Http turns off redirect following, so these codes reach the caller.
	 */
	int HTTP_MOVED_PERM = 301;
	int HTTP_MOVED_TEMP = 302;

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	String getHeaderField(String name) throws IOException;

	long getLength();
}
