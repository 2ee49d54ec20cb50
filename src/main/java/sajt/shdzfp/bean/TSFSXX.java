/*
 * Serializable holder for a COMMON_NODE array; the setter keeps and the getter returns the same
 * array reference.
 */
package sajt.shdzfp.bean;

import java.io.Serializable;

public class TSFSXX implements Serializable {
	private COMMON_NODE[] COMMON_NODES;

	public COMMON_NODE[] getCOMMON_NODES() {
		return COMMON_NODES;
	}

	public void setCOMMON_NODES(COMMON_NODE[] cOMMON_NODES) {
		COMMON_NODES = cOMMON_NODES;
	}

}
