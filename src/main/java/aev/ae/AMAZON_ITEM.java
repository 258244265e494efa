/*
 * Maps one row of the items table onto public fields and implements DBRowI and ParseFileI.
 * parseFile reads an exported file of quoted, comma-separated lines, builds one object per line
 * and inserts those whose key is not already stored, returning how many it inserted. getITEM
 * fetches one row by item id, insert writes the current object as an INSERT statement, and
 * printItem writes the fields as an HTML table through the reflective printField. All database
 * work uses the shared myMileRaExample.m settings.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;


public class AMAZON_ITEM implements DBRowI, ParseFileI{

        /**
         * Field names must match the column names in CREATETABLE and the strings passed to insert,
         * printField and FieldName, because those lookups go by name.
         */
        public String OrderId;
        public String ItemId;
        public String Sku;
        public String ListingId;
        public String Title;
        public int Quantity;
        public double Price;
        public String ConditionNote;
        public String ConditionSTR;
        public String GiftWrapLevel;
        public String giftMessageText;
        public  double PromotionalDiscount;
        public double AmazonCommission;
        public double GiftWrappingCharge;
        public double ShippingFee;
        public double ShippingDiscount;
        public double Tax;
        public double GiftWrapTax;
        public double ShippingTax;

        public DataBaseTableOptions getDataBaseTableOptions (Window parent){
            return null;
        }

        public MileRaSettingsI getmyRemoteJDBCI(){
            return myMileRaExample.m;
        }

        /**
         * Opens the new-entry dialog captioned with toString (the Title) over the getFieldNames
         * fields and returns the dialog's boolean result.
         */
        public boolean create(Window parent) throws mySQLException{
            return NewTableEntryDialog.create(parent,getmyRemoteJDBCI(),toString(),new ViewEntryOptions(getFieldNames(parent)));
        }

        /**
         * Delegated to DBUTil.equals; parseFile's al.contains calls this on each new item to find
         * rows already stored.
         */
        public boolean equals(Object o2) {
            return DBUTil.equals(this,o2);
        }

       /**
        * Returns the count of new rows inserted; a malformed line throws RuntimeException, and
        * rows inserted by earlier lines are not undone here.
        */
       public int parseFile(byte[] bytes) throws IOException,mySQLException{
           BufferedReader br=new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));
           // Loaded once, before any line is read, holding only the key column; items inserted
           // during this call are not added to it.
           ArrayList al=DBUTil.createfromQuery(myMileRaExample.m,this.getClass(),"select "+nameofKeyField()+" from "+DBUTil.getDBTableName(this.getClass()));
           String line;
           int count=0;
           // skip the header line
           br.readLine();
           String QUOTE="\"";
           while(( line=br.readLine())!=null){

               // Each data line must start with a quote and end with a quote followed by a comma;
               // anything else aborts the rest of the parse.
               if(!line.startsWith(QUOTE))
                   throw new RuntimeException("wrong start "+line);
               if(!line.endsWith(QUOTE+","))
                    throw new RuntimeException("wrong end  "+line);

               // strip the leading quote and the trailing quote and comma
               line=line.substring(1,line.length()-2);

               // Split on the quote-comma-quote separator between fields; values are read by fixed
               // position, so a line with fewer columns throws ArrayIndexOutOfBoundsException and
               // reordered columns land in the wrong fields.
               String tks[]= StringHelper.StringTrimTokenizer(line , "\",\"" );
               AMAZON_ITEM item=new AMAZON_ITEM();
               int t=0;
               item.OrderId=tks[t++];
               item.ItemId=tks[t++];
               item.Sku=tks[t++];
               item.ListingId=tks[t++];
               item.Title=tks[t++];
               // An empty or non-numeric value here or in any later numeric column throws
               // NumberFormatException and stops the parse.
               item.Quantity=Integer.parseInt(tks[t++]);
               item.Price=Double.parseDouble(tks[t++]);
               item.ConditionNote=tks[t++];
               item.ConditionSTR=tks[t++];
               item.GiftWrapLevel=tks[t++];
               item.giftMessageText=tks[t++];
               item.PromotionalDiscount=Double.parseDouble(tks[t++]);
               item.AmazonCommission=Double.parseDouble(tks[t++]);
               item.GiftWrappingCharge=Double.parseDouble(tks[t++]);
               item.ShippingFee=Double.parseDouble(tks[t++]);
               item.ShippingDiscount=Double.parseDouble(tks[t++]);
               item.Tax=Double.parseDouble(tks[t++]);
               item.GiftWrapTax=Double.parseDouble(tks[t++]);
               item.ShippingTax=Double.parseDouble(tks[t++]);
               if(!al.contains(item)){
                   item.insert();
                   count++;
               }
           }
           return count;
       }
    /**
     * Returns null when no row has this item id and throws on more than one; the id is passed
     * through SQLQuote before being joined into the query.
     */
    static AMAZON_ITEM getITEM(String itemid) throws mySQLException{
        ArrayList al=DBUTil.createfromQuery(myMileRaExample.m,AMAZON_ITEM.class,"Select * from AMAZON_ITEMS where itemid="+StringHelper.SQLQuote(itemid));
        if(al.size()==0)return null;
        if(al.size()>1)throw new RuntimeException("duplicate rows");
        return (AMAZON_ITEM)(AMAZON_ITEM)al.get(0);
    }

    /**
     * Looks the field up by its public name and writes one two-cell HTML row; an unknown name or
     * access failure is rethrown as RuntimeException.
     */
    void printField(PrintWriter pw,String fieldname){
        try{
                Field field= getClass().getField(fieldname);
                Object val=field.get(this);
                pw.println("<tr>");
                pw.println("<td>"+fieldname+"</td>");
                pw.println("<td>"+val+"</td>");
                pw.println("</tr>");

        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
    /**
     * DBUTil.createSQL fills sb from the named fields, and the resulting text runs as one update
     * on the shared settings' shunt.
     */
    public void insert() throws mySQLException
    {
        StringBuffer sb=new StringBuffer();

        DBUTil.createSQL(DBUTil.INSERT
                      ,sb,this,new String[]{
                        "OrderId",
                        "Sku",
                        "ListingId",
                        "Title",
                        "Quantity",
                        "Price",
                        "ConditionNote",
                        "ConditionSTR",
                        "GiftWrapLevel",
                        "giftMessageText",
                        "PromotionalDiscount",
                        "AmazonCommission",
                        "GiftWrappingCharge",
                        "ShippingFee",
                        "ShippingDiscount",
                        "Tax",
                        "GiftWrapTax",
                        "ShippingTax"});
        ShuntFactory.getShunt(myMileRaExample.m).executeUpdate(sb.toString());
    }

    /**
     * Writes one table row per field in declaration order, then closes the writer and prints the
     * file name.
     */
    void printItem (File file)throws IOException
    {
      PrintWriter pw=new PrintWriter(new FileWriter(file));
      pw.println ("<html>");
      pw.println ("<table>");
      pw.println("<tr><tr>");
    printField(pw,"OrderId");
    printField(pw,"ItemId");
    printField(pw,"Sku");
    printField(pw,"ListingId");
    printField(pw,"Title");
    printField(pw,"Quantity");
    printField(pw,"Price");
    printField(pw,"ConditionNote");
    printField(pw,"ConditionSTR");
    printField(pw,"GiftWrapLevel");
    printField(pw,"giftMessageText");
    printField(pw,"PromotionalDiscount");
    printField(pw,"AmazonCommission");
    printField(pw,"GiftWrappingCharge");
    printField(pw,"ShippingFee");
    printField(pw,"ShippingDiscount");
    printField(pw,"Tax");
    printField(pw,"GiftWrapTax");
    printField(pw,"ShippingTax");
    pw.println ("</table>");
    pw.println ("</html>");
    pw.close();
    System.out.println ("created " + file);

    }

    /**
     * Declares ItemId as the primary key, the column that nameofKeyField names and getITEM expects
     * to match at most one row.
     */
    public static String CREATETABLE(){
        return " CREATE TABLE AMAZON_ITEMS "+
        " (OrderId char(21) NOT NULL , ItemId char(21) NOT NULL  primary key, Sku char(21)  , ListingId char(21) NOT NULL , Title char(100) NOT NULL , Quantity SMALLINT  NOT NULL , Price DOUBLE NOT NULL , ConditionNote char(100) NOT NULL,  ConditionSTR char(21) NOT NULL , GiftWrapLevel char(21) ,  giftMessageText char(21) , PromotionalDiscount DOUBLE NOT NULL , AmazonCommission DOUBLE NOT NULL , GiftWrappingCharge DOUBLE NOT NULL , ShippingFee DOUBLE NOT NULL , ShippingDiscount DOUBLE NOT NULL , Tax DOUBLE NOT NULL , GiftWrapTax DOUBLE NOT NULL , ShippingTax DOUBLE NOT NULL , FOREIGN key (orderid)  REFERENCES AMAZON_ORDERS (orderid) )engine=myisam";

    }
    /**
     * Columns for list views by index: 0 ItemId, 1 Title, 2 Quantity boxed as Integer, 3 Price
     * boxed as Double; any other index throws.
     */
    public Object getTableField(int col ){
        if(col==0)return ItemId;
        if(col==1)return Title;
        if(col==2)return new Integer(Quantity);
        if(col==3)return new Double(Price);
        throw new RuntimeException("unknown col "+col);
    }
    /**
     * parseFile selects this column to find stored keys, so it must name a real column.
     */
    public String nameofKeyField() { return "ItemId";}
    public void view (Window parent) throws mySQLException
      {
          ViewEntryOptions vo=new ViewEntryOptions(getFieldNames(parent));
          vo.scrollbar=false;
          ViewTableEntryDialog.view(parent,myMileRaExample.m,this.toString(),vo);
      }
      /**
       * Title serves as the dialog caption in create and view and is null on a freshly constructed
       * object.
       */
      public String toString(){
          return Title;
      }

     /**
      * Lists the eight fields shown in the entry dialogs; Sku, the gift fields and most fee and
      * tax fields are not shown.
      */
     public FieldName[] getFieldNames(Window parent){
         return  new FieldName[]{
             new FieldName(this,"OrderId"),
             new FieldName(this,"ItemId"),
             new FieldName(this,"ListingId"),
             new FieldName(this,"Title","Title",true),
             new FieldName(this,"Quantity",true),
             new FieldName(this,"Price",true),

             new FieldName(this,"AmazonCommission"),
             new FieldName(this,"ShippingFee"),


                  };
     }
   public TableColumnInfo[] getTableColumnInfo(){return null;}
}
