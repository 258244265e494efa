/*
 * Stores one imported order row and serves it to the order-handling code through OrderI. parseFile
 * reads a quoted, comma-separated export, builds one PG_ORDER per line and calls insert for each
 * order whose key is not already stored. Other methods read the public fields: view builds the
 * edit dialog, printAddress and printItemTable write HTML, and the nameField methods return column
 * names. Every database call goes through the shared settings object myMileRaExample.m. The public
 * field names double as column names, because insert, view and printField look them up by name.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.FieldNameUtil;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.ProducttoGo;
import aev.email.MailConfirmation;
import aev.gui.options.ARGS;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

/**
 * Each public field maps to a PG_ORDERS column of the same name, so renaming a field breaks the
 * SQL built by insert, the FieldName lookups in view and the reflection in printField.
 */
public class PG_ORDER implements DBRowI , OrderI , Serializable,ParseFileI
{

 /**
  * Nullable CHAR(12) column returned by getUSPSServiceType; view shows it with the true flag.
  */
 public String USPSServiceType;
 /**
  * view adds the combine-shipments row only when this is above zero.
  */
 public int    combine;

 public int    addresswf; /*address validation work flow*/
 /**
  * Shown in view only in multi-user mode, with a WorkFlowAccepted editor attached.
  */
 public int    accepted;
 public String notes;
 public boolean emailshipped;
 public boolean emailconf; 
 public boolean emailrequestfeedback; // send request feedback to buyer
 public boolean returned;
 public boolean refunded;
 public boolean leftfeedback;

 /**
  * Stored in a TEXT column and written by DBUTil.updateClob after the main INSERT, not by the
  * INSERT statement itself.
  */
 public String  feedback;

 /**
  * Kept apart from TRACKING_NUM: parseFile fills TRACKING_NUM from the file, while TrackingNumber,
  * TrackingStatus and TrackingSummary are filled elsewhere.
  */
 public String  TrackingNumber;
 public int     TrackingStatus;
 public String  TrackingSummary;

 public java.sql.Timestamp posteddate;
 public java.sql.Timestamp packageddate;

 /**
  * Primary key, CHAR(10); nameofKeyField and nameFieldOrderID return its name, and getORDERNonNULL
  * looks orders up by it.
  */
 public String  TRANS_ID;
 /**
  * Combined with the title to look up the PRODUCT in getPRODUCTSandQuantityNeeded and
  * printItemTable.
  */
 public String  LOT_ID;
 public java.sql.Timestamp EventDate;
 
 public java.sql.Timestamp cancelleddate; /*filled in if this order is cancelled*/
 public String cancelledreason;
 
 /**
  * parseFile builds this from a raw millisecond count in the file, not from a formatted date.
  */
 public java.sql.Timestamp NUMERIC_TIME;
 public String MFR_PUBLISHER;
 public String MFRPARTNUM;
 public String PROD_DESC;
 public String SKU;
 public String MASTERID;
 public double TOTAL_PRICE;
 public String ITEMCONDITION;
 public int QUANTITY;
 public double UNIT_PRICE;
 public String PAYMENT_METHOD;
 public String BILL_NAME;
 public String BILL_ADDR1;
 public String BILL_ADDR2;
 public String BILL_CITY;
 public String BILL_STATE;
 public String  BILL_ZIP;
 public String   SHIP_NAME;
 public String   EMAIL;
 public String   PHONE;
 public String   SHIP_COMPANY;
 public String   SHIP_ADDR1;
 public String   SHIP_ADDR2;
 public String   SHIP_CITY;
 public String   SHIP_STATE;
 public String  SHIP_ZIPCODE;
 public String  COMMENTS;
 public double    COMMISSION;
 public double    SALES_TAX;
 public String   TRACKING_NUM;
 public double     SHIPPING_COST;
 public String   SHIPPING_METHOD;
 public String  LINK_FROM;
 public int       feedbackscore;
 /**
  * parseFile sets this to PERSON.ADMIN for every imported row; the table declares it a foreign key
  * to PERSONS(id).
  */
 public long personid;

 public	PG_ORDER(){
  super();
 
 
  }
  
/** 
* Get Type description to display
*/  
public String getTypeDescription(){
 return AEVUtil.getTypeDescription(this);
 }
 
