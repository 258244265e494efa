/*
 * Builds an HTML page for counting packed products by colour and checks those counts against
 * orders. write emits a style rule and a button for each PRODUCTS row, a scan text area, a hidden
 * CODE field and a form posting to Scan. writescripts adds JavaScript that keeps one counter per
 * product, raised on each button click, and rewrites CODE as one "id,count" line per product.
 * checkPackagedCorrectly takes such CODE text and a list of trackables, sums the ordered and
 * packaged quantities per product id, and throws if the two sums differ for any product. main
 * writes the page to a local file.
 */
package aev.servlets;

import aev.ae.PRODUCT;
import aev.ae.TrackableI;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.ProducttoGo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.myServletException;
import milera.util.OrderedHashMap;
import milera.util.StringHelper;

public class COLOURCOUNT
{

   
        
        public static void main(String[] s) throws mySQLException, IOException, myServletException
        {
          
            File file = new File("c:\\f.html"); 
            PrintWriter pw = new PrintWriter(file);
            write(pw);
            pw.close();
            System.out.println("created " + file);
        }

     

        /**
         * Per-product tally for checkPackagedCorrectly: orderquantity sums what the orders need
         * and packaged sums the counts from CODE; both start at 0.
         */
        public static class XX
        {
            final PRODUCT product;
            int orderquantity;
            int packaged;
            XX(PRODUCT product)
            {
                this.product = product;
            }
        }
        
      static void checkPackagedCorrectly(final ArrayList trackableAL, String CODE) throws myServletException, mySQLException, NumberFormatException, IOException
      {
          
          System.out.println(CODE);
          
         
          System.out.println("trackableAL "+ trackableAL.size());
          // Keyed by product id as a Long. Every product gets an entry, so a product that is
          // neither ordered nor packaged compares 0 with 0 and passes.
          OrderedHashMap hm = new OrderedHashMap();
          
          ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, PRODUCT.class,"select * from PRODUCTS");
          for(int i = 0 ;i < al.size();i++)
          {
              PRODUCT product = (PRODUCT)al.get(i);
              hm.put(new  Long(product.id),new  XX(product));
          }
          
          ArrayList productoGoAL = new ArrayList();
          // Gathers every ProducttoGo from every trackable's order; a product that appears in
          // several orders gives several entries, and these are summed below.
          for(int i = 0;i < trackableAL.size();i++)
          {
              TrackableI tr = (TrackableI)trackableAL.get(i);
              productoGoAL.addAll(tr.getOrderI().getPRODUCTSandQuantityNeeded());
           
                 
          }
          
