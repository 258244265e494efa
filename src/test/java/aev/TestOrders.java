package aev;

import java.io.File;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import milera.jdbc.ShuntFactory;
import milera.util.StringHelper;

/**
 * A fresh AE holding the orders of /aev/orders.sql: Amazon orders A1 (two items), A2 (Alice's,
 * address can't be found), A3 (Bob's, accepted, tracking number EJ1), PriceGrabber order P1, a
 * resend of A3 and one of P1, three products and the PACKER persons Alice (2) and Bob (3).
 */
public class TestOrders
{
    public static void seed() throws Exception
    {
	TestDB.freshDatabase();
	String[] sqls = new String(StringHelper.inputStreamtoByteArray(TestOrders.class.getResourceAsStream("/aev/orders.sql"))).split(";\n");
	for (int i = 0; i < sqls.length; i++)
	    if (sqls[i].trim().length() > 0)
		ShuntFactory.getShuntLocal(myMileRaExample.m).executeUpdate(sqls[i]);
	AEVUtil.getPrefs().put("TEMP_DIR", dir("tmp").getPath());
	AEVUtil.getPrefs().put("SHIPLABEL_DIR", dir("labels").getPath());
	AEVUtil.getPrefs().put("COLOUR_PANEL", "true");
    }

    /** An empty folder under target */
    public static File dir(String name)
    {
	File dir = new File("target", name).getAbsoluteFile();
	File[] files = dir.listFiles();
	for (int i = 0; files != null && i < files.length; i++)
	    files[i].delete();
	dir.mkdirs();
	return dir;
    }
}