 public DataBaseTableOptions getDataBaseTableOptions(java.awt.Window parent){return null;}
	public TableColumnInfo[] getTableColumnInfo(){return null;}
	/**
	 * The shared settings object used by every database call in this class.
	 */
	public MileRaSettingsI getmyRemoteJDBCI(){return myMileRaExample.m;}
public boolean create(java.awt.Window parent)throws mySQLException{return false;}
	
	
	/**
	 * Writes the ship-to block inside a size-4 font tag, one printifHasValue call per part, with
	 * state and ZIP joined on one line.
	 */
	public void printAddress(java.io.PrintWriter pw){
	
	 pw.println("<font size=\"4\">");
	
			
		    // Capitalization runs before escaping, so it never touches the entity names that
		    // escapeHtml adds.
		    StringHelper.printifHasValue(pw, escapeHtml(StringHelper.capitalize(SHIP_NAME)));
		    StringHelper.printifHasValue(pw, escapeHtml(SHIP_ADDR1));
	 StringHelper.printifHasValue(pw, escapeHtml(SHIP_ADDR2));
	StringHelper.printifHasValue(pw,
	                                           escapeHtml(SHIP_CITY));
	// nonNull keeps a missing state from turning into the text "null" in the concatenation; with
	// state CA and ZIP 94103 the line is CA, six &nbsp; entities, then 94103.
	StringHelper.printifHasValue(pw,
	
	   escapeHtml(StringHelper. nonNull(SHIP_STATE)) + "&nbsp;&nbsp;&nbsp;"+
	 "&nbsp;&nbsp;&nbsp;"
	 +escapeHtml(SHIP_ZIPCODE));



	pw.println("</font>");

	}

 /**
  * Returns null for null input. Otherwise it replaces & < > " and ' with entities, so O'Brien & Co
  * becomes O&#39;Brien &amp; Co. This lets a value sit in element text or in a quoted attribute.
  */
 private static String escapeHtml(String s){
  if (s==null)
   return null;
  StringBuilder b=new StringBuilder(s.length());
  for (int i=0;i<s.length();i++){
   char c=s.charAt(i);
   switch (c){
    case '&': b.append("&amp;"); break;
    case '<': b.append("&lt;"); break;
    case '>': b.append("&gt;"); break;
    case '"': b.append("&quot;"); break;
    case '\'': b.append("&#39;"); break;
    default: b.append(c);
   }
  }
  return b.toString();
 }
 public String getUSPSServiceType(){
 return this.USPSServiceType;
 }
 
 public int getCombineShipment(){
 return this.combine;
 }
	  /**
	   * parseFile's existingItems.contains relies on this comparison to spot orders that are
	   * already stored.
	   */
	  public boolean equals(Object o2){

  return DBUTil.equals(this,
   o2);

  }

 
	public OrderI getOrderI(){ return this;}
	public Object getTableField(int col) throws  mySQLException{
	 return AEVUtil.getTableField(this,
	  col,
	  null);
	}

	/**
	 * Returns the HTML item table built by printItemTable.
	 */
	public String getSummary()  throws mySQLException{
	 return printItemTable();
	 
	}
 
 /**
  * Returns a one-element list: the product found from the title and LOT_ID, paired with QUANTITY.
  */
 public java.util.ArrayList  getPRODUCTSandQuantityNeeded()
  throws mySQLException{
  
  ArrayList al=new ArrayList();
  PRODUCT p=PRODUCT.getMAPforListingIDNonNull(getTitle(),
                 this.LOT_ID);
  al.add(new ProducttoGo(p,
   this.QUANTITY));
  return al;
 }

 public int getAddressWF(){
  return addresswf;
  }

  public int getAccepted(){
  return accepted;
  }
  
  public void move(String folder)throws Exception{
	  AEVUtil.movetoFolder(this,
	   folder);
	 }
  

	  
 public long getPersonId(){
 return personid;
 }
 public int getItemCount(){
  return QUANTITY;
 }
 public double getTotal(){
  return TOTAL_PRICE;
 }
 
 
 public java.util.Date getPostedDate(){
  return posteddate;
  }
 
 
 public boolean hasSentShippingEmail(){
  return emailshipped;
  }
 
 public String getFeedback(){
  return feedback;
  }
  
