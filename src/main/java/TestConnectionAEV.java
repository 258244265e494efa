/*
 * Builds a client from a fresh myMileRaExample, loads every PRODUCTS row as PRODUCT objects and
 * prints how many rows came back.
 */
import aev.ae.PRODUCT;
import aev.aevutils.myMileRaExample;

import java.util.ArrayList;

import milera.webservice.MileRaClient;

public class TestConnectionAEV{
    public static void main( String[] args) throws Exception{
    	// Builds the client from a new myMileRaExample instance.
    	MileRaClient mf=new MileRaClient(new myMileRaExample());
		ArrayList al=mf.executeQuery(PRODUCT.class,"select * from PRODUCTS");
		System.out.println("al "+al.size());
    }
}
