/*
 * Parses an XML order report into one order record plus one item record per item child, then
 * stores them through the records' own insert calls. The constructor does the parsing: it strips
 * accents, builds an XML tree, hands the root to parseOrder and each item child to parseItem, and
 * rolls item figures into the order. insert must be called afterwards to persist what the
 * constructor built, and it bumps the two public counters as rows go in. The static methods only
 * set up a schema and admin person or reload and compare one stored item.
 */
package aev.hydra;

import aev.ae.AMAZON_ITEM;
import aev.ae.AMAZON_ORDER;
import aev.ae.PERSON;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import milera.jdbc.CreateSchema;
import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

public class ParseAmazonOrder {
	/**
	 * Built by the constructor; insert writes it before any item, so it must not be null by then.
	 */
	public AMAZON_ORDER order;

	/**
	 * Schema creation comes first so the PERSON table exists before the admin row is inserted.
	 */
	static void _testcreate() throws SecurityException, IllegalArgumentException, mySQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		CreateSchema.createSchema(myMileRaExample.m);
		
		
		PERSON person=new PERSON();

		person.id=PERSON.ADMIN;
		person.password="PASSWORD_PLACEHOLDER";
		person.username="xadmin";
		person.personname="xadmin";
		person.address2="12 Example Lane";
		person.address1="12 Example Lane";
		person.city="Sampletown";
		person.zip="00000";
		person.state="XX";
		person.email="admin@mail.example";
		person.joineddate=StringHelper.NOW();
		person.insert();
	}
	/**
	 * Loads the same item twice with an identical query and compares the first row of each load,
	 * throwing if either load finds nothing.
	 */
	public static void testView() throws mySQLException, IllegalArgumentException, IllegalAccessException {

		String itemid="12642894164405";
		String itemquery=" select * from  AMAZON_ITEMS  where itemid="+StringHelper.quoteMe(itemid);
		ArrayList al1=DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ITEM.class, itemquery);
		ArrayList al2=DBUTil.createfromQuery(myMileRaExample.m, AMAZON_ITEM.class, itemquery);
		
		if ( al1.size()==0)
			throw new RuntimeException("Empty al1");
		if ( al2.size()==0)
			throw new RuntimeException("Empty al2");
		// Only index 0 of each list is compared, so extra matching rows are ignored.
		StringHelper.compareObjects(al1.get(0), al2.get(0));
	}
	
	public static void main(String[] args) throws IOException, mySQLException, ParseException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {

		testView();
		
	}
	/**
	 * Filled only by the constructor, one entry per item node, in document order.
	 */
	ArrayList itemAL=new ArrayList();
	/**
	 * Each counter is raised only after its insert returns, so after a failed item insert they
	 * show how many rows went in before it.
	 */
	public int ordersinserted,itemsinserted;
	/**
	 * Refuses to run with no items, so an order is never stored without lines.
	 */
	void insert() throws mySQLException {
		if ( itemAL.isEmpty() )
			throw new RuntimeException("empty Item AL");
		
			// The order row goes in before its items, each of which already carries this order's
			// id.
			order.insert();
			ordersinserted++;						
						
			for ( int i=0;i<itemAL.size();i++) {
				AMAZON_ITEM item=(AMAZON_ITEM)itemAL.get(i);
				item.insert();
				itemsinserted++;
			}
	}
	/**
	 * Any parse failure surfaces as a RuntimeException or NumberFormatException, leaving the
	 * object half built.
	 */
	public ParseAmazonOrder(String orderText) throws IOException {
		StringHelper.printString(orderText, new File("c:\\t1.xml"));  
		// The raw text and the accent-stripped text are each written to a file before the XML tree
		// is built.
		orderText=AEVUtil.removeAccents(orderText);
		StringHelper.printString(orderText,new File("c:\\t2.xml"));  

		// The root must be the OrderReport element, and items are looked up as its direct
		// children.
		XMLNode root=new XMLNodeBuilder(orderText).getRoot();

		order=parseOrder(root);
		order.personid=PERSON.ADMIN;
		XMLNode itemNodes[]=root.getChildrenwithName("item");
		if ( itemNodes.length==0)throw new RuntimeException("no itemNodes");

		// ItemCount is rebuilt from zero as the sum of quantities: items of quantity 2 and 1 give
		// 3.
		order.ItemCount=0;
		for ( int i=0;i<itemNodes.length;i++){
				AMAZON_ITEM item=parseItem(itemNodes[i]);
				item.OrderId=order.getOrderId();
				order.ItemCount+=item.Quantity;
				// Each item overwrites Title, so the order ends up with the last item's title.
				order.Title=item.Title;
				// Total is added to rather than reset, so it starts from whatever parseOrder left
				// in it; items priced 10.00 with 3.99 shipping and 5.00 with 0.00 add 18.99.
				order.Total=order.Total+item.Price+item.ShippingFee;
				itemAL.add(item);
		}
		
	}
	/**
	 * Each field is read with getChildwithNameNonNull, with no defaults applied.
	 */
	AMAZON_ORDER parseOrder(XMLNode orderNode) {
		if ( ! orderNode.getName().equals("OrderReport"))throw new RuntimeException("not OrderReport ");
		AMAZON_ORDER order=new AMAZON_ORDER();
        
		order.OrderId=orderNode.getChildwithNameNonNull("amazonOrderID").getValue();

		String orderDate=orderNode.getChildwithNameNonNull("orderDate").getValue();
        //    2006-12-05T06:52:31-08:00
        try {
			// SimpleDateFormat.parse stops after the seconds, so any trailing UTC offset is not
			// applied and the time is read in the JVM's default zone.
			order.EventDate=
				new Timestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(orderDate).getTime());
			System.out.println(" EventDate "+new java.text.SimpleDateFormat("dd/MMM/yyyy  HH:mm").format(order.EventDate));
			// OrderDate and EventDate hold the same Timestamp instance.
			order.OrderDate=order.EventDate;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		order.BuyerName=orderNode.getChildwithNameNonNull("billingData").getChildwithNameNonNull("buyerName").getValue();
		order.BuyerEmail=orderNode.getChildwithNameNonNull("billingData").getChildwithNameNonNull("buyerEmailAddress").getValue();
		order.ShippingSpeed=
			orderNode.getChildwithNameNonNull("fulfillmentData").getChildwithNameNonNull("fulfillmentServiceLevelCategory").getValue();

		XMLNode address=orderNode.getChildwithNameNonNull("fulfillmentData").getChildwithNameNonNull("address");

		order.ShippedBy=orderNode.getChildwithNameNonNull("fulfillmentData").getChildwithNameNonNull("fulfillmentMethod").getValue();  
		         
		order.ShipTo=address.getChildwithNameNonNull("name").getValue();
		order.ShipAddressLine1= address.getChildwithNameNonNull("addressFieldOne").getValue();
		order.ShipAddressLine2= address.getChildwithNameNonNull("addressFieldTwo").getValue();
		order.ShipAddressLine3= address.getChildwithNameNonNull("addressFieldThree").getValue();
        
		order.ShipCity=address.getChildwithNameNonNull("city").getValue();
		order.ShipStateOrProvinceOrRegion=address.getChildwithNameNonNull("stateOrRegion").getValue();
		order.ShipZipOrPostalCode=address.getChildwithNameNonNull("postalCode").getValue();
		order.ShipCountry=address.getChildwithNameNonNull("country").getValue();

		
        
		order.personid=PERSON.ADMIN;
		return order;
	}
	
		 
	/**
	 * All money values are parsed with Double.parseDouble, so a missing price component or a
	 * non-numeric value makes the whole item fail.
	 */
	AMAZON_ITEM parseItem( XMLNode itemnode) {
		if ( ! itemnode.getName().equals("item"))throw new RuntimeException("not an item");
		AMAZON_ITEM item=new AMAZON_ITEM();
		item.ItemId=itemnode.getChildwithNameNonNull("amazonOrderItemCode").getValue();
		item.Sku=itemnode.getChildwithNameNonNull("sku").getValue();
		item.ListingId=itemnode.getChildwithNameNonNull("listingId").getValue();
		item.Title=itemnode.getChildwithNameNonNull("title").getValue();
		// Quantity must be a plain integer string, or parseInt throws.
		item.Quantity=
			Integer.parseInt(itemnode.getChildwithNameNonNull("quantity").getValue());
		
		item.Price=
			Double.parseDouble(
    				   itemnode.
    				   getChildwithNameNonNull("itemPrice").
    				   getChildwithNameNonNull("principalComponent").
    				   getChildwithNameNonNull("amount").
    				   getChildwithNameNonNull("value").getValue()
    				   );
		item.ShippingFee=
			Double.parseDouble(		   
				itemnode.
				getChildwithNameNonNull("itemPrice").
				getChildwithNameNonNull("shippingComponent").
				getChildwithNameNonNull("amount").
				getChildwithNameNonNull("value").getValue());

		// The shipping holdback is not stored on its own; it only feeds AmazonCommission below.
		double ShippingHoldback=
			Double.parseDouble(
    				itemnode.
    				getChildwithNameNonNull("itemPrice").
    				getChildwithNameNonNull("shippingHoldbackComponent").
    				getChildwithNameNonNull("amount").
    				getChildwithNameNonNull("value").getValue());
		
		item.Tax=Double.parseDouble(
    			   itemnode.
    				   getChildwithNameNonNull("itemPrice").
    				   getChildwithNameNonNull("taxComponent").
    				   getChildwithNameNonNull("amount").
    				   getChildwithNameNonNull("value").getValue());

		
		
		// Commission is holdback plus the fee amount, e.g. holdback 1.50 and fee 2.25 give 3.75.
		item.AmazonCommission=ShippingHoldback+Double.parseDouble(
    				   itemnode.
    				   getChildwithNameNonNull("itemFees").
    				   getChildwithNameNonNull("fee").
    				   getChildwithNameNonNull("amount").
    				   getChildwithNameNonNull("value").getValue());
		
		item.ConditionNote=itemnode.getChildwithNameNonNull("conditionNote").getValue();
		item.ConditionSTR=itemnode.getChildwithNameNonNull("condition").getValue();
		
			// Gift and promotion fields are always set to null or zero rather than read from the
			// item node.
			item.GiftWrapLevel=null;
			item.giftMessageText=null;
			item.PromotionalDiscount=0.0;
			item.GiftWrappingCharge=0.0;
		
		return item;
		
	}
}