  public int getFeedBackScore(){
   return feedbackscore;
   }
  /**
   * Builds the list of fields to show, opens a ViewTableEntryDialog titled with toString, and adds
   * a south-panel button that edits notes. Any exception is printed and rethrown unchecked,
   * because the method declares no checked exceptions.
   */
  public void view(java.awt.Window parent){
  	

  	
  	try{


		ArrayList al=new ArrayList();
		
		FieldNameUtil	 fn=new FieldNameUtil(this);		
		
		
		// The cancellation rows appear only for a cancelled order, so other orders show no empty
		// cancellation fields.
		if (this.cancelleddate!=null)
		   {
		     	al.add(new FieldName(this,
		       "cancelleddate",
		       "Cancelled date"));
		   al.add(new FieldName(this,
		       "cancelledreason",
		       "cancelledreason",
		       true));
			}
			
		
		al.add(new FieldName(this,
		  "TRANS_ID"));
		
		
		 // The owner field, linked to the PERSON class, is shown only in multi-user mode.
		 if (ARGS.isMultiUser())
		
		 
		 al.add(new FieldName(this,
		   "personid",
		          "personid",
			         aev.ae.PERSON.class,true));
		

     	  if(this.combine>0)
     	 al.add(fn.getCombineShipments());

		 
		
	
		 	
	     al.add(new FieldName(this,
     	  "TrackingNumber",
     	     true));
	
			 al.add( fn.getTrackingSummaryFieldName(
						parent));
			
    	 	 	
     	  al.add(new FieldName(this,
     	  "USPSServiceType",
     	     true));	
     	     
     	 
			 al.add(fn.getAddressFieldName());
				
			
				 if (ARGS.isMultiUser())
				 
				 al.add(new FieldName(this,
				       "accepted",
				       "Accepted",
				    new     WorkFlowAccepted()));
			
				
				 
		

		
		al.add(new FieldName(this,
		  "EventDate"));
		
		al.add(new FieldName(this,
		  "PROD_DESC"));
		  		  
		al.add(new FieldName(this,
		   "TOTAL_PRICE"));		
		
	 
	
		al.add
		 (
		  new FieldName(this,
		    "QUANTITY"));			
	
		al.add(new FieldName(this,
		  "PAYMENT_METHOD"));

		
		al.add(new FieldName(this,
		    "SHIP_NAME"));
		
		al.add(
	    new FieldName(this,
	    "EMAIL",
     	     true));
      		
		al.add(new FieldName(this,
		    "SHIP_COMPANY",
     	     true));
     	     
		al.add(new FieldName(this,
		     "SHIP_ADDR1",
     	     true));
     	    
		al.add(new FieldName(this,
		   "SHIP_ADDR2",
     	     true));
     	  	
		al.add(new FieldName(this,
		    "SHIP_CITY",
     	     true));
     	    
		al.add(new FieldName(this,
		   "SHIP_STATE",
     	     true));
     	   
		
		al.add(new FieldName(this,
		    "SHIP_ZIPCODE",
     	     true));
     	  
		al.add(new FieldName(this,
		    "COMMENTS",
     	     true));
     	   

		al.add(
	  new FieldName(this,
		    "SHIPPING_COST"));
		    
 		
 		al.add(fn.getEmailConf());
 		
     		
     		 al.add(fn.getEmailShipped());
     		 
     		 al.add(fn.getPostedDate());



		  	


		// The list is handed to ViewEntryOptions as an array, in the order in which the rows were
		// added.
		ViewEntryOptions options=
	
		new ViewEntryOptions(
	(FieldName[])al.toArray(new FieldName[0]));
	
		// The single extra button opens EditTextFieldDialog on the notes field of this row.
		options.southpanelbuttons=

				
			 new javax.swing.JButton[]{
   			   
   			   new EditTextFieldDialog.editBT(
    			    this.getmyRemoteJDBCI(),
    			     parent,
    			      "notes",
    			      this,
    			      "notes")
	

	
	};
	
	
		options.scrollbar=false;
			
			ViewTableEntryDialog.view(
			 parent,
			 myMileRaExample.m,
			toString(),
			 options);

 }catch(Exception e){

  
  e.printStackTrace();

	throw
    	   new RuntimeException(e);
 }

	}

/**
 * Builds a resend record for the same TRANS_ID, owned by PERSON.ADMIN and timestamped now; this
 * method does not insert it.
 */
public    ResendI  createresend(String reason)throws mySQLException{
 PG_RESEND r=new PG_RESEND();
 r.personid=PERSON.ADMIN;
 r.TRANS_ID=TRANS_ID;
 r.resendreason=reason;
 r.EventDate=StringHelper.NOW();
 return r;
 }

public FieldName[] getFieldNames(java.awt.Window parent){return null;}
	 /**
	  * MailConfirmation derives the first name from SHIP_NAME.
	  */
	 public String getFirstName(){
		 return MailConfirmation.getFirstName(SHIP_NAME);
		 }

  
  
