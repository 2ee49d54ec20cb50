/*
 * Code and message of a reply's status; getXml writes it second, after GlobalInfo, and
 * getInterface returns it under XmlPar.RETURNSTATEINFO.
 */
package sajt.shdzfp.bean;

/**
 * 返回状态信息
 */
public class ReturnStateInfo {
	private String returnCode;
	private String returnMessage;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
}
