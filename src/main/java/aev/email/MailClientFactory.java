/*
 * Picks an email account from the EMAIL_ACCOUNTS table and wraps it in a MailClientI. The wrapper
 * is a local MailClient or, when myMileRaExample.m.useRemoteServer() is true, a myserviceclient
 * built from the account id.
 */
package aev.email;

import aev.ae.EMAIL_ACCOUNT;
import aev.aevutils.WheretoSet;
import aev.aevutils.myMileRaExample;
import aev.webservice.myserviceclient;

import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.MessageExceptionHTML;

public class MailClientFactory {

   public static EMAIL_ACCOUNT getDefaultDomainNonNull() throws mySQLException
   {
       // Sorting by isdefault descending puts the highest isdefault value first; when no row is
       // marked, some other row still comes first, so the call only fails when the table is empty.
       String query = "select * from EMAIL_ACCOUNTS  order by isdefault DESC";
       ArrayList al=DBUTil.createfromQuery(myMileRaExample.m, EMAIL_ACCOUNT.class,query);
       if(al.isEmpty())
            throw new MessageExceptionHTML("No Email Accounts found<br>Please add an Email Account in  "+WheretoSet.enterEmailAccount);
     
       return (EMAIL_ACCOUNT)al.get(0);
   }
  public static MailClientI getMailClient(long domainid) throws mySQLException
   {
       EMAIL_ACCOUNT domain= EMAIL_ACCOUNT.getEMAIL_ACCOUNTNonNULL(domainid);
       return getMailClient(domain);
   }
   public static MailClientI getDefaultMailClient() throws mySQLException
   {
       EMAIL_ACCOUNT domain=getDefaultDomainNonNull();
       if(!myMileRaExample.m.useRemoteServer())
        return new MailClient(domain);
       else
        return new myserviceclient(domain.id,myMileRaExample.m);
   }
   /**
    * This makes the same local-or-remote choice as getDefaultMailClient; the remote client
    * receives only the account id.
    */
   public static MailClientI getMailClient(EMAIL_ACCOUNT domain) 
   {
       if(!myMileRaExample.m.useRemoteServer())
            return new MailClient(domain);
         else
            return new myserviceclient(domain.id,myMileRaExample.m);
   }
}