  /**
   * Returns how many new rows were inserted. Each line must be one quoted record of at least 41
   * fields; a bad line throws, and rows inserted earlier in the same call stay in the table.
   */
  public int    parseFile(byte[] data)
   throws IOException,
    ParseException,mySQLException  {

        // InputStreamReader without a charset decodes the bytes with the platform default
        // encoding.
        BufferedReader br = new BufferedReader(
            new InputStreamReader(new ByteArrayInputStream(data)));

        // Stored keys are loaded once per call, selecting only the key column, and every parsed
        // row is checked against this list.
        ArrayList existingItems=DBUTil.createfromQuery(myMileRaExample.m, this.getClass(),
        "select "+
        nameofKeyField()+
        " from "+DBUTil.getDBTableName(this.getClass()));

        String QUOTE="\"";

        int    count=0;
        
        // skip the header line
        br.readLine();
        // If data is empty, the header read returns null, the loop never runs and the method
        // returns 0.
        String line;
        while ((line = br.readLine()) != null) {

         // A line not wrapped in double quotes aborts the whole import with a RuntimeException.
         if (!line.startsWith(QUOTE))
          throw new RuntimeException(
           "wrong start "+line);
           
           if (!line.endsWith(QUOTE))
          throw new RuntimeException(
           "wrong end\n"+
           "  >>"+
           line+
           "<<");

           
         
            // Removing the outer quotes turns "A","B" into A","B, so splitting on the
            // quote-comma-quote separator yields A and B.
            line=line.substring(1, line.length()-1);
            String[] tks=StringHelper.StringTrimTokenizer(
             line,
              "\",\"");
            
            
            PG_ORDER order=new PG_ORDER();
            
            // t is the column cursor. The order is fixed: 0 TRANS_ID, 1 LOT_ID, 2 date, 3 millis,
            // 9, 21 and 35 to 37 skipped, 38 SHIPPING_COST, 40 LINK_FROM. Fewer than 41 tokens
            // throws ArrayIndexOutOfBoundsException.
            int t=0;
       
       order.TRANS_ID = tks[t++];
            order.LOT_ID       = tks[t++];
            
       
       
       
            String date=tks[t++];
            System.out.println("date "+date);
            
             // The date must match yyyy-MM-dd HH:mm:ss, read in the default time zone; any other
             // form throws ParseException.
             order.EventDate = new Timestamp(
             
              new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
              .parse(date).getTime()
              
              );
              
              // Long.parseLong throws NumberFormatException on a blank or non-numeric field.
              order.NUMERIC_TIME = new Timestamp(
              
              Long.parseLong(tks[t++])
              
              );

            
            
            
            order.MFR_PUBLISHER                 = tks[t++];
            order.MFRPARTNUM                 = tks[t++];
            order.PROD_DESC                     = tks[t++];
            order.SKU                = tks[t++];
            order.MASTERID                    = tks[t++];
            // column not stored
            t++;
            // Double.parseDouble rejects a blank field, so every numeric column must hold a
            // number.
            order.TOTAL_PRICE               = Double.parseDouble(tks[t++]);
            System.out.println("TOTAL_PRICE "+order.TOTAL_PRICE);
            order.ITEMCONDITION                = tks[t++];
            order.QUANTITY                  = Integer.parseInt(tks[t++]);
            order.UNIT_PRICE                = Double.parseDouble(tks[t++]);
            order.PAYMENT_METHOD                = tks[t++];
            order.BILL_NAME                    = tks[t++];
            order.BILL_ADDR1               = tks[t++];
            order.BILL_ADDR2                  = tks[t++];
            order.BILL_CITY                  = tks[t++];
            order.BILL_STATE                = tks[t++];
            order.BILL_ZIP           = tks[t++];

            // column not stored
            t++;

            order.SHIP_NAME              = tks[t++];
            order.EMAIL               = tks[t++];
            System.out.println("EMAIL "+order.EMAIL);
            order.PHONE                                = tks[t++];
            order.SHIP_COMPANY                = tks[t++];
            order.SHIP_ADDR1                              = tks[t++];
            order.SHIP_ADDR2                           = tks[t++];
            order.SHIP_CITY                              = tks[t++];
            order.SHIP_STATE                 = tks[t++];
            order.SHIP_ZIPCODE                               = tks[t++];
            System.out.println("SHIP_ZIPCODE "+order.SHIP_ZIPCODE);
            order.COMMENTS                          = tks[t++];
            order.COMMISSION                             = Double.parseDouble(tks[t++]);
            order.SALES_TAX                              = Double.parseDouble(tks[t++]);
            order.TRACKING_NUM                                = tks[t++];


            // three columns not stored
            t++;
            t++ ;
            t++;
            order.SHIPPING_COST = Double.parseDouble(tks[t++]);


            order.SHIPPING_METHOD = tks[t++];
            order.LINK_FROM       = tks[t++];


            // Imported rows carry no owner in the file, so each one is assigned to the admin
            // person.
            order.personid        = PERSON.ADMIN;
            
            
            // Only rows that are not already present are inserted and counted, so re-importing the
            // same file adds nothing for keys already stored.
            if(!existingItems.contains(order)){
            order.insert();
            count++;
                
               }
        }

  return count;
        
  }

  

