/*
 * Builds named, fixed SQL queries over four tables, holding orders and resends from the Amazon and
 * PG sources, and runs them into one list of tracked rows. Each instance holds up to four query
 * strings, one per table, and a null string means that table is skipped. At construction each
 * non-null string must mention its table's class name. run wraps each query as a MultiQuery with
 * its row class, optionally filtered to one person. In multi-user mode it adds a per-person count
 * query built as a union of the same queries, and returns those counts apart from the rows, which
 * come back sorted by event date.
 */
package aev.aevutils;

import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.COUNTQ;
import aev.ae.PERSON;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAccepted;
import aev.ae.WorkFlowAddress;
import aev.gui.options.ARGS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import milera.jdbc.DBUTil;
import milera.jdbc.MultiQuery;
import milera.jdbc.mySQLException;
import milera.util.StringHelper;

public class CannedQuery {


	/**
	 * Label for the query; both constructors reject a name containing a comma.
	 */
	final String name ;
	public String getName(){return name;}

	/**
	 * Full SQL per table; a null value drops that table from check, run and the count query.
	 */
	String AMAZONorderQ,AMAZONresendQ;
	String PGorderQ,PGresendQ;

	/**
	 * Takes the four table queries verbatim, so each must already be a complete select; check
	 * throws if one does not mention its table.
	 */
	CannedQuery(String name,String AMAZONorderQ,String AMAZONresendQ,String PGorderQ,String PGresendQ)
	{
		this.name=name;
		if (name.indexOf(",")>=0)
			throw new RuntimeException("Dont have \",\" in description") ;
		this.AMAZONorderQ=AMAZONorderQ;
		this.AMAZONresendQ=AMAZONresendQ;
		this.PGorderQ=PGorderQ;
		this.PGresendQ = PGresendQ;
		check();
	}

	/**
	 * Runs cq against the local database for the person with id 1 and discards the rows.
	 */
	static void testRUN(CannedQuery cq) throws mySQLException
	{
		myMileRaExample.m.useLocal=true;
		PERSON person=PERSON.getPERSONNonNULL(1L);
		ArrayList rows= new ArrayList();
		cq.run(rows,person);
	}

	void check()
	{
		_check(AMAZON_ORDER.class,AMAZONorderQ);
		_check(AMAZON_RESEND.class,AMAZONresendQ);
		_check(PG_ORDER.class,PGorderQ);
		_check(PG_RESEND.class,PGresendQ);
	}

	/**
	 * A null query passes; otherwise the query text must contain the string
	 * StringHelper.getShortClassName gives for clazz, or construction fails with a message naming
	 * the query and class.
	 */
	void _check(Class clazz,String query)
	{
		String tablename = StringHelper.getShortClassName(clazz);
		if (query==null) return;
		if (query.indexOf(tablename)<0)
			throw new RuntimeException("\n" +this+ "\n" + "class is " + clazz + "\nquery is " +query);
	}
	/**
	 * Writes one WHERE tail for both sources: orderQ must start with ORDERS and resendQ with
	 * RESENDS, and that prefix is swapped for each source's table. For example "ORDERS  WHERE
	 * refunded=true " becomes "select * from AMAZON_ORDERS   WHERE refunded=true " and the same
	 * with PG_ORDERS.
	 */
	CannedQuery(String name,String orderQ,String resendQ)
	{
		this.name=name;
		if (name.indexOf(",")>=0)
			throw new RuntimeException("Dont have \",\" in description") ;
		if (orderQ!=null)
			if (!orderQ.startsWith("ORDERS"))
					throw new RuntimeException("incorrect orderQ " + orderQ);
		if (resendQ!=null)
			if (!resendQ.startsWith("RESENDS"))
					throw new RuntimeException("incorrect resendQ " + resendQ);

		if (orderQ!=null)
		{
			AMAZONorderQ =  "select * from AMAZON_ORDERS "+orderQ.substring("ORDERS".length())	;
			PGorderQ =  "select * from PG_ORDERS "+orderQ.substring("ORDERS".length())	;
		}
		if (resendQ!=null)
		{
			AMAZONresendQ =  "select * from AMAZON_RESENDS "+resendQ.substring("RESENDS".length());
			PGresendQ =  "select * from PG_RESENDS "+resendQ.substring("RESENDS".length());
		}
		check();
	}

	/**
	 * Resend rows of both sources, unfiltered; the order tables are not queried.
	 */
	public static CannedQuery Resends =
		new CannedQuery("Resend"
		,null
		,"Select * from AMAZON_RESENDS"
		,null
		,"Select * from PG_RESENDS"
		);

