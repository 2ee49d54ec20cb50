/*
 * Wraps one FPKJXX_FPTXX, which XMLShell writes as a nested element without a class attribute.
 */
package sajt.shdzfp.bean;

/**
 * 发票开具请求
 */
public class REQUEST_FPKJXX {
	private FPKJXX_FPTXX FPKJXX_FPTXX;

	public FPKJXX_FPTXX getFPKJXX_FPTXX() {
		return FPKJXX_FPTXX;
	}

	public void setFPKJXX_FPTXX(FPKJXX_FPTXX fPKJXX_FPTXX) {
		FPKJXX_FPTXX = fPKJXX_FPTXX;
	}
}
