/*
 * Defines the placeholders a template may contain, written as @NAME@, and how each is filled from
 * an order, its trackable record and an option string. Each constant is an anonymous subclass
 * whose replace() returns HTML text. replaceParam() finds the first occurrence of the placeholder
 * in a buffer and swaps in that text, prefixed with HUtil.SPACE. The vars array fixes the order in
 * which StencilLibrary.subst applies the tags. The option "PREVIEW" makes the date and tracking
 * tags return sample values, so a template can be shown before an order is posted.
 */
package aev.email;

import aev.ae.EMAIL_ACCOUNT;
import aev.ae.OrderI;
import aev.ae.TrackableI;
import aev.aevwebservice.ProducttoGo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public abstract class TAG {
     /**
      * Appends the escaped value followed by a line break, and skips values that
      * StringHelper.hasValue rejects, so a blank second address line adds no empty line.
      */
     private static void pl(StringBuffer sb,String s)
    {
        if(StringHelper.hasValue(s))
             sb.append(escapeHTML(s)+"<br>");

    }
     /**
      * Maps & < > " and ' to entities, as in PrintOrderI; null returns null.
      */
     private static String escapeHTML(String s)
    {
        if(s==null)
            return null;
        StringBuilder out=new StringBuilder(s.length());
        for(int i=0;i<s.length();i++)
        {
            char c=s.charAt(i);
            switch(c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
     @Override
    public String toString()
    {
        return name;
    }
     final String name,description;
     TAG(String name,String description)
     {
        this.name=name;
        this.description=description;

     }

    abstract String replace(OrderI order,TrackableI tr,String opt) throws IOException,mySQLException;
    static TAG SHIP_ADDRESS=new TAG("SHIP_ADDRESS","Shipping Address") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {   StringBuffer sb=new StringBuffer();
             pl(sb,StringHelper.capitalize(order.getBuyerName()));
            pl(sb, order.getToAddress1());
            pl(sb, order.getToAddress2());
            pl(sb, order.getToCity());
            pl(sb, order.getToState());
            pl(sb, order.getToZip5());
             return sb.toString();
         }};

      static TAG MY_EMAIL=new TAG("MY_EMAIL","Link to Email me") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {
             // Uses the account from getDefaultDomainNonNull, the same lookup getDefaultMailClient
             // uses, and puts the order id in the mailto subject after "ORDER  ".
             EMAIL_ACCOUNT ed=MailClientFactory.getDefaultDomainNonNull();
             String mailref="mailto:"+ed.email+"?subject=ORDER  "+order.getOrderId();
            
             return "<a target=\"new\" href="+StringHelper.quoteMe(mailref)+">"+ed.email+"</a>";
         }};

   
      
      static TAG NAME=new TAG("NAME","Name of person") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {
              return escapeHTML(order.getFirstName());
         }};

      static TAG ORDER_TITLE=new TAG("ORDER_TITLE","Order Title") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {
            return escapeHTML(order.getTitle());
         }};

     static TAG PRODUCT_EMAILTEXT=new TAG("PRODUCT_EMAILTEXT","Product Email") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {

             StringBuffer sb=new StringBuffer();
             // Only products with non-blank emailtext contribute, each wrapped in line breaks, in
             // the order the list returns them.
             ArrayList al=order.getPRODUCTSandQuantityNeeded();
             for(int i=0;i<al.size();i++)
             {
                 ProducttoGo p=(ProducttoGo)al.get(i);
                 if(StringHelper.hasValue(p.product.emailtext))
                 {
                 sb.append("<br>");
                 sb.append(p.product.getEmailTextasHTML());
                 sb.append("<br>");
                 }

             }
            return sb.toString();
         }};

        static TAG ORDER_SUMMARY=new TAG("ORDER_SUMMARY","Order Summary") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {
            // The summary is inserted exactly as the order returns it, between line breaks.
            return "<br><br>"+order.getSummary()+"<br>";
         }};

       static TAG ORDER_ID=new TAG("ORDER_ID","Order Id") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {
             return escapeHTML(order.getOrderId());
         }};

     static TAG SHIPPING_TIME=new TAG("SHIPPING_TIME","Tracking Number") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {
             // The pattern gives the full month name, a hyphen and the two-digit day.
             SimpleDateFormat sdf=new SimpleDateFormat("MMMMMM-dd");

             if(opt!=null && opt.equals("PREVIEW"))
                 return sdf.format(StringHelper.NOW());

             // Outside preview, a record with no posted date throws, which stops the whole
             // substitution.
             if(tr.getPostedDate()==null)
            throw new RuntimeException(tr+" was not posted");

            return sdf.format(tr.getPostedDate());
         }};
      static TAG TRACKING_NUMBER=new TAG("TRACKING_NUMBER","Tracking Number") {
         String replace(OrderI order,TrackableI tr,String opt) throws mySQLException
         {

            // In preview a fixed sample number stands in for the real tracking number.
            if(opt!=null && opt.equals("PREVIEW"))
                 return "12345";

             return escapeHTML(tr.getTrackingNumber());
             
         }};

     /**
      * Within one subst pass the tags run in this order, so a later tag inside text inserted by an
      * earlier tag is filled in that same pass.
      */
     public static TAG[] vars={MY_EMAIL,
         NAME,
         ORDER_ID,
     ORDER_SUMMARY,
       ORDER_TITLE,
 PRODUCT_EMAILTEXT,
    SHIP_ADDRESS,
     SHIPPING_TIME,TRACKING_NUMBER};
        
     public void replaceParam(StringBuffer sb,OrderI order,TrackableI tr,String opt )   throws IOException,mySQLException
    {
               String paramname="@"+name+"@";
                int index=sb.indexOf(paramname);
                if(index<0) return;
                String paramval=HUtil.SPACE+replace(order,tr,opt);
                StringHelper.assertnonNull(paramval,"null value for "+paramname);
                sb.delete(index,index+paramname.length());
                sb.insert(index,paramval);

    }


}
