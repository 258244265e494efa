/*
 * Sets packageddate from StringHelper.NOW() on the trackable named in the request. It then
 * redisplays the To Package table with a green confirmation naming the order. Only GET is handled,
 * and errors are printed into the page.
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
import milera.util.StringHelper;

public class actionPackage extends HttpServlet{
    public void doGet(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
        PrintWriter out=HUtil.getWriter(response);
        
        try{
            TrackableI tr=PrintNotes.getTrackableNotNull(request);
            // Updating first lets the rebuilt table's query see the new packageddate.
            DBUTil.update(tr,"packageddate",StringHelper.NOW());
            
            String message=PrintinColour.print("Packaged "+tr.getOrderId()+"<br>",PrintinColour.GREEN);
            new PrintTable(ToPackage.class,message,request,response,out).writetoPackageTable();
        }
        catch(Throwable e){
            HUtil.exceptiontoPrintWriter(e,out);
        }
        
    }
}
