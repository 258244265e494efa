/*
 * Marks the trackable named in the request as accepted by setting its accepted column to 2. It
 * then redisplays the To Accept table with a green confirmation naming the order. Only GET is
 * handled.
 */
package aev.servlets;

import aev.ae.TrackableI;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;

public class actionAccept extends HttpServlet{
    public void doGet(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
        PrintWriter out=HUtil.getWriter(response);
        try{
            TrackableI tr=PrintNotes.getTrackableNotNull(request);
            // The update runs before the table is built, so the table's query reads the new value.
            DBUTil.update(tr,"accepted",new Integer(2));
            
            String message=PrintinColour.print("Accepted "+tr.getOrderId()+"<br>",PrintinColour.GREEN );
            new PrintTable(ToAccept.class,message,request,response,out).writetoAcceptTable();
        }
        catch(Throwable e){
            HUtil.exceptiontoPrintWriter(e,out);
        }
        
    }
}
