/*
 * Parses a multipart/related request body with Axis's MultiPartRelatedInputStream as soon as the
 * object is constructed. The form field name of each part comes from its Content-Disposition
 * header. A part whose content type starts with image becomes the image file, and every other part
 * is read as text into an ordered parameter map. Each part is backed by a file on disk.
 * removeTempFiles deletes all of these files, including the one getImagefile returns, so callers
 * read everything before calling it.
 */
package milera.servletutils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.xml.soap.SOAPException;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.MultiPartRelatedInputStream;

import milera.util.OrderedHashMap;
import milera.util.StringHelper;

public class MimeProcessor {
	private InputStream is;

	public MimeProcessor(InputStream is) throws SOAPException, IOException, MessagingException {
		this.is = is;
		// Parsing happens in the constructor, so the stream has been read and every parameter is
		// available once construction returns.
		readStream();
	}

	/**
	 * Keys are field names and values are the text contents, kept in the order the parts arrived.
	 */
	OrderedHashMap paramohm = new OrderedHashMap();
	private File blobfile;

	/**
	 * Returns null for an unknown name; getParamNonNull throws in that case instead.
	 */
	public String getParameter(String name) {
		return (String) paramohm.getValue(name);
	}

	public String getParamNonNull(String name) {
		String param = (String) paramohm.getValue(name);
		if (param == null)
			throw new RuntimeException(new StringBuffer("cant locate ").append(name).toString()); //$NON-NLS-1$
		return param;
	}

	/**
	 * Index i runs from 0 to getParamCount()-1, in the order the parts arrived.
	 */
	public String getParamName(int i) {
		return (String) paramohm.getKey(i);
	}

	public String getParamValue(int i) {
		return (String) paramohm.getValue(i);
	}

	public int getParamCount() {
		return paramohm.size();
	}

	public File getImagefile() {
		// Holds the last image part seen, or null if none arrived.
		return blobfile;
	}

	private ArrayList tempfileAL = new ArrayList();

	private void readStream() throws SOAPException, IOException, MessagingException {
		MultiPartRelatedInputStream mmpInputStream = new MultiPartRelatedInputStream("multipart/related", is); //$NON-NLS-1$

		Collection attachments = mmpInputStream.getAttachments();
		AttachmentPart[] ap = (AttachmentPart[]) attachments.toArray(new AttachmentPart[0]);

		for (int i = 0; i < ap.length; i++) {
			AttachmentPart att = ap[i];
			String ContentType = att.getContentType();
			String Content_Disposition = att.getFirstMimeHeader("Content-Disposition"); //$NON-NLS-1$
			// The first occurrence of name= is used, so the name attribute must come before
			// filename in the header.
			int startname = Content_Disposition.indexOf("name="); //$NON-NLS-1$
			if (startname < 0)
				throw new RuntimeException(new StringBuffer("cant find , name= in ").append(Content_Disposition).toString()); //$NON-NLS-1$
			// Skips the 5 characters of name= plus the opening quote. For name="imagecell" the
			// next quote then ends the substring, which gives imagecell.
			startname = startname + "name=".length() + 1; //$NON-NLS-1$
			int endname = Content_Disposition.indexOf("\"", startname); //$NON-NLS-1$
			String name = Content_Disposition.substring(startname, endname);

			DataHandler dh = att.getDataHandler();
			// The data source's name is used as the path of the file that backs this part.
			File tempfile = new File(dh.getDataSource().getName());
			if (ContentType.startsWith("image")) { //$NON-NLS-1$
				blobfile = tempfile;
			} else {
				//strings of html code or some actual typed in stuff
				String val = StringHelper.getFileasString(tempfile);
				paramohm.put(name, val);
			}
			// Every part's file is recorded, whether image or text, so removeTempFiles can delete
			// them all.
			tempfileAL.add(tempfile);

		}
		//Content-Disposition: form-data; name="imagecell"; filename="10657smallLayer1L.gif"
	}

	public void removeTempFiles() {
		for (int i = 0; i < tempfileAL.size(); i++) {
			File tempfile = (File) tempfileAL.get(i);
			boolean deleted = tempfile.delete();
			if (!deleted)
				tempfile.deleteOnExit();

		}

	}
}
