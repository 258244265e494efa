/*
 * Chooses how database calls are carried: a remote client when running outside the server with
 * remote use enabled, and otherwise a local shunt cached per shunt URL.
 */
package milera.jdbc;

import java.util.HashMap;

import milera.util.Globals;
import milera.webservice.MileRaClient;

/** Create a Remote JDBC Client if needed depedent on preferences.
 *  Else create local database shunt.
 */
public class ShuntFactory {
 
  public static ShuntI getShunt(DBRowI db_row) {
    try{
      MileRaSettingsI rsettings = db_row.getmyRemoteJDBCI();
      return getShunt(rsettings);
    }
    catch (Exception e){ throw new RuntimeException(e); }
  }

  public static ShuntI getShunt(MileRaSettingsI rsettings) {
    if (!Globals.isServer() && rsettings.useRemoteServer()) {
      return new MileRaClient(rsettings);
    }
    return getShuntLocal(rsettings);
  }
  private static HashMap shuntHM = new HashMap();
  public static ShuntLocal getShuntLocal(MileRaSettingsI rsettings) {
    Object key = rsettings.getShuntURL();
    // One ShuntLocal is made per distinct URL and reused afterwards. A construction failure is
    // rethrown unchecked, and nothing is cached for that URL.
    if (!shuntHM.containsKey(key)) {
      try {
        shuntHM.put(key,
          new ShuntLocal(rsettings.getShuntURL())
        );
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return (ShuntLocal)shuntHM.get(key);
  }
}
