/*
 * Maps one row of the PRODUCTS table onto public fields that DBUTil reads and writes, and supplies
 * the Swing field editors, table columns and dialogs used to view, create and list products. Sales
 * figures come from SQL that joins PRODUCTS to AMAZON_ITEMS (and AMAZON_ORDERS for dates) and to
 * PG_ORDERS, unioning the two sources; results are rendered as HTML in a viewer dialog. The colour
 * is kept as six hex digits and converted to and from java.awt.Color by colortoHex and hextoColor,
 * which the colour picker, its check and the table cell all go through. Every database call uses
 * the shared settings object myMileRaExample.m.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.WheretoSet;
import aev.aevutils.myMileRaExample;
import aev.salesgraphs.DayDataPoint;
import aev.salesgraphs.MonthDataPoint;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import milera.jdbc.CheckFieldI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.servletutils.PrintinColour;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.ExtraButtonI;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewPanelCommon;
import milera.ui.ViewTableEntryDialog;
import milera.ui.myJEditorPaneDialog;
import milera.util.Globals;
import milera.util.MessageException;
import milera.util.MessageExceptionHTML;
import milera.util.StringHelper;
import milera.webservice.CommandBean;

public class PRODUCT implements DBRowI{


    /**
     * Table-view options with one extra button, "PrintList", which runs printProductList over
     * every product; the row passed to the button is not used.
     */
    public DataBaseTableOptions getDataBaseTableOptions(final Window parent){
	ExtraButtonI productListBT = new ExtraButtonI("PrintList"){
		public void run(MileRaSettingsI m, Window parent, DBRowI db_row)throws FileNotFoundException, mySQLException{
		    printProductList();
		}
	    };
	DataBaseTableOptions options = new DataBaseTableOptions();
	options.extras = new ExtraButtonI[]{productListBT};
	return options;
    }



	
    /**
     * Field-by-field equality is left to DBUTil.equals.
     */
    public boolean equals(Object o2){
	return DBUTil.equals(this, o2);
    }
    /**
     * Primary key; insert fills it from the auto-increment value, and nameofKeyField reports this
     * column.
     */
    public long id;

 public Timestamp entered;

 public String title;
 public String description;
 public String URL;

 /**
  * Holds one listing id per line; getListingIds splits it and getMAPforListingIDNonNull searches
  * it as text.
  */
 public String ListingIds;

 public int weightoz;
 public String notes;
 public String emailtext;
 /**
  * Six hex digits with no leading '#', for example "FF00FF"; parsed by hextoColor.
  */
 public String colour;
    /**
     * Splits ListingIds into trimmed, non-blank lines, so " A1\n\n B2 " gives {"A1", "B2"}; null
     * gives an empty array. Checked exceptions from the reader are rethrown as RuntimeException.
     */
    public String[] getListingIds(){
	if(ListingIds==null)return new String[0];
	try{
	    ArrayList alist = new ArrayList();
	    BufferedReader bf = new BufferedReader(new StringReader(ListingIds.trim()));
	    String line;
	    while((line=bf.readLine())!=null){
		line = line.trim();
		if(StringHelper.hasValue(line)){
		    alist.add(line);
		}
	    }
	    return (String[])alist.toArray(new String[0]);
	}catch(Exception e){ throw new RuntimeException(e);}
    }

       /**
        * After runMe, quantitysold holds the sum of Quantity over every AMAZON_ITEMS row whose
        * ListingId equals any of the product's listing ids; productid must be set before running.
        */
       public static class QuantitySoldBean extends CommandBean{
       public long productid;
    public int quantitysold;
    public void runMe()throws Throwable{

	// Reset first so that running the same bean twice does not add onto the previous total.
	quantitysold = 0;
	String[] listingids = PRODUCT.getPRODUCTNonNULL(productid).getListingIds();
	for(int i=0; i<listingids.length; i++){
	    // One query per listing id, selecting only Quantity, so the other AMAZON_ITEM fields stay
	    // at their defaults; the id is quoted with quoteMe before being placed in the SQL.
	    ArrayList al2 = DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ITEM.class,
						   "select Quantity from AMAZON_ITEMS where ListingId="+StringHelper.quoteMe(listingids[i]));
	    for(int j=0; j<al2.size(); j++){
		AMAZON_ITEM item = (AMAZON_ITEM)al2.get(j);
		quantitysold += item.Quantity;
	    }
	}
	System.out.println(">> quantity "+quantitysold);
	
    }
    }




    /**
     * Writes a temporary HTML file with one table row per product, showing the title beside a
     * 250px cell whose background is "#" plus the colour, then opens the file in the HTML viewer.
     */
    public static void printProductList()throws FileNotFoundException,mySQLException{
	File file = Globals.getTempHtmlFile(AEVUtil.getTempDir());
	PrintWriter pw = new PrintWriter(file);

	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m,  PRODUCT.class, "select * from PRODUCTS");
	pw.println("<html>");
	pw.println("<body>");
	pw.println("<h2>Product List</h2>");
	pw.println("<table border=\"2\">");
	for(int i=0; i<al.size(); i++){

	    PRODUCT p = (PRODUCT)al.get(i);
	    pw.println("<tr  height=\"50\">");
	    pw.println("<td>"+p.title+"</td>");
	    // The cell holds HUtil.SPACE(4) so that it is not empty.
	    pw.println("<td width=\"250px\" bgcolor="+StringHelper.quoteMe("#"+p.colour)+">"+HUtil.SPACE(4)+"</td>");
	    pw.println("</tr>");
	    pw.println("\n\n");
	    }
	pw.println("</table>");
	// Closing flushes the writer; the viewer is opened only after this.
	pw.close();
	
	StringHelper.viewFileinHtmlViewer(file);

    }
  
    /**
     * Result holder for the single Quantity column; BigDecimal matches the SUM result type, which
     * is null when a branch matches no rows.
     */
    public static class QuantityQB{
	public BigDecimal Quantity;
    }


    /**
     Hard coded sql
     */
    public static long getQuantitySold( long id)throws mySQLException{

	// Each side of the union is an ungrouped SUM, one over Amazon items and one over PG_ORDERS
	// lots, and the loop below adds the rows it gets back.
	String query = " select sum(AMAZON_ITEMS.Quantity) as Quantity from  "+
	    " PRODUCTS, AMAZON_ITEMS  "+ 
	    " where "+
	    " AMAZON_ITEMS.ListingId=PRODUCTS.ListingId "+
	    " and  PRODUCTS.productid="+id+

	    " union "+

	    " select sum(PG_ORDERS.QUANTITY) as Quantity from  "+
	    " PRODUCTS, PG_ORDERS  "+
	    "  where  "+ 
	    " PG_ORDERS.LOT_ID=PRODUCTS.ListingId "+
	    " and  PRODUCTS.productid="+id;
	
	// Null sums are skipped; intValueExact throws ArithmeticException if a sum has a fractional
	// part or lies outside the int range.
	long Quantity = 0;
	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m,QuantityQB.class, query);
	
	for(int i=0; i<al.size(); i++){
	    QuantityQB q = (QuantityQB)al.get(i);
	    if(q.Quantity!=null)
	    Quantity += q.Quantity.intValueExact();
	}

	 return Quantity;
    }




    /**
     * Shows a two-column table of month label and quantity sold, from getSalesDataperMonth, in a
     * dialog titled with the product title.
     */
    public void showmonthlySalesData(Window parent)throws mySQLException{
	ArrayList datapoints =  getSalesDataperMonth( id);
	StringBuffer sb = new StringBuffer();
	sb.append("<html><body>");
	sb.append("<h1>Sales Data for "+title+"</h1>");
	sb.append("<table>");
	for(int i=0; i<datapoints.size(); i++){
	    MonthDataPoint dp = (MonthDataPoint)datapoints.get(i);
	    sb.append("<tr><td>"+dp.monthofsale+"</td><td>"+dp.Quantity+"</td></tr>");
	}
	sb.append("</table>");
	myJEditorPaneDialog.view(myMileRaExample.m, parent, title, sb.toString());
	System.out.println("al "+datapoints.size());
    }

    /**
     * Builds one HTML page with a monthly table followed by a daily table, both with quantities
     * coloured purple, and shows it in a dialog.
     */
    public void salesData(Window parent)throws mySQLException{

	StringBuffer sb = new StringBuffer();
	sb.append("<html><body>");
	sb.append("<h1>Sales Data for "+title+"</h1>");

	ArrayList datapoints =  getSalesDataperMonth( id);
	System.out.println("Months "+datapoints.size());
	sb.append("<h2>Monthly Data</h2>");
	
	sb.append("<table  border=\"1\">");
	for(int i=0; i<datapoints.size(); i++){
	    MonthDataPoint dp = (MonthDataPoint)datapoints.get(i);
	    String str = PrintinColour.print(""+dp.Quantity, PrintinColour.PURPLE);
	    sb.append("<tr><td>"+dp.monthofsale+"</td><td>"+str+"</td></tr>");
	}
	sb.append("</table>");

	sb.append("<br><br><br>");	
	ArrayList datapoints1 =  getSalesDataperDay( id);
	System.out.println("days "+datapoints1.size());

	// "EEE MMMMM dd " gives the abbreviated weekday, the full month name (five or more M letters
	// select the full form), a two-digit day and a trailing space.
	java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE MMMMM dd ");
	sb.append("<h2>Daily Trends</h2>");
	sb.append("<table  border=\"1\">");
	for(int i=0; i<datapoints1.size(); i++){
	    DayDataPoint dp = (DayDataPoint)datapoints1.get(i);
	    // four days per table row
	    if(i%4==0)sb.append("</tr><tr>");
	    String str = PrintinColour.print(""+dp.Quantity, PrintinColour.PURPLE);
	    // Each day becomes one cell holding its formatted date and its quantity.
	    sb.append("<td>"+sdf.format(dp.getDateofSale())+HUtil.SPACE+str+"</td>");
	}
	sb.append("</table>");


	myJEditorPaneDialog.view(myMileRaExample.m, parent, title, sb.toString());
	System.out.println("done2");
    }

    /**
     * Groups sales by the MySQL format "%M %e %Y" (full month name, day of month without padding,
     * four-digit year), read into DayDataPoint.
     */
    public static ArrayList getSalesDataperDay( long id)throws mySQLException{
	return _getSalesData(id, "dayofsale", "%M %e %Y", DayDataPoint.class);
    }
    /**
     * Groups sales by "%M %Y", month name and year, read into MonthDataPoint.
     */
    public static ArrayList getSalesDataperMonth( long id)throws mySQLException{
	return _getSalesData(id, "monthofsale", "%M %Y", MonthDataPoint.class);
    }
    /**
     * fname is both the column alias and the GROUP BY key, so cl must have a field of that name
     * plus Quantity; format is passed to DATE_FORMAT on each source's EventDate.
     */
    private static ArrayList _getSalesData(long id, String fname, String format, Class cl)throws mySQLException{
	String query = " select sum(AMAZON_ITEMS.Quantity) as Quantity ,   "+
	    "DATE_FORMAT(AMAZON_ORDERS.EventDate,'"+format+"') as "+fname+" "+ 
	    " from  "+ " PRODUCTS, AMAZON_ITEMS, AMAZON_ORDERS "+
	    " where "+
	    " AMAZON_ITEMS.ListingId=PRODUCTS.ListingId "+
	    " and AMAZON_ITEMS.OrderId=AMAZON_ORDERS.OrderId "+
	    " and  PRODUCTS.productid="+id+
	    " group by  "+fname+



	    " union "+

	    " select sum(PG_ORDERS.QUANTITY) as Quantity ,"+
	    " DATE_FORMAT(PG_ORDERS.EventDate,'"+format+"') as "+fname+
	    " from  " +
	    " PRODUCTS, PG_ORDERS  "+
	    "  where  "+ 
	    " PG_ORDERS.LOT_ID=PRODUCTS.ListingId "+
	    " and  PRODUCTS.productid="+id+
	    " group by  "+fname;
	
	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m,cl , query);
	// Orders the rows by the data point class's natural ordering, so cl must be Comparable, since
	// the union does not order its rows.
	Collections.sort(al);
	return al;
    }
    
    /**
     * Fetches the row whose id equals productID through DBUTil.getSingleFieldNonNull.
     */
    public static PRODUCT getPRODUCTNonNULL(long productID)throws mySQLException{
	return  (PRODUCT)DBUTil.getSingleFieldNonNull(myMileRaExample.m, PRODUCT.class,"id", new Long(productID));
    }
	

    /**
     * DDL for PRODUCTS; colour, title, description, weightoz and entered are NOT NULL, while URL,
     * notes, emailtext and ListingIds may be null.
     */
    public static String CREATETABLE(){
	return " CREATE TABLE PRODUCTS  ("+
	    " id MEDIUMINT  AUTO_INCREMENT primary key \tNOT NULL,"+
	    "\t title char(255) NOT NULL "+
	    " , colour char(30) NOT NULL "+
	    " , description char(255) NOT NULL "+
	    " , URL char(255)  "+
	    " , weightoz smallint NOT NULL "+
	    " , notes text"+
	    " ,  emailtext text"+
	    " ,  ListingIds text"+
	    " ,  entered DATETIME NOT NULL "+
	    ")engine=myisam";
    }

    public void delete()throws mySQLException{
	DBUTil.delete(this);
    } 
    public String toString(){
	return title;
    }
    /**
     * The INSERT covers only the listed columns; notes and emailtext are written afterwards with
     * updateClob, which comes after id has been set from the auto-increment result.
     */
    public void insert()throws mySQLException{
	StringBuffer sb  = new StringBuffer();
	DBUTil.createSQL(DBUTil.INSERT,sb, this, new String[]{"URL", "ListingIds","title","colour", "weightoz", "description","entered"});
	id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
	DBUTil.updateClob(this, "notes");
	DBUTil.updateClob(this, "emailtext");
    }
    
    /**
     * Five columns whose order matches the indices 0 to 4 handled by getTableField.
     */
    public TableColumnInfo[] getTableColumnInfo(){
	return new TableColumnInfo[]{new TableColumnInfo("id"),
			       new TableColumnInfo(JLabel.class,"color"),
			       new TableColumnInfo("title"),
			       new TableColumnInfo("description"),
			       new TableColumnInfo("weightoz")};
	
    }
    Color getColor(){
	return hextoColor(colour);
    }

  
    /**
     * Looks up the product using the item's title and listing id.
     */
    public static PRODUCT getMAPforListingIDNonNull(AMAZON_ITEM item)throws mySQLException{
	return getMAPforListingIDNonNull(item.Title, item.ListingId);
    }
    public static PRODUCT getMAPforListingIDNonNull(String Title, String ListingId)throws mySQLException{
	// A LIKE pattern with % on both sides, so the listing id matches anywhere inside the
	// ListingIds text.
	String query = "select * from PRODUCTS where listingIds like "+StringHelper.quoteMe("%"+ListingId+"%")+" ";
	ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, PRODUCT.class, query);
	// No match raises an HTML message naming the title and listing id and pointing to where
	// products are entered; more than one match raises a RuntimeException.
	if(al.size()==0)throw new MessageExceptionHTML("Cant find PRODUCT for <br>"+
						       Title+
						       "<br>with listingId = <b>"+ListingId+"</b>"+
						       WheretoSet.enterProduct+
						       " and make sure these is a product with this listingId<br>");
	if(al.size()>1)throw new RuntimeException("duplicate Map for  "+ListingId);
	return (PRODUCT) al.get(0);
    }



    /**
     * Returns the cell for column c: the id, a text field bordered in the product colour and
     * filled with it when colour has a value, the title, the description, or the weight; any other
     * index throws.
     */
    public Object getTableField(int c){

	if(c==0){
	    return new Long(id);
	}
	if(c==1){
	    JTextField jl = new JTextField("");
	    jl.setBorder(new LineBorder(getColor() ,1 ));
	  
	    
	    if(StringHelper.hasValue(colour))
		jl.setBackground(getColor());
	    
	    

	    
	    return jl;
	}
	if(c==2)return title;
	
	if(c==3)return description;
	if(c==4){
	    return new Integer(weightoz);

	}

	throw new RuntimeException("unknown col "+c);
    }

   
    public String nameofKeyField(){
	return "id";
    }
    /**
     * Builds RRGGBB in lower case, so Color(255, 0, 15) gives "ff000f".
     */
    static String colortoHex(Color color){
	return 
	    intto2DigitHex(color.getRed())+
	    intto2DigitHex(color.getGreen())+
	    intto2DigitHex(color.getBlue());
    }
    private static String intto2DigitHex(int i){
	String str  = Integer.toHexString(i);
	// Pads single digits, so 15 gives "0f" rather than "f", which keeps the string at six
	// characters.
	if(str.length()==1)str = "0"+str;
	return str;
    }
   
    // hex is RRGGBB without a leading #
    static Color hextoColor(String hex){
	// Parses base 16, so "FF00FF" becomes magenta; null yields null, and non-hex text throws
	// NumberFormatException, which the colour check turns into a message.
	if(hex!=null)
	    
	    return new Color( Integer.parseInt(hex,16));
	return null;
    }

    /**
     * Builds the editors for the view and create dialogs: a colour field with a picker button and
     * a parse check, a weight field that must be positive, multi-line areas for description, email
     * text and listing ids, and the URL.
     */
    public FieldName[] getFieldNames(final Window parent){
	
	final FieldName colourF = new FieldName(this, "colour", "Color",true);
	colourF.descriptionBT = new JButton("Choose Color...");
	if(getColor()!=null)colourF.descriptionBT.setBackground(getColor());
	// The picker writes its choice as hex into the row's edit field, tints the button to match and
	// enables the row's update button when there is one.
	colourF.descriptionBT.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    try{
			ViewPanelCommon.Row row = colourF.getRow();

			Color newColor = JColorChooser.showDialog(
								  parent,
								  "Choose Color Title",
								  null);
			// JColorChooser returns null on cancel, which is reported as a message rather than
			// clearing the colour.
			if(newColor==null)throw new MessageException("Did not pick a color");
			String hex = colortoHex(newColor);
			Color  color = hextoColor( hex);
			System.out.println("hex "+hex);
			((JTextField)row.getEditComp()).setText( hex);
			
			colourF.descriptionBT.setBackground(color);
			

			if(row.getUpdateBT()!=null)
			    row.getUpdateBT().setEnabled(true);
			
			
		    }catch(Exception e1){
			StringHelper.showException(parent, e1);
		    }
		}
	    });


	// Validates by parsing the colour field through getColor; any exception becomes an HTML
	// message telling the user to use the Choose Color button.
	colourF.checkfield = new  CheckFieldI(){
		public void check(Object val)throws MessageException{
		    try{
			getColor();
		    }catch(Exception e1){
			throw new MessageExceptionHTML(e1,"Invalid color selected. <br>"+
						       "Press the <b>Choose color</b> button to choose a valid color"+
						       "<br>Colors are in hex, for example  FF00FF");
		    }
		}
	    };
	FieldName weightozF = new FieldName(this, "weightoz", "weightoz",true);
	weightozF.checkfield = new  CheckFieldI(){
		public void check(Object val){
		    // The value arrives as an Integer; zero or negative weights are rejected.
		    Integer w = (Integer)val;
		    
		    if(w.intValue()<=0)throw new RuntimeException("weightoz must be greater than zero.");
		}
	    };
	
	return new FieldName[]{new FieldName(this, "id"),
			       new FieldName(this, "title", "Title",true),
			       colourF,
			       weightozF,
			       new FieldName(this, "description", "Description", JTextArea.class,4.0 ,true),
			       new FieldName(this, "emailtext", "Email text", JTextArea.class, 5.0,true),

			       new FieldName(this, "ListingIds", "ListingIds", JTextArea.class, 5.0,true),

			       new FieldName(this, "URL", "Link",true)};
    }

    public String getEmailTextasHTML(){
	return HUtil.texttoHTML(emailtext);
    }

    /**
     * Previews the email text as currently typed in the dialog, not the stored field, converted
     * from plain text to HTML.
     */
    public static JButton createPreviewButton(final Window parent,final ViewEntryOptions options){
	JButton previewEmailtextBT = new JButton("Preview  Email text");
	previewEmailtextBT.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    try{
			String emailtext = options.gettextValueforField("emailtext");
			emailtext = HUtil.texttoHTML(emailtext);
			
			StringHelper.assertnonNull("emailtext","Email text not set");
			myJEditorPaneDialog.view(myMileRaExample.m, parent, "Preview",emailtext); 
		    }catch(Exception e1){
			StringHelper.showException(parent, e1);
			e1.printStackTrace();
		    }
		}
	    });
	return previewEmailtextBT;
    }



    /**
     * Opens the URL typed in the dialog, failing with a message when it has no value.
     */
    private static JButton createViewURLBT(final Window parent , final ViewEntryOptions options){
	JButton viewURLBT = new JButton("View Link");
	viewURLBT.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    try{
			String URL = options.gettextValueforField("URL");
			StringHelper.asserthasValue(URL , "URL is not set");
			StringHelper.viewLinkinHtmlViewer(URL);
		    }catch(Exception e1){
			e1.printStackTrace();
			StringHelper.showException(parent, e1);
		    }
		}
	    });
	return viewURLBT;


    }
    
    /**
     * Opens the entry dialog without a scrollbar and with buttons to preview the email text, open
     * the link and edit the notes field.
     */
    public void view(Window parent)throws mySQLException{
	
	ViewEntryOptions  options = new ViewEntryOptions(getFieldNames(parent));
	options.scrollbar = false;
	options.southpanelbuttons = new JButton[]{createPreviewButton(parent , options),
						  createViewURLBT(parent , options),
			   new EditTextFieldDialog.editBT(getmyRemoteJDBCI(),parent,"notes", this, "notes")};
			      
	
	ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(), options);
	
    }

    public MileRaSettingsI getmyRemoteJDBCI(){	    return myMileRaExample.m;    }
    
    /**
     * Stamps entered with the current time before showing the form; id and entered are skipped
     * because insert and this method supply them. Returns whatever NewTableEntryDialog.create
     * reports.
     */
    public boolean create(Window parent)throws mySQLException{
	ViewEntryOptions  options = new ViewEntryOptions(getFieldNames(parent));
	options.scrollbar = false;
	this.entered=StringHelper.NOW();
	options.southpanelbuttons = new JButton[]{createPreviewButton(parent, options),
					  createViewURLBT(parent, options)};
	options.skip("id");
	options.skip("entered");
	return  NewTableEntryDialog.create(parent, getmyRemoteJDBCI(),toString(), options);
    }

}