	public static CannedQuery ADDRESS_NOT_CHECKED =
		new CannedQuery("ADDRESS_NOT_CHECKED"
				,"ORDERS WHERE addresswf="+WorkFlowAddress.NOT_CHECKED + " and isNull(cancelleddate) "
				,"RESENDS WHERE addresswf="+WorkFlowAddress.NOT_CHECKED
	);
	public static CannedQuery MU_ADDRESS_PRINTED_LABEL_FOR_ADDRESS =
		new CannedQuery("NOT_ASSIGNED  ADDRESS_PRINTED_LABEL"
				,"ORDERS WHERE accepted="+WorkFlowAccepted.NOT_ASSIGNED+"  and addresswf="+WorkFlowAddress.PRINTED_LABEL
				,"RESENDS WHERE accepted="+WorkFlowAccepted.NOT_ASSIGNED+"  and addresswf="+WorkFlowAddress.PRINTED_LABEL
	);
	public static CannedQuery SU_ADDRESS_PRINTED_LABEL_FOR_ADDRESS =
		new CannedQuery("ADDRESS_PRINTED_LABEL"
				,"ORDERS WHERE  addresswf="+WorkFlowAddress.PRINTED_LABEL
				,null
	);
	public static CannedQuery MU_ADDRESS_NO_LABEL_BUT_USE_ANYWAY =
		new CannedQuery("ADDRESS_NO_LABEL_USE_ANYWAY"
				,"ORDERS WHERE accepted="+WorkFlowAccepted.NOT_ASSIGNED+" and  addresswf="
					+WorkFlowAddress.CANT_FIND
				,null
	);
	public static CannedQuery SU_ADDRESS_NO_LABEL_BUT_USE_ANYWAY =
		new CannedQuery("ADDRESS_NO_LABEL_USE_ANYWAY"
				,"ORDERS WHERE addresswf="+WorkFlowAddress.CANT_FIND
				,null
	);
	public static CannedQuery ADDRESS_NEED_UPDATED_ADDRESS =
		new CannedQuery("ADDRESS_NEEDS_UPDATING"
				,"ORDERS WHERE addresswf="+WorkFlowAddress.REQUESTED_UPDATE
				,null
	);
	public static CannedQuery MU_NOT_ASSIGNED =
		new CannedQuery("NOT_ASSIGNED"
		,"ORDERS WHERE accepted="+WorkFlowAccepted.NOT_ASSIGNED+" and isNull(cancelleddate)"
		,"RESENDS WHERE accepted="+WorkFlowAccepted.NOT_ASSIGNED
		);
	public static CannedQuery MU_ASSIGNED =
		new CannedQuery("ASSIGNED"
				,"ORDERS WHERE accepted="+WorkFlowAccepted.ASSIGNED+" and isNull(cancelleddate)"
				,"RESENDS WHERE accepted="+WorkFlowAccepted.ASSIGNED
				);
	public static CannedQuery MU_ACCEPTED =
		new CannedQuery("ACCEPTED"
				,"ORDERS WHERE accepted="+WorkFlowAccepted.ACCEPTED+" and  isNull(cancelleddate)"
				,"RESENDS WHERE accepted="+WorkFlowAccepted.ACCEPTED
				);
	public static CannedQuery MU_ACCEPTED_NOT_PACKAGED =
		new CannedQuery("ACCEPTED_NOT_PACKAGED"
				,"ORDERS WHERE isNull(packageddate) and accepted="+WorkFlowAccepted.ACCEPTED
				,"RESENDS WHERE isNull(packageddate) and accepted="+WorkFlowAccepted.ACCEPTED
				);
	public static CannedQuery MU_ACCEPTED_NOT_POSTED =
		new CannedQuery("ACCEPTED_NOT_POSTED"
				,"ORDERS WHERE isNull(posteddate) and accepted="+WorkFlowAccepted.ACCEPTED
				,"RESENDS WHERE isNull(posteddate) and accepted="+WorkFlowAccepted.ACCEPTED
				);


	/**
	 * && is MySQL's synonym for AND; trackingstatus from 0 up to 999 is in progress, while exactly
	 * 1000 is what Delivered selects.
	 */
	public static CannedQuery Track =
			new CannedQuery("Tracking "
			,"ORDERS WHERE TrackingNumber IS NOT NULL and trackingstatus >=0 && trackingstatus<1000"
			,"RESENDS WHERE TrackingNumber IS NOT NULL and trackingstatus >=0 && trackingstatus<1000"
			);
	public static CannedQuery Delivered =
		new CannedQuery("Delivered"
		,"ORDERS WHERE TrackingNumber IS NOT NULL and trackingstatus=1000"
		,"RESENDS WHERE TrackingNumber IS NOT NULL and trackingstatus=1000"
		);


