/*
 * Mutable holder for six CA configuration strings, read and written only through plain getters and
 * setters with no checks or derived values.
 */
package sajt.shdzfp.bean;

/**
 * ca的配置信息
 */
public class CaMsg {
	/**
	 * Each field is null until its setter runs and is kept exactly as passed, with no trimming or
	 * validation.
	 */
	private String PUBLIC_TRUSTS;
	private String CLIENT_DECRYPTPFX;
	private String CLIENT_DECRYPTPFX_KEY;
	private String CLIENT_DECRYPTCER;
	private String PLATFORM_DECRYPTCER;
	private String DLLADDRESS;
	
	public String getPUBLIC_TRUSTS() {
		return PUBLIC_TRUSTS;
	}
	public void setPUBLIC_TRUSTS(String pUBLIC_TRUSTS) {
		PUBLIC_TRUSTS = pUBLIC_TRUSTS;
	}
	public String getCLIENT_DECRYPTPFX() {
		return CLIENT_DECRYPTPFX;
	}
	public void setCLIENT_DECRYPTPFX(String cLIENT_DECRYPTPFX) {
		CLIENT_DECRYPTPFX = cLIENT_DECRYPTPFX;
	}
	public String getCLIENT_DECRYPTPFX_KEY() {
		return CLIENT_DECRYPTPFX_KEY;
	}
	public void setCLIENT_DECRYPTPFX_KEY(String cLIENT_DECRYPTPFX_KEY) {
		CLIENT_DECRYPTPFX_KEY = cLIENT_DECRYPTPFX_KEY;
	}
	public String getCLIENT_DECRYPTCER() {
		return CLIENT_DECRYPTCER;
	}
	public void setCLIENT_DECRYPTCER(String cLIENT_DECRYPTCER) {
		CLIENT_DECRYPTCER = cLIENT_DECRYPTCER;
	}
	public String getPLATFORM_DECRYPTCER() {
		return PLATFORM_DECRYPTCER;
	}
	public void setPLATFORM_DECRYPTCER(String pLATFORM_DECRYPTCER) {
		PLATFORM_DECRYPTCER = pLATFORM_DECRYPTCER;
	}
	public String getDLLADDRESS() {
		return DLLADDRESS;
	}
	public void setDLLADDRESS(String dLLADDRESS) {
		DLLADDRESS = dLLADDRESS;
	}

	
}
