package milera.jdbc;

import java.util.ArrayList;

public interface ShuntI {


  /**
   * return array of Objects that represent rows
   * from the database queries.
   */
  ArrayList executeQuery(MultiQuery[] uperqueryar) throws mySQLException;

  /**
   * return array of Objects that represent rows
   * from the database query.
   */
  ArrayList executeQuery(Class rclass, String sqlquery) throws mySQLException;


  int executeUpdate(String sql) throws mySQLException;

  long insertAUTO_INCREMENT(String sql) throws mySQLException;

  int insertCLOB(String sql, String clob) throws mySQLException;

  int insertBLOB(String sql, byte[] blob) throws mySQLException;
}
