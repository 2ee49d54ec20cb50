/*
 * The values equal the bean classes' simple names, so renaming GlobalInfo, ReturnStateInfo or Data
 * breaks lookups.
 */
package sajt.shdzfp.util;

/**
 * ProXmlPT.getInterface返回的map的键，即各对象的类名
 */
public class XmlPar {
	public static final String GLOBALINFO = "GlobalInfo";
	public static final String RETURNSTATEINFO = "ReturnStateInfo";
	public static final String DATA = "Data";
}