	/**
	 * Every row of the two PG tables; the Amazon tables are not queried.
	 */
	public static CannedQuery ALLPriceGrabber =
		new CannedQuery("All PriceGrabber"
		,null
		,null
		,"select * from PG_ORDERS "
		,"select * from PG_RESENDS ");

	/**
	 * Amazon orders filter on orderdate but PG orders on eventdate, and resend tables are skipped.
	 * curdate() is midnight today, so the window starts at midnight of the previous day, not 24
	 * hours before now.
	 */
	public static CannedQuery Orderslast24hours =
		new CannedQuery("Orders in last 24 hours",
				"select * from AMAZON_ORDERS  where orderdate>date_sub(curdate(),interval 1 day)  "
				,null
				,"select * from PG_ORDERS  where eventdate>date_sub(curdate(),interval 1 day)  "
				,null);

	public static CannedQuery OrderslastWeek =
		new CannedQuery("Orders in last Week ",
				"select * from AMAZON_ORDERS  where orderdate>date_sub(curdate(),interval 1 week)  "
				,null
				,"select * from PG_ORDERS  where eventdate>date_sub(curdate(),interval 1 week)  "
				,null);

	public static CannedQuery OrderslastMonth =
		new CannedQuery("Orders in last Month",
				"select * from AMAZON_ORDERS  where orderdate>date_sub(curdate(),interval 1 month)  "
				,null
				,"select * from PG_ORDERS  where eventdate>date_sub(curdate(),interval 1 month)  "
				,null);

	/**
	 * Order tables of both sources only.
	 */
	public static CannedQuery cancelled =
		new CannedQuery("Cancelled Orders",
				"ORDERS  WHERE cancelleddate IS NOT NULL  "
				,null);

	/**
	 * Scores strictly between 0 and 4, both bounds excluded.
	 */
	public static CannedQuery feedbackscore =
			new CannedQuery("Orders with Feedback",
					"ORDERS    WHERE feedbackscore > 0 and feedbackscore < 4 "
					,null);

	public static CannedQuery NOTracking =
		new CannedQuery("NO tracking number",
				"ORDERS WHERE trackingnumber is null and trackingstatus = 0 and isNull(cancelleddate)   ",
				"RESENDS WHERE trackingnumber is null and trackingstatus = 0  "
		);

	public static CannedQuery NOTPackaged =
		new CannedQuery("Not packaged",
				"ORDERS WHERE isNull(packageddate) and isNull(cancelleddate)   ",
				"RESENDS WHERE isNull(packageddate) "
		);

	public static CannedQuery MU_NOTPackagedAccepted =
		new CannedQuery("Not packaged and Accepted",
				"ORDERS WHERE isNull(packageddate) and isNull(cancelleddate) and accepted=" +WorkFlowAccepted.ACCEPTED ,
				"RESENDS WHERE isNull(packageddate) and accepted="+WorkFlowAccepted.ACCEPTED
		);

	public static CannedQuery EMAIL_NO_CONFIRMATIONl=
		new CannedQuery("No Confirmation Email",
				"ORDERS WHERE emailconf=false and isNull(cancelleddate)  "
			      ,null);

	public static void main(String[] args)  throws  mySQLException {
 	}

	public static CannedQuery NOTposted =
		new CannedQuery("Not posted",
				"ORDERS  WHERE isNull(posteddate)  and isNull(cancelleddate)  ",
				"RESENDS  WHERE isNull(posteddate)  "
				);


	/**
	 * Packaged but not yet posted, accepted, and for orders not cancelled.
	 */
	public static CannedQuery MU_NOTpostedAccepted =
		new CannedQuery("Not posted",
				"ORDERS    WHERE  !isNull(packageddate) AND isNull(posteddate)  and isNull(cancelleddate) and  accepted="
				 + WorkFlowAccepted.ACCEPTED
				,"RESENDS   WHERE  !isNull(packageddate) AND isNull(posteddate) and accepted="
				+ WorkFlowAccepted.ACCEPTED
				);

	public static CannedQuery MU_ToAccept =
			new CannedQuery("To Accept",
					"ORDERS  WHERE   isNull(cancelleddate)  and  accepted="
					 + WorkFlowAccepted.ASSIGNED
					,"RESENDS  WHERE    accepted="
					+ WorkFlowAccepted.ASSIGNED
					);