 /**
  * Looks up the public field by reflection and writes a two-cell table row: the raw field name,
  * then the escaped value. A null value prints as null, and an unknown name ends up wrapped in a
  * RuntimeException.
  */
 void printField(java.io.PrintWriter pw,
                    String fieldname){
  try{
   Field field = this.getClass(
     ).getField(fieldname);
    
    
   Object val=field.get(this);
   
    pw.println("<tr>");
    pw.println("<td>"+fieldname+"</td>");
    pw.println("<td>"+escapeHtml(String.valueOf(val))+"</td>");
    pw.println("</tr>")
    ;}catch(Exception e){
    
    throw new RuntimeException(e);
    
   }
 
    
    

 }


/**
 * DBUTil.createSQL builds the INSERT from the listed field names plus Consts.INSERT_SHIP. The
 * notes and feedback TEXT columns are written afterwards by updateClob, once the row exists.
 */
public void insert()   throws mySQLException{
 
 StringBuffer sb=new StringBuffer();
DBUTil.createSQL(DBUTil.INSERT,
             sb,
              this,
              
              AEVUtil.combineArrays(
                   
                   new String[]{
                            "LOT_ID",
                            "cancelleddate",
                            "emailrequestfeedback",
                            "cancelledreason",
                            "MFR_PUBLISHER",
                            "MFRPARTNUM",
                            "PROD_DESC",
                            "SKU",
                            "MASTERID",
                            "TOTAL_PRICE",
                            "ITEMCONDITION",
                            "QUANTITY",
                "UNIT_PRICE",
                "PAYMENT_METHOD",
                "BILL_NAME",
                "BILL_ADDR1",
                "BILL_ADDR2",
                "BILL_CITY",
                "BILL_STATE",
                "BILL_ZIP",
                "SHIP_NAME",
                "EMAIL",
                "PHONE",
                "SHIP_COMPANY",
                "SHIP_ADDR1",
                "SHIP_ADDR2",
                "SHIP_CITY",
                "SHIP_STATE",
                "SHIP_ZIPCODE",
                "COMMENTS",
                "COMMISSION",
                "SALES_TAX",
                "TRACKING_NUM",
                   "SHIPPING_COST",
                   "SHIPPING_METHOD",
                   "LINK_FROM",
                   "emailconf",
                   "returned",
                   "refunded",
                   "feedbackscore"
                   
                   }
                   ,
                 
                   Consts.INSERT_SHIP
                   
                   ));

ShuntFactory.
  getShunt(myMileRaExample.m).executeUpdate(sb.toString());
  
  DBUTil.updateClob(this,
              "notes");
  DBUTil.updateClob(this,
              "feedback"); 	
}


/**
 * Fetches the single row whose TRANS_ID equals the argument.
 */
public static PG_ORDER getORDERNonNULL(String  OrderId)throws mySQLException{
  
 PG_ORDER order=
           (PG_ORDER)DBUTil.getSingleFieldNonNull(myMileRaExample.m,
              PG_ORDER.class,"TRANS_ID",OrderId);

return  order;
}



