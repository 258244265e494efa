/*
 * Builds milera FieldName descriptors bound to one TrackableI row, each naming a column to show or
 * edit.
 */
package aev.aevutils;

import aev.ae.TrackableI;
import aev.ae.WorkFlowAddress;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;

import milera.jdbc.FieldName;
import milera.ui.EditTextFieldDialog;

public class FieldNameUtil {

	final TrackableI tr;
	public FieldNameUtil(TrackableI tr)
	{
		this.tr=tr;
	}
	public FieldName getTrackingSummaryFieldName(Window parent) {

		FieldName fn = new FieldName(tr,"TrackingSummary",true);
		// Adds a button that opens an EditTextFieldDialog on the TrackingSummary column, with
		// 5-pixel top and bottom margins.
		fn.descriptionBT = new EditTextFieldDialog.editBT(
				myMileRaExample.m,parent,"TrackingSummary...",tr,"TrackingSummary");
		fn.descriptionBT.setMargin(new Insets(5,0,5,0));
		 
		return fn;
	}

	public FieldName getAddressFieldName()
	{
		// Address uses a WorkFlowAddress chooser laid out in a two-row grid, with its weight set
		// to 1.4.
		FieldName fn=new FieldName(tr,"addresswf","Address",new WorkFlowAddress(),new GridLayout(2,0),1);
		fn.weight=1.4;
		return fn;
	}
	public FieldName getEmailShipped()
	{
		return new FieldName(tr,"emailshipped", "Email Shipped",true);
	}
	public FieldName getEmailConf()
	{
		return new FieldName(tr,"emailconf", "Email Confirmation",true);
	}

	public FieldName getCombineShipments()
	{
		return new FieldName(tr,"combine",true);
	}
	public FieldName getRefunded()
	{
		return new FieldName(tr,"refunded","Refunded",true);
	}
	public FieldName getPostedDate()
	{
		return new FieldName(tr,"posteddate","Posted date");
	}


}
