/*
 * Request body carrying one PRODUCT_NR string; a null value leaves it out.
 */
package sajt.shdzfp.bean;

/**
 * 商品信息同步请求
 */
public class REQUEST_SPXX {
	private String PRODUCT_NR;

	public String getPRODUCT_NR() {
		return PRODUCT_NR;
	}

	public void setPRODUCT_NR(String pRODUCT_NR) {
		PRODUCT_NR = pRODUCT_NR;
	}
}
