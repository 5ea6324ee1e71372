package microedition;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ConnectorTest {

	/**
	 * Stopped after each test so its port is freed.
	 */
	HttpServer server;

	@After
	public void stop() {
		// Cleared first so later tests are not sent to this local server.
		System.clearProperty("metown.server");
		if (server != null)
			server.stop(0);
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads single bytes until end of stream, then decodes them as UTF-8.
		for (int c; (c = in.read()) != -1;)
			out.write(c);
		return out.toString("UTF-8");
	}

	/** The server answers "method path query host body". */
	@Test
	public void getAtFixedAddressGoesToServerAndPostIsSent() throws Exception {
		// Port 0 takes any free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = (ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ ex.getRequestHeaders().getFirst("X-Online-Host") + " " + read(ex.getRequestBody())).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/plain");
			ex.sendResponseHeaders(200, b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		});
		server.start();
		String local = "127.0.0.1:" + server.getAddress().getPort();
		// Sends every request for the fixed address to this local server.
		System.setProperty("metown.server", local);

		HttpConnection c = (HttpConnection) Connector.open("http://10.0.0.172:80/mt/list.jsp?a=1", Connector.READ, true);
		c.setRequestProperty("X-Online-Host", "dh.example");
		c.setRequestMethod(HttpConnection.GET);
		assertEquals(HttpConnection.HTTP_OK, c.getResponseCode());
		assertEquals("text/plain", c.getHeaderField("content-type"));
		// The trailing space stands for the empty GET body. The text is ASCII, so its char count
		// equals the byte length that getLength reports.
		String body = "GET /mt/list.jsp?a=1 dh.example ";
		assertEquals(body.length(), c.getLength());
		assertEquals(body, read(c.openDataInputStream()));
		c.close();

		// Addressed directly at the local server, with no redirect involved.
		c = (HttpConnection) Connector.open("http://" + local + "/post", Connector.READ_WRITE, true);
		c.setRequestMethod(HttpConnection.POST);
		c.setRequestProperty("Content-Length", "3");
		c.openDataOutputStream().write("a=b".getBytes());
		assertEquals(HttpConnection.HTTP_OK, c.getResponseCode());
		// The header was not set here, so getFirst gives null.
		assertEquals("POST /post null a=b", read(new DataInputStream(c.openInputStream())));
		c.close();
	}

	/** Closing a socket connection closes its socket: the server reads the end of the stream. */
	@Test
	public void closingASocketConnectionClosesTheSocket() throws Exception {
		// Backlog 1 on loopback is enough for the single client.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketConnection c = (SocketConnection) Connector.open("socket://127.0.0.1:" + ss.getLocalPort(),
					Connector.READ_WRITE, true);
			try (Socket peer = ss.accept()) {
				c.close();
				// The timeout turns a socket left open into a failure instead of a hang.
				peer.setSoTimeout(2000);
				assertEquals(-1, peer.getInputStream().read());
			}
		}
	}
}
