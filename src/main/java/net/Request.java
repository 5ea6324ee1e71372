/*
 * Performs HTTP requests over javax.microedition HttpConnection and does light text scanning of
 * WML pages to find the next link to follow. A Request holds the outgoing settings (method, body,
 * referer, headers) and, once sent, the response code, content type and read progress that the
 * static send methods write back into it. OpenConnection builds and opens the connection.
 * requestURLBytes reads the body and follows HTTP redirects. RequestURLStrings decodes that body
 * and keeps following in-page jump links found by getJumpLink. downLoadURLBytes reads a custom
 * multi-file package to storage and unzips each file.
 */
package net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import log.LogForm;

import midlet.Metown;

import util.SDFile;

public class Request {
	/**
	 * Only when true does OpenConnection send the referer field as a Referer header; setReferer
	 * turns it on.
	 */
	private boolean shallSendReferer = false; // 是否应该携带Referer头信息
	private String referer = null;
	private String method = "GET";
	private String href = null;
	private byte postData[] = null; // POST内容
	private String contentType = null;
	private String userAgent = null;
	private String responseContentType = null;
	/**
	 * Progress counters for receivePercent: length is the expected byte total and curPos the bytes
	 * read so far, both written by the download methods while they read.
	 */
	private long curPos, length;
	private int responseCode;
	/**
	 * Set by the two-argument constructor; GetTargetLinks sets it to true for requests built from
	 * a page's automatic forward link.
	 */
	private boolean jumplink; // 此Request是否伪跳转链接

	public Request(String href) {
		this.href = removeAMP(href);
	}

	public Request(String href, boolean fromjumlink) {
		this.href = removeAMP(href);
		jumplink = fromjumlink;
	}

	public Request(String href, byte[] postData) {
		this.href = removeAMP(href);
		this.postData = postData;
		method = "POST";
	}

	/**
	 * Builds a request from a parsed WML go element. Any method string other than "get" in any
	 * case becomes POST. The body is always set to name=value, even for GET.
	 */
	public Request(boolean shallSendReferer, String method, String postFieldName, 
			String postFieldValue, String href, String referer) {
		this.shallSendReferer = shallSendReferer;
		if (method.toLowerCase().equals("get"))
			this.method = "GET";
		else
			this.method = "POST";
		this.postData = (postFieldName + "=" + postFieldValue).getBytes();
		this.href = removeAMP(href);
		this.referer = referer;
	}
	
	/**
	 * Drops the object references so they can be collected; the request must not be sent
	 * afterwards.
	 */
	public void destroy() {
		referer = null;
		method = null;
		href = null;
		postData = null;
		contentType = null;
		userAgent = null;
		responseContentType = null;
	}

