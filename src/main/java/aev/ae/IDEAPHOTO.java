/*
 * Describes a photo attached to an idea. The IDEAPHOTOS row keeps a title and a checksum, while
 * the image bytes live in a file named by the row id. uploadPhoto stores the file's checksum on
 * the row and sends the bytes in an UploadPhotoBean through MileRaClient. downloadPhoto reuses a
 * local cache file when its checksum matches the row; otherwise it fetches the bytes with a
 * DownloadPhotoBean and rewrites the cache. The grid's viewPhoto button and the view dialog's
 * buttons both go through downloadPhoto.
 */
package aev.ae;

import aev.aevutils.myMileRaExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.ExtraButtonI;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.Globals;
import milera.util.StringHelper;
import milera.webservice.CommandBean;
import milera.webservice.MileRaClient;

public class IDEAPHOTO implements DBRowI{
	
  public long id;
  public long ideaid;
  public long personid;


  public String title;
  
  public long checksum;
	
  /**
   * Local cache location, with one file per photo named by id. The directory is created on each
   * call if it is absent.
   */
  public File photoCachedFile()
  { File cachedir=new File("c:\\temp\\photocache");cachedir.mkdirs();
    return new File(cachedir,id+"");
  }

  /**
   * Chooses where the stored photo file for an id lives: the server directory when
   * Globals.isServer() holds, otherwise a local directory. An id of 0 is rejected with a
   * RuntimeException.
   */
  public static File getPhotoFile(long id)
  {if (id==0) throw new RuntimeException("id not set");
  	if (Globals.isServer())
    return new File("//home//aev//photos//"+id);
    return new File("c:\\temp\\photos\\"+id);
  }
  
  /**
   * Command bean whose runMe reads the stored photo file for id into cachedphoto. The no-argument
   * constructor leaves id at 0, which getPhotoFile rejects.
   */
  public static class DownloadPhotoBean extends CommandBean
  {
	  public byte[] cachedphoto;
	  public long id;
	  public DownloadPhotoBean(){}
	  public DownloadPhotoBean(long id){this.id=id;}
	  public void runMe() throws Throwable
	  {   cachedphoto=StringHelper.getFileasByteArray(getPhotoFile(id));
	  }
	  
  }
  
  /**
   * Counterpart bean whose runMe writes photobytes to the stored photo file for id.
   */
  public static class UploadPhotoBean extends CommandBean
  {
	  public byte[] photobytes;
	  public long id;
	  public UploadPhotoBean(){}
	  public UploadPhotoBean(byte[] photobytes,long id){this.photobytes=photobytes;this.id=id;}
	  public void runMe() throws Throwable
	  {   StringHelper.printBytes(this.photobytes,getPhotoFile(id));
	  }
	  
  }
  
  /**
   * The cache counts as valid only when the cached file is readable and its checksum equals the
   * row's checksum. For example, after uploadPhoto changes the stored checksum, an older cached
   * copy no longer matches and is downloaded again. In both cases the returned bytes are read back
   * from the cache file.
   */
  public byte[] downloadPhoto()throws IOException
  {  File cachedfile=photoCachedFile();
     System.out.println(id+" checksum "+checksum);
     if (cachedfile.canRead())
     {
    	 System.out.println(id+" checksum2 "+StringHelper.getChecksum(cachedfile));
     }
     if (cachedfile.canRead() && StringHelper.getChecksum(cachedfile)==checksum )
     {  System.out.println(">>loaded from Cache!! "+title);
     }
     else
     {
    
    	 System.out.println(">>downloading photo "+title);
    	 MileRaClient c=new MileRaClient(myMileRaExample.m);
    	 CommandBean b=(CommandBean)c.runCommandBean(new DownloadPhotoBean(id));
    	 StringHelper.printBytes((byte[])((DownloadPhotoBean)b).cachedphoto, cachedfile);
     }
    return StringHelper.getFileasByteArray(cachedfile);
  }
  
  /**
   * Needs an id, because both the row update and the stored file name use it, so it runs after
   * insert. The checksum column is updated before the bytes are sent.
   */
  public void uploadPhoto(File f)throws IOException,mySQLException
  {   
	 
	  MileRaClient c=new MileRaClient(myMileRaExample.m);
	  byte[] photobytes= StringHelper.getFileasByteArray(f);
	  DBUTil.update(this, "checksum", new Long(StringHelper.getChecksum(f)));
	  c.runCommandBean(new UploadPhotoBean(photobytes,id));
  }
  /**
   * Grid button that casts the selected row to IDEAPHOTO, so it belongs only in this class's table
   * options.
   */
  static class viewPhoto extends ExtraButtonI
  {
	viewPhoto(){super("view Photo");}
	public void run(MileRaSettingsI m,java.awt.Window parent,DBRowI db_row) throws IOException {
		IDEAPHOTO p=(IDEAPHOTO)db_row;
		byte b[] = p.downloadPhoto();
		 aev.gui.PhotoViewerDialog.view(parent, p.title, b);
    }
  }//class
  

	
	 
