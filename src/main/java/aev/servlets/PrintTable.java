/*
 * Builds the HTML work-list tables for the To Accept, To Package and To Post pages. Each table
 * method fills rowAL with a canned query given the logged-in person, then sorts the rows by
 * recipient e-mail. It then writes the menu and header, followed by one row per trackable: the
 * shared columns from writeCommon, then that page's own cells and action link. The servlets create
 * a fresh instance per request and call one table method on it. Construction fails once it has
 * written a login prompt if no person is logged in.
 */
package aev.servlets;

import aev.ae.OrderI;
import aev.ae.PERSON;
import aev.ae.ResendI;
import aev.ae.TrackableI;
import aev.aevutils.CannedQuery;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class PrintTable{
    
    /**
     * Builds the query string passed to the action, notes, invoice and label servlets. For
     * example, a key value of 42 gives cl=<short class name>&id=42.
     */
    String getParams(TrackableI tr){
        Object id=DBUTil.getValueofKeyField(tr);
        return "cl="+StringHelper.getShortClassName(tr.getClass())+"&id="+id;
        
    }
    private final PrintWriter out;
    final ArrayList rowAL=new ArrayList();
    final PERSON person;
    final String message;
    final Class cl;
    final HttpServletRequest request;
    final HttpServletResponse response;
    /**
     * The person is resolved here, so a request with no logged-in person writes a login prompt and
     * throws before any table output.
     */
    PrintTable(Class cl,String message,HttpServletRequest request, HttpServletResponse response,PrintWriter out) throws mySQLException,myServletException,IOException{
        this.request=request;
        this.response=response;
        this.message=message;
        this.cl=cl;
        this.out=out;
        person=SUtil._getPERSONNonNull(out,request);
    }
    void writeHeader(String title) throws IOException,myServletException,mySQLException{
        SUtil.writeMenu(out,request,response,cl);
        if (message!=null){
            out.println("<br>"+message+"<br>");
        }
        out.println("<style>");
        out.println("a:link    {color: #FF0000} ");
        out.println("a:visited {color: #00FF00} ");
        out.println("</style> ");
        
        // The row count comes from rowAL, so writeHeader must run after the query has filled it
        // and before the rows are written.
        out.println(title+" Rows "+rowAL.size()+"<br><br>");
        out.println("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
    }
    void writetoAcceptTable() throws mySQLException,IOException, myServletException{
        CannedQuery.MU_ToAccept.run(rowAL,person);
        sort();
        writeHeader("To Accept");
        for (int r=0;r<rowAL.size();r++){
            TrackableI tr=(TrackableI)rowAL.get(r);
            out.println("<tr>");
            writeCommon(tr);
            // actionAccept updates this trackable and then rebuilds this same table with a
            // confirmation message.
            printTD(HUtil.hyperlinklinkto(actionAccept.class,getParams(tr),"Accept"));
            out.println("</tr>");
        }
        out.println("</table>");
    }
    
    
    void writetoPostTable() throws mySQLException,IOException, myServletException{
        CannedQuery.MU_NOTpostedAccepted.run(rowAL,person);
        sort();
        writeHeader("To Post");
        for (int r=0;r<rowAL.size();r++){
            TrackableI tr=(TrackableI)rowAL.get(r);
            out.println("<tr>");
            writeCommon(tr);
            
            OrderI order=tr.getOrderI();
            printTD(order.getBuyerName());
            printTD(order.getToZip5()+"");
            printTD(HUtil.hyperlinklinkto(actionPosted.class,getParams(tr),"Mark Posted"));
            out.println("</tr>");
        }
        out.println("</table>");
    }
    
    /**
     * Groups rows by recipient e-mail so that shipments to the same recipient sit together.
     * compare cannot throw the checked mySQLException, so it is wrapped in a RuntimeException that
     * escapes Collections.sort.
     */
    void sort(){
        Collections.sort(rowAL,new Comparator() {
            public int compare(Object o1,Object o2){
                TrackableI t1=(TrackableI)o1;
                TrackableI t2=(TrackableI)o2;
                try{
                    String e1=t1.getOrderI().RecipientEMail();
                    String e2=t2.getOrderI().RecipientEMail();
                    
                    return e1.compareTo(e2);
                }catch(mySQLException e){
                    throw new RuntimeException(e);
                }
                
            }
        });
        
    }
    void writetoPackageTable() throws mySQLException,IOException, myServletException{
        CannedQuery.MU_NOTPackagedAccepted.run(rowAL,person);
        
        
        sort();
        writeHeader("To Package");
        for (int r=0;r<rowAL.size();r++){
            TrackableI tr=(TrackableI)rowAL.get(r);
            out.println("<tr>");
            writeCommon(tr);
            // A row without a tracking number gets a Mark Packaged link. Once a tracking number
            // exists, the row links to Scan instead, where packageddate is set by scanning.
            if (! StringHelper.hasValue(tr.getTrackingNumber())){
                printTD(HUtil.hyperlinklinkto(actionPackage.class,getParams(tr),"Mark Packaged"));
            }else{
                printTD(HUtil.hyperlinklinkto(Scan.class,"Scan"));
            }
            
            out.println("</tr>");
        }
        out.println("</table>");
    }
    /**
     * Short month name followed by a two-digit day. The formatter is an instance field, and each
     * instance is built for a single request.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("MMM-dd");
    
    /**
     * Emits the seven cells shared by all three tables: order id with ship-to and optional
     * Combine/Resend markers, event date, title, item count, then the notes, label and invoice
     * links. Each link helper writes exactly one cell, even when it has nothing to link, so the
     * columns stay aligned.
     */
    void writeCommon(TrackableI tr) throws mySQLException{
        OrderI order=tr.getOrderI();
        String combine="";
        String resend="";
        if (tr instanceof  ResendI){
            resend="<br>Resend";
        }
        // A positive combine count is shown in purple at size 5 below the ship-to; zero or less
        // adds nothing.
        if (tr.getCombineShipment()>0){
            combine=PrintinColour.print("<br>Combine "+tr.getCombineShipment(),PrintinColour.PURPLE,  5);
            
        }
        printTD(tr.getOrderId()+"<br>"+order.getShipTo()+combine+resend);
        printTD(sdf.format(tr.getEventDate()));
        printTD(order.getTitle());
        printTD(order.getItemCount()+"");
        linktoNotes(tr);
        linktoShippingLabel(tr);
        printIvoice(tr);
        
    }
    
    
    
    
    private void printIvoice(TrackableI tr){
        printTD(HUtil.hyperlinknewWindow(PrintInvoice.class,getParams(tr),"Invoice"));
        
    }
    private void linktoShippingLabel(TrackableI tr){
        // The label servlet looks the file up by tracking number, so without a tracking number the
        // cell shows a placeholder instead of a link.
        if (StringHelper.hasValue(tr.getTrackingNumber()))  {
            printTD(HUtil.hyperlinknewWindow(PrintShippingLabel.class,getParams(tr),"ShipLabel"));
        }else{
            printTD(" ---- ");
        }
    }
    private void linktoNotes(TrackableI tr){
        // The notes popup is 500 by 500. An empty notes value gets a spacer cell.
        if (StringHelper.hasValue(tr.getNotes())){
            printTD(HUtil.popUpLink("notes",500,500,PrintNotes.class,getParams(tr),null));
        }
        else{
            printTD(HUtil.SPACE);
        }
    }
    
    
    void printTD(Object str){
        out.println("<td height=\"80\">"+StringHelper.nonNull(str)+"</td>");
        
    }
}
