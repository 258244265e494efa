/*
 * Serializable command contract: run does the work, and getException reports what it threw.
 */
package milera.webservice;

import java.io.Serializable;

public interface CommandBeanI extends Serializable {
public void run();
public Throwable getException();

}
