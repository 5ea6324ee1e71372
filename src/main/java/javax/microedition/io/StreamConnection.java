/*
 * Adds byte streams to a Connection; the Data variants wrap the plain streams for typed reads and
 * writes, as Connector's Http does.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A connection with an input and an output stream.
 */
public interface StreamConnection extends Connection {

	InputStream openInputStream() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
