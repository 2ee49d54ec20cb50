/*
 * Holds appId and interfaceCode; ProXmlPT.getXml writes this object first under each interface
 * root.
 */
package sajt.shdzfp.bean;

/**
 * 报文头的全局信息
 */
public class GlobalInfo {
	private String appId;
	private String interfaceCode;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getInterfaceCode() {
		return interfaceCode;
	}

	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}
}
