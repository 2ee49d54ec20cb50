/*
 * Holds a single FPQQLSH string, nested inside REQUEST_FPKJXX.
 */
package sajt.shdzfp.bean;

/**
 * 发票开具的发票头信息
 */
public class FPKJXX_FPTXX {
	private String FPQQLSH;

	public String getFPQQLSH() {
		return FPQQLSH;
	}

	public void setFPQQLSH(String fPQQLSH) {
		FPQQLSH = fPQQLSH;
	}
}
