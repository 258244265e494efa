/*
 * A money record exposing id, amount, notes, person id, title, type code with description, and
 * date.
 */
package aev.ae;

import java.sql.Timestamp;

import milera.jdbc.DBRowI;

public interface MoneyI extends DBRowI
{
	public long getId();
	public double getAmount();
	public String getNotes();
	public long getPersonid();
	public String getTitle();
	public int getType();
	public String getTypeDesc();
	public Timestamp getDate();
}
