package net;

import android.util.Log;

import component.Screen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import log.LogForm;

import midlet.Metown;

import screens.ScreenContainer;

import util.Util;

public class SocketClient implements Runnable {

	SocketConnection sc = null;

	InputStream dis = null;

	OutputStream dos = null;

	byte receiveData[] = new byte[BUFFER_SIZE];

	public static final int BUFFER_SIZE = 11 * 1024;

	private int dataLength;

	private byte cache[] = new byte[1024];

	public static boolean isSkipServer;

	public static long skipCourtyardAccout;

	public static boolean connected;

	private static boolean SelfClose;

	private boolean disConnect;

	public static String URL;

	public static final int Notify_HallServer_CanNotConnect = 1000004;

	public static final int Notify_GameServer_DisConnect = 1000003;

	public static final int Notify_Wap_false = 1000006;

	private static final Vector writeQueue = new Vector();

	private int msgLength;

	public void start() {
		new Thread(this).start();
	}

	public SocketClient() {
		setURL(URL);
	}

	String url;

	public void setURL(String Url) {
		Log.e("---", "Url===========" + Url);
		url = Url;
	}

	public synchronized void resetBuffer() {
		receiveData = null;
		System.gc();
		receiveData = new byte[BUFFER_SIZE];
		dataLength = 0;
	}

	/**
	 * Returns false and stores nothing when the chunk would overflow the buffer.
	 */
	private synchronized boolean addData(byte temp[], int len) {
		if (dataLength + len > receiveData.length) {
			return false;
		}
		System.arraycopy(temp, 0, receiveData, dataLength, len);
		dataLength += len;
		return true;

	}

	public synchronized byte[] getRecData() {
		byte[] data = null;
		// The first int gives the frame size minus its own 4 bytes. A value outside 4 to
		// BUFFER_SIZE-4, a frame that the buffer can't hold whole, throws away everything buffered.
		int length = Util.ReadInt(receiveData, 0);
		if(length < 4 || length + 4 > BUFFER_SIZE) {
			resetBuffer();
			return null;
		}
		// A frame is returned only once it is fully buffered. Bytes 8 onward are returned, so for
		// length 26 that is 22 bytes from 30 buffered, and the rest is moved to the front.
		if (length + 4 <= dataLength) {
			data = new byte[length - 4];
			System.arraycopy(receiveData, 8, data, 0, data.length);
			dataLength -= length + 4;
			System.arraycopy(receiveData, length + 4, receiveData, 0, dataLength);
		}
		return data;
	}

	public boolean receiveData() {
		// True only when more than 24 bytes are buffered.
		return dataLength > 24;

	}

	/**
	 * Runs until disConnect is set or a reconnect opens a new dos. The head packet is removed only
	 * after write and flush succeed, so a failed write leaves it at the head for the next pass.
	 */
	public void startWriteQueue() {
		Runnable writeRun = new Runnable() {
			public void run() {
				// 往服务器写数据的线程
				OutputStream out = dos;
				while (!disConnect && dos == out) {
					try {
						if (!writeQueue.isEmpty()) {
							byte[] sendData = (byte[]) writeQueue.elementAt(0);
							if (dos != null) {
								dos.write(sendData);
								dos.flush();
								writeQueue.removeElement(sendData);
							}
							LogForm.log("发送网络数据成功");
						}
						Thread.sleep(10);
					} catch (Exception ex) {

					}
				}
			}
		};
		Thread writeThread = new Thread(writeRun);
		writeThread.start();
	}

	/**
	 * 发送消息方法,用户直接写入消息
	 * @param data
	 * @param len
	 */
	public void write(byte[] data, int len, int dogType) {
		// The frame is a 20-byte header plus the payload. The int at 0 is the total size minus 4,
		// then the ints 4 and dogType and a zero long fill bytes 4 to 19. For len 10 the frame is
		// 30 bytes and starts with 26.
		if (data == null || len <= 0) {
			return;
		}
		send = new byte[20 + len];
		Util.writeInt(len + 16, send, 0);

		Util.writeInt(4, send, 4);
		Util.writeInt(dogType, send, 8);
		Util.writeLong(0, send, 12);

		System.arraycopy(data, 0, send, 20, len);
		// With more than 10 packets pending, all of them are dropped before the new one is queued.
		if(writeQueue.size() > 10) {
			writeQueue.removeAllElements();
		}
		ScreenContainer.palmTime = 0;
		writeQueue.addElement(send);
		send = null;
	}
	
	/**
	 * 发送消息方法,用户构包
	 * @param data
	 * @param len
	 */
	public void write(byte[] data, int len) {
		// The caller builds the frame. len is only checked, and the whole array is queued and
		// sent.
		if (data == null || len <= 0) {
			return;
		}
		if(writeQueue.size() > 10) {
			writeQueue.removeAllElements();
		}
		ScreenContainer.palmTime = 0;
		writeQueue.addElement(data);
	}

	byte send[];

