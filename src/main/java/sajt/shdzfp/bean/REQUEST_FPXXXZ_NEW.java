/*
 * Request body carrying a single FPQQLSH string.
 */
package sajt.shdzfp.bean;

/**
 * 发票下载请求
 */
public class REQUEST_FPXXXZ_NEW {
	private String FPQQLSH;

	public String getFPQQLSH() {
		return FPQQLSH;
	}

	public void setFPQQLSH(String fPQQLSH) {
		FPQQLSH = fPQQLSH;
	}
}