	public static CannedQuery EMAIL_NO_SHIPPED = new CannedQuery("No shipping Email" ,
			  "ORDERS WHERE emailshipped=false and !isNull(posteddate) and isNull(cancelleddate)  "
			, "RESENDS WHERE emailshipped=false and !isNull(posteddate) ");

	/**
	 * Posted more than 20 days before today by DATEDIFF, not cancelled, and no feedback-request
	 * email sent yet.
	 */
	public static CannedQuery EMAIL_NOT_REQUESTED_FEEDBACK=
		new CannedQuery("Not Requested Feedback Email",
				"ORDERS WHERE emailrequestfeedback=false and !isNull(posteddate) and isNull(cancelleddate) and  DATEDIFF(CURRENT_DATE(),posteddate)>20 "
		      ,null);
	public static CannedQuery refunded=
			new CannedQuery("Refunded",
					"ORDERS  WHERE refunded=true "
			              ,null);

	/**
	 * Used in the error message thrown by _check.
	 */
	public String toString()
	{
		return getClass().getName() +":"+ name  ;
	}

	/**
	 * Turns one table query into a per-person count prefixed with "union all", so the four parts
	 * can be joined by plain concatenation; a null query gives an empty string and adds nothing.
	 */
	String createStateQuery(String query)
	{

		if (query==null)
			return "";

		return "union all select personid,count(*) as count from ("
		+ query +
			") as XX   group by personid  ";
	}
	/**
	 * Clears and refills rowAL with matching rows from all four tables, oldest event date first,
	 * and returns the COUNTQ rows. That list is empty unless ARGS reports multi-user mode. A null
	 * person means no person filter.
	 */
	public  ArrayList run(ArrayList rowAL,PERSON person)throws  mySQLException
	{
		rowAL.clear();

		 ArrayList mcAL= new ArrayList();
		qq(mcAL,AMAZONorderQ,AMAZON_ORDER.class,person);
		qq(mcAL,AMAZONresendQ,AMAZON_RESEND.class,person);
		qq(mcAL,PGorderQ,PG_ORDER.class,person);
		qq(mcAL,PGresendQ,PG_RESEND.class,person);

		// Counts are built from the unfiltered queries, so they cover every person even when
		// person is given.
		String statquery = createStateQuery(AMAZONorderQ)+
		createStateQuery(AMAZONresendQ)+
		createStateQuery(PGorderQ)+
		createStateQuery(PGresendQ)
		;
		//drop the leading "union all"
		statquery= statquery.substring("union all".length());
		if(ARGS.isMultiUser())
			mcAL.add(new MultiQuery(COUNTQ.class,statquery));

		MultiQuery[] mcs= (MultiQuery[])mcAL.toArray(new MultiQuery[0]);
		// One call runs every MultiQuery and returns all their rows in a single list.
		ArrayList result=DBUTil. createfromQuery(myMileRaExample.m,mcs);
		//this has both rowAL and COUNT of group by person id

		//Parse and separate out two types
		ArrayList COUNTQAL=new ArrayList();
		for (int i =0;i<result.size();i++)
		{
			Object ob=result.get(i);
			// Table rows implement TrackableI; anything else is taken to be a COUNTQ row and cast
			// as such.
			if (ob instanceof TrackableI) {
				rowAL.add(ob);
			} else {
				COUNTQAL.add((COUNTQ)result.get(i));
			}
		}
		// Ascending by getEventDate, so rows from different tables interleave by date.
		Collections.sort(rowAL,new Comparator(){
			public int compare(Object o1,Object o2)
			{
				TrackableI t1=(TrackableI)o1;
				TrackableI t2=(TrackableI)o2;
				return t1.getEventDate().compareTo(t2.getEventDate());
			}
		});
		return COUNTQAL;
	}

	/**
	 * Adds one MultiQuery tagged with clazz as its row class, and does nothing for a null query.
	 * With a person the query becomes a filtered derived table, e.g. "select * from (Q) as xx
	 * where personid=5" for person id 5.
	 */
	private  void qq(ArrayList mcAL,String query,Class clazz,PERSON person)throws  mySQLException {
		if (query==null) return;
		MultiQuery mc= new MultiQuery();
		mc.rclass=clazz;
		StringHelper.assertnonNull(query);
		if (person!=null)
		{
			query="select * from ("+query+") as xx where personid=" +person.id;
		}
		mc.sqlquery= query;
		mcAL.add(mc);
	}
}
