/*
 * Sends a test HTML email through the default mail client after setting useLocal on
 * myMileRaExample.m and looking up email account 1.
 */
package aev.email;

import aev.ae.EMAIL_ACCOUNT;
import aev.aevutils.myMileRaExample;

public class TESTMAIL {
    public static void main(String args[]) throws Exception
    {
        myMileRaExample.m.useLocal=true;
        EMAIL_ACCOUNT.getEMAIL_ACCOUNTNonNULL(1l);


        MailClientI m=MailClientFactory.getDefaultMailClient();
        m.sendHTMLEmail("tester@mail.example", "HELLO", "HELLO");
    }

}