	/**
	 * Copies only the referer settings, method and body from req, keeping this request's own href.
	 * RequestURLStrings uses this so a followed link reuses the first request's method and POST
	 * body.
	 */
	public void copy(Request req) {
		this.shallSendReferer = req.shallSendReferer;
		this.referer = req.referer;
		this.method = req.method;
		this.postData = req.postData;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setShallSendReferer(boolean shallSendReferer) {
		this.shallSendReferer = shallSendReferer;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
		setShallSendReferer(true);
	}

	public byte[] getPostData() {
		return postData;
	}

	/**
	 * Setting a body always switches the method to POST.
	 */
	public void setPostData(byte[] postData) {
		this.postData = postData;
		method = "POST";
	}
	
	public void setContentType(String ContentType) {
		this.contentType = ContentType;
	}

	public void setUserAgent(String UserAgent) {
		this.userAgent = UserAgent;
	}

	public boolean isJumpLink() {
		return jumplink;
	}

	public int getResponseStatus() {
		return responseCode;
	}

	public String getResponseContentType() {
		return responseContentType;
	}
	
	/**
	 * Returns the integer percentage of bytes read, or 0 while the total is unknown. For example,
	 * curPos 512 with length 2048 gives 25.
	 */
	public int receivePercent() {
		return length <= 0 ? 0 : (int)(curPos * 100 / length);
	}

	/**
	 * Opens a connection for the request and writes its headers and, for POST, its body; the
	 * caller owns the returned connection and must close it.
	 */
	public static final HttpConnection OpenConnection(Request request,
			boolean isProxy) throws Exception {
		String href = request.getHref();
		if (href.startsWith("http://")) {
			href = href.substring(7);
		}
		String host, witoutHost;		
		int index = href.indexOf('/');
		if (index != -1) {
			host = href.substring(0, index);
			witoutHost = href.substring(index);			
		} else {
			host = href;
			witoutHost = "";
		}
		// 通过网关代理时，主机名放在X-Online-Host头中
		if (isProxy) {
			href = "http://10.0.0.172:80" + witoutHost;
		} else {
			href = "http://" + host + witoutHost;
		}

		HttpConnection conn;
		// GET only needs read access; any other method also needs to write a body.
		if (request.getMethod().equals("GET")) {
			conn = (HttpConnection) Connector.open(href, Connector.READ, true);
		} else {
			conn = (HttpConnection) Connector.open(href, Connector.READ_WRITE,
					true);
		}
		
		if (isProxy) {
			conn.setRequestProperty("X-Online-Host", host);
		}
		
		if (request.shallSendReferer)
			conn.setRequestProperty("Referer", request.referer);
		if (request.contentType != null) {
			conn.setRequestProperty("Content-Type", request.contentType);
		} else {
			// A Content-Type header is always sent, falling back to form encoding when none was
			// set.
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
		}
		
		if (request.userAgent != null) {
			conn.setRequestProperty("user-agent", request.userAgent);
		}
		
		conn.setRequestMethod(request.getMethod());
		if (request.getMethod() == "POST") {
			conn.setRequestProperty("Content-Length", "" + request.postData.length);
			try {
				OutputStream os = conn.openOutputStream();
				try {
					os.write(request.postData);
				} finally {
					os.close();
				}
			} catch (Exception e) {
				conn.close();
				throw e;
			}
		}
		return conn;
	}
	
	/**
	 * 获取HTTP响应码，自动跟随重定向
	 */
	public static final int requestURLResponseCode(Request request, boolean isProxy) throws Exception{
		Request curRequest = request;
		while (true) {
			HttpConnection conn = OpenConnection(curRequest, isProxy);
			int response_code;
			String fowardUrl;
			try {
				response_code = conn.getResponseCode();
				fowardUrl = conn.getHeaderField("location");
			} finally {
				conn.close();
			}
			if ((response_code == 307 || response_code == 302
					|| response_code == 301) && fowardUrl != null) {
				curRequest.setHref(fowardUrl);
			} else {
				request.responseCode = response_code;
				return response_code;
			}
		}
    }
	
	/**
	 * Returns the body of a 200 response, or null for any other final status or an empty body.
	 * Redirects are handled by recursing with the Location URL written into request.
	 */
	public static final byte[] requestURLBytes(Request request,
			boolean isProxy) throws Exception {
		HttpConnection conn = null;
		DataInputStream dis = null;
		byte[] preLoad = null;
		long http_time = System.currentTimeMillis();
		
		try {
			conn = OpenConnection(request, isProxy);
			int response_code = conn.getResponseCode();
			request.responseCode = response_code;
			request.responseContentType = conn.getHeaderField("Content-Type");
			switch (response_code) {
			case HttpConnection.HTTP_OK: {
				long length = conn.getLength();
				Log.e("HttpConnection---->", "length == "+length);
				
				dis = conn.openDataInputStream();
				if (length > 0) {
					request.length = length;
					preLoad = new byte[(int) length];
					int allReadBytes = 0;
					// With a known length the body is read in blocks of at most 1024 bytes,
					// updating curPos after each block. Length 2500 reads 1024, 1024 and then 452
					// bytes.
					int readingBytes = (int) (length > 1024 ? 1024 : length);
					request.curPos = allReadBytes;
					while (allReadBytes < length) {
						try {
							dis.readFully(preLoad, allReadBytes, readingBytes);
						} catch (EOFException e) {
							throw e;
						}
						allReadBytes += readingBytes;
						request.curPos = allReadBytes;
						Log.e("111111111111111", "1111111111111111111");

						Log.e("HttpConnection---->", "allReadBytes == "+allReadBytes);
						
						readingBytes = (int) ((length - allReadBytes) > 1024 ? 1024
								: (length - allReadBytes));
					}
					request.curPos = request.length;
				} else {
					// 网页大小未知
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					for (;;) {
						int len = dis.read(buffer);
						if (len == -1)
							break;
						baos.write(buffer, 0, len);
							Log.e("22222222222", "2222222222222");
					}
					preLoad = baos.toByteArray();
					baos.close();
					baos = null;
					System.gc();
					if (preLoad.length <= 0)
						return null;
					request.curPos = 1;
				}
				return preLoad;
			}
			case HttpConnection.HTTP_MOVED_TEMP:
			case HttpConnection.HTTP_MOVED_PERM:
			case 307: {
				String fowardUrl = conn.getHeaderField("location");
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e1) {
				}
				if (fowardUrl != null) {
					// The request's href is replaced, so after a redirect the caller's Request
					// holds the final URL.
					Thread.sleep(80);
					request.setHref(fowardUrl);
					return requestURLBytes(request, isProxy);
				}
				break;
			}
			default:
				break;
			}
		} finally {
				// Logs the elapsed milliseconds of the whole request, including time spent in
				// redirect recursion.
				LogForm.log("M" + (System.currentTimeMillis() - http_time));
			try {
				if (dis != null)
					dis.close();
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * 返回网站字串，并跟随页面中的跳转链接
	 */
	public static final String RequestURLStrings(Request request,
			boolean isProxy) throws Exception {
		String wml = null;
		Request curRequest = request;

		while (curRequest != null) {
			byte[] contentByte = Request.requestURLBytes(curRequest, isProxy);
			if (contentByte == null) {
				wml = null;
				break;
			}
			try {
				// If UTF-8 decoding fails, each byte is widened to a char instead.
				wml = new String(contentByte, "UTF-8");
			} catch (Exception e) {
				StringBuffer sb=new StringBuffer();
				for (int i = 0; i < contentByte.length; i++) {
					sb.append((char) contentByte[i]);
				}
				wml = sb.toString();
			}
			if (wml == null)
				break;
			// A target index of -1 means only automatic jump links are followed, never ordinary
			// links.
			curRequest = Request.GetTargetLinks(curRequest, wml, -1, isProxy);
			if (curRequest != null) {
				curRequest.copy(request);
			}
			Thread.sleep(80);
			System.gc();
		}
		return wml;
	}
	
	/**
	 * Downloads a package and returns 1 for a wrong header value, 2 for a file count below 1, or 3
	 * when the size in whole megabytes exceeds free storage. Otherwise it returns the HTTP status.
	 * The package layout is a short header marker, a byte file count, an int total length, one int
	 * length per file, and then the file bytes in order.
	 */
	public static final int downLoadURLBytes(Request request, boolean isProxy) throws Exception {
		HttpConnection conn = null;
		DataInputStream dis = null;
		int responseCode = 0;
		
		try {
			conn = OpenConnection(request, isProxy);
			responseCode = conn.getResponseCode();
			request.responseCode = responseCode;
			request.responseContentType = conn.getHeaderField("Content-Type");
			switch (responseCode) {
			case HttpConnection.HTTP_OK: {
				dis = conn.openDataInputStream();
				short DataHead = dis.readShort();
				if(DataHead != 0x6973){
					//数据包头不正确
					return 1;
				}
				byte Num = dis.readByte();
				Log.e("UpDataMetown---->", "Num = " + Num);
				int iTotalLen = dis.readInt();
				request.length = iTotalLen;
				Log.e("UpDataMetown---->", "iTotalLen = " + iTotalLen);
				
				if( Num <= 0){
					//文件个数不正确
					return 2;
				}
				// Integer division rounds the total down to whole megabytes, so for example
				// 1,500,000 bytes counts as 1.
				if ((iTotalLen / 1024 / 1024) > Metown.sdFile.getAvailableSize()) {
					//空间不够
					return 3;
				}
				
				int[] iPicLen = new int[Num];
				for( int i = 0; i < Num; i++)
				{
					iPicLen[i] = dis.readInt();
					Log.e("UpDataMetown---->", "iPicLen[" + i + "] = " + iPicLen[i]);
				}
				for(int j = 0; j < Num; j++)
				{
					// Each file is written to a temporary file named temp plus its index and then
					// unzipped into SDFile.mPath before the next file is read.
					File file = SDFile.getFile("temp" + j);
					FileOutputStream baos = new FileOutputStream(file);
					try {
					byte[] buffer = new byte[1024];
					int progress = 0;
					while (progress < iPicLen[j]) {
						int readLength = iPicLen[j] - progress > 1024 ? 1024 : iPicLen[j] - progress;
						int len = dis.read(buffer, 0, readLength);
						progress += len;
						request.curPos += len;
						baos.write(buffer, 0, len);
					}
					Log.e("downLoadData", "progress = " + progress);
					} finally {
						baos.close();
					}
					
					long time = System.currentTimeMillis();
					int count = SDFile.upZipFile(file, SDFile.mPath);
					Log.e("downLoadData", "time = " + (System.currentTimeMillis() - time));
					Log.e("downLoadData", "count = " + count);
				}
				request.curPos = iTotalLen;
				
				System.gc();
				return responseCode;
			}
			case HttpConnection.HTTP_MOVED_TEMP:
			case HttpConnection.HTTP_MOVED_PERM:
			// For a redirect only the href is updated and the status code returned; the download
			// is not retried here.
			case 307: {
				String fowardUrl = conn.getHeaderField("location");
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e1) {
				}
				Thread.sleep(80);
				request.setHref(fowardUrl);
				return responseCode;
			}
			default:
				break;
			}
		} finally {
			try {
				if (dis != null)
					dis.close();
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
		return responseCode;
	}

    /**
     * An automatic jump link in the page takes priority. Otherwise a non-negative targetIndex
     * picks the entry go<n> or link<n> from getTargetLinkHash. Returns null when neither applies.
     */
    public static final Request GetTargetLinks(Request curRequest, String wml,
			int targetIndex, boolean isProxy) {
		Request returnRequest = null;
		// 取跳转链接
		String forwardlink = getJumpLink(wml, curRequest, isProxy);
		if (forwardlink != null) {
			returnRequest = new Request(forwardlink, true);
		} else if (targetIndex >= 0) {
			Hashtable hash = getTargetLinkHash(wml);

			String linkArea;
			linkArea = (String) hash.get("go" + targetIndex);
			if (linkArea != null) {
				returnRequest = parseGoFieldStr(linkArea, curRequest.getHref());
			} else {
				linkArea = (String) hash.get("link" + targetIndex);
				if (linkArea != null) {
					returnRequest = new Request(linkArea);
				}
			}
		}
		return returnRequest;
	}
    
    /**
     * Replaces every occurrence of sub, building the result piece by piece. At most 1000
     * occurrences are handled.
     */
    private static final String replaceString(String fullText, String sub, String newtext) {
		String ret = "";
		if (fullText.indexOf(sub) < 0) {
			return fullText;
		}
		for (int i = 0; i < 1000; i++) {
			int www = fullText.indexOf(sub);
			if (www < 0) {
				ret = ret + fullText;
				return (ret);
			}
			ret = ret + fullText.substring(0, www);
			ret = ret + newtext;
			fullText = fullText.substring(www + sub.length());
		}
		return ret;
	}
    
    private static final String removeAMP(final String link) {
		return replaceString(link, "&amp;", "&");
	}
    
    /**
     * Looks for a forward link in the first card. It checks the card's onenterforward attribute,
     * then ontimer, then a go href inside an onevent of one of those types. A root-relative link
     * such as "/p.wml" is made absolute using the current host only when a proxy is used.
     */
    private static final String getJumpLink(String sourceCode, Request curRequest, boolean isProxy) {
		String cardtag;

		cardtag = getWholeTagContent(sourceCode, "<card", "/>");
		if (cardtag == null) {
			cardtag = getWholeTagContent(sourceCode, "<card", "</card>");
		}
		if (cardtag == null)
			return null;

		String tempLink;

		tempLink = getAttribute(cardtag, "onenterforward");
		if (tempLink == null) {
			tempLink = getAttribute(cardtag, "ontimer");
		}

		if (tempLink == null)
		{
			String event = getWholeTagContent(cardtag, "<onevent", "</onevent>");
			if (event == null) {
				return null;
			}

			String type = getAttribute(event, "type");
			if (type == null)
				return null;
			if (type.equals("onenterforward") == true) {
				tempLink = getAttribute(cardtag, "go href");
			} else if (type.equals("ontimer") == true) {
				tempLink = getAttribute(cardtag, "go href");
			}
		}

		if (tempLink != null) {
			tempLink = removeAMP(tempLink);
			// 处理相对路径：
			if (isProxy && tempLink.startsWith("/")) {
				String curHref = curRequest.getHref();
				if (curHref.startsWith("http://")) {
					curHref = curHref.substring(7);
				}
				int slash = curHref.indexOf("/");
				if (slash > 0)
					curHref = curHref.substring(0, slash);
				tempLink = "http://" + curHref + tempLink;
			}
		}

		return tempLink;
	}
    
    /**
     * Scans each href in turn and numbers the results with one shared counter. The keys therefore
     * run go0, link1, link2 and so on rather than restarting for each kind. An href is filed as
     * "go" with the whole go element when it appears inside the first go element of the remaining
     * text.
     */
    public static final Hashtable getTargetLinkHash(final String sourceCode) {
		String cloneSource = sourceCode;
		Hashtable hash = new Hashtable();
		while (true) {
			String tempLink = getAttribute(cloneSource, " href");
			if (tempLink == null)
				return hash;

			int linkIndex = cloneSource.indexOf(tempLink,
					cloneSource.toLowerCase().indexOf(" href=") + " href=".length());

			boolean goField = false;
			String goTag = getWholeTagContent(cloneSource, "<go", "</go>");
			if (goTag != null) {
				if (goTag.indexOf(tempLink) > 0) {
					goField = true;
				} else {
					goField = false;
				}
			}

			if (goField) {
				hash.put("go" + hash.size(), goTag);
			} else {
				tempLink = removeAMP(tempLink);
				hash.put("link" + hash.size(), tempLink);
			}
			// Cuts the text just past the found link so that the next pass finds the following
			// href.
			cloneSource = cloneSource.substring(tempLink.length() + linkIndex);
		}
	}

    /**
     * Turns a go element into a Request. The referer is the current URL only if sendreferer="true"
     * appears. POST takes name and value from the first postfield. The method defaults to GET.
     */
    private static final Request parseGoFieldStr(String goFieldStr,
			String currentUrl) {
		String lowCasegoFieldStr = goFieldStr.toLowerCase();
		String httpMethod;
		String postFieldName = null;
		String postFieldValue = null;
		String referer = null;
		boolean shallSendReferer;
		String href;

		shallSendReferer = (lowCasegoFieldStr.indexOf("sendreferer=\"true\"") != -1) ? true
				: false;
		if (shallSendReferer)
			referer = currentUrl;

		httpMethod = getAttribute(goFieldStr, "method");
		if (httpMethod == null)
			httpMethod = "GET";
		if (httpMethod.toLowerCase().equals("post")) {
			int postFieldIndex = lowCasegoFieldStr.indexOf("<postfield");
			if (postFieldIndex != -1) {
				int postFieldEndIndex = goFieldStr.indexOf("/>");
				if (postFieldEndIndex != -1) {
					String str = goFieldStr.substring(postFieldIndex,
							postFieldEndIndex + 2);
					postFieldName = getAttribute(str, "name");
					postFieldValue = getAttribute(str, "value");
				}
			}
		}

		href = removeAMP(getAttribute(goFieldStr, "href"));
		Request req = new Request(shallSendReferer, httpMethod, postFieldName,
				postFieldValue, href, referer);

		return req;
	}
    
    /**
     * Matching is case-insensitive, and the returned text lies between the end of strStart and the
     * start of strEnd in the original casing. Each found start is paired with the first end after
     * it, and the text is returned once the counts of starts and ends are equal.
     */
    public static final String getWholeTagContent(final String content,
			final String strStart, final String strEnd) {
		String PartContent;
		int start = -1;
		int end;
		String lowercase = content.toLowerCase();

		int left = 0, right = 0;

		while (true) {
			start = lowercase.indexOf(strStart, start + 1);
			if (start < 0) {
				PartContent = null;
				return PartContent;
			} else
				left++;
			end = lowercase.indexOf(strEnd, start + 1);
			if (end > 0)
				right++;
			if (left == right) {
				PartContent = content.substring(strStart.length() + start, end);
				return PartContent;
			}
		}
	}
    
    public static final String getXmlElementContent(final String XmlDocument,
			final String ElementName) {
		return getWholeTagContent(XmlDocument, "<" + ElementName + ">", "</"
				+ ElementName + ">");
	}

	/**
	 * Finds AttrName= ignoring case and returns the text inside the first double-quoted value
	 * after it, or else a single-quoted one. Returns null if the name is absent. Example: tag `a
	 * href="x.wml"` with AttrName "href" gives x.wml.
	 */
	public static final String getAttribute(final String tag,
			final String AttrName) {
		String prop;
		int start = tag.toLowerCase().indexOf(AttrName.toLowerCase() + "=");
		if (start >= 0) {
			String proppart = tag.substring(start + AttrName.length() + 1);
			prop = getWholeTagContent(proppart, "\"", "\"");
			if (prop == null) {
				prop = getWholeTagContent(proppart, "'", "'");
			}
		} else {
			prop = null;
		}
		return prop;
	}

	/**
	 * Returns the rest of the line after the first case-insensitive match of LineStart, ending at
	 * whichever of \n or \r comes first. For "Host: a\r\n" and LineStart "host:", the result is "
	 * a".
	 */
	public static final String getFollowedInLine(final String Content,
			final String LineStart) {
		String PartContent;
		int start = Content.toLowerCase().indexOf(LineStart.toLowerCase());
		if (start >= 0) {
			int end;
			int LineFeed, Enter;

			LineFeed = Content.toLowerCase().indexOf("\n",
					start + LineStart.length());
			Enter = Content.toLowerCase().indexOf("\r",
					start + LineStart.length());
			end = -1;
			if (LineFeed >= 0)
				end = LineFeed;
			if (Enter >= 0 && (LineFeed < 0 || Enter < LineFeed))
				end = Enter;

			if (end >= 0) {
				PartContent = Content.substring(start + LineStart.length(), end);
			} else {
				PartContent = Content.substring(start + LineStart.length());
			}
		} else {
			PartContent = null;
		}
		return PartContent;
	}

	/**
	 * Like getFollowedInLine but ends only at \r, so a line ending in a bare \n runs on into the
	 * following lines.
	 */
	public static final String getFollowedInLine2(final String Content,
			final String LineStart) {
		String PartContent;
		int start = Content.toLowerCase().indexOf(LineStart.toLowerCase());
		if (start >= 0) {
			int end;
			int Enter;

			Enter = Content.toLowerCase().indexOf("\r",
					start + LineStart.length());
			end = -1;
			if (Enter >= 0)
				end = Enter;

			if (end >= 0) {
				PartContent = Content.substring(start + LineStart.length(), end);
			} else {
				PartContent = Content.substring(start + LineStart.length());
			}
		} else {
			PartContent = null;
		}
		return PartContent;
	}

}
