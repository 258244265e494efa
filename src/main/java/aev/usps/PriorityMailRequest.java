/*
 * Plain holder of two ZIP codes and a user ID attribute.
 */
package aev.usps;

class PriorityMailRequest  {
	public String OriginZip;
	public String DestinationZip;
	public String USERID_ATTRIB ;
}
