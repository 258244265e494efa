/*
 * A JTable subclass that adds a right-click menu for exporting the model's contents and helpers
 * for column widths, selection, scrolling and per-column component cells. The constructor attaches
 * one mouse listener to both the table and its header, so the popup can open from either. Each
 * menu item writes a temporary file through printCSVTable or printHtmlTable and then passes that
 * file to a StringHelper viewer method. Both export methods read the TableModel directly, so
 * columns come out in model order even if the user has reordered them in the view.
 */
package aev.aevutils;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import milera.util.Globals;
import milera.util.JComponentCellEditor;
import milera.util.JComponentCellRenderer;
import milera.util.StringHelper;

public class myJTable extends JTable{
	
	public JPopupMenu getPopupMenu(){
		return popUp;
	}
	
	/**
	 * One menu instance per table; getPopupMenu hands out this same object, so items a caller adds
	 * to it also appear on right-click.
	 */
	private PopUp popUp = new PopUp();
	
	@SuppressWarnings("serial")
	class PopUp extends javax.swing.JPopupMenu{
		
		@SuppressWarnings("serial")
		class viewTableinExcel extends JMenuItem implements ActionListener{
			viewTableinExcel(){
				super("View Table in Excel");
				this.addActionListener(this);
			}
			public void actionPerformed(ActionEvent evt){
				// Appends .csv to the temp name and writes the model comma-separated into it.
				File tempfile = new File(Globals.getTempFile(AEVUtil.getTempDir()).toString()+".csv");
				try{
					printCSVTable(tempfile, ",");
					StringHelper.viewFileinExcel(tempfile);
				} catch (IOException e){e.printStackTrace();}
			}			
		}
		
		@SuppressWarnings("serial")
		class viewTableinBrowser extends JMenuItem implements ActionListener{
			viewTableinBrowser(){
				super("View Html for Table");
				this.addActionListener(this);
			}
			public void actionPerformed(ActionEvent evt){
				File tempfile = Globals.getTempHtmlFile(AEVUtil.getTempDir());
				try{
					printHtmlTable(tempfile);
					StringHelper.viewFileinHtmlViewer(tempfile);
				} catch (IOException e){e.printStackTrace();}
			}			
		}
		
		@SuppressWarnings("serial")
		class viewTableinTextviewer extends JMenuItem implements ActionListener{
			viewTableinTextviewer(){
				super("View Table in notepad");
				this.addActionListener(this);
			}
			public void actionPerformed(ActionEvent evt){
				File tempfile = Globals.getTempFile(AEVUtil.getTempDir());
				try{
					// Same export with a tab separator and no extension added; this catch takes
					// any Exception, not only IOException.
					printCSVTable(tempfile, "\t");
					StringHelper.viewFileinNotepad(tempfile);
				} catch (Exception e){e.printStackTrace();}
			}			
		}
		
		PopUp(){
			this.add(new viewTableinBrowser());
			this.add(new viewTableinExcel());
			this.add(new viewTableinTextviewer());
		}
	}

	/**
	 * Writes a header line of model column names, then one line per row with values joined by the
	 * separator via toString and null cells written as empty. Every header name gets the separator
	 * after it but data rows do not: columns A and B with values 1 and 2 give "A,B," then "1,2".
	 * Values are written without quoting.
	 */
	private void printCSVTable(File outfile, String seperator) throws IOException{
		PrintWriter pw = null;
		try{
			StringBuffer sb = new StringBuffer();
			pw = new PrintWriter(new FileWriter(outfile));
			TableModel model = getModel();
			for(int c=0;c<model.getColumnCount();c++){
				String name = getModel().getColumnName(c);
				sb.append(name+seperator);
			}
			String text = sb.toString();
			// A literal "@@TAB" anywhere in the joined line becomes a real tab, so model text can
			// carry tabs into the file.
			text = StringHelper.replaceAll(text, "@@TAB", "\t");
			pw.println(text);
			// The buffer is reused, so it must be emptied before each line or earlier text would
			// repeat.
			sb.delete(0, sb.length());
			for(int r=0;r<model.getRowCount();r++){
				for(int c=0;c<model.getColumnCount();c++){
					Object val = model.getValueAt(r, c);
					if (val == null) val ="";
					if (c < model.getColumnCount()-1)
						sb.append(val+seperator);
					else
						sb.append(val);
				}
				text = sb.toString();
				text = StringHelper.replaceAll(text, "@@TAB", "\t");
				pw.println(text);
				sb.delete(0, sb.length());
			}
		}finally{
			// Closing in finally flushes the writer and releases the file even when a model call
			// throws.
			if (pw != null) pw.close();
		}
	}
	

