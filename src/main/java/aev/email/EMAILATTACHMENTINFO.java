/*
 * Serializable record that describes one email attachment by the email's class and id, its file
 * name and a checksum. The no-arg constructor leaves the references null and the numbers 0.
 */
package aev.email;

import java.io.Serializable;

public class EMAILATTACHMENTINFO implements Serializable
{

	public	Class		emailclass;
	public	long		emailid;
	 public      String  name;	 /*filename*/
	 public	long		checksum;
	 
	 public	EMAILATTACHMENTINFO(Class emailclass,long emailid, String name,long checksum)
	 {
	 	this.emailclass	=	emailclass;
	 	this.emailid	 =	emailid;
	 	this.name		=	name;
	 	this.checksum	=	checksum;
	 }
	 
	 public	EMAILATTACHMENTINFO()
	 {}
	 
}
