/*
 * Builds a modal options dialog in which a tree on the left lists option panels and the right side
 * shows the panel for the selected node. initTree must run before Tree is built, because Tree's
 * model wraps root, and Tree must exist before JSP, which places the tree field in the split pane.
 * Switching nodes saves the old panel's fields into lp before loading the new one, and Save writes
 * the current panel and lp. dispose stores the selected path and divider position in lp so the
 * next dialog can restore them.
 */
package aev.gui.options;

import aev.ae.PERSON;
import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import milera.jdbc.CreateSchema;
import milera.util.MessageException;
import milera.util.StringHelper;
import milera.util.XMLNode;
import milera.util.myNorthPanel;
import milera.util.myPreferences;
import milera.webservice.MileRaClient;

/*
 * Options window: a tree of option panels on the left (JSplitPane),
 * the selected panel on the right.
 */
public class HOptionsDialog extends JDialog implements myOptionsKeys
  {
	/**
	 * Invisible root of the option tree; each child carries its OptionPanel as the node's user
	 * object.
	 */
	XMLNode root;
    public static final String mySQL  = "my SQL";
     static final String Misc="Misc";
	 static final String Advanced = "Advanced";
	 static final String AWSCertificationControlPanel = "Web Service Certification" ;
	  static final String SHIPPING_LABEL_PANEL="Shipping Labels";
 
	
	
	
	
	 /**
	  * Holds the database user, password and host fields, plus buttons that act on the database
	  * using those values.
	  */
	 class mySQLPanel
	           extends JPanel 
	            implements OptionPanel
	    {
	  private JTextField  mySQL_USERNAMETF        = new JTextField();
	  private JTextField  mySQL_PASSWORDTF  = new JTextField();
	  private JTextField  mySQL_HOSTTF       = new JTextField();
	  
	  
	class installmySQL extends JButton implements ActionListener
	 {
		 installmySQL()
		   {super("Install mySQL");
		    addActionListener(this);
		   }
		 public void actionPerformed(ActionEvent arg0) {
    	 try
           {
    	   StringHelper.ShowInformationMessage(HOptionsDialog.this,
    	    		   "This will download the mySQL installer for Windows to your computer\n"+
    	    		   "Please look at the user manual, for more detail, also check the Flash training video."
    	    		   );
    AEVUtil.viewPageinHTMLViewer("http://www.vendor.example/mysql-essential-5.0.45-win32.msi");
 	   }catch(Exception ex)
           {
    	  StringHelper.showException(HOptionsDialog.this,ex);
              ex.printStackTrace();    
           } 
			
		}
     }

class checkStatus extends JButton implements ActionListener
{
	checkStatus()
	{super("Check Status");
	 addActionListener(this);
	}
	public void actionPerformed(ActionEvent evt) {
	try
      {
	AEVUtil.checkMySQLStatus();
	   }catch(Exception ex)
         {StringHelper.showException(HOptionsDialog.this,ex);
         ex.printStackTrace();
         } 
	}
}//end

/**
 * save() runs before the connection test, so the test is preceded by writing the field values into
 * lp.
 */
class testBT extends JButton implements ActionListener
{
	testBT()
	{super("Test Connection");
	 addActionListener(this);
	}
	public void actionPerformed(ActionEvent evt) {
	try
      {save();
	   TestforMySQLConnection.TEST();
	   StringHelper.ShowInformationMessage(HOptionsDialog.this,"Connected OK to mySQL");
	   
	   }catch(Exception ex)
         {StringHelper.showException(HOptionsDialog.this,ex);
         ex.printStackTrace();
         } 
	}
}//end

/**
 * Creates the database, then the schema, then lists the tables, then creates the admin person, in
 * that order.
 */
class createDatabaseBT extends JButton implements ActionListener
{
	createDatabaseBT()
	{super("Create Database");
	 addActionListener(this);
	}
	public void actionPerformed(ActionEvent evt) {
	try
      {
		// The fields are written into lp even when the user declines the confirmation below.
		save();
		System.out.println("Create Schema "+ myMileRaExample.m.getShuntURL());
		 
	    if(JOptionPane.showConfirmDialog(HOptionsDialog.this,
		        "Create database AE ? ","",JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
			 return ;
		TestforMySQLConnection.CREATEDATABASE();
		CreateSchema.createSchema(myMileRaExample.m);
	
		TestforMySQLConnection.showTables(HOptionsDialog.this);
		PERSON.createADMIN();
        
	   }catch(Exception ex)
         {StringHelper.showException(HOptionsDialog.this,ex);
         ex.printStackTrace();
         } 
	}
}//end
	    /**
	     * The fields are filled from lp here and not in load(), which is empty, so the values are
	     * read once when initTree creates the panel.
	     */
	    mySQLPanel()
	    {super(new BorderLayout());
	     myNorthPanel nep = new myNorthPanel();
	     addLine(nep,"mySQL User Name",mySQL_USERNAMETF  ,"mySQL_USERNAME");
         addLine(nep, "mySQL Password",mySQL_PASSWORDTF  ,"mySQL_PASSWORD");
		 addLine(nep,"mySQL HOST",mySQL_HOSTTF           ,"mySQL_HOST");
		 
		 //get some more space
		 for(int i=0;i<5;i++)nep.addLine("",new JLabel(""),new JLabel(""));
		
		 mySQL_USERNAMETF.setText(lp.get("mySQL_USERNAME"));
	     mySQL_PASSWORDTF.setText(lp.get("mySQL_PASSWORD"));
	     mySQL_HOSTTF.setText(lp.get("mySQL_HOST"));

        // Four action buttons go in a row above the fields, which fill the centre.
        JPanel northpanel = new JPanel();
        northpanel.add(new installmySQL());
        northpanel.add(new checkStatus());
        northpanel.add(new createDatabaseBT());
        northpanel.add(new testBT());
        
	   add(nep,BorderLayout.CENTER);  	
       add(northpanel,BorderLayout.NORTH);  	    
        
	    }//end constr
	  
	    /**
	     * Writes into lp in memory only; nothing is persisted until lp.save() runs from the Save
	     * button or dispose.
	     */
	    public void save()
	       {
	        lp.put("mySQL_USERNAME",  mySQL_USERNAMETF.getText());
	        lp.put("mySQL_PASSWORD",  mySQL_PASSWORDTF.getText());
	        lp.put("mySQL_HOST",      mySQL_HOSTTF.getText());
	        
	        
	       }
	  public void load()
	  {
	  }  
	   
	    }//end class 
	
	/**
	 * Builds the five top-level nodes; each panel is constructed here and reused for the life of
	 * the dialog. The first child, General, is the constructor's fallback selection.
	 */
	void initTree()
	 {root = new XMLNode("Options","");

     addNodeAction(
              root, 
              "General", 
              null, 
              new General() );

     addNodeAction(
    		 root, 
             mySQL, 
             null,
             new mySQLPanel());
     
     addNodeAction(
    		 root, 
    		 AWSCertificationControlPanel, 
             null,
             new  aev.hydra.AWSCertificationControlPanel(this));
     addNodeAction(
    		 root, 
    		 SHIPPING_LABEL_PANEL, 
             null,
             new ShippingLabelJPanel(this));
     addNodeAction(root, "Advanced", null, new AdvancedPanel());

      }//end initTree
	/**
	 * Links a new named node under parent and attaches op as its user object, which
	 * getSelectedPanel casts back.
	 */
	void addNodeAction(XMLNode parent,String name,String message,OptionPanel op)
	   {XMLNode child = new XMLNode(name,message);
	    parent.add(child);
	    child.setUserObject(op);
	   }
	  /**
	   * A 1x1 grid, so it shows only the current option panel, filling the right side.
	   */
	  JPanel mainpanel = new JPanel(new GridLayout(1,1));
	  Tree tree;
	  private JSP jsp;
	 /**
	  * Tree view of root that also listens to its own selection changes to swap the panel on the
	  * right.
	  */
	 class Tree extends JTree implements TreeSelectionListener
          {Tree()
	      {super(new DefaultTreeModel(root)); 
           addTreeSelectionListener(this);
           
          }
	   /**
	    * Returns null when nothing is selected; the cast assumes every node in the model is an
	    * XMLNode.
	    */
	   public XMLNode getSelectedNode()
	       {if(getSelectionPath()!=null)
	          return (XMLNode) (DefaultMutableTreeNode)getSelectionPath().getLastPathComponent();
	       else return null;
	       }
	
	   /**
	    * Returns the panel attached to the selected node, or null if nothing is selected.
	    */
	   public OptionPanel getSelectedPanel()
	   {XMLNode node = getSelectedNode();
	    if(node!=null)
	      return (OptionPanel)node.getUserObject();
	    else return null;
	   }
	    /**
	     * Every selection change saves the panel being replaced before showing the new one, so
	     * edits made on one panel survive switching to another.
	     */
	    public void valueChanged(TreeSelectionEvent evt)
	    {//tree selection happened
	    try
	    { System.out.println(">>tree "+ getSelectedNode() );
	      OptionPanel op = tree.getSelectedPanel();
	     //save old panel
	      if(mainpanel.getComponentCount()!=0)
		   {OptionPanel old = (OptionPanel) mainpanel.getComponent(0);
	        old.save();
	        mainpanel.removeAll();
	       }
	  
	      // When the selection is cleared the right side stays empty.
	      if(op!=null)
		   {mainpanel.add((Component )op );	
		    op.load();
		    mainpanel.updateUI();
		   } 
	    }catch(Exception ex)
	     {
                   StringHelper.showException(HOptionsDialog.this,ex);	                  
	       ex.printStackTrace(); 
	    }} }
	 /**
	  * Bottom row of Help, Save and Cancel buttons.
	  */
	 class SouthPanel extends JPanel
	 {SouthPanel()
	  {super(new FlowLayout());
	   add(new HelpBT());
	   add(new SaveBT());
	   add(new cancelBT());
	  }
	  
	 class SaveBT extends JButton implements ActionListener
     {SaveBT()
	  {super("Save");
	   addActionListener(this);
	  }
	 public void actionPerformed(ActionEvent evt)
      { 
		 // Only the shown panel needs saving here; panels shown earlier were saved when the tree
		 // selection moved away from them.
		 OptionPanel op = tree.getSelectedPanel();
		 if(op!=null)
	        op.save();
		 // Persists lp before closing; dispose then writes the selection and divider keys and
		 // saves lp again.
		 lp.save();
		 HOptionsDialog.this.dispose();
      }
     }
	 class HelpBT extends JButton implements ActionListener
	    {HelpBT()
		  {super("Help");
		   addActionListener(this);
		   }
		 public void actionPerformed(ActionEvent evt)
		 {try
              {AEVUtil.viewPageinHTMLViewer("http://www.vendor.example/");
         	   }catch(MessageException mex)
                   {StringHelper.showException(HOptionsDialog.this,mex);
                   mex.printStackTrace();
                   } 
		}
	    }
	 class cancelBT extends JButton implements ActionListener
	    {cancelBT()
		  {super("Cancel");
		   addActionListener(this);
          }
      public void actionPerformed(ActionEvent evt)
      { 
    	 // Closes without saving the shown panel, though dispose still stores the selection and
    	 // divider and calls lp.save().
    	 HOptionsDialog.this.dispose();
    	 }
	    }
	 }//end
	  /**
	   * Split pane that restores its divider from the value dispose stored under this class's
	   * name.
	   */
	  class JSP extends JSplitPane
      {
       JSP() 
	    {  super(HORIZONTAL_SPLIT,tree,mainpanel);	  
	       setDividerSize(4);
           String dv = lp.get(this.getClass().getName());
           double l;
             // The stored divider is held to at least a fifth of the dialog width, using integer
             // division: at width 900 and stored "100", max(180, 100) gives 180; with nothing
             // stored, 900/3 gives 300.
             if(dv!=null)
              {l = Math.max(HOptionsDialog.this.getWidth()/5, Integer.parseInt(dv));}
        	 else
        	  {l = HOptionsDialog.this.getWidth()/3; }
               setDividerLocation((int)l);    
        }
        }//end JSP
	  /**
	   * Contract for each panel in the tree: save copies field values into preferences, load is
	   * called each time the panel is shown.
	   */
	  public interface OptionPanel
	   {public void save();
	    public void load();
	    }
	  /**
	   * Field initializers run before the constructor body, so lp is set before initTree builds
	   * panels that read it.
	   */
	  private myPreferences lp = AEVUtil.getPrefs();
		
		public static void main(String[] args)
	      {
		new HOptionsDialog(new JFrame() , null);
		  }
			  	
		/**
		 * selectedpath, if given, chooses the initial node; otherwise the path stored by the last
		 * dispose is used when it still resolves to a node.
		 */
		public HOptionsDialog(JFrame parent,String selectedpath)
		 {super(parent,true);
	      lp.setBounds(this,0,0,900,600);
		  setTitle("Options");
		  // Order matters: the root must exist before Tree, and the tree before JSP.
		  initTree();
		  tree=new Tree();
		  jsp = new  JSP();
		  Container cp = getContentPane();
		  cp.setLayout(new BorderLayout());
          cp.add(jsp,BorderLayout.CENTER);
		  cp.add(new SouthPanel(),BorderLayout.SOUTH); 
		  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		  String lt = lp.get(tree.getClass().getName());
		  if(selectedpath!=null)
			 tree.setSelectionPath(XMLNode.getNodeforPath(root,selectedpath).getTreePath());
		  else
		  if(lt!=null&&XMLNode.getNodeforPath(root,lt)!=null)
		   tree.setSelectionPath(XMLNode.getNodeforPath(root,lt).getTreePath());
		  
		 //nothing selected - select the first child
		   if(tree.getSelectionPath()==null)
    	   {XMLNode firstchild = (XMLNode) root.getChildAt(0);
            tree.setSelectionPath(firstchild.getTreePath()); 
    	   } 
		   // For a modal dialog this call blocks until the dialog is closed.
		   setVisible(true);
		   }
		
		/**
		 * Records the selected node's short path under the Tree class name, which the constructor
		 * reads back to reselect it next time.
		 */
		public void dispose()
	    {
			XMLNode sel = tree.getSelectedNode();
			if(sel!=null) 
			{
				lp.put(tree.getClass().getName(), sel.getShortTreePath());
		        System.out.println(tree.getClass().getName()+ " -> "+sel.getShortTreePath());
			}
            // Divider location is stored as a decimal string and read back with Integer.parseInt
            // in JSP.
            lp.put(jsp.getClass().getName(), ""+jsp.getDividerLocation());
            super.dispose();
		lp.save();
		}
			
	
	 /**
	  * Adds a labelled row whose right-hand reset button restores prefkey's default into tf.
	  */
	 void addLine(  myNorthPanel nep,  String lb,     JTextField tf,      String prefkey)
        {
        nep.addLine(lb,tf,new resetBT(tf,prefkey,lb));
        }
  	
	/**
	 * Directory settings panel; like mySQLPanel, its fields are filled once in the constructor.
	 */
	class General 
    extends JPanel 
    implements OptionPanel
     {
		 private JTextField SHIPLABEL_DIRTF  = new JTextField();
		 private JTextField SHIPLABEL_DIR_BKTF  = new JTextField();
		 private JTextField  XML_BACKUP_DIRTF  = new JTextField();
		 private JTextField TEMP_DIRTF = new JTextField();
		 
		 
	    
	        
	    /**
	     * Builds a client from myMileRaExample.m and shows whatever its test() returns; any
	     * Throwable is shown to the user instead of propagating.
	     */
	    class testserverBT extends JButton implements ActionListener
	    {testserverBT()
		  {  super("Test Server");
		     addActionListener(this);
	      }
	      public void actionPerformed(ActionEvent e)
	      {try
	       {
	    	   MileRaClient client = new MileRaClient(myMileRaExample.m);
	    	  StringHelper.ShowInformationMessage(HOptionsDialog.this,client.test());
	    }catch(Throwable t)
	    {StringHelper.showException(HOptionsDialog.this, t);
	    t.printStackTrace();
	    }
		}
	     }
	     General()
	    {
		  super(new BorderLayout());
		  myNorthPanel nep = new myNorthPanel();
	    
		 addLine(nep,"Shipping label directory",SHIPLABEL_DIRTF,"SHIPLABEL_DIR");
		 addLine(nep,"Backup Shipping label directory",SHIPLABEL_DIR_BKTF,"SHIPLABEL_DIR_BK");
		 addLine(nep,"Database Backup Directory",XML_BACKUP_DIRTF,"XML_BACKUP_DIR");
		 addLine(nep,"Temp Directory",TEMP_DIRTF,"TEMP_DIR"); 
		 
		 add(nep);
		  				
		//get some more space
		 for(int i=0;i<5;i++)nep.addLine("",new JLabel(""),new JLabel(""));
		
		 SHIPLABEL_DIRTF.setText(lp.get("SHIPLABEL_DIR"));  
 		 SHIPLABEL_DIR_BKTF.setText(lp.get("SHIPLABEL_DIR_BK"));
	     XML_BACKUP_DIRTF.setText(lp.get("XML_BACKUP_DIR"));
		 TEMP_DIRTF.setText(lp.get("TEMP_DIR"));
		}

        public void save()
	      {	 
        	lp.put("SHIPLABEL_DIR",  SHIPLABEL_DIRTF.getText());
			lp.put("SHIPLABEL_DIR_BK", SHIPLABEL_DIR_BKTF.getText() );
			lp.put("XML_BACKUP_DIR",XML_BACKUP_DIRTF.getText());
			lp.put("TEMP_DIR", TEMP_DIRTF.getText() );
			
	      }
	public void load()
	  {
	  }  
	     }//end class General
	  
	 
	  /**
	   * Holds the commands used to view PDF and HTML files, each with a reset button and a Test
	   * button.
	   */
	  class AdvancedPanel
	     extends JPanel   implements OptionPanel
		 
       {
		
		 private JTextField VIEW_PDF_CMDTF    = new JTextField();
		 private JTextField VIEW_HTML_CMDTF   = new JTextField();
		
		/**
		 * Test button that opens a bundled sample file with the command under prefkey.
		 */
		class viewSampleBT extends JButton implements ActionListener
		 {final String prefkey;
		  final String sampleres;
		  final String ext;
		  viewSampleBT(String prefkey,String sampleres,String ext)
		   {super("Test");
	        addActionListener(this);
	        this.prefkey=prefkey;
	        this.sampleres=sampleres;
	        this.ext=ext;
		   }
		  public void actionPerformed(ActionEvent arg0) {
		try{
			// A missing resource is reported by throwing, which the catch below shows to the user.
			java.net.URL url = AEVUtil.getResource(sampleres);
             if(url==null)
            	 throw new RuntimeException("cant find "+sampleres);
			// Saves first so the viewer step runs after the command just typed has been written
			// into lp.
			AdvancedPanel.this.save();
	      // The sample is copied to a temp file named "t" plus the extension, for example t.pdf,
	      // which is overwritten on each test.
	      java.io.File file = new java.io.File(AEVUtil.getTempDir(),"t"+ext);
	      StringHelper.inputStreamtoFile(url.openStream(),file);
		  AEVUtil.systemRuntimeViewer(file,prefkey,new String[]{ext});
		  }catch(Exception ex)
          {StringHelper.showException(HOptionsDialog.this,ex);
          ex.printStackTrace();
          } 
			
		}
		}
		 /**
		  * Stacks a reset button above a Test button in a 2x1 grid for one command row.
		  */
		 JPanel createEastPanel(JTextField tf,String prefkey,String lb,String sampleres,String ext)
		  {
		   JPanel ep = new JPanel(new GridLayout(2,1));
		   ep.add(new resetBT(tf,prefkey,lb));
		   ep.add(new viewSampleBT(prefkey,sampleres,ext));
		   return ep;
		   
		  }
		 AdvancedPanel()
		    {super(new GridLayout(1,1));
		     myNorthPanel nep = new myNorthPanel();
		      
		        String pdfLb ="View PDF Command";
		       JTextField pdfTf =  VIEW_PDF_CMDTF;
		     nep.addLine(pdfLb,
		    		 pdfTf,
		    		 createEastPanel(pdfTf,"VIEW_PDF_CMD",pdfLb,"/samplelabel.pdf",".pdf")
		    		 );
		     
		   
		      
		     
		     String htmlLb ="View HTML Command";
		     JTextField htmlTf = VIEW_HTML_CMDTF;
		     nep.addLine(htmlLb,htmlTf,
		    		 createEastPanel(htmlTf,"VIEW_HTML_CMD",htmlLb,"/samplehtmlpage.pdf",".html")
		    		 );
		  
		    add(nep);			
		  
		    VIEW_PDF_CMDTF.setText(lp.get("VIEW_PDF_CMD"));
		    VIEW_HTML_CMDTF.setText(lp.get("VIEW_HTML_CMD"));
		      
		    	//get some more space
						 for(int i=0;i<5;i++)nep.addLine("",new JLabel(""),new JLabel(""));
		  }
		  
	      public void save()
	      {
	    	  lp.put("VIEW_PDF_CMD", VIEW_PDF_CMDTF.getText());
	         lp.put("VIEW_HTML_CMD", VIEW_HTML_CMDTF.getText());
	      }
	      public void load()
		  {
		  }
        }//end class AdvancedPanel 
	 
	 
	  
	/**
	 * Asks for confirmation, then resets the preference named paramname to its default and shows
	 * the new value in tf.
	 */
	class resetBT extends JButton implements ActionListener
        {
		 final String paramname;
		 final JTextField tf;
		 final String desc;
		 resetBT(JTextField tf,String paramname,String desc){
         super("reset");
         this.tf=tf;
         addActionListener(this);
         this.paramname = paramname;
         this.desc=desc;
        }
        public void actionPerformed(ActionEvent arg0) {
		if(JOptionPane.showConfirmDialog(HOptionsDialog.this,
		        "Reset \n"+desc+"\n to default ? ","",JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
			 return ;

        // Reads the value back after the reset so the field shows what the preferences now hold.
        AEVUtil.getPrefs().resettoDefaultValue(paramname);
        tf.setText( AEVUtil.getPrefs().get(paramname ));
 		}
        }//end
	
} //end class
