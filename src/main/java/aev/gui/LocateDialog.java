/*
 * Dialog that searches stored orders by one chosen field. Typing into or clicking one of four text
 * fields marks it as selected. The locate button then matches that field's text as a substring
 * against the AMAZON_ORDER and PG_ORDER tables and their resend tables. Matches replace the
 * ViewPanel's row list, and the main window title shows how many rows were found.
 */
package aev.gui;

import aev.ae.AMAZON_ORDER;
import aev.ae.OrderI;
import aev.ae.PG_ORDER;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import milera.jdbc.DBUTil;
import milera.util.StringHelper;
import milera.util.myNorthPanel;

public class LocateDialog extends JDialog{

	/**
	 * The tfs and locateBT initializers run before this body, so the loop and setButtonState see
	 * built components. The dialog is not shown here. Closing the window only hides it, keeping
	 * the typed text, while cancel disposes it.
	 */
	LocateDialog(ViewPanel vp){
		this.vp=vp;
		setTitle("Locate");
		
	    Container cp=getContentPane();
		cp.setLayout(new BorderLayout());

		
		AEVUtil.getPrefs().setBounds(null,this,0,0,500,180,"ONLY_PRESERVE_POSITION");
		

		
		myNorthPanel northpanel=  new myNorthPanel();
		for(int i=0;i<tfs.length;i++){
			northpanel.addLine(tfs[i].name,tfs[i]);
		}

		
		
		cp.add(northpanel,BorderLayout.CENTER);		
		cp.add(new southPanel(),BorderLayout.SOUTH);
		
		
		addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
		
			setVisible(false);
		     }
		});		
		setButtonState();
		
	}
	
	
	


	class southPanel extends JPanel{
		southPanel(){
			add(locateBT);
			add(new cancelBT());
		}
	}
		class cancelBT extends JButton implements ActionListener{
			cancelBT(){
				super("cancel");addActionListener(this);
			}
			public void actionPerformed(ActionEvent e){
				dispose();
			}

		}
		


	

	/**
	 * Each entry pairs a label with a no-argument OrderI method name; a name OrderI lacks makes
	 * building the dialog fail with a RuntimeException.
	 */
	locateTF[] tfs=new locateTF[]{
		new locateTF("OrderId","nameFieldOrderID"),
		new locateTF("Email","nameFieldEmail"),
		new locateTF("Zip","nameFieldZip"),
		new locateTF("Buyer Name","nameFieldBuyerName")
	};

	class locateTF extends JTextField  implements KeyListener,MouseListener{
		@Override public String toString(){
			return "locateTF " +name;
		}


		locateTF(String name,String methodname){
			try {
				method=OrderI.class.getMethod(methodname);
			}catch (Exception e){
				throw new RuntimeException(e);
			}
			this.name=name;
			addKeyListener(this);
			addMouseListener(this);
			origborder=getBorder();
			
			
	

		}

		
		final Method method;

		final String name;
		
		/**
		 * Each field owns its own border instance, and isSelected compares against it. select
		 * clears every field first, so at most one field is selected at a time.
		 */
		Border selectedborder=new LineBorder(Color.blue,2);
		Border origborder;

		boolean isSelected(){
			return getBorder().equals(selectedborder);
		}
		void unselect(){
			setBorder(origborder);
			
		}
		void select(){
			unselectALL();

			setBorder(selectedborder);
		}
		
		public void keyTyped(KeyEvent e) {
			
		}

		public void keyPressed(KeyEvent e) {
			
		}

		/**
		 * Typing selects the field, so the search uses whichever field was last typed into or
		 * clicked.
		 */
		public void keyReleased(KeyEvent e) {
			select();
			setButtonState();

		}

		public void mouseClicked(MouseEvent e) {
			select();
			setButtonState();

		}

		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

	}
	
	/**
	 * Returns null until some field has been typed into or clicked.
	 */
	locateTF getSelectedTF(){
		for(int i=0;i<tfs.length;i++){
			if(tfs[i].isSelected()) return tfs[i];
		}
		return null;
	}

	void unselectALL(){
		for(int i=0;i<tfs.length;i++){
			tfs[i].unselect();
		}
	}
	locateBT locateBT=new locateBT();
	class locateBT extends JButton  implements ActionListener{
		locateBT(){
			super("locate");addActionListener(this);
		}
		
		/**
		 * The list is cleared before either query runs, so if the PG_ORDER search throws, rows
		 * already added from AMAZON_ORDER stay listed. The button state is refreshed whether or
		 * not a query failed.
		 */
		public void actionPerformed(ActionEvent e) {
			
				try {
					locateTF selectedtf=getSelectedTF();
					StringHelper.assertnonNull(selectedtf);
					vp.rowAL.clear();;
					vp.table.clearSelection();
					Method methodname=selectedtf.method;
					String text=selectedtf.getText().trim();
					
					locate(AMAZON_ORDER.class,methodname,text);
					locate(PG_ORDER.class,methodname,text);
					
					vp.table.updateUI();
					
					MainUI.mainui.setTitle(""+vp.rowAL.size());
				} catch (Exception e1) {
					e1.printStackTrace();
					StringHelper.showException(LocateDialog.this,e1);
				}	
			
			setButtonState();

		}
		/**
		 * Builds an instance only to call the reflected getter, which yields the column to match,
		 * and to get the resend class. Resends match through an inner join on the order id column,
		 * so a resend is listed when its order matches. For text ab'c the condition becomes like
		 * '%ab''c%'.
		 */
		void  locate(Class cl,Method method,String text) throws Exception{
		
			OrderI order=(OrderI)(OrderI)cl.newInstance();
			String ORDERtable=DBUTil.getDBTableName(cl);
			String RESENDtable=DBUTil.getDBTableName(order.RESENDClass());
			
			String query=(String)method.invoke(order);// orderref , orderid , etc..
			
			// escape backslashes and quotes so the search text stays inside the SQL string literal
			String safetext=text.replace("\\","\\\\").replace("'","''");
			
			String where=" where "+query+" like '%"+safetext+"%'";
			
			String ORDERSquery="select * from "+ORDERtable+where;
			String RESENDSquery="select "+RESENDtable+".* from "+RESENDtable +"  inner join "+ORDERtable+ " using ("+order.nameFieldOrderID() +" )  "+where;

			vp.rowAL.addAll(DBUTil.createfromQuery(myMileRaExample.m,cl,ORDERSquery));
			vp.rowAL.addAll(DBUTil.createfromQuery(myMileRaExample.m,order.RESENDClass(),RESENDSquery));
			vp.table.updateUI();
		}
	}
	
	/**
	 * Whitespace-only text counts as empty, because it is trimmed just as the search text is.
	 */
	void setButtonState(){
		locateTF tf=getSelectedTF();
		locateBT.setEnabled( tf != null  && tf.getText().trim().length() > 0);
	}
	
	
	
	final ViewPanel vp;
	
	
}
