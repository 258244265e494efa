/*
 * Writes an HTML page for one order to a PrintWriter. When combined shipping is set, print() first
 * lists the orders and resends that share the order's tracking number. If the address workflow is
 * CANT_FIND, it prints the address with a no-label note; it then prints the invoice and closes the
 * writer. Text values from the order are HTML-escaped, while the address and the item table are
 * produced by the order itself.
 */
package aev.email;

import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.OrderI;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAddress;
import aev.aevutils.myMileRaExample;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

/**
 * Prints orders
 */
public class PrintOrderI {
     public static final String TAB="&nbsp;&nbsp;&nbsp;";
     final PrintWriter pw;
     final OrderI order;
    final String date;
    public PrintOrderI(PrintWriter pw,OrderI order)
    {
        this.pw=pw;
        this.order=order;
        // Four or more M letters give the full month name, so the string is the month name,
        // two-digit day and four-digit year; it is formatted once here and reused in both
        // headings.
        date=  new SimpleDateFormat("MMMMMMM dd yyyy").format(order.getEventDate());
    }
    /**
     * Replaces the five HTML-special characters with entities, so "A&B<1>" becomes
     * "A&amp;B&lt;1&gt;". Null returns null, which string concatenation prints as "null".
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
    /**
     * Writes the order id and date as a heading, then the address, then a table of buyer name,
     * email, state and zip.
     */
    public void printRecord()
    {
       
        pw.println("<h2>"+escapeHTML(order.getOrderId())+TAB+TAB+TAB+TAB+date+"</h2>");
       
            order.printAddress(pw);
         pw.println("<font size=\"4\">");
        pw.println("<table>");
        pw.println("<tr><td width=\"60%\">Buyer Name</td><td>"+escapeHTML(order.getShipTo())+"</td></tr>");
        pw.println("<tr><td>Buyer Email</td><td>"+escapeHTML(order.RecipientEMail())+"</td></tr>");
        pw.println("<tr><td>Zip</td><td>"+escapeHTML(order.getToState())+"  "+escapeHTML(order.getToZip5())+"</td></tr>");
        pw.println("</table>");
        pw.println("</font>");
        pw.println("<br>");
    }
    public void printInvoice()
                        throws mySQLException
    {   pw.println("<br>");
        pw.println("<h2>"+escapeHTML(order.getOrderId())+"</b>"+TAB+TAB+date+"</h2>");
        order.printAddress(pw);
         pw.println("<br>");
          pw.println("Order invoice from Example Outlet:<br><br>");
        pw.println("If there is any problems, please email <b>admin@example-outlet.example</b><br>");
        pw.println("Emails will be responded to usually within two hours.  Always within 1 day.<br>");
        pw.println("This order is carefully packed, but if any items are missing please email me. <br><br>");
        pw.println(order.printItemTable());
        pw.println("<br>");
        pw.println("Thanks for ordering!<br><br>");
        pw.println("Alex");

        pw.println("<br>");
        pw.println("<br>");




    }
     /**
      * Loads every row of the table mapped to cl whose trackingnumber equals this order's tracking
      * number, quoted through StringHelper.quoteMe.
      */
     ArrayList getTracking(Class cl) throws mySQLException
    {
         String tablename=DBUTil.getDBTableName(cl);
         return DBUTil.createfromQuery(myMileRaExample.m,cl,"select * from "+tablename+" where trackingnumber="+StringHelper.quoteMe(order.getTrackingNumber()));
    }
    public void print() throws mySQLException
    {

        pw.println("<html>");
        pw.println("<body>");
        if(order.getCombineShipment()!=0)
        {
            // Results are appended in a fixed order: AMAZON_ORDER, AMAZON_RESEND, PG_ORDER, then
            // PG_RESEND rows.
            ArrayList al=new ArrayList();
            al.addAll(getTracking(AMAZON_ORDER.class));
            al.addAll(getTracking(AMAZON_RESEND.class));
            al.addAll(getTracking(PG_ORDER.class));
            al.addAll(getTracking(PG_RESEND.class));

           
            for(int i=0;i< al.size();i++)
            {TrackableI tr=(TrackableI)al.get(i);
            pw.println("<b>Combine "+escapeHTML(tr.getOrderId())+"</b><br>");
            }
            pw.println("<hr>");

        }

         if(order.getAddressWF()==WorkFlowAddress.CANT_FIND)
        {
             pw.println("<h2>No USPS Label, just use this address</h2>");
            pw.println("<hr>");
            order.printAddress(pw);
             pw.println("<hr>");
         }

        printInvoice();
        pw.println("<br><hr><br><br>");
        // The writer is closed here, so the caller cannot write more to it after print().
        pw.close();


    }

}
