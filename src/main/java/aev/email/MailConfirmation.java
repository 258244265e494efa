/*
 * Sends a confirmation or shipping email for an order or resend record, and records that it was
 * sent. send() reads a public boolean field on the record, named after the email type, and refuses
 * to send twice. It then picks a StencilLibrary keyed by the record's class and type, and mail()
 * fills the template and sends it through the default mail client. The field is set to true in the
 * database only after sending returns, so a send that throws can be retried.
 */
package aev.email;

import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.OrderI;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.ResendI;
import aev.ae.TrackableI;

import java.lang.reflect.Field;
import java.util.StringTokenizer;

import milera.jdbc.DBUTil;
import milera.util.OrderedHashMap;
import milera.util.StringHelper;

public class MailConfirmation {
 

    /**
     * Returns "Customer" for a name with no tokens, and returns the whole name unchanged when its
     * first word has at most two characters: "Al Smith" stays "Al Smith". Otherwise only the first
     * word is returned, passed through StringHelper.capitalize.
     */
    public static String getFirstName(String fullName) {
        StringTokenizer st=new StringTokenizer(fullName);
        if(st.countTokens()==0)
            return "Customer";
        String firstname=st.nextToken().trim();
        if(firstname.length()<=2)
            return fullName;
        else
            return StringHelper.capitalize(firstname);
    }

 /**
  * fieldname must be the name of a public boolean field on every TrackableI class passed to
  * send(), because it is read by reflection.
  */
 static class TYPE
 {
    final String fieldname;
    final String title;
    TYPE(String fieldname,String title) { this.fieldname=fieldname;this.title=title;}
 }
 public static final TYPE emailshipped=new TYPE("emailshipped","Shipping email");
 public static final TYPE emailconf=new TYPE("emailconf","Confirmation email");
 
 public static void send(TrackableI tr,TYPE type) throws Exception
 {
     StringHelper.assertnonNull(type);
     StringHelper.assertnonNull(tr);
      // Class.getField finds only public fields, so a record class without this field throws
      // NoSuchFieldException.
      Field fy=  tr.getClass().getField(type.fieldname);
      boolean done=fy.getBoolean(tr);
      if(done) throw new RuntimeException("Already  sent "+type.title+" for \n"+tr);
      
      if(tr instanceof ResendI && type.equals(emailconf))
            throw new RuntimeException("Can only confirm orders, not resends");
      
      if(type.equals(emailshipped))
        if(tr.getTrackingNumber()==null)
            throw new RuntimeException("There is no Tracking number for \n"+tr);
      
        OrderedHashMap ohm=new OrderedHashMap();
        // Each key joins the class's toString, such as "class aev.ae.AMAZON_ORDER", with the field
        // name. No key exists for a resend with emailconf, which the earlier check already
        // rejects.
        ohm.putUnique(AMAZON_ORDER.class+emailconf.fieldname, StencilLibrary.AMAZON_CONF);
        ohm.putUnique(AMAZON_ORDER.class+emailshipped.fieldname, StencilLibrary.AMAZON_SHIPPING);
        ohm.putUnique(AMAZON_RESEND.class+emailshipped.fieldname, StencilLibrary.AMAZON_RESEND);
        ohm.putUnique(PG_ORDER.class+emailconf.fieldname, StencilLibrary.PG_CONF);
        ohm.putUnique(PG_ORDER.class+emailshipped.fieldname, StencilLibrary.PG_SHIPPING);
        ohm.putUnique(PG_RESEND.class+emailshipped.fieldname, StencilLibrary.PG_RESEND);
        StencilLibrary stencilLibrary=(StencilLibrary)ohm.getNonNull(tr.getClass()+type.fieldname);
        MailConfirmation m=new MailConfirmation(stencilLibrary);
        m.mail(tr);
        DBUTil.update(tr,type.fieldname,Boolean.TRUE);
        System.out.println(type.fieldname+" "+tr.getOrderId());
 }
 public MailConfirmation(StencilLibrary stencilLibrary)
 {
    this.stencilLibrary=stencilLibrary;
 }
  final StencilLibrary stencilLibrary;
 TrackableI trackable;
 OrderI order;
 /**
  * Synchronized because the record and its order are stored in instance fields before the template
  * is filled.
  */
 synchronized void mail(TrackableI tr) throws Exception
 {
      trackable=tr;
      order=tr.getOrderI();
    StringHelper.assertnonNull(tr);
    String  strmessage=stencilLibrary.subst(this.trackable,null);
    StringHelper.assertnonNull(stencilLibrary.subject);
    String  subject=stencilLibrary.subject+" "+order.getTitle();
    StringHelper.assertnonNull(subject);
    
    MailClientI  mc=MailClientFactory.getDefaultMailClient();;
    mc.sendHTMLEmail(order.RecipientEMail(),subject,strmessage);
   
 
 }
         
}
