/*
 * Lays components out in one row that fills the parent's height, giving each a width proportional
 * to its column weight. Component i uses column i+1, so columns are numbered from 1. Example:
 * weights 1 and 3 in a 400-wide parent give widths 100 and 300, placed at x 0 and 100.
 */
package aev.aevutils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.HashMap;

/**
 * A layout manager that weights each column. 
 * Each column is set to a weight.
 * Each components width is adjusted accordingly.
 * 
 */
public class WeightedLayoutManager implements LayoutManager {
	
	
	HashMap hm = new HashMap();
	
	
	public void setColumnWeight( int col, double weight) {
		hm.put( new Integer(col),new Double(weight));
	}
	

	public void removeLayoutComponent(Component comp) {
		System.out.println("removeLayoutComponent");
	}

	public double getWeight( int col) {
		Double weight = (Double)hm.get( new Integer(col));
		// Every component's column needs a weight before layout, otherwise layoutContainer throws.
		if ( weight==null) throw new RuntimeException("no weight defined for column "+col);
		return weight;
	}

	public void layoutContainer(Container parent) {
		
		int w = parent.getWidth();
		int h = parent.getHeight();
		
		double total = 0;
		for( int i=0; i<parent.getComponentCount(); i++) {
			total+= getWeight(i+1);
		}
		
		double x =0;
		for( int i=0; i<parent.getComponentCount(); i++) {
			
			double weightx = (w*getWeight(i+1)/total);
			
			parent.getComponent(i).setBounds((int)x, 0, (int)weightx, h);
			// x stays a double so truncation does not accumulate; each edge is off by less than
			// one pixel.
			x+=weightx;
		}

	}

	public void addLayoutComponent(String name, Component comp) {
		System.out.println("addLayoutComponent");
	}

	public Dimension minimumLayoutSize(Container parent) {
		System.out.println("minimumLayoutSize");
		return null;
	}

	public Dimension preferredLayoutSize(Container parent) {
		System.out.println("preferredLayoutSize");
		return null;
	}
	

	
}
