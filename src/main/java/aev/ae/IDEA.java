/*
 * Maps one product idea to a row of the IDEAS table and plugs it into the milera table framework:
 * column info and getTableField feed list views, getFieldNames feeds the create and view dialogs,
 * and insert writes the row. viewasHTML builds a read-only HTML summary by appending the idea's
 * own fields and then the flow, note and photo rows queried by ideaid into one shared
 * StringBuffer. A static per-product cache of quantity sold feeds the Sold and earnt columns. main
 * creates the four related tables and inserts two sample ideas, each with a note and a photo.
 */
package aev.ae;

import aev.aevutils.myFileChooser;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.CacheDBI;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import milera.jdbc.CheckFieldI;
import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.ui.DataBaseTableOptions;
import milera.ui.DatabaseTableJDialog;
import milera.ui.ExtraButtonI;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

/**
 * Each public field is one column; id stays 0 until insert stores the auto-increment key, and
 * every related query below filters on that id.
 */
public class IDEA implements DBRowI
{
    @Override
    public DataBaseTableOptions getDataBaseTableOptions(final Window parent)
    {
        return null;// Use default;
    }

    /**
     * Integer codes stored in the status column; getValue turns a code into its label for table
     * column 1 and the status editor, and the status check in getFieldNames compares against
     * TO_VOTE.
     */
    public static class STATUS extends DBEnumerationI {
        public static int NEW = 0;
        public static int TO_REVIEW = 1;
        public static int TO_VOTE = 2;
        public static int ADD_INFO = 3;
        public static int ACCEPTED = 4;
        public static int REJECTED = 5;
        public static int CANCELLED = 6;
    }

    /**
     * Every query and dialog in this class uses this shared settings object, either through this
     * method or by reading myMileRaExample.m directly.
     */
    @Override
    public MileRaSettingsI getmyRemoteJDBCI()
    {
        return myMileRaExample.m;
    }

