/*
 * An unchecked exception that carries an HTML text, read back through getHTML, and may wrap a
 * cause.
 */
package milera.util;

public class 
MessageExceptionHTML extends RuntimeException
{
	final String html;	
    
    public MessageExceptionHTML(String _html)
    {
	super ();
	this.html = _html;
    }
	
public MessageExceptionHTML(Throwable e, String _html)
{
	super (e);
	this.html = _html;
}

public String getHTML()
{
	return html;
}
}
