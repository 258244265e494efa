/*
 * Holds one order as a row of the AMAZON_ORDERS table and moves it between a quoted text export,
 * the database and HTML or dialog views. parseFile reads the export, builds a fresh instance for
 * each line and calls insert on each one that equals no stored key row; insert writes the row and
 * then its two TEXT columns. Item rows come from AMAZON_ITEMS through getITEMALforORDERNonZero,
 * which printItemTable, view and getPRODUCTSandQuantityNeeded all call, so each of them throws
 * when an order has no items. The many getters and nameField methods hand field values and column
 * names to OrderI and DBRowI callers.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.FieldNameUtil;
import aev.aevutils.myMileRaExample;
import aev.aevwebservice.ProducttoGo;
import aev.email.MailConfirmation;
import aev.gui.AMAZON_ORDERPanel;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ViewQueryasHTML;
import milera.jdbc.mySQLException;
import milera.ui.EditTextFieldDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

/**
 * Columns are public fields looked up by string name in insert, view, printField and the nameField
 * methods, so renaming a field means changing those strings too.
 */
public class AMAZON_ORDER implements DBRowI, OrderI,
ParseFileI, Serializable {

	public String getTypeDescription() {
		return AEVUtil.getTypeDescription(this);

	}

	public milera.ui.DataBaseTableOptions getDataBaseTableOptions(Window parent) {
		return null;
				}
	public milera.jdbc.MileRaSettingsI getmyRemoteJDBCI() {
		return myMileRaExample.m;
	}

	public boolean create(Window parent) throws milera.jdbc.mySQLException {
		return false;

	}
	public milera.jdbc.TableColumnInfo[] getTableColumnInfo() {
		return null;
	}

	public String USPSServiceType;

	public String getUSPSServiceType() {
		return USPSServiceType;
	}

	@Override
	public boolean equals(Object o2) {
		// parseFile depends on this through ArrayList.contains, which calls equals to decide
		// whether an imported order is already stored.
		return DBUTil.equals(this,o2);
	}

	public String getSummary() throws mySQLException {
		return printItemTable();
	}

	public int getAddressWF() {
		return this.addresswf;
	}

	public int getItemCount() {
		return this.ItemCount;

	}

	public double getTotal() {
		return Total;

	}

	public boolean hasSentShippingEmail() {
		return this.emailshipped;
	}

	/**
	 * Each entry is a string that must match a public field of the same name for any name-based
	 * lookup to work.
	 */
	public String[] fieldNames = { "OrderId", "TrackingNumber",
			"personid",

			"feedback", "feedbackscore",

			"EventDate", "OrderDate",

			"Title",

			"BuyerName", "BuyerEmail",

			"ShippingSpeed",

			"ShipTo", "ShipAddressLine1", "ShipAddressLine2",
			"ShipAddressLine3", "ShipCity", "ShipStateOrProvinceOrRegion",
			"ShipZipOrPostalCode", "ShipCountry",

			"ItemCount", "Total",

			"emailshipped", "emailconf",

			"posteddate", "returned", "refunded", "leftfeedback",

	};

	public String OrderId;

	public Timestamp EventDate;
	public Timestamp OrderDate;

	public String TrackingNumber;
	public int TrackingStatus;

	public String TrackingSummary;

	public long personid;

	public String Title;

	public String BuyerName;
	public String BuyerEmail;
	public String ShippingSpeed;

	public String ShipTo;
	public String ShipAddressLine1;
	public String ShipAddressLine2;
	public String ShipAddressLine3;
	public String ShipCity;
	public String ShipStateOrProvinceOrRegion;
	public String ShipZipOrPostalCode;
	public String ShipCountry;

	public String ShippedBy;

	public int ItemCount;
	public double Total;
	public String notes;
	public boolean emailshipped;
	public boolean emailconf;
	public boolean emailrequestfeedback;
	public boolean returned;
	public boolean refunded;
	public boolean leftfeedback;
	public Timestamp cancelleddate;
	public String cancelledreason;

	public int feedbackscore;

	public int addresswf;
	public String feedback;
	public int accepted;
	public Timestamp posteddate;
	public Timestamp packageddate;

	public FieldName[] getFieldNames(Window parent) {
		return null;
	}

	public String getFirstName(){
		return MailConfirmation.getFirstName(BuyerName);
	}
	public OrderI getOrderI() {
		return this;
	}

	public AMAZON_ORDER() {

	}
	public void setTrackingStatus(int status){
		this.TrackingStatus=status;
	}

	public int getTrackingStatus() {
		return this.TrackingStatus;
	}

	public String getTrackingSummary() {
		return this.TrackingSummary;
	}

	/**
	 * Returns how many lines were inserted, not how many were read; lines whose order is already
	 * stored are skipped silently.
	 */
	public int parseFile(byte[] data) throws IOException, mySQLException {
		// InputStreamReader without a charset decodes the bytes with the platform default
		// encoding.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(data)));
		// Selects only the key column of every stored row, so the instances in al carry just
		// OrderId and serve only for the duplicate check below.
		ArrayList al = DBUTil.createfromQuery(
				myMileRaExample.m,
				this.getClass(), "select " + nameofKeyField() + " from "
						+ DBUTil.getDBTableName(this.getClass()));
		int count = 0;
		// skip headers
		br.readLine();

		String QUOTE = "\"";
		String line;
		// Any line that breaks the quoting rules, including a blank line, throws and stops the
		// import; rows inserted before it stay in the table.
		while ((line = br.readLine()) != null) {
			if (!line.startsWith(QUOTE)) {
				throw new RuntimeException("wrong start " + line);
			}
			if (!line.endsWith(QUOTE + ",")) {
				throw new RuntimeException("wrong end  " + line);

			}
			// Drops the opening quote and the closing quote plus comma; for "A","B", the result is
			// A","B, which the tokenizer splits on "," into A and B.
			line = line.substring(1, line.length() - 2);
			String[] tks = StringHelper.StringTrimTokenizer(line, "\",\"");
			AMAZON_ORDER order = new AMAZON_ORDER();
			int t = 0;
			// Columns are read by position: OrderId, event date, order date, Title, BuyerName,
			// BuyerEmail, ShippingSpeed, a numeric column, eight ship-to columns, ShippedBy,
			// ItemCount, Total and a last numeric column, twenty tokens in all; fewer throws
			// ArrayIndexOutOfBoundsException and extra ones are ignored.
			order.OrderId = tks[t++];
			try {
				// The event date must include hours and minutes (MM/dd/yyyy HH:mm) while the order
				// date is date only (MM/dd/yyyy).
				order.EventDate = new Timestamp(new SimpleDateFormat(
						"MM/dd/yyyy HH:mm").parse(tks[t++]).getTime());
				order.OrderDate = new Timestamp(new SimpleDateFormat(
						"MM/dd/yyyy").parse(tks[t++]).getTime());
			} catch (java.text.ParseException e) {
				// A date that does not match its pattern ends the whole import here.
				throw new RuntimeException(e);
			}
			order.Title = tks[t++];
			order.BuyerName = tks[t++];
			order.BuyerEmail = tks[t++];
			order.ShippingSpeed = tks[t++];
			// column is only checked to be numeric
			Integer.parseInt(tks[t++]);
			order.ShipTo = tks[t++];
			order.ShipAddressLine1 = tks[t++];
			order.ShipAddressLine2 = tks[t++];
			order.ShipAddressLine3 = tks[t++];
			order.ShipCity = tks[t++];
			order.ShipStateOrProvinceOrRegion = tks[t++];
			order.ShipZipOrPostalCode = tks[t++];
			order.ShipCountry = tks[t++];
			order.ShippedBy = tks[t++];
			order.ItemCount = Integer.parseInt(tks[t++]);
			order.Total = Double.parseDouble(tks[t++]);
			// column is only checked to be numeric
			Integer.parseInt(tks[t++]);
			// Every imported order is owned by PERSON.ADMIN regardless of the file content.
			order.personid = PERSON.ADMIN;

			if (!al.contains(order)) {
				order.insert();
				count++;

			}
			// Printed for every line read, whether or not it was inserted.
			System.out.println(">>order " + order.OrderId);
		}
		return count;

	}

	/**
	 * Writes one HTML table row with the field name and its escaped value; getField only sees
	 * public fields, so an unknown or non-public name ends in a RuntimeException, and a null value
	 * prints as null.
	 */
	void printField(java.io.PrintWriter pw, String fieldname) {
		try {
			java.lang.reflect.Field field = this.getClass().getField(fieldname);
			Object val = field.get(this);

			pw.println("<tr>");
			pw.println("<td>" + fieldname + "</td>");
			pw.println("<td>" + escapeHtml(String.valueOf(val)) + "</td>");
			pw.println("</tr>");

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns null for null input; otherwise replaces the five HTML-special characters, so a<b
	 * becomes a&lt;b and a quote becomes &quot;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public long getPersonId() {
		return personid;

	}

	/**
	 * Builds the INSERT statement through DBUTil.createSQL from the listed field names combined
	 * with Consts.INSERT_SHIP, runs it, then writes notes and feedback separately.
	 */
	public void insert() throws mySQLException {
		StringBuffer sb = new StringBuffer();
		DBUTil.createSQL(DBUTil.INSERT, sb, this, AEVUtil.combineArrays(
				new String[] { "OrderDate", "emailrequestfeedback",
						"cancelleddate", "cancelledreason", "Title",
						"BuyerName", "BuyerEmail", "ShippingSpeed", "ShipTo",
						"ShipAddressLine1", "ShipAddressLine2",
						"ShipAddressLine3", "ShipCity",
						"ShipStateOrProvinceOrRegion", "ShipZipOrPostalCode",
						"ShipCountry", "ShippedBy", "ItemCount", "Total",
						"emailconf", "returned", "refunded", "feedbackscore" },
				Consts.INSERT_SHIP));
		ShuntFactory.getShunt(myMileRaExample.m).executeUpdate(
				sb.toString());
		// The TEXT columns are written only after executeUpdate has run, so the row they update
		// already exists.
		DBUTil.updateClob(this, "notes");
		DBUTil.updateClob(this, "feedback");

	}

	public static AMAZON_ORDER getORDERNonNULL(String orderid)
	throws mySQLException {
		return (AMAZON_ORDER) DBUTil.getSingleFieldNonNull(
				myMileRaExample.m,
				AMAZON_ORDER.class, "OrderId", orderid);
	}

	public static void main(String[] arge) throws java.io.IOException,
	milera.jdbc.mySQLException {
		SHOWORDERS_withMultipleItems();
	}

	public static void SHOWORDERS_withMultipleItems()
	throws java.io.IOException, milera.jdbc.mySQLException,
	milera.jdbc.mySQLException {
		// Groups AMAZON_ITEMS by ORDERID and keeps orders with more than one item, so single-item
		// orders never show.
		String query = "select * from (select orderid, count(itemid) as icount from AMAZON_ITEMS group by ORDERID) as SUB where icount >1  ";
		// Runs through the local shunt, unlike insert and parseFile, which use getShunt.
		String html = new ViewQueryasHTML(ShuntFactory
				.getShuntLocal(myMileRaExample.m), query).getHTMLasString();
		StringHelper.viewStringinHTMLViewer(html);
	}

	/**
	 * OrderId is the primary key as char(21); engine=myisam is MySQL table syntax.
	 */
	public static String CREATETABLE() {
		return " CREATE TABLE AMAZON_ORDERS  (OrderId char(21) NOT NULL  primary key, OrderDate DATETIME NOT NULL , Title CHAR(100) NOT NULL , BuyerName CHAR(50) NOT NULL , BuyerEmail CHAR(50) NOT NULL , ShippingSpeed CHAR(30) NOT NULL , ShipTo CHAR(50) NOT NULL , ShipAddressLine1 CHAR(100) NOT NULL , ShipAddressLine2 CHAR(100) NOT NULL , ShipAddressLine3 CHAR(100) NOT NULL , ShipCity CHAR(30) NOT NULL , ShipStateOrProvinceOrRegion CHAR(20) NOT NULL , ShipZipOrPostalCode CHAR(20) NOT NULL , ShipCountry CHAR(30) NOT NULL , ShippedBy CHAR(50) NOT NULL , ItemCount MEDIUMINT NOT NULL , Total DOUBLE NOT NULL , emailconf boolean  NOT NULL,  emailrequestfeedback boolean  NOT NULL,  EventDate DATETIME NOT NULL , posteddate DATETIME\t, packageddate DATETIME , accepted SMALLINT NOT NULL ,  personid MEDIUMINT NOT NULL ,  addresswf SMALLINT NOT NULL , combine SMALLINT NOT NULL , USPSServiceType CHAR(12) , TrackingNumber CHAR(50)  , TrackingStatus SMALLINT NOT NULL, TrackingSummary CHAR(255), emailshipped boolean  NOT NULL,  notes TEXT , returned boolean  NOT NULL,  refunded boolean  NOT NULL,  cancelleddate DATETIME , cancelledreason CHAR(50)  , feedbackscore  integer NOT NULL , feedback  TEXT , FOREIGN key (personid)  REFERENCES PERSONS (id)  )engine=myisam";
	}

	public int getAccepted() {
		return this.accepted;
	}

	/**
	 * Prints each address line only when printifHasValue accepts it; ShipTo is capitalized before
	 * escaping so the entities are left untouched.
	 */
	public void printAddress(java.io.PrintWriter pw) {
		pw.println("<font size=\"4\">");
		StringHelper.printifHasValue(pw, escapeHtml(StringHelper.capitalize(ShipTo)));
		StringHelper.printifHasValue(pw, escapeHtml(ShipAddressLine1));
		StringHelper.printifHasValue(pw, escapeHtml(ShipAddressLine2));
		StringHelper.printifHasValue(pw, escapeHtml(ShipAddressLine3));
		StringHelper.printifHasValue(pw, escapeHtml(ShipCity));
		// State and zip share one line separated by six non-breaking spaces; nonNull guards the
		// state before it is escaped.
		StringHelper.printifHasValue(pw, escapeHtml(StringHelper
				.nonNull(ShipStateOrProvinceOrRegion))
				+ "&nbsp;&nbsp;&nbsp;"
				+ "&nbsp;&nbsp;&nbsp;" + escapeHtml(ShipZipOrPostalCode));
		StringHelper.printifHasValue(pw, escapeHtml(ShipCountry));
		pw.println("</font>");
	}

	/**
	 * Builds a four-column HTML table, one row per item, and is what getSummary returns; an order
	 * without items throws before any HTML is built.
	 */
	public String printItemTable() throws mySQLException {

		StringBuffer sb = new StringBuffer();
		ArrayList al = getITEMALforORDERNonZero();
		sb
		.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");

		sb.append("<tr>");
		sb.append("<td>Item #</td>");
		sb.append("<td>Description</td>");
		sb.append("<td>Quantity</td>");
		sb.append("<td>Price</td>");
		sb.append("</tr>");
		sb.append("</tr>");
		for (int i = 0; i < al.size(); i++) {
			AMAZON_ITEM item = (AMAZON_ITEM) al.get(i);
			// Each item needs a PRODUCT found from its listing, and the item number is linked to
			// that product's URL.
			PRODUCT pm = PRODUCT.getMAPforListingIDNonNull(item);
			sb.append("<tr>");
			String str = "<a href=" + StringHelper.quoteMe(pm.URL) + " >"
			+ escapeHtml(String.valueOf(item.ItemId)) + "</a>";
			sb.append("<td>" + str + "</td>");
			sb.append("<td>" + escapeHtml(String.valueOf(item.Title)) + "</td>");
			sb.append("<td>" + item.Quantity + "</td>");
			sb.append("<td>" + item.Price + "</td>");
			sb.append("</tr>");
			sb.append("</tr>");
		}
		sb.append("</table>");

		return sb.toString();

	}

	public void emailShip() {
	
		
	}

	public String getTrackingNumber() {
		return this.TrackingNumber;
	}

	/**
	 * The OrderId is passed through SQLQuote before being placed in the query text; an empty
	 * result throws instead of returning an empty list.
	 */
	public ArrayList getITEMALforORDERNonZero() throws mySQLException {

		String str = "select * from AMAZON_ITEMS where OrderId="
			+ StringHelper.SQLQuote(OrderId);
		ArrayList al = DBUTil
		.createfromQuery(myMileRaExample.m,
				AMAZON_ITEM.class, str);
		if (al.isEmpty()) {
			throw new RuntimeException("cant find any items for " + OrderId);

		}
		return al;
	}


	public Date getEventDate() {
		return this.EventDate;
	}

	public String nameofKeyField() {
		
		return "OrderId";
	}


	public String getNotes() {
		return notes;
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getBuyerName() {
		return BuyerName;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * Only builds the AMAZON_RESEND in memory with the admin owner, this order's id, the reason
	 * and the current time; nothing here stores it.
	 */
	public ResendI createresend(String reason) throws mySQLException {
		AMAZON_RESEND r = new AMAZON_RESEND();
		r.personid = PERSON.ADMIN;
		r.OrderId = OrderId;
		r.resendreason = reason;
		r.EventDate = StringHelper.NOW();
		return r;

	}

	public String toString() {
		return OrderId + "  " + getTitle();
	}

	/**
	 * Builds the list of fields in display order and opens a table entry dialog with a notes
	 * editor below and the item rows above.
	 */
	public void view(Window parent) {
		try {
			FieldNameUtil fn = new FieldNameUtil(this);
			ArrayList al = new ArrayList();
			// Cancellation fields come first and appear only once cancelleddate is set.
			if (this.cancelleddate != null) {
				al.add(new FieldName(this, "cancelleddate", "Cancelled date"));
				al
				.add(new FieldName(this, "cancelledreason",
						"cancelledreason", true));

			}
			al.add(new FieldName(this, "OrderId"));
			// personid and, further down, accepted are shown only when the program runs in
			// multi-user mode.
			if (aev.gui.options.ARGS.isMultiUser()) {
				al.add(new FieldName(this, "personid", "personid",
						aev.ae.PERSON.class, true));
			}

			al.add(new FieldName(this, "TrackingNumber", true));

			al.add(fn.getTrackingSummaryFieldName(parent));
			
			al.add(new FieldName(this, "USPSServiceType", true));

			al.add(fn.getAddressFieldName());

			if (aev.gui.options.ARGS.isMultiUser()) {
				al.add(new FieldName(this, "accepted", "Accepted",
						new WorkFlowAccepted()));
			}

			// The combine-shipments field is added only for a combine value above 0.
			if (combine>0){			
				al.add(fn.getCombineShipments());
			}
			
			al.add(new FieldName(this, "Title", true));

			al.add(new FieldName(this, "BuyerName"));
			al.add(new FieldName(this, "BuyerEmail", true));
			al.add(new FieldName(this, "ShipTo", true));
			al.add(new FieldName(this, "ShipAddressLine1", true));
			al.add(new FieldName(this, "ShipAddressLine2", true));
			al.add(new FieldName(this, "ShipAddressLine3", true));
			al.add(new FieldName(this, "ShipCity", true));
			al.add(new FieldName(this, "ShipStateOrProvinceOrRegion", true));
			al.add(new FieldName(this, "ShipZipOrPostalCode", true));
			al.add(new FieldName(this, "ShipCountry", true));
			al.add(new FieldName(this, "ItemCount"));
			al.add(new FieldName(this, "Total"));

			al.add(fn.getEmailConf());
			al.add(fn.getEmailShipped());
			al.add(fn.getRefunded());

			al.add(fn.getPostedDate());

			ViewEntryOptions options = new ViewEntryOptions((FieldName[]) al
					.toArray(new FieldName[0]));
			// One south-panel button edits the notes TEXT column of this order.
			options.southpanelbuttons = new JButton[1];
			options.southpanelbuttons[0] = new EditTextFieldDialog.editBT(
					this.getmyRemoteJDBCI(), parent, "notes", this, "notes");
			ArrayList itemrowAL = this.getITEMALforORDERNonZero();
			int rowheight = options.rowheight;
			// The north panel weight equals the number of item rows, so an order with more items
			// gives that panel more space.
			options.northpanelweight = itemrowAL.size();
			options.northpanel = new AMAZON_ORDERPanel(parent, itemrowAL,
					rowheight);
			ViewTableEntryDialog.view(parent, myMileRaExample.m,
					toString(), options);

		} catch (Exception e) {
			// Any failure, including an order with no items, is printed and rethrown unchecked.
			e.printStackTrace();
			throw new RuntimeException(e);

		}

	}

	public int getFeedBackScore() {

		return this.feedbackscore;

	}
	public String getFeedback() {
		return feedback;
	}

	public String getREF() {
		return "AMAZON ORDER " + this.OrderId;
	}

	public String getToName() {
		return this.BuyerName;
	}

	/**
	 * Defaults to 0, which keeps the combine-shipments field hidden in view.
	 */
	public int combine=0;
	
	public int getCombineShipment(){
		return combine;
	}
	public String getShipTo() {
		return this.ShipTo;
	}

	public String getToAddress1() {
		return this.ShipAddressLine1;
	}


	public String getToAddress2() {
		return this.ShipAddressLine2;
	}

	public String getToCity() {
		return this.ShipCity;
	}

	public String getToState() {
		return this.ShipStateOrProvinceOrRegion;
	}

	public String getToZip5() {
		return this.ShipZipOrPostalCode;
	}

	public String RecipientEMail() {
		return this.BuyerEmail;
	}

	public java.util.Date getPostedDate() {
		return posteddate;

	}

	public String nameFieldAddress1() {
		return "ShipAddressLine1";
	}

	public String nameFieldAddress2() {
		return "ShipAddressLine2";
	}

	public String nameFieldEmail() {
		return "BuyerEmail";
	}

	public String nameFieldZip() {
		return "ShipZipOrPostalCode";
	}

	public String nameFieldOrderID() {
		return "OrderId";
	}

	public Class RESENDClass() {
		return aev.ae.AMAZON_RESEND.class;
	}

	public void move(String folder) throws Exception {
		AEVUtil.movetoFolder(this,folder);


	}

	/**
	 * Returns one ProducttoGo per item pairing its PRODUCT with the item quantity; items for the
	 * same product are not merged.
	 */
	public ArrayList getPRODUCTSandQuantityNeeded() throws mySQLException {
		ArrayList al = new ArrayList();
		ArrayList itemAL = this.getITEMALforORDERNonZero();
		for (int i = 0; i < itemAL.size(); i++) {
			AMAZON_ITEM item = (AMAZON_ITEM) itemAL.get(i);
			PRODUCT product = PRODUCT.getMAPforListingIDNonNull(item);
			al.add(new ProducttoGo(product, item.Quantity));

		}
		return al;

	}
	/**
	 * Passes null as the third argument to AEVUtil.getTableField for the requested column.
	 */
	public Object getTableField(int col) throws mySQLException {
		return AEVUtil.getTableField(this, col,null);
	}


	public String nameFieldBuyerName(){
		return "BuyerName";
	}

	public String nameFieldShipTo(){
		return "ShipTo";
	}

	public String nameFieldCity(){
		return "ShipCity";

	}
	public String nameFieldState(){
		return "ShipStateOrProvinceOrRegion";

	}

}
