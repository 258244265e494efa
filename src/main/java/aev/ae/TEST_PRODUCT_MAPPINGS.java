package aev.ae;

import aev.aevutils.myMileRaExample;

import java.util.ArrayList;
import java.util.Vector;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;

public class TEST_PRODUCT_MAPPINGS {


	/**
	 * Checks that every stored Amazon and PG order maps to at least one product, printing progress
	 * and each product entry, and stops with an exception at the first order that maps to none.
	 */
	public static void main(String []  args) throws mySQLException {

		TEST(AMAZON_ORDER.class);
		TEST(PG_ORDER.class);

		System.out.println(">>>>>done");
	}



	public static void TEST(Class cl) throws mySQLException {

		Vector ve=DBUTil.getALL(myMileRaExample.m,cl);

		for (int i = 0; i < ve.size(); i++) {
			System.out.println(">>>>>"+cl+"  "+i+" / "+ve.size());
		    OrderI o=(OrderI) ve.get(i);
		    ArrayList al=   o.getPRODUCTSandQuantityNeeded();

		    if (al.isEmpty())
		    	throw new RuntimeException("cant find products for "+o);

		    for (int j = 0; j < al.size(); j++) {
		    	System.out.println(o + " > "+al.get(j));
		    }
		}
	}
}
