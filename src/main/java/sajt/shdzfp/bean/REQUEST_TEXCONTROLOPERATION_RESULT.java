/*
 * Result bean of three strings, NSRSBH, FJH and HZTZLSH, each null until set.
 */
package sajt.shdzfp.bean;

/**
 * 税控设备设备管理操作返回结果
 */
public class REQUEST_TEXCONTROLOPERATION_RESULT {
	private String NSRSBH;
	private String FJH;
	private String HZTZLSH;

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

	public String getHZTZLSH() {
		return HZTZLSH;
	}

	public void setHZTZLSH(String hZTZLSH) {
		HZTZLSH = hZTZLSH;
	}

	/**
	 * Lists all three fields, printing null for unset ones, e.g.
	 * REQUEST_TEXCONTROLOPERATION_RESULT [NSRSBH=A, FJH=null, HZTZLSH=null].
	 */
	@Override
	public String toString() {
		return "REQUEST_TEXCONTROLOPERATION_RESULT [NSRSBH=" + NSRSBH + ", FJH=" + FJH + ", HZTZLSH=" + HZTZLSH + "]";
	}
}
