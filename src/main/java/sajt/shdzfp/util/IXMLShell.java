/*
 * Declares XML operations over dom4j: parse a stream or file into an untyped List, write a
 * Document in a named encoding, and move data between an Element and objects.
 */
package sajt.shdzfp.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public interface IXMLShell {

	/**
	 * The List is raw, so its element type is left to each implementation and callers must cast
	 * what they read out.
	 */
	public abstract List parseXML(InputStream is) throws Exception;

	public abstract List parseXML(File file) throws Exception;

	public abstract void saveXML(Document doc, File file, String enc)
			throws IOException;

	public abstract void saveXML(Document doc, OutputStream os, String enc)
			throws IOException;

	public abstract Document genXMLRootEle(Document doc);

	public abstract void recurInsertEle(Element ele, Object o) throws Exception;

	public abstract List recurReadEle(Element ele) throws Exception;

}
