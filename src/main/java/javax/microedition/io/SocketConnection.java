package javax.microedition.io;

import java.io.IOException;

/**
 * A TCP connection ("socket://host:port"). The options are bytes, 0-4, which
 * com.android.io.AndroidSocketConnection also uses as indices.
 */
public interface SocketConnection extends StreamConnection {

	byte DELAY = 0;
	byte LINGER = 1;
	byte KEEPALIVE = 2;
	byte RCVBUF = 3;
	byte SNDBUF = 4;

	void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException;

	int getSocketOption(byte option) throws IllegalArgumentException, IOException;

	String getAddress() throws IOException;

	String getLocalAddress() throws IOException;

	int getLocalPort() throws IOException;

	int getPort() throws IOException;
}
