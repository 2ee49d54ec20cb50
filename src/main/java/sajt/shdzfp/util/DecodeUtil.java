/*
 * Each method undoes one combination of zip and encryption: it Base64-decodes first, then undoes
 * 3DES or CaApi, and the Zip variants then gunzip; all return UTF-8 text.
 */
package sajt.shdzfp.util;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.meltavan.ca.CaApi;

import sajt.shdzfp.bean.CaMsg;

/**
 * 平台报文内容的解密，与ProXmlPT.getXml的加密相反
 */
public class DecodeUtil {

	/**
	 * 3DES（DESede/ECB/PKCS5Padding），密钥为key的24个字节
	 */
	public static byte[] des3(String key, int mode, byte[] bytes) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
		// PKCS5 padding rounds the output up to the next multiple of 8 bytes, so 10 bytes encrypt
		// to 16 and 16 bytes to 24. ECB turns equal 8-byte blocks into equal output.
		return cipher.doFinal(bytes);
	}

	public static String ees3DecodeECB(String key, String content) throws Exception {
		return new String(des3(key, Cipher.DECRYPT_MODE, Base64.getDecoder().decode(content)), "UTF-8");
	}

	public static String ees3DecodeECBZip(String key, String content) throws Exception {
		return gunzip(des3(key, Cipher.DECRYPT_MODE, Base64.getDecoder().decode(content)));
	}

	public static String CaDecodeECB(CaMsg msg, String content, boolean rflag) throws Exception {
		// The pfx file is read from its path on every call; PLATFORM_DECRYPTCER is passed on as
		// given.
		byte[] pfx = Files.readAllBytes(Paths.get(msg.getCLIENT_DECRYPTPFX()));
		return CaApi.decrypt7check(msg.getPLATFORM_DECRYPTCER(), pfx, msg.getCLIENT_DECRYPTPFX_KEY(), Base64.getDecoder().decode(content), rflag);
	}

	public static String CaDecodeECBZip(CaMsg msg, String content, boolean rflag) throws Exception {
		// The CA result is the Base64 text that getXml made from gzipped bytes, so it is decoded
		// again before gunzip.
		return gunzip(Base64.getDecoder().decode(CaDecodeECB(msg, content, rflag)));
	}

	public static String gunzip(byte[] bytes) throws Exception {
		// HttpUtil.read closes the gzip stream and decodes the unzipped bytes as UTF-8.
		return HttpUtil.read(new GZIPInputStream(new ByteArrayInputStream(bytes)), "UTF-8");
	}
}