 /**
  * Returns the DDL for PG_ORDERS; each column name must match a public field name, and the NOT
  * NULL columns must be filled before insert runs.
  */
 public static String CREATETABLE(){

   return
" CREATE TABLE PG_ORDERS ( "+
"TRANS_ID CHAR(10)  NOT NULL  primary key , "+
"LOT_ID CHAR(7) NOT NULL , "+
"cancelleddate DATETIME , "+
"cancelledreason CHAR(50)  , "+
"MFR_PUBLISHER CHAR(30) NOT NULL , "+
"MFRPARTNUM CHAR(40) NOT NULL , "+
"PROD_DESC CHAR(100) NOT NULL , "+
"SKU CHAR(5) NOT NULL , "+
"MASTERID CHAR(10) NOT NULL , "+
"TOTAL_PRICE double NOT NULL , "+
"ITEMCONDITION CHAR(20) NOT NULL , "+
"QUANTITY integer NOT NULL , "+
"UNIT_PRICE double NOT NULL , "+
"PAYMENT_METHOD CHAR(30) NOT NULL , "+
"BILL_NAME CHAR(100) NOT NULL , "+
"BILL_ADDR1 CHAR(100) NOT NULL , "+
"BILL_ADDR2 CHAR(100) NOT NULL , "+
"BILL_CITY CHAR(100) NOT NULL , "+
"BILL_STATE CHAR(100) NOT NULL , "+
"BILL_ZIP CHAR(20) NOT NULL , "+
"SHIP_NAME CHAR(100) NOT NULL , "+
"EMAIL CHAR(100) NOT NULL , "+
"PHONE CHAR(100) NOT NULL , "+
"SHIP_COMPANY CHAR(100) NOT NULL , "+
"SHIP_ADDR1 CHAR(100) NOT NULL , "+
"SHIP_ADDR2 CHAR(100) NOT NULL , "+
"SHIP_CITY CHAR(100) NOT NULL , "+
"SHIP_STATE CHAR(100) NOT NULL , "+
"SHIP_ZIPCODE CHAR(20) NOT NULL , "+
"COMMENTS CHAR(100) NOT NULL , "+
"COMMISSION double NOT NULL , "+
"SALES_TAX double NOT NULL , "+
"TRACKING_NUM CHAR(30) NOT NULL , "+
"SHIPPING_COST double NOT NULL , "+
"SHIPPING_METHOD CHAR(40) NOT NULL , "+
"LINK_FROM CHAR(50) NOT NULL, "+

" emailconf boolean  NOT NULL,"+
"  emailrequestfeedback boolean  NOT NULL,"+



"  EventDate DATETIME NOT NULL , "+

       
       // work flow
	"posteddate DATETIME"+
	
	"\t, packageddate DATETIME" +
	
	" , accepted SMALLINT NOT NULL"+
	" ,  personid MEDIUMINT NOT NULL"+
	
	
	//combine
	 " ,  addresswf SMALLINT NOT NULL"+
     " , combine SMALLINT NOT NULL"+
     " , USPSServiceType CHAR(12)"+
	
	
	// tracking
	" , TrackingNumber CHAR(50) " +
	" , TrackingStatus SMALLINT NOT NULL"+
	", TrackingSummary CHAR(255)"+
	 ", emailshipped boolean  NOT NULL,"+
	 "  notes TEXT "+

	 ", returned boolean  NOT NULL,"+
	 "  refunded boolean  NOT NULL,"+
	 "  feedbackscore  integer NOT NULL "+
	 ", feedback  TEXT "+
	 
	", FOREIGN key (personid) "+
	    " REFERENCES PERSONS (id) "+
          " )"+
        "engine=myisam";
   }


        public int getTrackingStatus()
        {
            return TrackingStatus;
        }

        public String getTrackingSummary()
        {
          return TrackingSummary;
        }



        /**
         * Changes only the field in memory; this method does not write to the database.
         */
        public void setTrackingStatus(int trackingStatus)
        {
            TrackingStatus = trackingStatus;
        }




public String getTrackingNumber(){
return this.TrackingNumber;
}


