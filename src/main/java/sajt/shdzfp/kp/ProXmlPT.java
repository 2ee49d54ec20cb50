/*
 * Builds the interface XML for the platform and reads replies back into objects. getXml encodes a
 * copy of the Data, then writes GlobalInfo, ReturnStateInfo and that encoded Data in that order
 * through the shared XMLShell. getInterface parses such XML, indexes the objects by their simple
 * class name and leaves the content still encoded, so DecodeUtil must undo the zip and cipher
 * steps. The two methods share nothing but the XMLShell instance.
 */
package sajt.shdzfp.kp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

import com.meltavan.ca.CaApi;

import sajt.shdzfp.bean.CaMsg;
import sajt.shdzfp.bean.Data;
import sajt.shdzfp.bean.GlobalInfo;
import sajt.shdzfp.bean.ReturnStateInfo;
import sajt.shdzfp.util.DecodeUtil;
import sajt.shdzfp.util.IXMLShell;
import sajt.shdzfp.util.XMLShell;

/**
 * 与平台交互的报文：组装interface报文、解析返回报文
 */
public class ProXmlPT {

	private static final IXMLShell shell = new XMLShell();

	/**
	 * 内容的UTF-8字节超过size KB时压缩："1"，否则"0"
	 */
	public static String isZip(String con, int size) throws Exception {
		// Counts UTF-8 bytes, not characters. With size 10 the limit is 10240 bytes, so 3414
		// Chinese characters (3 bytes each, 10242 bytes) give "1", while exactly 10240 bytes give
		// "0".
		return con.getBytes("UTF-8").length > size * 1024 ? "1" : "0";
	}

	/**
	 * 组装报文；内容按zipCode压缩，按encryptCode加密（1：3DES，2：CA）后Base64
	 */
	public static String getXml(GlobalInfo globalInfo, ReturnStateInfo returnStateInfo, Data data, CaMsg msg, String key, boolean rflag) throws Exception {
		// A fresh Data receives the encoded content, so the caller's Data keeps its plain text. A
		// null content leaves no content element at all, because XMLShell skips null fields.
		Data encoded = new Data();
		encoded.setZipCode(data.getZipCode());
		encoded.setEncryptCode(data.getEncryptCode());
		if (data.getContent() != null) {
			byte[] bytes = data.getContent().getBytes("UTF-8");
			if ("1".equals(data.getZipCode())) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(zipped);
				gzip.write(bytes);
				// Closing the gzip stream writes its trailer, so it must come before toByteArray,
				// or the bytes would be incomplete.
				gzip.close();
				bytes = zipped.toByteArray();
			}
			if ("1".equals(data.getEncryptCode())) {
				// key is used only on this branch; its UTF-8 bytes form the DESede key.
				bytes = DecodeUtil.des3(key, Cipher.ENCRYPT_MODE, bytes);
			} else if ("2".equals(data.getEncryptCode())) {
				// encrypt7sign takes text, so gzipped bytes travel as Base64 text, while unzipped
				// content goes as the original string; CaDecodeECBZip undoes this with a second
				// Base64 decode. msg must be non-null on this branch.
				String text = "1".equals(data.getZipCode()) ? Base64.getEncoder().encodeToString(bytes) : data.getContent();
				byte[] pfx = Files.readAllBytes(Paths.get(msg.getCLIENT_DECRYPTPFX()));
				bytes = CaApi.encrypt7sign(msg.getPLATFORM_DECRYPTCER(), pfx, msg.getCLIENT_DECRYPTPFX_KEY(), text, rflag);
			}
			// Any encryptCode other than "1" or "2" leaves the bytes, gzipped or not, only
			// Base64-encoded.
			encoded.setContent(Base64.getEncoder().encodeToString(bytes));
		}
		Document doc = DocumentHelper.createDocument();
		doc.addElement("interface");
		// All three objects must be non-null, since recurInsertEle reads their class; each becomes
		// a class-tagged child of interface.
		shell.recurInsertEle(doc.getRootElement(), globalInfo);
		shell.recurInsertEle(doc.getRootElement(), returnStateInfo);
		shell.recurInsertEle(doc.getRootElement(), encoded);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shell.saveXML(doc, out, "UTF-8");
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * 解析报文，按XmlPar的键取GlobalInfo、ReturnStateInfo，withData为true时还有内容仍加密的Data
	 */
	public static Map<String, Object> getInterface(String xml, boolean withData) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Object o : shell.parseXML(new ByteArrayInputStream(xml.getBytes("UTF-8")))) {
			// Keys are simple class names, which match XmlPar. If a class repeats, only its last
			// object is kept; a missing element simply leaves its key absent from the map.
			if (withData || !(o instanceof Data)) {
				map.put(o.getClass().getSimpleName(), o);
			}
		}
		return map;
	}
}
