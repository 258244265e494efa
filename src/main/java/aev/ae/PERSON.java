/*
 * Maps one row of the PERSONS table to public fields and supplies the forms, SQL and table-list
 * columns the milera framework uses to create, view and list people. The create method opens a
 * new-entry dialog built from getFieldNames, and insert writes the listed columns with an INSERT,
 * stores the generated key in id and then writes notes on its own. For login, savetoPREF stores
 * id, username and password in preferences, loadfromPREF reads them back, and checkPassWord looks
 * for a PERSONS row matching that username and password. Table lists use getTableColumnInfo and
 * getTableField, whose column indexes must stay in the same order.
 */
package aev.ae;

import aev.aevutils.AEVUtil;
import aev.aevutils.myMileRaExample;

import java.awt.GridLayout;
import java.awt.Window;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JButton;

import milera.jdbc.DBEnumerationI;
import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.jdbc.MileRaSettingsI;
import milera.jdbc.ShuntFactory;
import milera.jdbc.ShuntI;
import milera.jdbc.TableColumnInfo;
import milera.jdbc.mySQLException;
import milera.ui.DataBaseTableOptions;
import milera.ui.EditTextFieldDialog;
import milera.ui.NewTableEntryDialog;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryDialog;
import milera.util.StringHelper;

public class PERSON implements DBRowI
{
  public long id;
  public String personname;
  public String notes;


  public String username;
  public String password;
  public int type;
  public int status;

  public String address1;
  public String address2;
  public String city;
  public String state;
  public String zip;

  public String email;
  public int accesslevel;
  public Timestamp joineddate;

  /**
   * Returns true only for id 1, the same id that ADMIN starts with and that getADMINID sets.
   */
  public static boolean isAdmin(long personid)
  {
    if (personid==1)
    {
      return true;
    }
    return false;
  }
  public DataBaseTableOptions getDataBaseTableOptions(Window parent)

  {
    return null;
  }
public MileRaSettingsI getmyRemoteJDBCI()
{
  return myMileRaExample.m;
}
  public boolean create(Window parent) throws mySQLException
  {
    // joineddate is set here because the dialog skips that field, and the table declares it NOT
    // NULL.
    joineddate = StringHelper.NOW();
    ViewEntryOptions ve = new ViewEntryOptions(getFieldNames(parent));
    ve.skip("id");
    ve.skip("joineddate");
    
    return NewTableEntryDialog.create(parent, getmyRemoteJDBCI(), toString(), ve);
  }

   public boolean equals(Object o2)
   {
     return DBUTil.equals(this, o2);
   }

  public static void main(String args[])throws mySQLException
  {
   createADMIN();
  }


  public PERSON()
  {
  }
  public PERSON(String personname)
  {
    this.personname=personname;
  }
  /**
   * Column names here must match the field names passed to DBUTil.createSQL and FieldName;
   * UNIQUE(username) allows at most one row per username.
   */
  public static String CREATETABLE()
  {
    return (" CREATE TABLE PERSONS  ( id MEDIUMINT  AUTO_INCREMENT primary key NOT NULL,\t "
     +"personname char(50) NOT NULL  , address1 char(50) NOT NULL  , address2 char(50)   , city char(50) NOT NULL  , state char(2) NOT NULL  , zip char(5) NOT NULL  , email char(30) NOT NULL  , "
+"accesslevel smallint NOT NULL  , joineddate DATETIME NOT NULL , username char(20) NOT NULL  , password char(20) NOT NULL  , type MEDIUMINT NOT NULL  , status MEDIUMINT NOT NULL  "
+", notes TEXT "
+", UNIQUE(username))"
+ "engine=myisam"
);}

public String toString()
{
  return personname;
}




public static void createADMIN() throws mySQLException
{
  PERSON person = new PERSON();
  // insert replaces this id with the key the database generates, so the stored id comes from
  // AUTO_INCREMENT and not from ADMIN.
  person.id = ADMIN;
  person.personname= "ADMIN";
  person.email = "me";
  person.accesslevel=accesslevelWF.ADMINISTRATOR;
  person.status=statusWF.ACTIVE;
  person.address2 = "my Address";
  person.address1 = "my Address";
  person.city = "Sampletown";
  person.zip = "00000";
  person.state = "XX";
  person.joineddate=StringHelper.NOW();
  person.username = "admin";
  person.password = "xxxx";
  person.insert();

}




public void insert() throws mySQLException
{
  StringHelper.assertnonNull(personname);
  java.lang.StringBuffer sb=new StringBuffer  ();
 // id is left out because AUTO_INCREMENT assigns it, and notes is left out because updateClob
 // writes it after the row exists.
 DBUTil.createSQL(DBUTil.INSERT,sb,this,new String[]{
 "status",
 "address1",
 "address2",
 "city",
 "state",
 "zip",
 "email",
 "accesslevel",
 "joineddate",
 "username",
 "password",
 "personname",

 "type",
 });



  // The generated key is stored in id before updateClob runs, so this row carries its new key when
  // it is passed on.
  id = ShuntFactory.getShunt(myMileRaExample.m).insertAUTO_INCREMENT(sb.toString());

  DBUTil.updateClob(this,"notes");
  // notes is not in the insert query; it is written separately as a clob


}
public static long ADMIN = 1;


