/*
 * Browses mail folders and lists, moves, trashes and shows stored emails. Each request first
 * applies any move or delete to the checked emails, whose checkbox names encode class and id. It
 * then loads the folder tree for account 1 through FolderUtil, finds the node at the "folder" path
 * (root if absent) and prints a parent/current/children navigation table. With "cl" present it
 * lists that folder's emails in a form posting back here; with "emailid" it also prints that
 * email. doPost delegates to doGet, so form submissions take the same path.
 */
package aev.servlets;

import aev.ae.EMAILI;
import aev.ae.EMAIL_ACCOUNT;
import aev.aevutils.myMileRaExample;
import aev.email.FolderUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.StringHelper;
import milera.util.XMLNode;

public  class EmailList extends HttpServlet     { 
  
 public void doGet(HttpServletRequest request, HttpServletResponse response)
 throws IOException,ServletException {
                          	
  PrintWriter out= HUtil. getWriter(response);
    try {
       System.out.println("----------------------");
      String folder=request.getParameter("folder");
      String cl=request.getParameter("cl");
      String emailid=request.getParameter("emailid");
      String move=request.getParameter("move");
      String moveto=request.getParameter("moveto");
      String delete=request.getParameter("delete");
      System.out.println("move "+move);
      System.out.println("moveto "+moveto);
      System.out.println("delete "+delete);
      
      ArrayList selectedemailAL=new ArrayList();
      Enumeration en=request.getParameterNames();      
      
      // checkbox names have the form EMAILCB~<class>~<id>
      while (en.hasMoreElements()) {
        String name=(String)(String) en.nextElement();
        // Only checkbox parameters are parsed here; routing and button parameters are read above
        // by name.
        if (!name.startsWith("EMAILCB")) continue;
        // "EMAILCB~aev.ae.X~42" splits into ["EMAILCB","aev.ae.X","42"]: tks[1] is loaded as the
        // class and tks[2] parsed as the Long id. A malformed name throws and ends the request in
        // the catch.
        String[] tks=StringHelper.StringTokenizer(name,"~");
        Class cll=Class.forName(tks[1]);
        Long l= new Long(tks[2]);
        EMAILI email=(EMAILI) DBUTil.getFromKeyField(myMileRaExample.m,cll,l);
        selectedemailAL.add(email);
        // The buttons are separate submit inputs, so normally only the clicked one arrives. If
        // both were sent, delete runs second and its trash folder is the value kept.
        if (move!=null) {
          DBUTil.update(email,"folder",moveto);
        }
        if (delete!=null) {
          DBUTil.update(email,"folder",email.getTrashFolder());
          
        }
       
      }
      XMLNode root=new XMLNode("root","");
      // The account is always the one with id 1, and loadFolders fills root with the folder nodes
      // used below.
      EMAIL_ACCOUNT domain= EMAIL_ACCOUNT.getEMAIL_ACCOUNTNonNULL(1L);
      FolderUtil fu=new FolderUtil(null,domain,root);
      fu.loadFolders();
      XMLNode currentnode;  
      
      System.out.println("folder "+folder);
      System.out.println("cl "+cl);
      System.out.println("emailid "+emailid);
      if (folder!=null) {
        // An unknown path leaves currentnode null, which the assertion below rejects.
        currentnode=XMLNode.getNodeforPath(root,folder);
      } else {
        currentnode=root;
      }
      StringHelper.assertnonNull(currentnode);
      
      System.out.println("folder>>"+folder+"<<");
      System.out.println("currentnode>>"+currentnode+"<<");
      
      writeFolderTable(out,currentnode);
      // cl acts only as a flag here; the listed class comes from the current node's FolderUtil.FI.
      // emailsinFolder needs that FI, and getParams only emits cl for nodes that have one.
      if (cl!=null) { 
        emailsinFolder(fu,out,domain,currentnode);
      }
      if (emailid!=null) {
        // The email's class comes from cl, so emailid only works together with cl.
        writeEmail(out, Class.forName(cl),new Long(emailid));
      }
        
  
    } catch (Throwable e) {
      HUtil.exceptiontoPrintWriter(e,out);
    }
                        
  }

  /**
   * Fetches the email by class and id, then prints its subject and message under a separator line.
   */
  void writeEmail(PrintWriter out, Class cl,Long emailid) throws mySQLException {
    
    out.println(HUtil.line);
    System.out.println("printemail");
      EMAILI emailI=(EMAILI) DBUTil.getFromKeyField(myMileRaExample.m,cl,emailid);
      out.println("Subject "+emailI.getSubject());
      out.println("Message "+emailI.getMessage());
  
  }

