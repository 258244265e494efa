/*
 * Binds a property name to a description and a hint saying where it is set, and reads that
 * property through PROPERTY. Each read calls getorCreatePROPERTY, so the value is fetched anew
 * each time.
 */
package aev.gui.options;

import aev.ae.PROPERTY;

import milera.jdbc.mySQLException;

// edits a named PROPERTY value
public class PropertyEdit{
final public  String description;
final public  String propertyname;
final public String WheretoSet;


public PropertyEdit(String description,String propertyname,String WheretoSet)
{
	this.description=description;
  this.propertyname=propertyname;
  this.WheretoSet=WheretoSet;
}
private PROPERTY getPROPERTY()
throws mySQLException
{
return PROPERTY.getorCreatePROPERTY(propertyname);
}
/**
 * Describes the property's value column with this description, for field editors.
 */
public milera.jdbc.FieldName getFieldName()
throws mySQLException
{return new milera.jdbc.FieldName(
 getPROPERTY(),
        "value",
        description,
        true);
}    
    
  
/**
 * Turns a null value into an HTML message naming the description and WheretoSet.
 */
public String getValueNonNull()
throws milera.util.MessageException ,mySQLException
{String value = getValue();
 if(value==null)
	throw new milera.util.MessageExceptionHTML(
	    	    		    		"<b>"+description+"</b> is not set. Please set in "+WheretoSet);
 else return value;
}
public String getValue()
throws milera.util.MessageException ,mySQLException
{return getPROPERTY().value;       
}

}
