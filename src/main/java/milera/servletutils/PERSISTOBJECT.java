/*
 * Saves chosen public fields of an object as XML and rebuilds an object from that XML. Under an
 * OBJ root, each field that is not null gets an element named after the field. The element holds
 * the field's toString text, Base64-encoded with the MIME encoder. Loading decodes each child
 * element and passes its text and element name to JDBCUtil.loadField. getField finds only public
 * fields, including inherited ones.
 */
package milera.servletutils;

import java.lang.reflect.Field;

import milera.jdbc.JDBCUtil;
import milera.util.XMLEncoding;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

import java.util.Base64;

public class PERSISTOBJECT {
	

	public static String savetoXML(Object obj, String[] fieldnames) {
		StringBuffer sb = new StringBuffer();
		sb.append(XMLEncoding.getXMLHeader());
		sb.append("<OBJ>");
		for (int i = 0; i < fieldnames.length; i++) {
		System.out.println(new StringBuffer("save ").append(fieldnames[i]).toString());
			_save(sb, fieldnames[i], obj);
		}
		sb.append("</OBJ>");

		return sb.toString();
	}

	private static void _save(StringBuffer sb, String fieldname, Object obj) {
		try {
			Field field = obj.getClass().getField(fieldname);
			Object val = field.get(obj);
			// Null fields are left out, so after loading they keep whatever value the class's
			// no-argument constructor gives them.
			if (val != null) {
				// getBytes here and new String on load both use the platform default charset, so
				// text comes back unchanged only between JVMs that share it. The MIME encoder's
				// line breaks are ignored by the MIME decoder.
				String ENC = Base64.getMimeEncoder().encodeToString(val.toString().getBytes());
				
				sb.append(new StringBuffer("<").append(fieldname).append(">").append(ENC).append("</").append(fieldname).append(">").toString());
			}
		} catch (Exception e) {
			// Reflection errors, such as a missing or non-public field, are wrapped in an
			// unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public static Object loadfromXML(String xmlstr, Class cl) {
		XMLNode root = new XMLNodeBuilder(xmlstr).getRoot();
		try {
			// The class cl needs an accessible no-argument constructor.
			Object obj = cl.newInstance();
			for (int i = 0; i < root.getChildCount(); i++) {
				XMLNode child = (XMLNode) root.getChildAt(i);
				String fieldname= child.getName();
				byte[] ENC = Base64.getMimeDecoder().decode(child.getValue());
				System.out.println(new StringBuffer(">>child.getValue() ENC ").append( new String(ENC)).toString());
				JDBCUtil.loadField(obj, fieldname,new String( ENC));
				
				}
			return obj;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
