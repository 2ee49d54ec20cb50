/*
 * Request body of two strings, NSRSBH and FJH; either one left null is omitted from the written
 * XML.
 */
package sajt.shdzfp.bean;

/**
 * 红字发票信息表申请请求
 */
public class REQUEST_SHHZSQ {
	private String NSRSBH;
	private String FJH;

	public String getNSRSBH() {
		return NSRSBH;
	}

	public void setNSRSBH(String nSRSBH) {
		NSRSBH = nSRSBH;
	}

	public String getFJH() {
		return FJH;
	}

	public void setFJH(String fJH) {
		FJH = fJH;
	}
}
