/*
 * Adapts a plain java.net.Socket to the MIDP Connection, StreamConnection and SocketConnection
 * interfaces. The constructor pulls host and port out of the URL and connects at once. The stream
 * and address methods then read straight from that socket. setSocketOption applies each option to
 * the socket and also caches the value, and getSocketOption reads only that cache.
 */
package com.android.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.microedition.io.Connection;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.StreamConnection;

public class AndroidSocketConnection implements Connection, StreamConnection, SocketConnection {

    Socket socket;
    /**
     * A value of -1 means the option was never set. getSocketOption returns these cached values
     * and never asks the socket.
     */
    int[] socketOptions = new int[5]; // Options are: DELAY, LINGER, KEEPALIVE, RCVBUF, SNDBUF. Options are assigned in order of their definition in SocketConnection 0-4
    // Obtains the host IP address and port number from the URL and connects
    public AndroidSocketConnection(String url) throws IOException {
        String ip = url.substring(url.indexOf("//") + 2, url.indexOf(":", 8));
        // Everything after that colon must be digits, so "5000" parses and any trailing text makes
        // parseInt throw NumberFormatException.
        int port = Integer.parseInt(url.substring(url.indexOf(":", 8) + 1));
        // The connect happens here, so an unreachable or unknown host fails the constructor with
        // an IOException.
        socket = new Socket(ip, port);
        // The cache is reset to -1 only after the socket opened successfully.
        for (int i = 0; i < socketOptions.length; i++) {
            socketOptions[i] = -1;
        }
    }

    public void close() throws IOException {
        // Closes the underlying socket.
        socket.close();
    }

    /**
     * Each call wraps the socket's single input stream, so two data streams from one connection
     * read the same bytes.
     */
    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(socket.getInputStream());
    }

    public InputStream openInputStream() throws IOException {
        return socket.getInputStream();
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(socket.getOutputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    /**
     * Returns the last value passed to setSocketOption for this option, or -1 if it was never set.
     */
    public int getSocketOption(byte option) throws IllegalArgumentException, IOException {
        return socketOptions[option];
    }

    /**
     * Returns the remote peer's IP address as text, not the host name from the URL.
     */
    public String getAddress() throws IOException {
        return socket.getInetAddress().getHostAddress();
    }

    public String getLocalAddress() throws IOException {
        return socket.getLocalAddress().getHostAddress();
    }

    public int getLocalPort() throws IOException {
        return socket.getLocalPort();
    }

    public int getPort() throws IOException {
        return socket.getPort();
    }

    public void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException {
        switch (option) {
            case SocketConnection.DELAY:
                // A DELAY value of 0 turns on TCP_NODELAY (Nagle off), and any other value turns
                // it off.
                if (value == 0) socket.setTcpNoDelay(true);
                else socket.setTcpNoDelay(false);
                break;
            case SocketConnection.LINGER:
                // A LINGER value of 0 disables lingering, and any other value is the linger time
                // in seconds.
                if (value == 0) socket.setSoLinger(false, 0);
                else socket.setSoLinger(true, value);
                break;
            case SocketConnection.KEEPALIVE:
                if (value == 0) socket.setKeepAlive(false);
                else socket.setKeepAlive(true);
                break;
            case SocketConnection.RCVBUF:
                // Buffer sizes are passed through unchanged, and Socket rejects values of zero or
                // below with IllegalArgumentException.
                socket.setReceiveBufferSize(value);
                break;
            case SocketConnection.SNDBUF:
                socket.setSendBufferSize(value);
                break;
        }
        // The value is cached only after the socket call returns, so a value the socket rejected
        // is never recorded.
        socketOptions[option] = value;
    }

}
