/*
 * Request body holding only an NSRSBH string.
 */
package sajt.shdzfp.bean;

/**
 * 新发票库存查询请求
 */
public class REQUEST_FPKCCX {
	private String NSRSBH;

	public String getNSRSBH() {
		return NSRSBH;
	}

	public void setNSRSBH(String nSRSBH) {
		NSRSBH = nSRSBH;
	}
}
