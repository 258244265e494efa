/*
 * A holder for one count; its field name matches the column alias used by DBUTil.getCountQuery.
 */
package milera.jdbc;

public class CountBean {

    public CountBean() {
    }

    public long count;
}
