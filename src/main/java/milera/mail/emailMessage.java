/*
 * Plain holder for one mail's subject, sender, body text and raw attachment bytes, with public
 * mutable fields and no logic.
 */
package milera.mail;

public class emailMessage {
	public String subject;
	public String from;
	public String message;
	public byte[] attachment;

}