    /**
     * Builds one header row and one item row. The item number is LOT_ID, linked to the product
     * URL, and the price is TOTAL_PRICE in Java's default double format, so 12.5 prints as 12.5,
     * not 12.50.
     */
    public String printItemTable() throws mySQLException{	
	

	
	
		StringBuffer sb=new StringBuffer();		
		
		sb.append("<table border=\"1\""+
                  " cellpadding=\"0\""+
			 " cellspacing=\"0\""+
				 " style=\"border-collapse: collapse\""+
			 " bordercolor=\"#111111\""+
			    " width=\"100%\">");
		
		
		sb.append("<tr>");
		sb.append(
			  "<td>Item #</td>");
		sb.append(
			  "<td>Description</td>");
		sb.append(
		  "<td>Quantity</td>");
		
		sb.append(				
		   "<td>Price (Including Shipping)</td>");
		
		
		sb.append("</tr>");
		
		
		sb.append(
		"</tr>");

	// Uses PROD_DESC as the title, together with LOT_ID, to find the product whose URL becomes the
	// link.
	PRODUCT pm=PRODUCT.getMAPforListingIDNonNull(this.getTitle(),this.LOT_ID);
	sb.append("<tr>");

			// LOT_ID is escaped because it comes straight from the imported file; the URL is
			// wrapped by StringHelper.quoteMe.
			String str=
			    "<a href="+
			    
	       StringHelper.quoteMe(
	         pm.URL)+
	           " >"+
	        escapeHtml(this.LOT_ID)+
	        "</a>";
			 
			
	sb.append(
		     "<td>"+str+"</td>");
			
	sb.append("<td>"+escapeHtml(PROD_DESC)+"</td>");
			
	sb.append(							 
	  "<td>"+
	 QUANTITY
	 +"</td>");
			
				
			sb.append("<td>"+
			   TOTAL_PRICE+
			     "</td>");
			
			
			sb.append("</tr>");
			
			
			sb.append("</tr>");
			
			sb.append("</table>");
			
			
		
			
			return sb.toString();
		}
		
	
public java.util.Date getEventDate(){
 return this.EventDate;
 }
 
 /**
  * parseFile uses this to build its select of stored keys.
  */
 public String nameofKeyField(){
  return "TRANS_ID";
  }
 


public String getNotes(){

return notes;
}


public String getOrderId(){
	     return   
	TRANS_ID;	
						  }
	 		
	 
public String getBuyerName(){
	     return                      
	SHIP_NAME; 	}
 

public String   getTitle(){
 return PROD_DESC;
 }


/**
 * Gives the short class name, one space, TRANS_ID, two spaces, then the title; view uses it as the
 * dialog title.
 */
public String toString(){
 return StringHelper.getShortClassName(this.getClass())+" "+
 
 this.TRANS_ID+"  "+
   getTitle();
 }

 
 /**
  * A fixed label followed by TRANS_ID.
  */
 public String getREF(){
 return "PriceGrabber Order "+TRANS_ID;
}


public String getToName(){
 return SHIP_NAME;
 }

public String getShipTo(){
        return SHIP_COMPANY;
}

			 public String   getToAddress1(){
				return SHIP_ADDR1;
				}
				
				public String   getToAddress2(){
				  return SHIP_ADDR2;
				  }
				
				public String   getToCity(){
				 
					return SHIP_CITY;
					
		}
		
	public String   getToState(){

	
	 return  SHIP_STATE;

	}

	public String   getToZip5(){
		
		     return 
		  SHIP_ZIPCODE;
		   
		  }
	
	 public String  RecipientEMail(){
	   return EMAIL;
	   }
	   
			  
			  
				  /**
				   * Returns the names of the two shipping address-line fields.
				   */
				  public String[] getF12(){
				  	
		 return new String[]{"SHIP_ADDR1",
		                  "SHIP_ADDR2"
		   };
		   
				  	}	

/**
 * The nameField methods return the column names behind the matching getters, so a caller can read
 * or update a field by name.
 */
public String nameFieldAddress1(){
return  "SHIP_ADDR1";
}

public String nameFieldAddress2(){
return  "SHIP_ADDR2";
}

public String nameFieldEmail(){
return "EMAIL";
}

public String nameFieldZip(){
return    "SHIP_ZIPCODE";
}

 		   
public String nameFieldOrderID(){
	  return    "TRANS_ID";
	  }          	

/**
 * The class of the record that createresend returns.
 */
public Class RESENDClass(){
return PG_RESEND.class;
}


public String nameFieldBuyerName(){
        return  "SHIP_NAME";
}

public String nameFieldShipTo(){
        return "SHIP_COMPANY";
}

 								   public String nameFieldCity(){
                                    return  "SHIP_CITY";
			         			   }

				 public String nameFieldState(){
          return  "SHIP_STATE";

}

  
}
