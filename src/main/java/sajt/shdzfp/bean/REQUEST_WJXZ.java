/*
 * Request body that holds one FPQQLSH string and nothing else.
 */
package sajt.shdzfp.bean;

/**
 * 发票文件下载请求
 */
public class REQUEST_WJXZ {
	private String FPQQLSH;

	public String getFPQQLSH() {
		return FPQQLSH;
	}

	public void setFPQQLSH(String fPQQLSH) {
		FPQQLSH = fPQQLSH;
	}
}
