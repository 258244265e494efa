/*
 * Downloads event notifications of one fixed type since a chosen start date and returns their
 * bodies as strings. getOrders turns a TIME code into a start date, fetches the first page with
 * getEvents, then calls getMoreEvents with each page's paging cookie, waiting before each call.
 * load appends each page's bodies to one list, which becomes the returned array.
 */
package com.amazon.notifications;

import com.amazon.notifications.doc._2007_01_16.EventNotification;
import com.amazon.notifications.doc._2007_01_16.EventNotificationPage;
import com.amazon.notifications.doc._2007_01_16.GetEventsResponse;
import com.amazon.notifications.doc._2007_01_16.GetMoreResponse;
import com.amazon.notifications.doc._2007_01_16.PagingCookie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.mySQLException;

public class myNotificationServiceClientTest implements getAWSOrdersI {

	/**
	 * Time-window codes that getTimeSetting accepts; it throws on any other value.
	 */
	public static class TIME extends DBEnumerationI {
		public static final int Last_Day = 1;	    
		public static final int Last_Week = 2;	    
		public static final int Last_Month = 3;	    
	}
	
	/**
	 * Passed as the limit of the first getEvents call; being public, callers can change it before
	 * getOrders.
	 */
	public long limit = 5000l;

	/**
	 * Returns the current time minus one day, week or month; e.g. Last_Week at noon on the 10th
	 * gives noon on the 3rd.
	 */
	public static  GregorianCalendar getTimeSetting(int time) {
		
		GregorianCalendar start = new GregorianCalendar();
		start.setTime(Calendar.getInstance().getTime());
		if ( time==TIME.Last_Day ) {
			start.add(Calendar.DAY_OF_YEAR, -1);
		} else if ( time==TIME.Last_Week ) {
			start.add(Calendar.WEEK_OF_YEAR, -1);
		} else if ( time==TIME.Last_Month ) {
			start.add(Calendar.MONTH, -1);
		} else {
			throw new RuntimeException("unknown type");
		}
		return start;
	}
	
	@Override
	public String[] getOrders(int time, byte[] ksfile, String password, String PRIV_KEY_ALIAS, String CERT_ALIAS) throws Exception, IOException, mySQLException {
       // Shared with load, which adds one body per event in page order.
       ArrayList eventAL = new ArrayList();
       
       GregorianCalendar start = getTimeSetting(time);
       
 				
		
		/* initialize the service client */
		EventNotificationServiceClient client =
			new EventNotificationServiceClient(ksfile, password, PRIV_KEY_ALIAS, CERT_ALIAS);
		
		/* initialize query parameters */
		String type="ssn";
		// Page size used for the first request and for every getMoreEvents call.
		long eventsPerPage = 500;

        GetEventsResponse response = (GetEventsResponse)
                client.getEvents(type, start, limit, eventsPerPage);
        
        /* get the first page of results */
        EventNotificationPage page = response.getResults();
        
        /* collect the events of this page */
        load(eventAL, page);

        /* determine if more pages exist */
        boolean morePages = page.isMorePagesExist();
        
        /* get cookie */
        PagingCookie cookie = page.getPagingCookie();
       
        /* iterate through pages, if necessary */
        while (morePages && cookie!=null) {
            GetMoreResponse moreResp;

            // Waits before each further request; the loop stops once a page reports no more pages
            // or has no cookie.
            sleepForCookie(cookie);	
            /* get the next page of events, if any */
            moreResp = (GetMoreResponse)
	            client.getMoreEvents(cookie, eventsPerPage);

            /* get the results */
            page = moreResp.getResults();
            
            /* load some more */
            load(eventAL, page);
            
            /* determine if more pages exist */
            morePages = page.isMorePagesExist();
            
            /* if more pages exist, get cookies for next time */
            cookie = page.getPagingCookie();
        }
        System.out.println(">>Done Downloading!!");
        // With no events, the result is an empty array.
        return (String[]) eventAL.toArray(new String[0]);
	}


	private void load(ArrayList eventAL, EventNotificationPage page) throws IOException {
		System.out.println("There are " + page.getEventNotifications().getEventNotification().size() + " events" );
		
		for (EventNotification e:page.getEventNotifications().getEventNotification()) {
			// Prints at most the body's first 20 characters; shorter bodies print in full.
			System.out.println ( ">>>>Event: timeStamp["+e.getTimeStamp()+"] type["+e.getEventType()+"] body[" + e.getEventBody().substring(0,Math.min(20, e.getEventBody().length())) +"...]" ); 
			
			// collect the event body
			eventAL.add(e.getEventBody());
		}

	}

	/**
     * This inserts a sleep prior to calling getMoreEvents
     * 
     * @param cookie
     */
    private static void sleepForCookie(PagingCookie cookie) {
        // Duration.getTimeInMillis needs a start instant because months and years vary in length;
        // the current time is used.
        Calendar cal = new GregorianCalendar();
        try {
			// Adds 5000 ms to the cookie's back-off time.
			Thread.sleep(cookie.getBackOffTime().getTimeInMillis(cal) + 5000);
		} catch (InterruptedException e) {
			// An interruption is only logged, so the next page is requested without the full wait.
			System.err.println("Woken prematurely!: " + e.getMessage());
		}
    }

}
