/*
 * Shared login and menu helpers for the servlets. A person is looked up first in the session under
 * "person". If none is there, the AEVusername and AEVpassword cookies are used to query PERSONS,
 * and the match is stored in the session so later requests skip the query. writeMenu prints the
 * navigation links and then requires a logged-in person.
 */
package aev.servlets;

import aev.ae.PERSON;
import aev.aevutils.myMileRaExample;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class SUtil{
    public static PERSON _getPERSONNonNull(PrintWriter pw,HttpServletRequest request) throws myServletException,IOException,mySQLException{
        PERSON person=getPERSON(request);
        if (person==null){
            // The prompt is written before throwing, so the page that catches the exception
            // already contains it.
            LoginPrompt.writeLoginPrompt(pw);
            throw new myServletException("Please login.");
        }
        return person;
    }
    
    
    public static PERSON getPERSON(HttpServletRequest request)   throws mySQLException, myServletException{
        // getSession(true) creates a session when none exists.
        PERSON person=(PERSON)request.getSession(true).getAttribute("person");
        if (person!=null){
            return person;
        }
        String AEVusername=HUtil.getCookieValue(request,"AEVusername");
        String AEVpassword=HUtil.getCookieValue(request,"AEVpassword");
        // The lookup runs only when both cookies are present; otherwise the session attribute is
        // still empty and null is returned.
        if ((AEVusername!=null) && (AEVpassword!=null)){
            lookupPersonandAddtoSession(AEVusername,AEVpassword,request);
        }
        return (PERSON)request.getSession(true).getAttribute("person");
    }
    
    
    
    
    
    static void lookupPersonandAddtoSession(String username,String password,HttpServletRequest request) throws mySQLException, myServletException{
        System.out.println(">>lookupPersonandAddtoSession "+myMileRaExample.m.getClass());
        System.out.println(">>lookupPersonandAddtoSession "+myMileRaExample.m.getShuntURL());
        ArrayList al=DBUTil.createfromQuery(myMileRaExample.m,PERSON.class,"select * from PERSONS where  username="+StringHelper.quoteMe(username)
        +" and password="+StringHelper.quoteMe(password));
        // No match throws myServletException. More than one match throws a RuntimeException rather
        // than picking one.
        if (al.isEmpty()) throw new myServletException("Failed to logon");
        
        if (al.size()>1) throw new RuntimeException("Duplicate users!!!!!");
        PERSON person=(PERSON)al.get(0);
        HttpSession session=request.getSession(true);
        session.setAttribute("person",person);
    }
    
    /**
     * Menu entries in display order. Each link uses the servlet's short class name as a relative
     * href.
     */
    static Class serv[]={  MessageList.class,  
    ExpenseList.class,HolidayList.class,
    ToAccept.class,
    ToPackage.class,ToPost.class,Scan.class,
    Logout.class
};

/**
 * Sets text/html and highlights the entry equal to sel with class hsel. The person check comes
 * after the links, so a logged-out user sees the menu above the login prompt.
 */
public static void writeMenu(PrintWriter out,HttpServletRequest request,HttpServletResponse response,Class sel) throws IOException,myServletException,mySQLException{
    response.setContentType("text/html");
    out.println("<style type=\"text/css\">");
    out.println(".hsel { color: #669900;  font-size: 100%; }");
    out.println(".hunsel {    font-size: 100%; }");
    out.println("</style>");

    for (int i=0;i<serv.length;i++){
        String  name=HUtil.getShortClassName(serv[i]);
        String style;
        if (serv[i].equals(sel)){
            style="hsel";
        }else{
            style="hunsel";
        }
        out.println(HUtil.SPACE+HUtil.SPACE+"<a class="+StringHelper.quoteMe(style)+" href="
        +StringHelper.quoteMe(name)+">"+name+"</a>");


    }
    out.println("<br>");
    PERSON person=SUtil._getPERSONNonNull(out,request);


    out.println(person.personname+HUtil.SPACE+HUtil.SPACE);
}
}
