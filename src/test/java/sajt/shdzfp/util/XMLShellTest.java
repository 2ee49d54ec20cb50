/*
 * Writes a nested REQUEST_EMAILPHONEFPTS with XMLShellFactory, reads it back with
 * XMLShell.parseXML, and checks that array items, escaped text and null fields survive the round
 * trip.
 */
package sajt.shdzfp.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

import sajt.shdzfp.bean.COMMON_NODE;
import sajt.shdzfp.bean.FPXX;
import sajt.shdzfp.bean.REQUEST_EMAILPHONEFPTS;
import sajt.shdzfp.bean.TSFSXX;

public class XMLShellTest {

	private static COMMON_NODE node(String name, String value) {
		COMMON_NODE node = new COMMON_NODE();
		node.setNAME(name);
		node.setVALUE(value);
		return node;
	}

	@Test
	public void whatItWritesItReadsBack() throws Exception {
		TSFSXX tsfsxx = new TSFSXX();
		tsfsxx.setCOMMON_NODES(new COMMON_NODE[] { node("EMAIL", "a@b.cn"), node("SJ", "138") });
		FPXX fpxx = new FPXX();
		// The markup characters in this value test that the writer escapes text and the reader
		// restores it.
		fpxx.setCOMMON_NODES(new COMMON_NODE[] { node("FPQQLSH", "<&>") });
		REQUEST_EMAILPHONEFPTS request = new REQUEST_EMAILPHONEFPTS();
		request.setTSFSXX(tsfsxx);
		// The second FPXX has null COMMON_NODES, which writes no element, so it must read back as
		// null while the array keeps both items.
		request.setFPXXS(new FPXX[] { fpxx, new FPXX() });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// saveXml writes under ROOT, and parseXML returns one object for each child of the root,
		// hence a single object here.
		XMLShellFactory.newInstance().saveXml(out, request);

		List read = new XMLShell().parseXML(new ByteArrayInputStream(out.toByteArray()));
		REQUEST_EMAILPHONEFPTS back = (REQUEST_EMAILPHONEFPTS) read.get(0);
		assertEquals(1, read.size());
		assertEquals("138", back.getTSFSXX().getCOMMON_NODES()[1].getVALUE());
		assertEquals(2, back.getFPXXS().length);
		assertEquals("<&>", back.getFPXXS()[0].getCOMMON_NODES()[0].getVALUE());
		assertEquals(null, back.getFPXXS()[1].getCOMMON_NODES());
	}
}
