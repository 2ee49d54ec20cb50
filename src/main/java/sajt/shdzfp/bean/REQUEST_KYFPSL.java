/*
 * Request bean holding one NSRSBH string, null until set.
 */
package sajt.shdzfp.bean;

/**
 * 查询剩余可开具发票数量请求，只有一个纳税人识别号。
 */
public class REQUEST_KYFPSL {
	private String NSRSBH;

	public String getNSRSBH() {
		return NSRSBH;
	}

	public void setNSRSBH(String nSRSBH) {
		NSRSBH = nSRSBH;
	}
}
