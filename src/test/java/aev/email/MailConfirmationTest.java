/*
 * Sends order mails through MailConfirmation against GreenMail, using the shop account and seeded
 * orders, and checks every template. A confirmation goes out once per order and sets its flag. A
 * shipped mail is refused until the order has both a tracking number and a posted date. Every tag
 * in each template must be a known one and must be filled for a matching order. The database is
 * set up only once, so a flag set by one test stays set for the others.
 */
package aev.email;

import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aev.TestMail;
import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import milera.jdbc.DBUTil;
import milera.util.StringHelper;

/**
 * The order e-mails of the order toolbar (Confirmation e-mail, Shipped e-mail, Posted) and the six
 * templates they are written from.
 */
public class MailConfirmationTest
{
    @BeforeClass
    public static void setUp() throws Exception
    {
	TestMail.startWithShop();
	TestMail.orders();
	for (int i = 0; i < StencilLibrary.stencils.length; i++)
	    StencilLibrary.stencils[i].property = null; // loaded from an earlier test's database
    }

    @AfterClass
    public static void tearDown()
    {
	TestMail.greenMail.stop();
    }

    static TrackableI get(Class cl, Object key) throws Exception
    {
	return (TrackableI) DBUTil.getFromKeyField(myMileRaExample.m, cl, key);
    }

    @Test
    public void confirmationGoesToTheBuyerOnceWithItsTagsFilled() throws Exception
    {
	MailConfirmation.send(get(AMAZON_ORDER.class, "A-1"), MailConfirmation.emailconf);
	String got = TestMail.mailbox("buyer@buyer.example")[0];
	// The subject and body are the confirmation template with its tags filled from order A-1 and
	// the shop account.
	assertTrue(got.contains("Subject:  Confirmation: Your Amazon order:  Blue Mug"));
	assertTrue(got.contains("Hello &nbsp;Bob,"));
	assertTrue(got.contains("order &nbsp;A-1"));
	assertTrue(got.contains("1 Main St<br>Springfield"));
	assertTrue(got.contains("Wash the mug by hand."));
	assertTrue(got.contains("mailto:shop@shop.example"));
	// The flag is read back from the database after the send.
	assertTrue(((AMAZON_ORDER) get(AMAZON_ORDER.class, "A-1")).emailconf);
	try
	{
	    MailConfirmation.send(get(AMAZON_ORDER.class, "A-1"), MailConfirmation.emailconf);
	    fail("confirmed twice");
	}
	catch (RuntimeException e)
	{
	    // A second confirmation is refused, and the mailbox still holds one mail.
	    assertTrue(e.getMessage().startsWith("Already  sent"));
	}
	assertEquals(1, TestMail.mailbox("buyer@buyer.example").length);
    }

    @Test
    public void shippedMailNeedsATrackingNumberAndAPostedDate() throws Exception
    {
	// The refusal text at each index matches the case at the same index: the A order has no
	// tracking number and the P order has not been posted.
	String[] refused = { "There is no Tracking number", " was not posted" };
	TrackableI[] cases = { get(AMAZON_ORDER.class, "A-1"), get(PG_ORDER.class, "P-1") };
	for (int i = 0; i < cases.length; i++)
	    try
	    {
		MailConfirmation.send(cases[i], MailConfirmation.emailshipped);
		fail("sent " + cases[i]);
	    }
	    catch (RuntimeException e)
	    {
		assertTrue(e.getMessage(), e.getMessage().contains(refused[i]));
	    }
	assertFalse(((PG_ORDER) get(PG_ORDER.class, "P-1")).emailshipped);
	assertEquals(0, TestMail.mailbox("carol@buyer.example").length);

	// Posted sets the posted date, then sends the shipped mail
	PG_ORDER p = (PG_ORDER) get(PG_ORDER.class, "P-1");
	// Stores the posting date as the Posted action does; with it and a tracking number, the
	// shipped mail goes out.
	DBUTil.updateFinalField(p, "posteddate", StringHelper.NOW(), "Already posted");
	MailConfirmation.send(p, MailConfirmation.emailshipped);
	String got = TestMail.mailbox("carol@buyer.example")[0];
	assertTrue(got.contains("Subject: Shipped: Your PriceGrabber order:  Blue Mug"));
	assertTrue(got.contains("tracking number: &nbsp;9400222"));
	assertTrue(((PG_ORDER) get(PG_ORDER.class, "P-1")).emailshipped);
    }

    @Test
    public void everyTemplateHasOnlyTagsThatAreFilledForIt() throws Exception
    {
	TrackableI[] tr = { get(AMAZON_ORDER.class, "A-1"), get(AMAZON_RESEND.class, new Long(1)),
		get(PG_ORDER.class, "P-1"), get(PG_RESEND.class, new Long(1)) };
	for (int i = 0; i < StencilLibrary.stencils.length; i++)
	{
	    StencilLibrary st = StencilLibrary.stencils[i];
	    // The template's text as it ships in the resources, before any saved edit.
	    String text = StringHelper.inputStreamtoString(AEVUtil.getResource("/StencilLibrary" + st.name + ".txt").openStream());
	    // Each @NAME@ tag found must be one of TAG.vars, and a template needs at least five of
	    // them.
	    Matcher m = Pattern.compile("@([A-Z_]+)@").matcher(text);
	    int tags = 0;
	    for (; m.find(); tags++)
	    {
		boolean known = false;
		for (int t = 0; t < TAG.vars.length; t++)
		    known |= TAG.vars[t].name.equals(m.group(1));
		assertTrue(st.name + " " + m.group(), known);
	    }
	    assertTrue(st.name, tags >= 5);
	    // Picks the row from the template name: a PG prefix adds 2 and a RESEND suffix adds 1, so
	    // a name starting PG and ending RESEND takes index 3, the PG resend.
	    TrackableI t = tr[(st.name.startsWith("PG") ? 2 : 0) + (st.name.endsWith("RESEND") ? 1 : 0)];
	    String filled = StencilLibrary.subst(text, t, "PREVIEW");
	    // (?s) lets the pattern cross line ends, so a tag left anywhere in the text fails the
	    // check.
	    assertFalse(st.name + ": " + filled, filled.matches("(?s).*@[A-Z_]+@.*"));
	    // The filled text must also name the order the row belongs to.
	    assertTrue(filled.contains(t.getOrderI().getOrderId()));
	}
    }
}
