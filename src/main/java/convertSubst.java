/*
 * Converts HTML email templates into stencil text files by replacing a fixed set of @...@ tokens
 * with HTML snippets or with other token names. main runs one conversion per StencilLibrary
 * constant. Each constructor call reads its source file into sb, applies defaultSubst, and writes
 * the result to a file named after the constant's name.
 */
import aev.email.StencilLibrary;

import java.io.File;
import java.io.IOException;

import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;

public class convertSubst {
  static public void main(String[]args) 
  	throws Exception
	{
		new convertSubst(StencilLibrary.AMAZON_CONF,"amazon_conf.htm");
    // Both RESEND conversions read the same source template.
    new convertSubst(StencilLibrary.AMAZON_RESEND,"replacement.htm");
		new convertSubst(StencilLibrary.AMAZON_SHIPPING,"amazon_shipping.htm");
		
		new convertSubst(StencilLibrary.PG_CONF,"pg_conf.htm");
    new convertSubst(StencilLibrary.PG_RESEND,"replacement.htm");
		new convertSubst(StencilLibrary.PG_SHIPPING,"pg_shipping.htm");

	}
  /**
   * Per-instance buffer holding the template text; replaceParam edits it in place, so each
   * conversion starts from its own file.
   */
  StringBuffer sb=new StringBuffer();
  public convertSubst(StencilLibrary st,String orig)
  throws IOException, mySQLException
  {
           sb.append(StringHelper.getFileasString(new File("C:\\work\\AmazonEvents\\emailtemplates\\"+orig)));
           defaultSubst();


       File outfile=new File("c:\\work\\amazonevents\\resources\\StencilLibrary"+st.name+".txt");
       System.out.println("created "+outfile);
       StringHelper.printString(sb.toString(),outfile);
  }
  void defaultSubst()
  throws IOException,mySQLException
  {

      replaceParam("@DEAR@","<p> Dear:&nbsp;&nbsp; @NAME@ </p>");
      replaceParam("@THANKYOU@","<p>Thanks for buying from BrightDeals. We appreciate your business</p>");
      // Replacing a token with itself leaves the text unchanged.
      replaceParam("@ADDRESS@", "@ADDRESS@");

      replaceParam("@ORDERID@", "@ORDER_ID@" );
      replaceParam("@NAME@","@NAME@");
      replaceParam("@TRACKING@",getTrackingInfo());
      replaceParam("@TRACKING_LINE@",getTrackingLine());

      replaceParam("@PRODUCT_EMAILTEXT@","@PRODUCT_EMAILTEXT@");
      replaceParam("@SUMMARY@","@ORDER_SUMMARY@");


      replaceParam("@EMAIL_WITH_REF@","@MY_EMAIL@");
      replaceParam("@REF@","<p>Ref: @ORDER_ID@  @ORDER_TITLE@</p>");


      replaceParam("@RESENT@","Your order,&nbsp; @ORDER_ID@ &nbsp; has been resent by Bright Deals<br>I apologize for any inconvenience caused, and hope&nbsp; the replacement&nbsp;is satisfactory.<br>");

      replaceParam("@HELPINFO@", "<p>If you have any problems, or questions about the order,  please email me at&nbsp; @MY_EMAIL@ <br>I will do everything I can to help solve the issue. Remember, I'm here to help.</p>");

      replaceParam("@SIGNATURE@",  "Thanks again for your order<p>Robin</p></body></html>");

      replaceParam("@WILLSHIP@","<p>This will be shipped in the next few days.<br> When the order is shipped, a tracking number will be sent.<br>Please allow 10 days for delivery.</p>");



  }

   String getTrackingInfo(){
        final String SP=HUtil.SPACE;
        StringBuffer sb=new StringBuffer();
        sb.append("<p>This was shipped by "+ " USPS "+" on @SHIPPING_TIME@ <br>");
        sb.append("The Tracking number is @TRACKING_NUMBER@ which can be seen on");
        sb.append(SP+" <a href=\"http://www.usps.com/\">www.usps.com</a><br>");
        sb.append("If you dont yet see the tracking number on the website, please try again tomorrow,<br>");
        sb.append("USPS update their website every night.");
        sb.append("<br>Please allow 5 days for delivery.</p>");



        return sb.toString();
    }

    String getTrackingLine(){
        StringBuffer sb=new StringBuffer();
        sb.append("The Tracking number was @TRACKING_NUMBER@, see  ");
        sb.append("<a href=\"http://www.usps.com/\">www.usps.com</a><br>");

        return sb.toString();
    }

  public void replaceParam(String paramname,String paramval) throws IOException,mySQLException
  {
      int index=sb.indexOf(paramname);
      if(index<0)return;
      StringHelper.asserthasValue(paramname);
      StringHelper.assertnonNull(paramval);
      sb.delete(index,index+paramname.length());
      sb.insert(index,paramval);
  }

	interface ParamValueI{
		String getValue() throws mySQLException;
	}
}
