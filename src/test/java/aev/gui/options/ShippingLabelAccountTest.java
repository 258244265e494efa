/*
 * Checks the shipping label account buttons. Email me Password reports where the password went.
 * Account Status fails until the stored PASSWORD property matches the password the web service
 * keeps for the account.
 */
package aev.gui.options;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestDB;
import aev.TestUI;
import aev.TestWeb;
import aev.ae.PROPERTY;
import aev.hydra.Hydra;
import aev.hydra.Orders;
import milera.jdbc.DBUTil;

/**
 * D2 Shipping label account: Email me Password and Account Status, through the hydra stand-in.
 */
public class ShippingLabelAccountTest
{
    @BeforeClass
    public static void start() throws Exception
    {
	TestDB.freshDatabase();
	Hydra.start();
	// Stores the account's email, a password and the ship-from address in PROPERTY rows.
	Orders.shippingAccount();
    }

    @AfterClass
    public static void leave()
    {
	TestWeb.leave();
    }

    @Test(timeout = 60000)
    public void emailMePasswordThenAccountStatus() throws Exception
    {
	JFrame frame = new JFrame();
	ShippingLabelJPanel p = new ShippingLabelJPanel(frame);
	// The stored password differs from the one the service holds for the account, so the first
	// status reports a wrong password.
	assertTrue(TestUI.clickAndClose(p.new SendPasswordBT(), "").contains("e-mailed to <b>me@mail.example</b>"));
	assertTrue(TestUI.clickAndClose(p.statusBT, "status").contains("Wrong password"));

	Properties accounts = new Properties();
	// The service keeps passwords in accounts.properties under hydra.dir, keyed by the account's
	// email. Copying that value into PASSWORD makes status report the account active.
	accounts.load(new FileInputStream(System.getProperty("hydra.dir") + "/accounts.properties"));
	DBUTil.update(PROPERTY.getPROPERTY("PASSWORD"), "value", accounts.getProperty("me@mail.example"));
	String status = TestUI.clickAndClose(p.statusBT, "status");
	assertTrue(status, status.contains("is active"));
	frame.dispose();
    }
}
