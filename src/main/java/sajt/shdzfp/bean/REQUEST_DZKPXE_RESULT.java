/*
 * Result bean holding one NSRSBH string, null until set.
 */
package sajt.shdzfp.bean;

/**
 * 查询电子账户剩余开票额度返回结果
 */
public class REQUEST_DZKPXE_RESULT {
	private String NSRSBH;

	public String getNSRSBH() {
		return NSRSBH;
	}

	public void setNSRSBH(String nSRSBH) {
		NSRSBH = nSRSBH;
	}
	
}
