/*
 * Sends one HTTP GET, or a POST when post data is set, on its own thread and reads the whole body
 * as UTF-8 text. Every connectAndPost call ends with Screen.addEvent(5, cmd, text), and the text
 * is null on a non-200 status or any exception. With proxy set, the connection goes through a
 * fixed gateway address, and the real host is sent in the X-Online-Host header.
 */
package net;

import component.Screen;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import log.LogForm;

public class Netlayer implements Runnable {
	private String url;
	private String page;
	private byte[] postData;
	/**
	 * Returned with the result in event 5 so the receiver can match the reply.
	 */
	int cmd;
	/**
	 * Set by addNetlayer to the time the latest data was given.
	 */
	public long lastTime = 0;
	public boolean proxy;
	/**
	 * Counts connectAndPost calls across all instances. It is incremented under the class lock.
	 */
	public static int GundumIndex;
	
	public Netlayer(int cmd,String url){
		this.url = url;
		this.cmd = cmd;
	}
	
	public void setPostData(byte[] aPostData) {
        postData = aPostData;
    }
	public void setProxy(boolean p){
		proxy = p;
	}
	
	/**
	 * Replaces any earlier post data, so the next connect sends this body.
	 */
	public void addNetlayer(byte[] postData , String page){
		 this.postData = postData;
		 this.page = page;
		 lastTime = System.currentTimeMillis();
	}
	
	public void startConnect(){
		new Thread(this).start();
	}
	
	@Override
	public void run(){
		connectAndPost();
	}
	
	public void connectAndPost(){
		synchronized (Netlayer.class) { GundumIndex++; }
		HttpConnection hpc = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        String dateInfo = null;
        try {
            if (proxy) {
                // Through the gateway: the path goes to open(), the host into X-Online-Host.
                String href = url.startsWith("http://") ? url.substring(7) : url;
                int index = href.indexOf('/');
                hpc = index < 0 ? open(href, "") : open(href.substring(0, index), href.substring(index));
            } else if (postData == null) {
                // Without a proxy, GET opens read-only and POST opens read-write. The true flag
                // asks for timeout exceptions.
                hpc = (HttpConnection) Connector.open(url , Connector.READ , true);
            } else {
            	hpc = (HttpConnection) Connector.open(url , Connector.READ_WRITE , true);
            }
            // Content-Type "*" is sent on every request, and Content-Length only with a POST body.
            hpc.setRequestProperty("Content-Type", "*");
            if (postData != null) {
                hpc.setRequestMethod(HttpConnection.POST);
                hpc.setRequestProperty("Content-Length", String.valueOf(postData.length));
            } else {
                hpc.setRequestMethod(HttpConnection.GET);
            }
            if (postData != null) {
                dos = hpc.openDataOutputStream();
                dos.write(postData, 0, postData.length);
                dos.flush();
            }
            // Only a 200 reply is read; any other status leaves dateInfo null.
            if (hpc.getResponseCode() == HttpConnection.HTTP_OK) {
            	dis = hpc.openDataInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads one byte at a time until end of stream, then decodes the whole body at
                // once.
                for(;;){
                	int i = dis.read();
                	if(i == -1){
                		break;
                	}
                	baos.write(i);
                }
                byte[] date = baos.toByteArray();
                 dateInfo = new String(date , "UTF-8");
            } 
        } catch (Exception e) {
            e.printStackTrace();
            LogForm.log("论坛netlayer错误" + e.toString());
        } finally {
            // All three closes share one try, and their errors are ignored.
            try{
                if (dis != null) {
                    dis.close();
                }
                if (hpc != null) {
                    hpc.close();
                }
                if (dos != null) {
                    dos.close();
                }
            }catch(Exception e){
                
            }
        }
        // Runs after success or failure, so the listener always receives event 5.
        Screen.addEvent(5 , cmd, dateInfo);
	}

	private HttpConnection open(String host, String URI) throws IOException, SecurityException,
	        Exception {
	    try {
	        // The gateway address is fixed. The caller's path is appended to it, and the real host
	        // goes in X-Online-Host.
	        HttpConnection hpc = (HttpConnection) Connector.open("http://10.0.0.172:80" + URI, Connector.READ_WRITE,true);
	        hpc.setRequestProperty("X-Online-Host", host);
	        return hpc;
	    } catch (IOException i) {
	        throw i;
	    } catch (SecurityException s) {
	        throw s;
	    } catch (Exception e) {
	        throw e;
	    }
	}
	
}