 public  DataBaseTableOptions getDataBaseTableOptions(java.awt.Window parent)
 { DataBaseTableOptions db = new DataBaseTableOptions();
   db.query="select * from IDEAPHOTOS ";
   db.addbutton=false;
   db.editbutton=false;
   db.deletebutton=true;
   db.extras=new ExtraButtonI[]{ new viewPhoto() };
  return db;}	 
 
  
 public MileRaSettingsI getmyRemoteJDBCI()
 {
	 return  myMileRaExample.m;
 }
 
  
 /**
  * Both fields listed by getFieldNames are skipped, so title, ideaid and personid must be set by
  * the caller. insert asserts that the two keys are positive.
  */
 public boolean create(java.awt.Window parent) throws mySQLException 
 {   
	ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(parent));
	ve.skip("id");
	 
	ve.skip("title");
	return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), this.toString(),ve );
 }
  

 public boolean equals(Object o) { return DBUTil.equals(this, o); }
 public String toString(){return "PHOTO "+id;}

  public TableColumnInfo[] getTableColumnInfo(){return new TableColumnInfo[]{
  new TableColumnInfo("id"),
  new TableColumnInfo("title"),

  };    }

  
  
  
  
  
  
  public Object getTableField(int column) throws mySQLException{
	  
  if (column==0) return new Long(id);
  if (column==1) return title;
    return null;}

  
  
  
  
  
  
  
	public static String CREATETABLE()
	{return ""+
	  " CREATE TABLE IDEAPHOTOS  (id MEDIUMINT  AUTO_INCREMENT primary key \t"+
	  "NOT NULL,\t ideaid MEDIUMINT NOT NULL "+
	  " , personid MEDIUMINT NOT NULL " +
	  ", checksum BIGINT NOT NULL  "+
	  ", title  char(100)  NOT NULL" +
	  ",  FOREIGN key (ideaid)  REFERENCES IDEAS (id) "+
	  ",  FOREIGN key (personid)  REFERENCES PERSONS (id) "+
	" )engine=myisam";
	}
	
  public void delete()throws mySQLException{ 	DBUTil.delete(this);}
  public void insert()throws mySQLException{ 
   StringHelper.assertPositive(ideaid);
    StringHelper.assertPositive(personid);
    StringBuffer sb = new StringBuffer();  
    // checksum is inserted with whatever value the object holds. The photo bytes are sent only by
    // uploadPhoto.
    DBUTil.createSQL(DBUTil.INSERT, sb, this, new String[]{ "title", "ideaid","personid","checksum"});
    id=ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());
  }
  public String nameofKeyField(){return "id";}
  
  public static IDEAPHOTO getIMPORTNonNULL(int importID)throws mySQLException
  {return (IDEAPHOTO) DBUTil.getSingleFieldNonNull(myMileRaExample.m, IDEAPHOTO.class, "id", new Long(importID));
  }
  
  
  

  public FieldName[] getFieldNames(java.awt.Window parent){
    return new FieldName[]{ 
      new FieldName(this,"id"),
  	  new FieldName(this,"title",true),

    };
  }
  /**
   * Button labelled with fieldname minus its first five characters; for example, date_entered
   * gives entered. A click writes the current time into that field of the row and shows any
   * database error.
   */
  static class dateBT extends ExtraButtonI
  {
  	  final String fieldname;
	  dateBT(String fieldname){super(fieldname.substring("date_".length()));this.fieldname=fieldname;}
	  public void run(MileRaSettingsI m,java.awt.Window parent,DBRowI db_row)
	  {   try
	    	 {      DBUTil.update(db_row, fieldname, StringHelper.NOW());
	  	    
	    	 }	catch (mySQLException e) {e.printStackTrace();StringHelper.showException(parent,e);}
	  }  
  }

  
  public void view(java.awt.Window parent)throws mySQLException{
	  	// Final copy of this for the anonymous listeners below.
	  	final IDEAPHOTO p=this;
	  	
  		JButton viewphoto=new JButton("view Photo");
  		viewphoto.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) {
 		      try
		    	 {      
		          byte b[] = p.downloadPhoto();
   			      aev.gui.PhotoViewerDialog.view(parent, p.title, b);
		    	
		    	 }	catch (Exception e) {e.printStackTrace();StringHelper.showException(parent,e);}
			}});
	  	
	  	
	  	 JButton downloadphoto=new JButton("Download Photo");
	  	downloadphoto.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) {
  	     try
	      { JFileChooser jfc = new JFileChooser();
	  		int result = jfc.showSaveDialog(null);
	        if (result==JFileChooser.APPROVE_OPTION)
	        { File file= jfc.getSelectedFile();
	          byte[] b=p.downloadPhoto();
	          StringHelper.printBytes(b, file);
	        }
	      }
	      catch (Exception e){ e.printStackTrace(); StringHelper.showException(parent,e);} 
  		
  		
			
			}});
	  	 
  ViewEntryOptions opt = new ViewEntryOptions(getFieldNames(parent)
  );
  
  opt.scrollbar=false;
  // The two buttons go in the south panel of the view dialog that shows id and title.
  opt.southpanelbuttons=new JButton[]{ viewphoto,downloadphoto};
  ViewTableEntryDialog.view(parent,myMileRaExample.m, this.toString(), opt);
  }
  
  
  

  
	
}//class
