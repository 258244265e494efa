/*
 * Settings an application supplies: preference file and defaults, version, request encryption,
 * table classes to dump, and the choice of remote or local server.
 */
package milera.jdbc;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import milera.webservice.myServer;

public interface MileRaSettingsI extends Serializable {
  File getPrefFile();
  HashMap defaultPrefValues();
  String getVersion();
  boolean encryptWebServiceRequests();
  File getEncryptionFile();
  Class [] getTables();
  myServer getDefaultServer();
  boolean useRemoteServer();
  String getShuntURL();
  File getXMLBackUpDirectory();
}
