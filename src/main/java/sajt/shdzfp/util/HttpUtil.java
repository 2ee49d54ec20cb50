/*
 * Posts a text body over HTTP and reads whole streams as text; DecodeUtil.gunzip reuses read.
 */
package sajt.shdzfp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http交互
 */
public class HttpUtil {

	/**
	 * POST报文，返回应答内容；http错误状态抛出异常
	 */
	public static String httpSend(String body, String url, String charset) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes(charset));
		// The body must be closed before getResponseCode, because asking for the code sends the
		// request and reads the status.
		os.close();
		// Codes of 400 and above throw. Lower codes have their body read with the same charset as
		// the request, not the one in the reply's header.
		if (conn.getResponseCode() >= 400) {
			throw new IOException("HTTP " + conn.getResponseCode() + "：" + url);
		}
		return read(conn.getInputStream(), charset);
	}

	/**
	 * 读完输入流并关闭，按字符集转为文本
	 */
	public static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			// Copies 8192-byte chunks until read returns no bytes; the finally block closes the
			// stream even when reading fails.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), charset);
	}
}
