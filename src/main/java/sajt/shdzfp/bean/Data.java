/*
 * Carries one message's zipCode, encryptCode and content; ProXmlPT.getXml reads the two codes to
 * decide on gzip and on cipher, then stores the content Base64-encoded.
 */
package sajt.shdzfp.bean;

/**
 * 交互数据：压缩标志、加密方式、内容
 */
public class Data {
	private String zipCode;
	private String encryptCode;
	private String content;

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getEncryptCode() {
		return encryptCode;
	}

	public void setEncryptCode(String encryptCode) {
		this.encryptCode = encryptCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
