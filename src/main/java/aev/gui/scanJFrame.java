/*
 * Counts scanned products and passes text typed into a text area to Scan.checkScan. At
 * construction colourpanel loads every PRODUCTS row and makes one button per product, coloured
 * from its hex colour; each click adds one to that button's count. Typing Enter runs check, which
 * sends the text and a product-id/count list to checkScan, shows the output in the HTML console,
 * and clears the counts and the text. The COLOUR_PANEL preference, toggled from the Options menu,
 * decides whether the colour panel is shown.
 */
package aev.gui;

import aev.ae.PRODUCT;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;
import aev.servlets.Scan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.servletutils.HUtil;
import milera.util.MessageException;
import milera.util.StringHelper;

public class scanJFrame extends JFrame {

	class colourBT extends JButton implements ActionListener {
		int count = 0;
		final PRODUCT product;
		final String colour;

		void reset() {
			count = 0;
			update();
		}

		void update() {
			setText("" + count);
		}

		colourBT(PRODUCT product) {
			update();
						
			// product.colour is parsed as a hex RGB string, e.g. "FF0000" gives red; a non-hex
			// value throws and stops the frame being built.
			setBackground(new Color(Integer.parseInt(product.colour, 16)));
			this.product = product;
			colour = product.colour;
			al.add(this);
			setToolTipText(product.description);
			setText(getText());
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent arg0) {
			count++;
			update();
			// Gives focus back to the text area so typing can go on after a click.
			jta.requestFocus();
		}

	}

	/**
	 * Declared before colourPanel so the list exists when the product buttons add themselves
	 * during field initialisation.
	 */
	ArrayList al = new ArrayList();

	
	colourpanel colourPanel = new colourpanel();
	class colourpanel extends JPanel {
		
		class resetBT extends JButton implements ActionListener {
			resetBT() {
				super("Reset");
				addActionListener(this);
			}

			public void actionPerformed(ActionEvent arg0) {
				for (int i = 0; i < al.size(); i++) {
					colourBT a = (colourBT) al.get(i);
					a.count = 0;
					a.reset();
				}
			}
		}
		
		

		colourpanel() throws mySQLException {

			// This local al holds PRODUCT rows and hides the frame's button list, which the
			// buttons register in themselves.
			ArrayList al = DBUTil.createfromQuery(myMileRaExample.m, PRODUCT.class, "select * from PRODUCTS");
			// Five buttons per row: 12 products give ceil(2.4) = 3 rows, and with 0 columns
			// GridLayout derives the columns, ceil(13 / 3) = 5 with Reset counted. With no
			// products rows is 0, which GridLayout rejects alongside 0 columns.
			int rows = (int) Math.ceil(al.size() / 5.);
			setLayout(new GridLayout(rows, 0));
			for (int i = 0; i < al.size(); i++) {
				PRODUCT product = (PRODUCT) al.get(i);
				add(new colourBT(product));
			}
			add(new resetBT());
			setVisible(showColourPanel());
		}

	}

	myJTA jta = new myJTA();

	class myJTA extends JTextArea implements KeyListener {
		myJTA() {
			setFont(new Font("Times New Roman",Font.PLAIN,16));
			addKeyListener(this);
		}

		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			// Enter runs check on the typed text; check clears the area afterwards.
			if (c == '\n')
				check();
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

	}

	JEditorPane console = new JEditorPane("text/html", "");

	public static void main(String[] args) throws mySQLException {
		new scanJFrame();
	}

	/**
	 * Reads the preference on every call, so the menu label and panel visibility follow the stored
	 * value.
	 */
	boolean showColourPanel() {
		return AEVUtil.getPrefs().getBoolean("COLOUR_PANEL");
	}


	class HelpMenu extends JMenu {
		class HelpMenuItem extends JMenuItem implements ActionListener {
			HelpMenuItem() {
				super("Help");
								addActionListener(this);
			}

			public void actionPerformed(ActionEvent e) {
				try {
					AEVUtil.viewPageinHTMLViewer("http://www.product-help.example/");
				} catch (MessageException e1) {
					e1.printStackTrace();
					StringHelper.showException(scanJFrame.this, e1);
				}
			}
		}

		HelpMenu() {
			super("Help");
			add(new HelpMenuItem());
		}
	}

	class OptionsMenu extends JMenu {
		OptionsMenu() {
			super("Options");
			add(new optionsMenuItem());
		}

		class optionsMenuItem extends JMenuItem implements ActionListener {
			/**
			 * Computed from the preference on each call, so the label flips once the toggle is
			 * stored.
			 */
			public String getText() {
				if (showColourPanel())
					return "Hide Color Panel";
				else
					return "Show Color Panel";
			}

			optionsMenuItem() {
				super("xxxx");
				setText(getText());
				addActionListener(this);
			}

			/**
			 * Stores the inverse of the current preference as the text "true" or "false", then
			 * shows the panel only if the new value is true.
			 */
			public void actionPerformed(ActionEvent e) {
				colourPanel.setVisible(true);
				boolean val = !showColourPanel();
				AEVUtil.getPrefs().put("COLOUR_PANEL", val + "");
				setText(getText());
				colourPanel.setVisible(showColourPanel());
				
			}
		}

	}

	public scanJFrame() throws mySQLException {
		setTitle("Scan panel");
		AEVUtil.setIcon(this);
		

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());

		AEVUtil.getPrefs().setBounds(null, this, 0, 0, 500, 600);

		cp.setLayout(new BorderLayout(1, 1));

		JSplitPane jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(jta), console);
		jsp.setDividerSize(4);
		// Based on the frame height set by the stored bounds above, so a 600-pixel frame puts the
		// divider at 180.
		jsp.setDividerLocation((int) (getHeight() * 0.3));

		cp.add(colourPanel, BorderLayout.NORTH);
		cp.add(jsp, BorderLayout.CENTER);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JMenuBar jmb = new JMenuBar();
		jmb.add(new OptionsMenu());
		jmb.add(new HelpMenu());
		colourPanel.setVisible(showColourPanel());

		setJMenuBar(jmb);
		setVisible(true);

	}

	public void load() throws mySQLException {
	}

	void check() {
		final StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			// Counts reset only when checkScan returns without throwing, so after an error the
			// counts stay for another try.
			Scan.checkScan(pw, jta.getText(), getCODE(),showColourPanel());
			resetCODEs();
			// Started from its own main there is no main window to refresh.
			if (MainUI.panelPERSONS != null)
				MainUI.panelPERSONS.refreshMe();
		} catch (Throwable e1) {
			HUtil.exceptiontoPrintWriter(e1, pw);
			e1.printStackTrace();
		} finally {
			pw.close();
			console.setText(sw.toString());
			jta.setText("");
		}
	}

	/**
	 * Lists every product, zero counts included, e.g. products 4 and 7 with counts 2 and 0 give
	 * "4,2\n7,0\n".
	 */
	public String getCODE() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < al.size(); i++) {
			colourBT bt = (colourBT) al.get(i);
			sb.append(bt.product.id + "," + bt.count + "\n");
		}
		return sb.toString();
	}

	public void resetCODEs() {
		for (int i = 0; i < al.size(); i++) {
			colourBT bt = (colourBT) al.get(i);
			bt.reset();
		}
	}

}
