/*
 * Streams the stored shipping-label PDF for the trackable named in the request, or writes a red
 * HTML notice when the label file cannot be read. Any failure is written as text to the same
 * output stream.
 */
package aev.servlets;

import aev.ae.TrackableI;
import aev.aevwebservice.WSUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class PrintShippingLabel extends HttpServlet{
public void doGet(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
   
      OutputStream os=response.getOutputStream();
      try{
		  TrackableI tr=PrintNotes.getTrackableNotNull(request);
         File file=WSUtil.getShippingLabelFile(tr.getTrackingNumber());
         // The content type is set in each branch before any bytes are written, so the browser
         // shows either the notice or the PDF.
         if(!file.canRead()){
            response.setContentType("text/html");
            os.write(StringHelper.printinRed("Cant find pdf "+file).getBytes());
      }else{
         response.setContentType("application/pdf");
         
         byte b[]=StringHelper.getFileasByteArray(file);
         os.write(b);
      }
      os.close();
      
   }catch(Throwable e){
      HUtil.exceptiontoPrintWriter(e,new OutputStreamWriter(os));
} 
}
}
