package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.android.io.AndroidSocketConnection;

/**
 * Opens "socket://host:port" through AndroidSocketConnection and "http://..." over
 * java.net.HttpURLConnection.
 */
public class Connector {

	public static final int READ = 1;
	public static final int READ_WRITE = 3;

	/**
	 * The fixed addresses that the code names: the server list host (net/HttpCMCC) and the WAP
	 * gateway (net/Request, net/Netlayer). With the system property metown.server=host:port set, a
	 * URL at one of them is opened at that host:port instead; without it every URL stays as it is.
	 */
	static final String[] FIXED = { "203.0.113.10:7022", "10.0.0.172:80" };

	public static Connection open(String url, int mode, boolean timeouts) throws IOException {
		url = redirect(url);
		if (url.startsWith("socket://"))
			return new AndroidSocketConnection(url);
		return new Http(url, timeouts);
	}

	static String redirect(String url) {
		String server = System.getProperty("metown.server");
		int start = url.indexOf("://") + 3;
		if (server == null || start < 3)
			return url;
		int end = url.indexOf('/', start);
		if (end < 0)
			end = url.length();
		String hostPort = url.substring(start, end);
		for (String fixed : FIXED)
			if (fixed.equals(hostPort))
				return url.substring(0, start) + server + url.substring(end);
		return url;
	}

	/** Redirects are left to the caller, as in MIDP. */
	private static class Http implements HttpConnection {

		private final HttpURLConnection c;

		Http(String url, boolean timeouts) throws IOException {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			// The caller asks for timeout exceptions.
			if (timeouts) {
				c.setConnectTimeout(30000);
				c.setReadTimeout(30000);
			}
		}

		public void setRequestMethod(String method) throws IOException {
			c.setRequestMethod(method);
		}

		public void setRequestProperty(String key, String value) throws IOException {
			c.setRequestProperty(key, value);
		}

		public int getResponseCode() throws IOException {
			return c.getResponseCode();
		}

		public String getHeaderField(String name) throws IOException {
			return c.getHeaderField(name);
		}

		public long getLength() {
			return c.getContentLengthLong();
		}

		public InputStream openInputStream() throws IOException {
			return c.getInputStream();
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(openInputStream());
		}

		public OutputStream openOutputStream() throws IOException {
			c.setDoOutput(true);
			return c.getOutputStream();
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(openOutputStream());
		}

		public void close() throws IOException {
			c.disconnect();
		}
	}
}
