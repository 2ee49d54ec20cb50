/*
 * Writes one object as UTF-8 XML under a ROOT element through XMLShell; newInstance returns a new
 * factory each time, and saveXml leaves the stream open.
 */
package sajt.shdzfp.util;

import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * 对象转xml：在ROOT节点下写出对象
 */
public class XMLShellFactory {

	private final IXMLShell shell = new XMLShell();

	public static XMLShellFactory newInstance() {
		return new XMLShellFactory();
	}

	public void saveXml(OutputStream os, Object obj) throws Exception {
		Document doc = shell.genXMLRootEle(DocumentHelper.createDocument());
		shell.recurInsertEle(doc.getRootElement(), obj);
		shell.saveXML(doc, os, "UTF-8");
	}
}