  /**
   * Writes one row with three cells. The first holds a link to the parent, or "----" at the root;
   * the second links the current node; the third lists each child link on its own line, or "----"
   * when there are none.
   */
  void  writeFolderTable(PrintWriter pw,XMLNode currentnode) {
     
        pw.println("<table border=\"1\" cellpadding=\"0\"" +
        " cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" >");
        
        pw.println("<tr><td>");
        if (currentnode.getMyParent()!=null) {
          writeLink(currentnode.getMyParent(),pw);
        } else {
          pw.println("----");         
        }
        pw.println("</td><td>");
        /*---current node---*/
        writeLink(currentnode,pw);
        pw.println("</td><td>");
        /*---current children---*/
        for (int i=0;i<currentnode.getChildCount();i++) {
          writeLink((XMLNode)currentnode.getChildAt(i),pw);
          pw.println("<br>");
        }
        if (currentnode.getChildCount()==0) pw.println("----"); 
        pw.println("</td></tr>");
        pw.println("</table>");
             
      }

      /**
       * For an FI with class aev.ae.X and folder "Sent", this gives "cl=aev.ae.X&folder=Sent". A
       * node without an FI gives "", so its link opens the root view without a listing.
       */
      String getParams(XMLNode node) {
        FolderUtil.FI f=(FolderUtil.FI) node.getUserObject();
        String params="";         
        if (f!=null) 
          params="cl="+f.emailcl.getName()+
                      "&folder="+f.folder;
        return params;
      }   
      /**
       * The label is the node name plus its SUFFIX, passed through nonNull.
       */
      void writeLink(XMLNode node,PrintWriter pw ) {         
         String name=node.getName()+" "+StringHelper.nonNull(node.SUFFIX);
         HUtil.hyperlinklinkto(pw,EmailList.class,getParams(node),name);
      }   

     /**
      * The delete and move buttons and the moveto list post back to this servlet. The hidden cl
      * and folder inputs make the reply reopen the same folder listing.
      */
     void emailsinFolder(FolderUtil fu,PrintWriter out,EMAIL_ACCOUNT domain,XMLNode currentnode) 
     throws mySQLException,InstantiationException,IllegalAccessException {
       /*---emails in Folder of currentnode----*/
        FolderUtil.FI f=(FolderUtil.FI) currentnode.getUserObject();
        String tablename=DBUTil.getDBTableName(f.emailcl);
        out.println("<b>"+f.folder+"</b>");
        String action=StringHelper.getShortClassName(this.getClass());
        out.println("<form method=\"POST\" action="+StringHelper.quoteMe(action)+">");
        out.println("<input type=\"submit\" value=\"delete\" name=\"delete\">");
        out.println("<input type=\"submit\" value=\"move\" name=\"move\">");
        out.println("<select type=\"submit\"  size=\"1\" name=\"moveto\">");
        ArrayList fal=fu.getFoldersforClass(f.emailcl);
         for (int i=0;i<fal.size();i++) {
           out.println("<option>"+fal.get(i)+"</option>");
         }
        out.println("</select>");
        out.println("<input type=\"hidden\" name=\"cl\" value="+StringHelper.quoteMe(f.emailcl.getName())+"/>");
        out.println("<input type=\"hidden\" name=\"folder\" value="+StringHelper.quoteMe(f.folder)+"/>");
        
        out.println("<table>");
        // Selects this class's table rows whose domainid is the account id and whose folder equals
        // the quoted folder name.
        ArrayList al=DBUTil.createfromQuery(myMileRaExample.m,f.emailcl,
        "select * from "+tablename+
        " where domainid="+domain.id+" and folder="+StringHelper.SQLQuote(f.folder));
        for (int i=0;i<al.size();i++) {
          EMAILI emailI=(EMAILI)(EMAILI) al.get(i);
          // The EMAILCB~class~id format here must match the split in doGet.
          String name="EMAILCB~"+emailI.getClass().getName()+"~"+emailI.getId();
          out.println("<tr>");
            out.println("<td>");
              out.println("<input type=\"checkbox\"  name="+StringHelper.quoteMe(name)+">");
             out.println("</td>");
            out.println("<td>");
              out.println(emailI.getEmailAddress());
            out.println("</td>");
            out.println("<td>");
             // The subject link keeps this folder's params and adds emailid, so the page shows the
             // listing again with the email below it.
             String params=getParams(currentnode)+"&emailid="+emailI.getId();
             HUtil.hyperlinklinkto(out,EmailList.class,params,emailI.getSubject());
            out.println("</td>");
          out.println("</tr>");
        }
       
        out.println("</table>");
        out.println("</form>");
     }

    public  void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
                         	
      // POST and GET share one path, so submitted checkboxes and buttons are handled in doGet.
      doGet(request,response);
  }

  /**
   * Wraps the value in a fixed-height table cell after passing it through StringHelper.nonNull.
   */
  static void printTD(PrintWriter out,Object str) {
    out.println("<td height=\"50\">"+StringHelper.nonNull(str)+"</td>");
  }
 
}
