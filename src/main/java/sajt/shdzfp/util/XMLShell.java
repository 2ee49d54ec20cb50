/*
 * Maps objects to dom4j elements by reflection and back again. recurInsertEle tags each top-level
 * object with its full class name, and insertFields walks its fields, recursing into arrays and
 * nested objects. On reading, recurReadEle instantiates each child from its class attribute, and
 * readFields fills in fields by element name and declared type. parseXML reads every child of the
 * root whatever the root is named, so documents under ROOT and under interface parse the same way.
 */
package sajt.shdzfp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * IXMLShell的dom4j实现：对象写成以类名命名、带class属性的元素，其非空字段写成以字段名命名的子元素
 */
public class XMLShell implements IXMLShell {

	public List parseXML(InputStream is) throws Exception {
		return recurReadEle(new SAXReader().read(is).getRootElement());
	}

	public List parseXML(File file) throws Exception {
		return recurReadEle(new SAXReader().read(file).getRootElement());
	}

	/**
	 * This overload closes the file even if writing fails; the OutputStream overload leaves
	 * closing to its caller.
	 */
	public void saveXML(Document doc, File file, String enc) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			saveXML(doc, os, enc);
		} finally {
			os.close();
		}
	}

	public void saveXML(Document doc, OutputStream os, String enc) throws IOException {
		// A default OutputFormat adds no indentation or line breaks; enc sets both the declared
		// encoding and the bytes written.
		OutputFormat format = new OutputFormat();
		format.setEncoding(enc);
		XMLWriter writer = new XMLWriter(os, format);
		writer.write(doc);
		writer.flush();
	}

	/**
	 * doc must not have a root yet; ROOT is the root that XMLShellFactory writes under.
	 */
	public Document genXMLRootEle(Document doc) {
		doc.addElement("ROOT");
		return doc;
	}

	public void recurInsertEle(Element ele, Object o) throws Exception {
		Element child = ele.addElement(o.getClass().getSimpleName());
		child.addAttribute("class", o.getClass().getName());
		insertFields(child, o);
	}

	/**
	 * 字符串写成文本，数组逐项写成子元素，其它对象递归写出其字段
	 */
	private void insertFields(Element ele, Object o) throws Exception {
		for (Field f : o.getClass().getDeclaredFields()) {
			// Static fields such as constants are skipped, so readFields never meets them.
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			f.setAccessible(true);
			Object v = f.get(o);
			// Null fields write nothing and read back as null, as the FPXX without COMMON_NODES in
			// XMLShellTest shows.
			if (v == null) {
				continue;
			}
			Element fe = ele.addElement(f.getName());
			if (v instanceof String) {
				fe.setText((String) v);
			} else if (v.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(v); i++) {
					recurInsertEle(fe, Array.get(v, i));
				}
			} else {
				// Other objects get no class attribute, so readFields rebuilds them as the field's
				// declared type.
				insertFields(fe, v);
			}
		}
	}

	public List recurReadEle(Element ele) throws Exception {
		List list = new ArrayList();
		for (Element child : ele.elements()) {
			// Every child must carry a class attribute that names a class on the classpath.
			list.add(readFields(child, Class.forName(child.attributeValue("class"))));
		}
		return list;
	}

	/**
	 * 按字段的声明类型读回：字符串、数组、对象
	 */
	private Object readFields(Element ele, Class c) throws Exception {
		// c needs an accessible no-argument constructor, and each child element must name a field
		// declared on c itself, not on a superclass.
		Object o = c.newInstance();
		for (Element fe : ele.elements()) {
			Field f = c.getDeclaredField(fe.getName());
			f.setAccessible(true);
			Class t = f.getType();
			if (t == String.class) {
				f.set(o, fe.getText());
			} else if (t.isArray()) {
				List items = recurReadEle(fe);
				// The list is copied into an array of the field's component type, so an FPXXS
				// field gets an FPXX[], not an Object[].
				f.set(o, items.toArray((Object[]) Array.newInstance(t.getComponentType(), items.size())));
			} else {
				f.set(o, readFields(fe, t));
			}
		}
		return o;
	}
}