	/**
	 * Writes an HTML table with a grey header row and one row per model row. Each header cell's
	 * width is that column's pixel width as a percentage of the table width, so 150 of 600 pixels
	 * gives width=25.0%. Names and values are inserted as text without escaping.
	 */
	private void printHtmlTable(File outfile) throws IOException{
		PrintWriter pw = null;
		try{
		  pw = new PrintWriter(new FileWriter(outfile));
		  TableModel model = getModel();
		  
		  // With no columns the file is still created, but it is left empty because the finally
		  // block closes it.
		  if (model.getColumnCount() == 0) return;
		  
		  pw.println("<html><table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" " +
		  		"style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
		  pw.print("<tr>");
		  for(int c=0;c<model.getColumnCount();c++){
			  TableColumn col = this.getColumnModel().getColumn(c);
			  double  width = col.getWidth() * 100.0 / this.getWidth();
			  String name = model.getColumnName(c);
			  if (name == null) name = "";
			  pw.print("<td valign=top width="+width+"% bgcolor=\"#d9d9d9\">"+name+"</td>");
		  }
		  pw.print("</tr>");
		  
		  for(int r=0;r<model.getRowCount();r++){
			  pw.print("<tr>");
			  for(int c=0;c<model.getColumnCount();c++){
				  Object val = model.getValueAt(r, c);
				  if (val == null) val ="";
				 
				  pw.print("<td valign=top > "+val.toString()+"</td>");
			  }
			  pw.print("</tr>");
		  }
		}
		finally{
			if (pw != null) pw.close();
		}
	}
	
	/**
	 * Wraps the given model and installs the popup listener.
	 */
	public myJTable(TableModel tablemodel){
		super(tablemodel);
		MouseListener ml = new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				
			}

			// The platform's popup trigger comes with the press on some systems, the release on others.
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			// Only a platform popup-trigger event opens the menu, placed at the click point within
			// whichever component was clicked, table or header.
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()){
					popUp.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseExited(MouseEvent e) {
				
			}

			public void mouseEntered(MouseEvent e) {
				
			}
			
		};
		this.addMouseListener(ml);
		// Guarded because JTable permits a null header.
		if (this.getTableHeader() != null)
			this.getTableHeader().addMouseListener(ml);
	}
	
	/**
	 * Max and preferred width are set to the same value, so the user cannot drag the column wider
	 * than this.
	 */
	public void setColumnWidth(int column, int width){
		TableColumn col = getColumnModel().getColumn(column);
		col.setMaxWidth(width);
		col.setPreferredWidth(width);
	}
	
	/**
	 * Replaces any current selection with just this one view row.
	 */
	public void setSelectedRow(int row){
		this.getSelectionModel().setSelectionInterval(row, row);
	}
	
	public void scrollRowToVisible(int row){
		// Uses the cell in column 0, including spacing, so an enclosing scroll pane scrolls
		// vertically to the row and horizontally back to the first column.
		Rectangle to_show = this.getCellRect(row, 0, true);
		scrollRectToVisible(to_show);
	}
	
	/**
	 * Each call installs a new JComponentCellRenderer and JComponentCellEditor pair on the given
	 * view column.
	 */
	public void setComponentRenderer(int col){
		
		JComponentCellRenderer jrenderer = new JComponentCellRenderer();
		JComponentCellEditor jeditor = new JComponentCellEditor();
		
		TableColumnModel cl = this.getColumnModel();
		cl.getColumn(col).setCellRenderer(jrenderer);
		cl.getColumn(col).setCellEditor(jeditor);	
	}
	
	/**
	 * Finds the widest of each non-null cell value and the header text, each measured in the table
	 * font with three spaces of padding, then fixes the column to that width. If the table has no
	 * Graphics yet, for example before it is shown, it returns without changing anything.
	 */
	public void trimColumntoText(int column){
		int width =0;
		Graphics2D g2 = (Graphics2D)getGraphics();
		if (g2 == null) return;
		FontRenderContext frc = g2.getFontRenderContext();
		Font font = getFont();
		
		TableModel tablemodel = this.getModel();

		for(int r=0;r<tablemodel.getRowCount();r++)
			if ( tablemodel.getValueAt(r, column) != null)
				width = Math.max(width,(int) font.getStringBounds(tablemodel.getValueAt(r,column).toString()+"   ", frc).getWidth());
		
		TableColumn col = this.getColumnModel().getColumn(column);
		// The cast requires the header value to be a String; any other type throws
		// ClassCastException.
		String name = (String) col.getHeaderValue();
		if (name != null) width = Math.max(width,(int) font.getStringBounds(name+"   ", frc).getWidth());
		
		col.setMaxWidth(width);
		col.setPreferredWidth(width);
		updateUI();
	}
}
