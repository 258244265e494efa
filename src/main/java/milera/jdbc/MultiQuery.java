package milera.jdbc;

/** Query needs a rclass param as well
 */
public class MultiQuery {
  public MultiQuery() {
  }
  public MultiQuery(Class rclass, String sqlquery) {
    this.rclass = rclass;
    this.sqlquery = sqlquery;
  }
  public Class rclass;
  public String sqlquery;
}
