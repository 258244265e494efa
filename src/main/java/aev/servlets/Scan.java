/*
 * Records packaging by barcode scan. GET shows the menu, a script that submits the scan form, and
 * the output of COLOURCOUNT.write. POST redisplays that page and looks up trackables for the
 * scanned text, then prints each order's summary. It then optionally checks the packing against
 * the submitted CODE and sets packageddate on each trackable found.
 */
package aev.servlets;

import aev.ae.OrderI;
import aev.ae.TrackableI;
import aev.aevwebservice.ProducttoGo;
import aev.usps.LookUpBarCode;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class Scan extends HttpServlet{
   public void doGet(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
      PrintWriter out=HUtil.getWriter(response);
      
      try{
         init(out,request,response);         
         out.println("</body>");
         out.println("</html>");
         out.flush();
         
      }catch(Throwable e){
         HUtil.exceptiontoPrintWriter(e,out);
      }
   }
/**
 * Shared by GET and POST, so a scan result appears below a fresh scan form ready for the next
 * scan.
 */
void init(PrintWriter out,HttpServletRequest request,HttpServletResponse response) throws IOException,myServletException,mySQLException{
   SUtil.writeMenu(out,request,response,getClass());
   // submits the scan form as soon as the scanned text contains a newline
   out.println("<script type=\"text/javascript\">");
   out.println("function text() {");
      out.println("var str=document.frm.scanta.value;");
      // A newline at index 0 does not trigger submission, because indexOf must be greater than 0.
      out.println("if(str.indexOf(\"\\n\")>0){");
      out.println("document.frm.submit();");
      out.println("}");
       out.println("}");

out.println("</script>");
   out.println("</head>");
   COLOURCOUNT.write(out);
   }
   public void doPost(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException{
   PrintWriter out=HUtil.getWriter(response);
      try{
         init(out,request,response);
         String scanta=request.getParameter("scanta");
      String CODE=request.getParameter("CODE");
      // Both parameters must be present. scanta is trimmed, which drops the newline that triggered
      // submission.
      StringHelper.assertnonNull(scanta);
      StringHelper.assertnonNull(CODE);

      scanta=scanta.trim();
      out.println("TrackingNumber "+scanta);
      checkScan(out,scanta,CODE,true);
      }catch (Throwable e){
         HUtil.exceptiontoPrintWriter(e,out);
      }
   }


   /**
    * An empty lookup result throws before anything is updated. When checkcode is true, the packing
    * check runs before the update loop, so a failing check leaves packageddate untouched.
    */
   public static void checkScan(PrintWriter out,String scanta,String CODE,boolean checkcode) throws Exception{
      LookUpBarCode ll=new LookUpBarCode("\n",scanta.trim());
      ArrayList trAL=ll.getTrackables();
      out.println(HUtil.line);
       
      if (trAL.isEmpty()) throw new myServletException("Did not find!");
      for (int i=0;i<trAL.size();i++){
         TrackableI tr=(TrackableI)trAL.get(i);
         OrderI order=tr.getOrderI();
            out.println("<b>"+order.getOrderId()+HUtil.SPACE(3)+order.RecipientEMail()+"</b>");
            out.println(order.getSummary());

          out.println("<br>"+HUtil.line);
      }
      if (checkcode){
      COLOURCOUNT.checkPackagedCorrectly(trAL,CODE);
      }
      // Each trackable is updated separately, so a failure partway through leaves the earlier ones
      // already stamped.
      for (int i=0;i<trAL.size();i++){
         TrackableI tr=(TrackableI)trAL.get(i);
         DBUTil.update(tr,"packageddate",StringHelper.NOW());
         out.println(PrintinColour.print("<h2>Packaged "+tr.getOrderId()+"</h2>",PrintinColour.PURPLE,5));
      }
   }
   /**
    * Prints one coloured dot per needed unit of each product, using the product's colour as a hex
    * value. Above 3 units it prints a single dot followed by *quantity. For example, quantity 5
    * gives one dot and *5, while quantity 2 gives two dots.
    */
   static void writeDots_old(PrintWriter pw,OrderI order) throws mySQLException{
      ArrayList al=order.getPRODUCTSandQuantityNeeded();
      System.out.println(">>>>>al size "+al.size());
      for (int i=0;i<al.size();i++){
         System.out.println(">>>>>al "+al.get(i));
         ProducttoGo p=(ProducttoGo)al.get(i);
         String DOT="<font color="+StringHelper.quoteMe("#"+p.product.colour)+" size=\"7\">&#9679;</font>";
         if (p.quantity>3){
           pw.println(DOT+ "<font size=\"6\">*"+p.quantity+"</font>");
         }else{
            pw.println(StringHelper.repeatString(p.quantity,DOT));
         }

         pw.println("\n<br>");
         }

   }
   
}
