/*
 * Finds the rows in four order and resend tables whose trackingnumber equals a given value and
 * collects them as trackables. The constructor rejects a missing tracking number and runs the
 * lookup at once, so getTrackables and markPackaged work on the results as soon as the object
 * exists. markPackaged stamps packageddate with the current time on each match.
 */
package aev.usps;

import aev.ae.AMAZON_ORDER;
import aev.ae.AMAZON_RESEND;
import aev.ae.PG_ORDER;
import aev.ae.PG_RESEND;
import aev.ae.TrackableI;
import aev.aevutils.myMileRaExample;

import java.util.ArrayList;

import milera.jdbc.DBUTil;
import milera.jdbc.ShuntFactory;
import milera.jdbc.mySQLException;
import milera.servletutils.myServletException;
import milera.util.StringHelper;

public class LookUpBarCode {
    public ArrayList getTrackables() {
        return al;
    }

    final String NL;
    final String trackingnumber;

    public LookUpBarCode(String NL, String trackingnumber) throws Exception {
        this.NL = NL;
        // A missing tracking number stops construction before any query runs.
        if (!StringHelper.hasValue(trackingnumber)) throw new myServletException("no tracking number");
        this.trackingnumber = trackingnumber;
        System.out.println("LookUpBarCode trackingnumber >>" + trackingnumber + "<<");
        lookup();
    }

    ArrayList<TrackableI> al = new ArrayList();

    void lookup() throws Exception {

        Class[] cl =
                {
                AMAZON_ORDER.class,
                AMAZON_RESEND.class,
                PG_ORDER.class,
                PG_RESEND.class,
        };
        // The catch is outside the loop, so a SQL error stops the remaining tables; rows already
        // found are kept and the error is only printed.
        try {
            for (int i = 0; i < cl.length; i++) {
                String tablename = DBUTil.getDBTableName(cl[i]);
                String query = "select * from " + tablename + " where trackingnumber=" + StringHelper.SQLQuote(trackingnumber);
                al.addAll(ShuntFactory.getShunt(myMileRaExample.m).executeQuery(cl[i], query));
            }
        } catch (mySQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one update for each trackable found; an empty result writes nothing.
     */
    public void markPackaged() throws mySQLException {
        for (int i = 0; i < al.size(); i++) {
            TrackableI trackable = al.get(i) ;
            DBUTil.update(trackable, "packageddate", StringHelper.NOW());
        }
    }

    /**
     * Returns the string followed by the NL separator, or an empty string when
     * StringHelper.hasValue rejects it.
     */
    String line(String str) {
        if (!StringHelper.hasValue(str)) return "";
        return str + NL;
    }
}
