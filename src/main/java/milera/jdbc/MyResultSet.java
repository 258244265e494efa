package milera.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/** 
 * Responsible for holding data from a database query and buffering
 * this so we can keep it over calls to the web service.
 */

public class MyResultSet {

  private ArrayList rowsAL = new ArrayList();  //each row is a Object[] columns
  int columns;  
  private String[] colNames;
  
  /** 
   * Number of columns in the result set.
   */
  public int getColumnCount() {
     return columns;
  }
  
  /** 
   * Return the count of rows in the result set.
   */
  public int getRowCount() {
     return rowsAL.size();
  }
  public String getColumnName(int c) {
    return colNames[c];
  }
  
  /** 
   * Get object at row or column
   */
  public Object getValueat(int r, int c) {
  
    if (r >= rowsAL.size()) throw new RuntimeException("row out of range " + r);
    if (c >= getColumnCount()) throw new RuntimeException("Column out of range " + c);
    Object[] row = (Object[])rowsAL.get(r);
    return row[c];
  }
  
  /** 
   * Get object at row and column name
   */
  public Object getValueat(int r, String colname) {
    return getValueat(r, getColforNameNonNull(colname));
  }
    
  /** 
   * get the index in the column array for a name
   */
  public int getColforNameNonNull(String colname) {
    for (int i = 0; i < colNames.length; i++) {
       if (colNames[i].equalsIgnoreCase(colname)) return i;
    }
    throw new RuntimeException("Cant find column >>" + colname + "<<");
  }

  public void populate(ResultSet rs)
      throws SQLException {
    ResultSetMetaData rsmd = rs.getMetaData();
    columns = rsmd.getColumnCount();
    colNames = new String[columns];
    //collect names
    for (int i = 0; i < columns; i++) 
      colNames[i] = rsmd.getColumnName(i+1);
    //collect data
    while (rs.next()) {
      Object[]  row = new Object[columns];
      rowsAL.add(row);
      for (int i = 0; i < columns; i++) 
        row[i] = rs.getObject(i+1); 
    }
  }
}