	public void write(byte[] data, byte[] data2, int dogType) {
		if (data == null || data2 == null) {
			return;
		}
		send = new byte[20 + data.length + data2.length];
		// Same 20-byte header, but the int at 16 holds data.length so the receiver can split the
		// two parts. For 6 and 4 bytes the frame is 30 bytes, starting with 26 and with 6 at
		// offset 16.
		Util.writeInt(data.length + data2.length + 16, send, 0);

		Util.writeInt(4, send, 4);
		Util.writeInt(dogType, send, 8);
		Util.writeInt(0, send, 12);
		Util.writeInt(data.length, send, 16);

		System.arraycopy(data, 0, send, 20, data.length);
		System.arraycopy(data2, 0, send, 20 + data.length, data2.length);
		if(writeQueue.size() > 10) {
			writeQueue.removeAllElements();
		}
		ScreenContainer.palmTime = 0;
		writeQueue.addElement(send);
		send = null;
	}

	/**
	 * Alternates between two states. When msgLength is not positive it reads a 4-byte header.
	 * Otherwise it reads up to msgLength body bytes, at most 1024 per call. in is the stream of the
	 * connection whose loop calls it, so a reconnect never gives an old loop the new stream.
	 */
	private void read(InputStream in) {
		if (in != null) {
			try {
				if(msgLength <=0 ) {
					int d = in.read(cache, 0, 4);//先读取四个字节长度消息头
					if (d == -1)
						throw new IOException("end of stream");
					while (d < 4) {
						int r = in.read(cache, d, 4 - d);
						if (r == -1)
							throw new IOException("end of stream");
						d += r;
					}
					// The header is kept in receiveData because getRecData parses it from there. Like a
					// body chunk, it waits for room rather than being dropped.
					while (!addData(cache, 4) && !disConnect) {
						Thread.sleep(10);
					}
					msgLength = Util.ReadInt(cache, 0);// 获取消息体长度
					Thread.sleep(2);
				}else {
					// 读取消息体
					int d = in.read(cache, 0, msgLength > cache.length?cache.length:msgLength);
					if (d == -1)
						throw new IOException("end of stream");
					if(d <=  msgLength ){
						while (!addData(cache, d) && !disConnect) {
							Thread.sleep(10);
						}
						if(d == msgLength && d < cache.length ){
							Thread.sleep(10);
						}
						else {
							Thread.sleep(10);
						}
						msgLength -= d;
					}else {
						msgLength = 0;
						resetBuffer();
					}
				}
			} catch (Exception e) {
				// A stream that close() has dropped fails when closed: that is the self close, and
				// a new connection may already be up, so its loops and flags are left alone.
				if (in != dis) {
					SelfClose = false;
					return;
				}
				// Any read failure stops both loops. A message containing "reset" raises event
				// 30018. A failure after close() set SelfClose is swallowed once. Anything else
				// closes the socket and raises event 30094.
				connected = false;
				disConnect = true;
				if (e.getMessage() != null && e.getMessage().toLowerCase().indexOf("reset") >= 0) {
					try {
						Thread.sleep(500);
					} catch (Exception except) {

					}
					Screen.addEvent(5, 30018);// 通知断线
				} else if (SelfClose) {
					SelfClose = false;
				} else {
					try {
						Thread.sleep(80);
					} catch (Exception except) {

					}
					close();
					Screen.addEvent(5, 30094);
				}
			}
		}
	}

	/**
	 * SelfClose is set only when the connection was up, so the read failure this close causes
	 * raises no disconnect event.
	 */
	public synchronized void close() {
		try {
			if (connected) {
				SelfClose = true;
			}
			disConnect = true;
			connected = false;
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (sc != null) {
				sc.close();
				sc = null;
			}
		} catch (Exception ioex) {

		}
	}
	
	/**
	 * Metown.lock is notified on success and on failure, so a thread waiting on it is woken either
	 * way. ScreenContainer.parsing tells the two cases apart.
	 */
	public void run() {
		try {
			System.out.println("url=====" + url);
			sc = (SocketConnection) Connector.open("socket://" + url,
					Connector.READ_WRITE, true);
			sc.setSocketOption(SocketConnection.KEEPALIVE, 1);
			sc.setSocketOption(SocketConnection.DELAY, 1);
			if (dos == null) {
				dos = sc.openOutputStream();
			}
			if (dis == null) {
				dis = sc.openInputStream();
			}
			ScreenContainer.parsing = true;
			synchronized (Metown.lock) {
				Metown.lock.notify();
			}
			connected = true;
			disConnect = false;
			// The writer thread starts only after both streams exist and disConnect has been
			// cleared.
			startWriteQueue();
			InputStream in = dis;
			while (!disConnect && dis == in) {
				read(in);
			}
		} catch (Exception ex) {
			Screen.addEvent(7,
					Notify_HallServer_CanNotConnect);
			connected = false;
			ScreenContainer.parsing = false;
			synchronized (Metown.lock) {
				Metown.lock.notify();
			}
		}
	}
}
