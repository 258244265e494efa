package milera.jdbc;

// Describes a table column: its name, optional field class and width
public class TableColumnInfo {

	public final String name;
	public int width;
	public final Class cl;
	// Column
	public TableColumnInfo(String name) {
		this.name=name;
		cl=null;
	}
	// Column with field
	public TableColumnInfo(Class cl, String name) {
		this.name=name;
		this.cl=cl;
	}
	// Column with field width
	public TableColumnInfo(Class cl, String name, int width) {
		this.name=name;
		this.cl=cl;
		this.width=width;
	}

}
