/*
 * Holds one TSFSXX and an FPXX array; XMLShell writes each array item as its own class-tagged
 * element.
 */
package sajt.shdzfp.bean;

/**
 * 邮箱推送请求：推送方式与所推发票
 */
public class REQUEST_EMAILPHONEFPTS {
	private TSFSXX TSFSXX;
	private FPXX[] FPXXS;

	public TSFSXX getTSFSXX() {
		return TSFSXX;
	}

	public void setTSFSXX(TSFSXX tSFSXX) {
		TSFSXX = tSFSXX;
	}

	public FPXX[] getFPXXS() {
		return FPXXS;
	}

	public void setFPXXS(FPXX[] fPXXS) {
		FPXXS = fPXXS;
	}
}
