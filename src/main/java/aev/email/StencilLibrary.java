/*
 * Holds the email templates, one per order type and message kind, each with a subject prefix and a
 * body. The body is stored in a PROPERTY row named "StencilLibrary" plus the stencil name and
 * loaded on the first getRES() call. If that row has no notes yet, the body is seeded from a
 * classpath resource with the same name and a .txt suffix. subst() then fills the @TAG@
 * placeholders from an order through TAG.vars.
 */
package aev.email;

import aev.ae.AMAZON_ORDER;
import aev.ae.OrderI;
import aev.ae.PG_ORDER;
import aev.ae.PROPERTY;
import aev.ae.TrackableI;
import aev.aevutils.AEVUtil;

import java.io.IOException;
import java.net.URL;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

public class StencilLibrary {
    public final String name;

    public String subst(TrackableI tracible,String opt) throws mySQLException,IOException
    {
        return subst(getRES(),tracible,opt);
    }
    /**
     * Applies every TAG to the buffer in three passes, so placeholders that appear inside inserted
     * values are also filled. Each replaceParam call fills only the first occurrence, so at most
     * three occurrences of any one tag are replaced. opt is passed through to the tags, where
     * "PREVIEW" yields sample values.
     */
    public static String subst(String orig,TrackableI tracible,String opt) throws mySQLException,IOException {
        StringBuffer sb= new StringBuffer();
         OrderI order=tracible.getOrderI();

        sb=new StringBuffer(orig);
        //do them often in case contain other tags
        for (int j = 0; j <3; j++) {

            for (int i = 0; i < TAG.vars.length; i++) {
                TAG.vars[i].replaceParam(sb, order,tracible,opt);
            }

        }
         // An empty template ends in a "no message" exception.
         if(sb.length()==0)
            throw new RuntimeException("no message");
        
        return sb.toString();
    }
    public String toString() {
        return name;
    }
    public String getRES() throws mySQLException,IOException
    {
        // property stays null until this first call, so load() runs once per instance.
        if(property==null)
            load();
        return property.notes;
    }
        
    
    final public String subject;
    public String res;
    PROPERTY property;
    final String title;
    public final Class cl;
    StencilLibrary(String name,String subject,String title,Class cl)
    {
       
        this.name=name;
        this.title=title;
        this.cl=cl;
        this.subject=subject;
        StringHelper.assertnonNull(subject);
    }
    void load() throws mySQLException,IOException
    {
        String propertyname="StencilLibrary"+this.name;
        System.out.println("load "+propertyname);
        property=PROPERTY.getorCreatePROPERTY(propertyname);
        System.out.println("AA "+StringHelper.setMaxLength(""+property.notes, 20));
        // reset() sets notes on the in-memory property only; nothing in load() writes the seeded
        // text back.
        if(property.notes==null)
            reset();

        System.out.println("BB "+StringHelper.setMaxLength(""+property.notes, 20));
    }
   void reset() throws IOException
   { System.out.println(">>>>reset");
        // For AMAZON_CONF this reads "/StencilLibraryAMAZON_CONF.txt"; a missing resource throws.
        String resource="/StencilLibrary"+name+".txt";
        URL url= AEVUtil.getResource(resource);
        if(url==null)
         throw new RuntimeException("cant load "+resource);
        property.notes=StringHelper.inputStreamtoString(url.openStream());
       
       
   }


    void save(String text)  throws mySQLException
    {

      DBUTil.update(property,"notes",text);
      System.out.println("CC "+StringHelper.setMaxLength(""+property.notes, 20));
    }

    public static final StencilLibrary AMAZON_CONF =new StencilLibrary("AMAZON_CONF"," Confirmation: Your Amazon order: ","Amazon Confirmation",AMAZON_ORDER.class);
    public static final StencilLibrary AMAZON_SHIPPING=new StencilLibrary("AMAZON_SHIPPING","Shipped: Your Amazon order: ","Amazon Shipping",AMAZON_ORDER.class);
    /**
     * The resend stencils still carry the order class in cl, while MailConfirmation selects them
     * by the resend classes.
     */
    public static final StencilLibrary AMAZON_RESEND=new StencilLibrary("AMAZON_RESEND","Replacement for Your Amazon order: ","Amazon Resend",AMAZON_ORDER.class);

    public static final StencilLibrary PG_CONF =new StencilLibrary("PG_CONF","Confirmation: Your PriceGrabber order: ","Price Grabber Confirmation",PG_ORDER.class);
    public static final StencilLibrary PG_SHIPPING=new StencilLibrary("PG_SHIPPING","Shipped: Your PriceGrabber order: ","Price Grabber Shipping",PG_ORDER.class);
    public static final StencilLibrary PG_RESEND=new StencilLibrary("PG_RESEND","Replacement for Your PriceGrabber order: ","Price Grabber Resend",PG_ORDER.class);

    public static StencilLibrary[] stencils = new StencilLibrary[]
            {
                AMAZON_CONF,AMAZON_SHIPPING,AMAZON_RESEND,
                PG_CONF,PG_SHIPPING,PG_RESEND
    };

}