          for(int i = 0 ;i < productoGoAL.size();i++)
          {
              ProducttoGo ptogo = (ProducttoGo)productoGoAL.get(i);
              Long key = new  Long(ptogo.product.id);
              XX xx = (XX)hm.get(key);
              // The id came from an order, so it must match a PRODUCTS row; assertnonNull is
              // applied before the quantity is added.
              StringHelper.assertnonNull(xx);
              xx.orderquantity+=  ptogo.quantity;
              System.out.println("!!!>>>>"+ptogo.product.id + " "+ ptogo.quantity);
          }

          
          // CODE is read line by line, and each line must be "productid,quantity", the format
          // writescripts produces. For example, "17,3" adds 3 to product 17's packaged count. A
          // line that is not two numbers makes parseLong or parseInt throw.
          BufferedReader br = new BufferedReader(new StringReader(CODE));
          String line = null;
          while((line = br.readLine())!=null)
          {
              String[] tks = StringHelper.StringTrimTokenizer(line,",");
              long productid = Long.parseLong(tks[0]);
              int quantity = Integer.parseInt(tks[1]);
              Long key = new  Long(productid);
              XX xx = (XX)hm.get(key);
              StringHelper.assertnonNull(xx);
              // Repeated lines for the same id add up rather than replace each other.
              xx.packaged+=  quantity;
              System.out.println("<<<packaged "+productid + " "+ xx.packaged);
          }
          
          
          // Walks the map by index and stops at the first mismatch; for example, ordered 5 and
          // packaged 4 reports both numbers with the product's title and id.
          for(int i = 0 ;i < hm.size();i++)
          {
              XX xx = (XX)hm.getValue(i);
              if(xx.orderquantity != xx.packaged)
              {
                  throw new myServletException("Error:  wrong product quantities:<br>" + xx.product.title + "<br>" +
                                                "Productid=" +xx.product.id+"<br>" +
                        "Packaged="+xx.packaged +  "<br>"+
                        "Ordered="+xx.orderquantity);
              }
          }
         
          
      }
        
        /**
         * PRODUCTS is queried once, and that one list drives the styles, buttons and scripts, so
         * their ids and order match.
         */
        static void write(PrintWriter pw) throws mySQLException
        {
          
            
            // reset2, written by writescripts, runs on load to zero every counter and put focus in
            // the scan box.
            pw.println("<body onLoad=\"reset2()\">");
            
            ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, PRODUCT.class,"select * from PRODUCTS");
            
            System.out.println("PRODUCTS "+ al.size());
            
            pw.println ("<style>");
            // One CSS class per product, named "s" plus the colour value, which is also used as
            // the background; products that share a colour print the same rule more than once.
            for(int i = 0; i< al.size();i++)
            {
                PRODUCT product = (PRODUCT)al.get(i);
                pw.println( "input.s"+product.colour+"{\t\tfont:18px;\t"+
                        " width:70px;height:35px;background-color:"+product.colour +";}");
            }
            pw.println("</style>");
                
          
            
            
            // The form action is the short class name of Scan, used as a relative URL.
            String action = HUtil.getShortClassName(Scan.class);
            pw.println("<FORM method=\"post\" name=\"frm\" action="+StringHelper.quoteMe(action) +">");
            for(int i = 0; i< al.size();i++)
            {
                PRODUCT product = (PRODUCT)al.get(i);
                 // Each button is named "product" plus the id, so the scripts can reach it as
                 // document.frm.product<id>; it passes the id to run as a string.
                 pw.println("<input class="+StringHelper.quoteMe("s" +product.colour) + " type=\"button\" name="+StringHelper.quoteMe("product"+product.id)+
                         "   onclick=\"run(this,'"+product.id  + "')\" >");
            }
            pw.println("<input type=\"button\" value=\"reset\" name=\"reset\" onclick=\"reset2()\" >");
            
         
            pw.println("<br><textarea onkeyup=\"text()\" name=\"scanta\" wrap=\"soft\" cols=\"50\" rows=\"5\"></textarea>");
            // Filled in by the script's write function; this field carries the counts when the
            // form is submitted.
            pw.println("<input type=\"hidden\" name=\"CODE\" >");
            pw.println("<br><input type=\"submit\" value=\"submit\" >");
            pw.println("</p>");              
            pw.println("</form>");
          
            writescripts(pw, al);
            
            pw.println("</body>");
            pw.println("</html>");
        }

       /**
        * The emitted map holds one counter per product id, keyed by the id as a string.
        */
       static void writescripts(PrintWriter pw, ArrayList al)
        {
            pw.println("<script>");
            //create the variable
           
            pw.println("var map = new Array();");
            pw.println("function reset2()");
            pw.println("{");
            pw.println("document.frm.scanta.focus();");

            
            for(int i = 0; i< al.size();i++)
            {
                PRODUCT product = (PRODUCT)al.get(i);
                // reset2 must set each key to 0 before run adds to it, because an unset entry is
                // undefined and undefined plus 1 is NaN.
                pw.println("map['" + product.id + "']=0;");
                pw.println("document.frm.product"+product.id +".value='   0   ';");
            }
            
            // Calling write after the reset keeps CODE in step with the zeroed counters.
            pw.println("write();");
            
            pw.println("}");
            
      
          
            pw.println("function run(button,str)");
            pw.println("{");
            // Each click adds one to that product's counter, shows the new count on the button and
            // rebuilds CODE.
            pw.println("map[str] = map[str]+1;");
            pw.println("button.value='   '+map[str]+'   ';");
            pw.println("write();");
            pw.println("document.frm.scanta.focus();");
            pw.println("}");
            
            pw.println("function write()");
            
            pw.println("{");
            
          
            
            pw.println("var CODEtext=''");
            for(int i = 0; i< al.size();i++)
            {
                PRODUCT product = (PRODUCT)al.get(i);
                // Emits one line per product, including those still at 0, for example "17,3". The
                // backslash is doubled so that the script gets the \n escape instead of a real
                // line break inside its string literal.
                pw.println("CODEtext=CODEtext+'"+product.id+",'+map['" + product.id+"']+'\\n';");     
            }
            
            pw.println("document.frm.CODE.value=CODEtext;");
            
            
            pw.println("}");
        
           pw.println("</script>");
    }

}
