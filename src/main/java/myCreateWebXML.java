import aev.aevutils.myMileRaExample;

import java.io.File;
import java.io.IOException;

import milera.servletutils.createWebXML;

public class myCreateWebXML{

    public static void main (String[]args) throws  IOException{
        File webxmlfile=new File("C:\\work\\amazonevents\\web.xml");
       // Generates web.xml at a fixed Windows path from myMileRaExample.servlets.
       createWebXML.write(myMileRaExample.servlets,webxmlfile);
    }
}
