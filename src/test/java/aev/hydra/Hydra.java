package aev.hydra;

import java.io.File;

import com.sun.net.httpserver.HttpServer;

import aev.TestDB;
import aev.TestWeb;
import amazon.NotificationServer;
import hydra.HydraWebService;

/**
 * The web application with the hydra stand-in deployed on its SOAP router, the stand-in of
 * Amazon's notification service on port 8099 (order files in target/amazon-orders, two events a
 * page).
 */
public class Hydra
{
    public static File orders = new File("target/amazon-orders");
    static HttpServer amazon;

    /** a fresh AE with the shipping label account and product L5 (5 oz), served through the stand-in */
    public static void startWithAccount() throws Exception
    {
	TestDB.freshDatabase();
	start();
	Orders.shippingAccount();
	Orders.product("L5", 5);
    }

    public static void start() throws Exception
    {
	TestWeb.start();
	System.setProperty("hydra.dir", new File("target/hydra").getAbsolutePath());
	HydraWebService.main(new String[] { TestWeb.url });
	if (amazon == null)
	{
	    System.setProperty("NOTIFICATIONS_URL", "http://127.0.0.1:8099/");
	    amazon = NotificationServer.start(8099, orders, 2);
	}
    }
}