    /**
     * entered is set before the dialog opens because the field is skipped in the form, so the new
     * row still gets a creation time. Skipped names are hidden from the new-entry form, and the
     * three column weights give the middle column five times the width of each outer one.
     */
    @Override
    public boolean create(Window parent) throws mySQLException
    {
        entered = StringHelper.NOW();
        ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));
        options.scrollbar = false;
        options.columnweights = new double[] { 1, 5,1 };
        options.skip("id");
        options.skip("entered");
        options.skip("approved_for_sample");
        options.skip("requested_sample");
        options.skip("received_sample");
        options.skip("sample_tested_ok");
        options.skip("entered");
        options.skip("sold_on_amazon");
        options.skip("approved_for_bulk_order");
        
        return NewTableEntryDialog.create(parent,
                getmyRemoteJDBCI(), "New Idea", options);
    }

    @Override
    public boolean equals(Object o2)
    {
        return DBUTil.equals(this,o2);
    }

    /**
     * Insert order matters: the note and photo take idea.id, which is only set once idea.insert
     * has run. The photo row is likewise inserted before its file is uploaded, the same order
     * addPhoto uses.
     */
    static void testCreate(final String title, final int productid) throws mySQLException, IOException
    {
        IDEA idea = new IDEA();
        idea.originator = 5;
        idea.assigned = 5;
        idea.title = title;
        idea.productid = productid;
        idea.commission = 1.;
        idea.entered = StringHelper.NOW();
        idea.insert();

        IDEANOTE inote = new IDEANOTE();
        inote.personid = 1;
        inote.ideaid = idea.id;
        inote.title = idea.title + " title";
        inote.notes = idea.title + " notes ";
        inote.date_entered = StringHelper.NOW();
        inote.insert();

        IDEAPHOTO photo = new IDEAPHOTO();
        photo.ideaid = idea.id;
        photo.personid = 5;
        photo.title = idea.title + "photo";
        photo.insert();

        photo.uploadPhoto(new File("c:\\volk1.jpg"));

    }

    /**
     * Creates the tables for photos, notes, flows and votes, then adds two sample ideas linked to
     * product ids 3 and 5.
     */
    public static void main(final String[] args) throws mySQLException, IOException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        myMileRaExample m = myMileRaExample.m;
        DBUTil.CREATETABLE(m, IDEAPHOTO.class);
        DBUTil.CREATETABLE(m,IDEANOTE.class);
        DBUTil.CREATETABLE(m,IDEAFLOW.class);
        DBUTil.CREATETABLE(m,IDEAVOTE.class);
        testCreate("CAR MP3 Player", 3);
        testCreate("Oral B ToothBrush ", 5);
        System.out.println("done");
    }

    /**
     * Also used as the dialog title in view.
     */
    @Override
    public String toString()
    {
        return "IDEA " + id;
    }

    public void viewPHOTOatHTML(final StringBuffer sb) throws mySQLException, IOException
    {
        String query = "select * from IDEAPHOTOS where ideaid=" + id;
        ArrayList al = DBUTil.createfromQuery(myMileRaExample.m,IDEAPHOTO.class, query);
        for (int i = 0;i < al.size();i++)
        {
            IDEAPHOTO photo = (IDEAPHOTO)((IDEAPHOTO)al.get(i));
            photo.downloadPhoto();
            File file = photo.photoCachedFile();
            String src = "file:///" + file.getAbsolutePath();
            sb.append("<b>" + photo.title + "</b><br>");
            sb.append("<img border=\"0\" src=" + StringHelper.quoteMe(src) + ">");
            sb.append("<hr>");
        }
    }

    /**
     * Appends one two-cell table row; both values are inserted as given, with no HTML conversion.
     */
    private void TR(final StringBuffer sb, final String A, final String B)
    {
        sb.append("<tr><td>" + A + "</td><td>" + B + "</td></tr>");
    }

    /**
     * A person id of 0 means no person and yields an empty cell instead of a lookup.
     */
    private String getP(final long personid) throws mySQLException 
    {
        if (personid == 0) return "";
        PERSON p = (PERSON)CacheDBI.getFromDBNonNull(getmyRemoteJDBCI(),PERSON.class,new Long(personid));
        return p.personname;
    }

    /**
     * Section order is header table, description, flow history, notes, then photos. Votes are
     * rendered by viewVotesatHTML, which this method does not call.
     */
    public String viewasHTML() throws mySQLException, IOException
    {
        StringBuffer sb = new StringBuffer();

        sb.append(title);
        sb.append("<html><body>");
        sb.append("<table>");
        sb.append("<tr><td>");

        sb.append("<table>");
        // Doubles become text by string concatenation, so a cost of 2.5 shows as "2.5" with no
        // currency formatting.
        TR(sb,"Amazon cost",amazon_cost_per_unit + "");
        TR(sb,"Alibaba cost",alibaba_cost_per_unit + "");
        TR(sb,"Alibaba shipping cost",alibaba_shipping_cost_per_unit + "");
        TR(sb,"Commission",commission + "");
        TR(sb,"Entered",StringHelper.formatDateasYYYY_MM_DD(entered));
        TR(sb,"Originator",getP(originator));
        // Only a positive supplierid is looked up; 0 means unset and shows a bold placeholder
        // instead of querying for id 0.
        if (supplierid > 0)
        {
            String supplier = ((SUPPLIER)CacheDBI.getFromDBNonNull(myMileRaExample.m,SUPPLIER.class,new Long(supplierid))).suppliername;
            TR(sb,"Supplier",supplier);
        }
        else  TR(sb,"Supplier","<b>NO SUPPLIER</b>");
        sb.append("</table>");

        sb.append("</td><td>"); 
        sb.append("</td>" + HUtil.SPACE + "<td>");
        sb.append("<table>");
        sb.append("</table>");
        sb.append("</td></tr>");
        sb.append("</table>");
        sb.append(HUtil.line);
        sb.append(HUtil.texttoHTML(description));
        
        viewFlowatHTML(sb);
        sb.append(HUtil.line);
        
        viewNotesatHTML(sb);
        
        viewPHOTOatHTML(sb);


        sb.append("</body></html>");

        return sb.toString();
    }

    /**
     * Writes one bordered row per flow entry: person name, stage label from IDEAFLOW.STAGE,
     * comments converted to HTML, and the entry date.
     */
    public void viewFlowatHTML(final StringBuffer sb) throws mySQLException
    {
        final ArrayList al = DBUTil.createfromQuery(getmyRemoteJDBCI(), IDEAFLOW.class, "Select * from IDEAFLOWS where ideaid=" + id);
        sb.append("<table border=\"1\">");
        for(int i = 0;i < al.size(); i++)
        {
            IDEAFLOW in = (IDEAFLOW)((IDEAFLOW) al.get(i));
            PERSON person = ((PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class, new Long(in.personid)));
            sb.append("<tr>");
            sb.append("<td>" + person.personname + "</td>");
            sb.append("<td>" + new IDEAFLOW.STAGE().getValue(in.stage) + "</td>");
            sb.append("<td>" + HUtil.texttoHTML(in.comments) + "</td>");
            sb.append("<td>" + StringHelper.formatDateasYYYY_MM_DD(in.date_entered ) + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
    
    }
    /**
     * Output has two parts: the names of eligible voters who have not voted on this idea yet, then
     * the vote count and average and a per-vote table.
     */
    public void viewVotesatHTML(final StringBuffer sb) throws mySQLException
    {
        // find all persons who need to vote
        String yettovote = " select PERSONS.personname as personname "
                + "   from PERSONS,PRIVERLAGES  "
                + "  left join  IDEAVOTES on PRIVERLAGES.personid=IDEAVOTES.personid  and IDEAVOTES.ideaid=" + id
                + " where PRIVERLAGES.type=" + PRIVERLAGE.TYPE.IDEA_VOTER + " and PERSONS.id=PRIVERLAGES.personid "
                + " and IDEAVOTES.personid is null  ";
        // The left join keeps every idea-voter privilege row, and the IS NULL test keeps only
        // those with no vote for this idea. Only personname is selected, so only that field is
        // read from each PERSON.
        ArrayList al = DBUTil.createfromQuery(getmyRemoteJDBCI(), PERSON.class, yettovote);
        for(int i = 0;i < al.size(); i++)
        {
            PERSON person = (PERSON) al.get(i);
            sb.append("Yet to Vote: " + person.personname + "<br>");
        }
        sb.append("<hr>");

        final ArrayList al1 = DBUTil.createfromQuery(getmyRemoteJDBCI(), IDEAVOTE.class, "Select * from IDEAVOTES where ideaid=" + id);

        // The size check keeps the average from dividing by zero. Ratings 3, 4 and 4 sum to 11,
        // and 11/3 ≈ 3.667 formats with ".0" as "3.7"; a value below 1 such as 0.5 prints as ".5"
        // because the pattern has no leading digit.
        if (al1.size() > 0)
        {
            double sum = 0;
            for(int i = 0;i < al1.size(); i++)
            {
                IDEAVOTE in = (IDEAVOTE)((IDEAVOTE) al1.get(i));
                sum += in.rating;
            }
            String av = new DecimalFormat(".0").format(sum / al1.size());
            sb.append("<table>");
            sb.append("<tr><td>Votes</td><td>" + al1.size() + "</td></tr>");
            sb.append("<tr><td>Average Vote</td><td>" + av + "</td></tr>");
            sb.append("</table>");
            sb.append("<hr>");
        }
        // The detail table is written even when there are no votes, leaving an empty bordered
        // table.
        sb.append("<table border=\"1\">");
        for(int i = 0;i < al1.size(); i++)
        {
            IDEAVOTE in = (IDEAVOTE)((IDEAVOTE) al1.get(i));
            PERSON person = ((PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class, new Long(in.personid)));
            sb.append("<tr>");
            sb.append("<td>" + person.personname + "</td>");
            sb.append("<td>" + new IDEAVOTE.RATING().getValue(in.rating) + "</td>");
            sb.append("<td>" + HUtil.texttoHTML(in.comments) + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
    }

    public void viewNotesatHTML(final StringBuffer sb) throws mySQLException
    {
        final ArrayList al = DBUTil.createfromQuery(getmyRemoteJDBCI(), IDEANOTE.class, "Select * from IDEANOTES where ideaid=" + id);
        // Three HTML spaces separate the date, author name and note title in each bold header
        // line.
        String space = HUtil.space + HUtil.space + HUtil.space;
        for(int i = 0;i < al.size(); i++)
        {
            IDEANOTE in = (IDEANOTE)((IDEANOTE) al.get(i));
            PERSON person = ((PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class, new Long(in.personid)));
            sb.append("<b>" + StringHelper.formatDateasYYYY_MM_DD(entered) + space + person.personname + space + in.title + "</b>");
            sb.append("<br>" + HUtil.texttoHTML(in.notes));
            sb.append("<hr>");
        }
    }

    /**
     * Opens a table dialog limited to this idea's photos, with a view button per row. The add
     * button is turned off, so new photos come in through addPhoto, which sets ideaid. Errors are
     * shown to the user and printed, not thrown to the caller.
     */
    public void editphotos(final Window parent)
    {
        try
        {
            DataBaseTableOptions options = new DataBaseTableOptions();
            options.addbutton = false;
            options.extras = new ExtraButtonI[] { new IDEAPHOTO.viewPhoto() };
            options.query = "select * from IDEAPHOTOS where ideaid=" + id;

            DatabaseTableJDialog.view2(parent, getmyRemoteJDBCI(), IDEAPHOTO.class, options);

        }
        catch (Exception e)
        {
            StringHelper.showException(parent, e);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as editphotos, for this idea's notes with a view-note button.
     */
    public void editNotes(final Window parent)
    {
        try
        {
            DataBaseTableOptions options = new DataBaseTableOptions();
            options.addbutton = false;
            options.extras = new ExtraButtonI[] { new IDEANOTE.viewNote() };
            options.query = "select * from IDEANOTES where ideaid=" + id;
            DatabaseTableJDialog.view2(parent, getmyRemoteJDBCI(), IDEANOTE.class, options);
        }
        catch (Exception e)
        {
            StringHelper.showException(parent, e);
            e.printStackTrace();
        }
    }

    /**
     * The filter accepts directories so the user can navigate, plus names ending in .jpg or .gif
     * after lowercasing, so "A.JPG" matches. Several files can be chosen and are handled in turn.
     */
    public void addPhoto(final Window parent) throws mySQLException, IOException
    {
        myFileChooser jf = new myFileChooser(IDEAPHOTO.class);

        jf.addChoosableFileFilter(new FileFilter()
        {
            @Override
			public boolean accept(final File file)
            {
                String name = file.getName().toLowerCase();
                return ((file.isDirectory()) || (name.endsWith(".jpg")) || (name.endsWith(".gif")));
            }

            @Override
			public String getDescription()
            {
                return ".jpg,.gif";
            }
        });

        jf.setMultiSelectionEnabled(true);

        int r = jf.showOpenDialog(parent);
        if (r == JFileChooser.APPROVE_OPTION)
        {
            File[] files = jf.getSelectedFiles();
            for (int i = 0; i < files.length; i++)
            {
                IDEAPHOTO photo = new IDEAPHOTO();
                photo.title = files[i].getName();
                photo.ideaid = id;
                // The uploader is the person stored in the local preferences.
                photo.personid = PERSON.loadfromPREF().id;

                // Loading the file as an ImageIcon is the readability check: a width of 0 or less
                // throws, which stops the loop, while photos from earlier files stay inserted and
                // uploaded.
                ImageIcon ii = new ImageIcon(files[i].toURL());
                System.out.println("getIconWidth() " + ii.getIconWidth());
                System.out.println("getIconHeight() " + ii.getIconHeight()); 
                
                if (ii.getIconWidth()<=0) throw new RuntimeException("can get size for " + files[i]);

                // The row is inserted before the upload so the photo record exists when its file
                // is sent.
                photo.insert();

                photo.uploadPhoto(files[i]); 

                StringHelper.ShowInformationMessage(parent, "uploaded " + files[i]);
            }
        }
    }

    // cache of quantity sold per product id
    private static HashMap qshm = new HashMap();
    /**
     * Primary key, filled by insert from the auto-increment value and named by nameofKeyField.
     */
    public long id;    
    public long productid;
    public long originator;
    public long supplierid;
    public long assigned;
    /**
     * Holds one of the STATUS codes.
     */
    public int status;
    public String description;
    public Timestamp entered;

    
    public double amazon_cost_per_unit;

    //alibaba cost
    public double alibaba_cost_per_unit;
    public double alibaba_shipping_cost_per_unit;
    
    /**
     * Amount earned per unit sold; column 8 multiplies it by the quantity sold.
     */
    public double commission;
    public String title;


    /**
     * Product id 0 returns 0 without caching. Any other id is looked up once per process and kept
     * in the static map with no expiry, so later sales are not reflected until restart.
     */
    private static long getQuantitySold(long productid) throws mySQLException 
    {
        if (productid == 0) return 0;
        Long qshmkey = new Long(productid);
        
        if (!qshm.containsKey(qshmkey))
        {
        qshm.put(qshmkey, new Long(PRODUCT.getQuantitySold(productid)));
        }
        return ((Long)qshm.get(qshmkey)).longValue();
    }
    /**
     * Column order must match the index checks in getTableField: position 6 is the quantity sold
     * and 8 is the earnings.
     */
    @Override
    public TableColumnInfo[] getTableColumnInfo()
    {
        return new TableColumnInfo[] {
                new TableColumnInfo("id"),
                new TableColumnInfo("status"),
                new TableColumnInfo("originator"),
                new TableColumnInfo("title"),
                new TableColumnInfo("productid"),
                new TableColumnInfo("supplierid"),
                new TableColumnInfo("Sold"),
                new TableColumnInfo("commission"), 
                new TableColumnInfo("earnt") }
        ;
    }

    @Override
    public Object getTableField(final int c) throws mySQLException
    {
        // The sold quantity is fetched before the column is known, so every cell request consults
        // the cache, and the first request for a product also runs its query.
        long qs = getQuantitySold(productid);
        
        
        if (c == 0)
            return new Long(id);
        if (c == 1)
            return new IDEA.STATUS().getValue(status);
        if (c == 2)
            return ((PERSON)CacheDBI.getFromDBNonNull(myMileRaExample.m, PERSON.class,
                new Long(originator))).personname;
        if (c == 3)
            return title;
        // When productid is 0 this test fails and no later test matches 4, so the cell gets null
        // instead of a product title.
        if (c == 4 && productid!=0)
            return ((PRODUCT)CacheDBI.getFromDBNonNull(myMileRaExample.m, PRODUCT.class,
                    new Long(productid))).title;
        if (c == 5)
            return new Long(supplierid);
        if (c == 6)
            return new Long(qs);
        if (c == 7)
            return new Double(commission);
        // With commission 1.0 and 250 units sold, this cell shows 250.0.
        if (c == 8)
            return new Double(commission * qs);

            
        return null;
    
    }

    public IDEA()
    {
    }

    /**
     * DDL for the IDEAS table; the column names follow the public field names. Only the two
     * unit-cost fields, the shipping cost and the commission among the numeric columns are NOT
     * NULL, and the amazon cost allows nulls.
     */
    public static String CREATETABLE()
    {
        return " CREATE TABLE IDEAS "
                + " (id MEDIUMINT "
                + " AUTO_INCREMENT primary key " + "\tNOT NULL,"
                + "\t productid MEDIUMINT " + "  , supplierid MEDIUMINT " + "  , originator MEDIUMINT "
                + " NOT NULL" + " , assigned MEDIUMINT NOT NULL "
                + " , status integer NOT NULL" + " , title  char(100)  NOT NULL"
                + ",  entered  DATETIME  NOT NULL" + ", amazon_cost_per_unit double "
                // alibaba cost per unit
                + ", alibaba_cost_per_unit double NOT NULL"
                + ", alibaba_shipping_cost_per_unit double NOT NULL"
                
                + ", commission double NOT NULL" + ", description TEXT"
                
                
                + ",   FOREIGN key (supplierid) " + " REFERENCES SUPPLIERS (id)"
                + ",  FOREIGN key (originator) " + " REFERENCES PERSONS (id)"
                + ",  FOREIGN key (assigned) " + " REFERENCES PERSONS (id)"
                + ",  FOREIGN key (productid) " + " REFERENCES PRODUCTS (id)"
                + "  )engine=myisam";
    }

    public void delete() throws mySQLException
    {
        DBUTil.delete(this);
    }

    /**
     * A null title becomes a fixed placeholder because the column is NOT NULL. Only the listed
     * fields go into the INSERT; productid, supplierid and description are not in it. description
     * is written afterwards as a CLOB, once id holds the new key.
     */
    public void insert() throws mySQLException
    {
        if (title == null)
            title = "XXXX";
        StringBuffer sb = new StringBuffer();
        DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[] { "originator",
                "assigned", "status", "title", "entered",
                "amazon_cost_per_unit","alibaba_cost_per_unit","alibaba_shipping_cost_per_unit",
                "commission" });
        
        id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
        DBUTil.updateClob(this, "description");
    }

    @Override
    public String nameofKeyField()
    {
        return "id";
    }

    /**
     * Fetches the row whose id column equals importID, going through the NonNull DBUTil helper.
     */
    public static IDEA getIDEANonNULL(final int importID) throws mySQLException
    {
        return (IDEA)DBUTil.getSingleFieldNonNull(myMileRaExample.m, IDEA.class, "id", new Long(importID));
    }

    /**
     * The status editor checks each chosen value: picking TO_VOTE throws unless the idea's
     * originator, not the current user, is an admin, and the exception text is what the user sees.
     */
    @Override
    public FieldName[] getFieldNames(final Window parent)
    {
        FieldName statusFN = new FieldName(this, "status", "status",
                        new IDEA.STATUS(),new GridLayout(2, 0),1);
        statusFN.checkfield = new CheckFieldI()
        {
            @Override
			public void check(final Object val)
            {
                Integer i = (Integer)val;
                if (i.intValue() == STATUS.TO_VOTE && !PERSON.isAdmin(originator))
                {
                    throw new RuntimeException(
                            "Please set TO_REVIEW , first before setting TO_VOTE");
                }
            }
        };
        return new FieldName[] { new FieldName(this, "id"),
                statusFN,
                new FieldName(this, "originator", "Person", PERSON.class,
                        false),
                new FieldName(this, "supplierid", "Supplier",
                        SUPPLIER.class, null, 2,true),
                new FieldName(this, "title", true),
                new FieldName(this, "entered"),
                new FieldName(this, "description", "description",
                        JTextArea.class, 4, true),
                new FieldName(this, "amazon_cost_per_unit",
                        "amazon cost", true),
                        
                //alibaba cost
                new FieldName(this, "alibaba_cost_per_unit",
                        "alibaba cost", true),
                        
                new FieldName(this, "alibaba_shipping_cost_per_unit",
                            "alibaba shipping cost", true),
                        
                new FieldName(this, "commission", true)

        };
    }
    
    
    /**
     * Reuses the same field list as create, with three column weights, and adds a View Supplier
     * button below the form. Pressing it with supplierid 0 raises an error that is shown in a
     * dialog; otherwise it opens that supplier's view.
     */
    @Override
    public void view(final Window parent) throws mySQLException
    {
        ViewEntryOptions options = new ViewEntryOptions(getFieldNames(parent));

        options.scrollbar = false;
        options.columnweights = new double[] { 1, 5 ,1};

        JButton viewSupplierBT;
        viewSupplierBT = new JButton("View Supplier");
        viewSupplierBT.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(final ActionEvent arg0)
            {
                try
                {
                    if (supplierid == 0) throw new RuntimeException("supplier not set");
                    SUPPLIER.getSUPPLIERNonNULL(supplierid).view(parent);
                }
                catch (Exception e)
                {
                    StringHelper.showException(parent, e);
                    e.printStackTrace();
                }
            }
        });
        options.southpanelbuttons = new JButton[] { viewSupplierBT };
        ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(),
                options);

    }
}