 public static PERSON getPERSONNonNULL(long id) throws mySQLException
 {
   return (PERSON) DBUTil.getSingleFieldNonNull(myMileRaExample.m, PERSON.class, "id", new Long(id));
 }
 /**
  * Returns null when preferences lack any of the three values or when no row matches; returns the
  * row when exactly one matches; throws when more than one matches.
  */
 public static PERSON checkPassWord() throws Exception
 {
   PERSON person = loadfromPREF();
   if (person==null)
   {
     return null;
   }
   ShuntI shunt= ShuntFactory.getShunt(myMileRaExample.m);
   System.out.println(">>>>shunt "+shunt.getClass());
   ArrayList al= DBUTil.createfromQuery(myMileRaExample.m, PERSON.class, "select * from PERSONS where "
    +" username="+StringHelper.quoteMe(person.username)
    +" and password="+StringHelper.quoteMe( person.password));

   if (al.size()==1)
   {
     return (PERSON) al.get(0);
   }
   if (al.size()>1)
   {
     throw new RuntimeException("duplicate ");
   }
   return null;

 }
 public static PERSON loadfromPREF()
 {
   // All three values must be present; for example, a missing password returns null even if userid
   // and username are set.
   String userid = AEVUtil.getPrefs().get("userid");
   String username = AEVUtil.getPrefs().get("username");
   String password = AEVUtil.getPrefs().get("password");
   if (!StringHelper.hasValue(userid) ||!StringHelper.hasValue(username)||!StringHelper.hasValue(password))
   {
     return null;
   }

     PERSON person = new PERSON();
     // Long.parseLong throws NumberFormatException if the stored userid is not a whole number.
     person.id = Long.parseLong(userid);
     person.username = username;
     person.password = password;


   return person;


 }

 public void savetoPREF()
 {
     // id is stored as decimal text so that loadfromPREF can parse it back with Long.parseLong.
     AEVUtil.getPrefs().put("userid", ""+this.id);
     AEVUtil.getPrefs().put("username", this.username);
     AEVUtil.getPrefs().put("password", this.password);
     // Without save, the put calls above are not written to storage.
     AEVUtil.getPrefs().save();

   }
   public static PERSON getADMINID()
   {
     // Only id is set; every other field keeps its default value.
     PERSON person = new PERSON();
     person.id = 1;
     return person;
   }

public String nameofKeyField()
{
  return "id";
}



/**
 * Integer codes stored in the status column; getTableField turns a code into its label through
 * getValue.
 */
public static class statusWF extends DBEnumerationI  {
 public static int ACTIVE = 0;
 public static int VACATATION = 1;
 public static int ON_HOLD = 2;
}
public static class accesslevelWF extends DBEnumerationI  {
 public static int ADMINISTRATOR = 0;
 public static int USER = 1;
 public static int VERY_LITTLE_ACCESS = 2;
}

public FieldName[] getFieldNames(Window parent){


FieldName state= new FieldName(this,"state","state", true);
// The limits 2 and 5 match the char(2) state and char(5) zip columns in CREATETABLE.
state.setMaxLength(2);

FieldName zip= new FieldName(this,"zip","zip", true);
zip.setMaxLength(5);


// id and joineddate stay in this list for viewing; create skips both when entering a new person.
return  new FieldName[] {
new FieldName(this,"id", "id")
,new FieldName(this,"personname", "Name", true)
,new FieldName(this,"status", "Status", new statusWF(), new GridLayout(1,0),  1)
,new FieldName(this,"username", "username", true)
,new FieldName(this,"password", "password", true)
,new FieldName(this,"address1", "address1", true)
,new FieldName(this,"address2", "address2", true)
,new FieldName(this,"city", "city", true)
,state
,zip
,new FieldName(this,"email", "email", true)
,new FieldName(this,"accesslevel", "Access Level", new accesslevelWF(), new GridLayout(2,0),  1)
,new FieldName(this,"joineddate", "joineddate",false)
};
}


public TableColumnInfo[] getTableColumnInfo()
{
  return new TableColumnInfo[]{
    //columns shown in the table list
  new TableColumnInfo("id"),
  new TableColumnInfo("personname"),
  new TableColumnInfo("status"),
  };

}

public Object getTableField(int c)
{
  // Index c follows the order of getTableColumnInfo: 0 is id, 1 is personname, 2 is the status
  // label; any other index throws.
  if (c==0)  return new Long(id);
  if (c==1)  return personname;
  if (c==2) return new statusWF().getValue(status); //status label

  throw new RuntimeException("unknown col "+c);
}

public void view(Window parent) throws mySQLException
{
  ViewEntryOptions  options = new ViewEntryOptions(getFieldNames(parent));
  // notes is absent from getFieldNames, so it is edited only through this button in the south
  // panel.
  options.southpanelbuttons = new JButton[] {
  new EditTextFieldDialog.editBT(getmyRemoteJDBCI(),parent, "notes",  this, "notes")
};


    ViewTableEntryDialog.view(parent, myMileRaExample.m, toString(), options);
}
}
