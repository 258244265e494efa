/*
 * Extends a text pane with helpers that append text at the document end using the current font
 * name and size, an optional colour and one style letter, and that embed components inline.
 * Buttons take two steps: printComponent records each with its document offset beside a
 * one-character placeholder, and the first getGraphics call replaces every placeholder with a
 * panel adding blank space below the button. Font name and size are fields used by all later
 * prints until changed.
 */
package aev.gui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import milera.util.StringHelper;

public class myJEditorPane extends JTextPane {

	private ArrayList al2 = new ArrayList();

	public void printComponent(final Component comp) {
		final SimpleAttributeSet s = new SimpleAttributeSet();
		if (comp instanceof JCheckBox) comp.setBackground(Color.WHITE);
		if (comp instanceof JButton) {			
			final StyledDocument doc = getStyledDocument();
			// The offset is taken before the placeholder is appended, so it is exactly the
			// placeholder's position; getFont of an empty attribute set gives the document's
			// default font.
			this.al2.add(new Comp(doc.getFont(s), (JButton)comp, getStyledDocument().getLength())); 
		}
		StyleConstants.setComponent(s, comp);
		insertString("X", s);
	}
	
	/**
	 * Lays out a two-child panel: the button on top at its own height, and a disabled white filler
	 * below taking the rest of a height 1.6 times the button's.
	 */
	class Comp implements LayoutManager {

		private Dimension paneldimensions;
		private Dimension buttondimensions;
		FontMetrics fm;
		final JButton button;
		final int pos;
		final Font font;
		Component createFillerComponent() {
			final JButton lb=new JButton("");
			lb.setForeground(Color.WHITE);
			lb.setBackground(Color.WHITE);
			lb.setEnabled(false);
			lb.setBorder(null);
			return lb;
		}

		JPanel CreateButtonPanel() {
			// Uses the button's size at this moment; for a 100x20 button the panel is 100 wide and
			// (int)(20*1.6)=32 high.
			buttondimensions=this.button.getSize();
			fm = myJEditorPane.this.getFontMetrics(this.font);
			final JPanel panel = new JPanel();
			panel.setLayout(this);
			paneldimensions = new Dimension((int)buttondimensions.getWidth(), (int)((double)buttondimensions.getHeight()*1.6));
			panel.add(this.button);
			panel.setMaximumSize(paneldimensions.getSize());
			panel.add(this.createFillerComponent());
			return panel;

		}
		public void addLayoutComponent(String name, Component c) {
		}
		public void removeLayoutComponent(Component c) {
		}
		public Dimension preferredLayoutSize(Container c) {
			return paneldimensions;
		}
		public Dimension minimumLayoutSize(Container c) {
			return paneldimensions;
		}
		/**
		 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
		 */
		public void layoutContainer(final Container c) {
			// Index 0 is the button and 1 the filler, matching the add order in CreateButtonPanel;
			// with a 100x32 panel and a 20-high button, the button spans y 0 to 20 and the filler
			// y 20 to 32.
			final Component button=c.getComponent(0);
			final Component l1=c.getComponent(1);

			int y=0;
			button.setBounds(0, y, 
					(int)paneldimensions.getWidth(),
					(int)buttondimensions.getHeight());
			y+=buttondimensions.getHeight();
			l1.setBounds(0, y, 
					(int)paneldimensions.getWidth(),
					(int)((double)paneldimensions.getHeight()-buttondimensions.getHeight()));

		}
		Comp(Font font,JButton button,final int pos) {
			StringHelper.assertnonNull(font);			
			this.button=button;
			this.pos=pos;
			this.font=font;

		}
	}

	/**
	 * True until the first getGraphics call and cleared afterwards even when nothing was recorded,
	 * so placeholders added later are not replaced.
	 */
	boolean swap=true;
	public myJEditorPane() {
	}

	public int fontsize;
	public String fontname;



	@Override
	public Graphics getGraphics() {
		// on first call, replace each button placeholder with a padded button panel
		if (swap) {
			final StyledDocument doc = getStyledDocument();
			for (int i=0;i < al2.size();i++) {
				final Comp comp = (Comp)this.al2.get(i);
				try {
					// Each swap removes one character and inserts one, so the document length is
					// unchanged and the offsets of later records stay valid; a bad offset is only
					// printed and the loop goes on.
					doc.remove(comp.pos, 1);
					final SimpleAttributeSet s = new SimpleAttributeSet();

					StyleConstants.setComponent(s, comp.CreateButtonPanel() ); 
					doc.insertString(comp.pos, "x", s);
				}
				catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
		swap=false;
		return super.getGraphics();
	}

	private void insertString(String text,AttributeSet style) {
		StyledDocument doc = getStyledDocument();
		try {
			// Always appends at the end; any failure is printed and rethrown unchecked, so callers
			// need no catch.
			doc.insertString(doc.getLength(), text, style);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public void print(String text) {
		printwithAttribs(text,null,null);		
	}
	public void printColor(String text,final Color color) {
		printwithAttribs(text,color,null);		
	}
	public void printAvailableFonts(){
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		final String fontNames[] = e.getAvailableFontFamilyNames();
		for (int i = 0; i < fontNames.length; i++) {
			final 	String fontName=fontNames[i];
			System.out.println("fontName "+fontName);
			// Size and name stay set after the loop, so later prints use size 20 and the last
			// family listed.
			setFontSize(20);
			setFontName(fontName);
			this.print(fontName+"\n",Color.BLACK);			
		}

	}
	public void setFontSize(final int fontsize) {
		this.fontsize=fontsize;
	}
	public void setFontName(final String fontname) {
		this.fontname=fontname;
	}
	public void print(String text, Color color) {
		printwithAttribs(text, color, null);
	}

	public void printwithAttribs(String text, Color color,String attribs) {
		final SimpleAttributeSet s = new SimpleAttributeSet();		
		// Every run gets 10 points of space above its paragraph.
		StyleConstants.setSpaceAbove(s, 10);

		if (fontname!=null) StyleConstants.setFontFamily(s, fontname);
		
		// Only null, "b", "i" or "u" are accepted; any other value throws before anything is
		// inserted.
		if (attribs!=null) {
			if (attribs.equals("b")) {
				StyleConstants.setBold(s,true);
			}
			else if (attribs.equals("i")) {
				StyleConstants.setItalic(s,true);
			}
			else if (attribs.equals("u")) {
				StyleConstants.setUnderline(s,true);
			}
			else throw new RuntimeException("unknown attrib "+attribs);
		}
		// A size of 0 or less, the default, keeps the document's own size.
		if (this.fontsize>0)	StyleConstants.setFontSize(s, fontsize);
		if (color!=null) 	StyleConstants.setForeground(s, color);
		insertString(text,s);
	}

	void list(final String text,final SimpleAttributeSet s) {
		final Enumeration e=s.getAttributeNames();
		System.out.println("------------");
		System.out.println(text);
		while(e.hasMoreElements()) {
			final Object key=e.nextElement();
			System.out.println(" e "+key+" -> "+s.getAttribute(key));
		}
	}
	public void printSize(String string, int i) {
		// Overrides the size for this one print and then restores the previous value; the font
		// name is left as it is.
		final int oldfontsize=fontsize;
		fontsize=i;
		print(string);
		fontsize=oldfontsize;
	}
}
