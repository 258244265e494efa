/*
 * An unchecked exception that carries only a message string.
 */
package milera.util;

public class 
MessageException 
	extends RuntimeException
{
    public MessageException(String msg)
    {
		super (msg);
    }
    

}
