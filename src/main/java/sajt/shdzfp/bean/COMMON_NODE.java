/*
 * Name and value pair of strings; XMLShell writes each non-null one as a NAME or VALUE child
 * element.
 */
package sajt.shdzfp.bean;

import java.io.Serializable;

/**
 * 通用节点，名称与值
 */
public class COMMON_NODE implements Serializable {
	private String NAME;
	private String VALUE;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String vALUE) {
		VALUE = vALUE;
	}
}
