/*
 * Builds a USPS delivery confirmation request as XML from an order, the configured sender
 * properties and a chosen service type and weight. It sends the request through a HydraWebClient
 * with the configured account, then stores the returned tracking number and label. printLabel is
 * the entry point: when there is no tracking number it opens the modal LabelDialog, whose button
 * calls create, and once a number exists it opens the label file. createXML appends to the
 * instance's buffer, so each instance builds one request.
 */
package aev.usps;

import aev.ae.OrderI;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAddress;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.gui.options.ShippingLabelPropertiesI;

import com.amazon.notifications.HydraWebClient;

import java.io.File;

import javax.swing.JFrame;

import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.util.MessageException;
import milera.util.StringHelper;
import milera.util.XMLEncoding;
import milera.util.XMLNode;
import milera.util.XMLNodeBuilder;

import java.util.Base64;

public class USPSShippingLabel {

    /**
     * The two checks are separate on purpose: the modal dialog blocks, and the tracking number is
     * read again after it closes, so a label created in the dialog opens at once and a cancelled
     * dialog does nothing further.
     */
    public static void printLabel(JFrame parent, TrackableI trackable) throws Exception {
        System.out.println(   " trackable.getTrackingNumber() " +  trackable.getTrackingNumber());
       if( !StringHelper.hasValue( trackable.getTrackingNumber())) {
           System.out.println( " createDialog ");
          OrderI order = trackable.getOrderI() ; 
          new LabelDialog(parent, trackable, order);
       }
        if (StringHelper.hasValue(trackable.getTrackingNumber())) {
            File labelfile = getLabelFile(trackable.getTrackingNumber());
            AEVUtil.viewFileinPDFViewer(labelfile);
         }
    }
    
    /**
     * The file is named after the confirmation number plus the image type, so "ABC123" becomes
     * ABC123.PDF in the shipping directory, which is created when missing.
     */
    public static File getLabelFile(String DeliveryConfirmationNumber) {
        StringHelper.asserthasValue(DeliveryConfirmationNumber);
        final File labelfile = new File(AEVUtil.getShippingFileDir(), DeliveryConfirmationNumber + "." + USPSShippingLabel.ImageType);
        labelfile.getParentFile().mkdirs();
        return labelfile;
    }
    /**
     * Same file name as getLabelFile, placed in the backup shipping directory.
     */
    public static File getLabelFile_BK(String DeliveryConfirmationNumber) {
        StringHelper.asserthasValue(DeliveryConfirmationNumber);
        final File labelfile = new File(AEVUtil.getShippingFileDir_BK(), DeliveryConfirmationNumber + "." + USPSShippingLabel.ImageType);
        labelfile.getParentFile().mkdirs();
        return labelfile;
    }

    static final String ImageType = "PDF";
    final OrderI order;
    final TrackableI trackable;
    final USPSforOrder uSPSServiceType ;
    final CariServer cs;

    public USPSShippingLabel(CariServer cs, TrackableI trackable, OrderI order, USPSforOrder uSPSServiceType ) throws Exception {
        this.trackable = trackable;
        this.uSPSServiceType = uSPSServiceType;
        this.order = order;
        this.cs = cs;
        // Fails at construction when the order has no destination ZIP.
        StringHelper.asserthasValue(order.getToZip5());
    }

    StringBuffer sb = new StringBuffer();

    /**
     * A null value gives an empty element, for example <ZipX/>; otherwise the value is escaped
     * with XMLEncoding, so add("Option", "1") appends <Option>1</Option>.
     */
    void add(String xmlname, String val) {
        if (val == null)
            sb.append("<" + xmlname + "/>\n");
        else {
            sb.append("<" + xmlname + ">");
            sb.append(XMLEncoding.printConvert(val));
            sb.append("</" + xmlname + ">\n");
        }
    }

    public String createXML() throws MessageException, mySQLException {
        sb.append("<?xml version=\"1.0\"?>");
        sb.append("<" + "DeliveryConfirmationV3.0Request" + " USERID=" + StringHelper.quoteMe("MY_DUMMY_USPS_WEB_API_ID_345678") + ">\n");

        // These checks run after the XML header is already in the buffer, so a failure leaves a
        // partial request in this instance.
        StringHelper.asserthasValue(order.getREF(), "No Ref");
        StringHelper.asserthasValue(order.getToName(), "No ToName");
        StringHelper.asserthasValue(order.getToAddress1(), "No ToAddress1");
        StringHelper.asserthasValue(order.getToCity(), "No ToCity");
        StringHelper.asserthasValue(order.getToState(), "No ToState");
        StringHelper.asserthasValue(order.getToZip5(), "No ToZip5");

        add("Option", "1");
        add("ImageParameters", null);

        //From
        add("FromName", order.getREF());
        add("FromFirm", ShippingLabelPropertiesI.FromFirm.getValueNonNull());
        // Unlike its neighbours this uses getValue, so when it returns null, add writes an empty
        // FromAddress1 element.
        add("FromAddress1", ShippingLabelPropertiesI.FromAddress1.getValue());
        add("FromAddress2", ShippingLabelPropertiesI.FromAddress2.getValueNonNull());
        add("FromCity", ShippingLabelPropertiesI.FromCity.getValueNonNull());
        add("FromState", ShippingLabelPropertiesI.FromState.getValueNonNull());
        add("FromZip5", ShippingLabelPropertiesI.FromZip5.getValueNonNull());
        add("FromZip4", null);

//To; ToFirm if ShipTo!=ToName
        add("ToName", AEVUtil.removeAccents(order.getToName()));

        // ToFirm is also left empty when either name is null.
        if( order.getToName()!=null && order.getShipTo()!=null && !order.getToName().equals( order.getShipTo()) )
            add("ToFirm", AEVUtil.removeAccents(order.getShipTo()) );
        else add("ToFirm", null) ;

//USPS Address1/Address2 are reversed
        add("ToAddress1", order.getToAddress2());
        add("ToAddress2", order.getToAddress1());

        add("ToCity", order.getToCity());
        add("ToState", order.getToState());

        // The destination ZIP is limited to five characters, so a ZIP+4 value keeps only its first
        // five.
        add("ToZip5", StringHelper.setMaxLength(order.getToZip5(), 5));
        add("ToZip4", null);

        // The weight comes from USPSforOrder and is turned into text by concatenation.
        add("WeightInOunces", "" + uSPSServiceType.weightoz);
        add("ServiceType", uSPSServiceType.servicetype);

        add("SeparateReceiptPage", "TRUE");
        add("POZipCode", null) ;
        add("ImageType", ImageType);
        add("LabelDate", null) ;
        // The recipient text holds the accent-free name, a blank line, then the REF and title,
        // giving for example "Ann Lee\n\nREF:  R1,  Book".
        String EN = AEVUtil.removeAccents(order.getToName()) + "\n\nREF:  " + order.getREF() + ",  " + order.getTitle();
        add("RecipientName", EN);

        sb.append("</" + "DeliveryConfirmationV3.0Request" + ">");
        return sb.toString();
    }


    /**
     * Refuses to run for a trackable that already has a printed label, a sent shipping email or a
     * tracking number, so one trackable gets at most one label through this path.
     */
    public void create() throws Exception {
        if (trackable.getAddressWF() == WorkFlowAddress.PRINTED_LABEL)
            throw new RuntimeException("Already printed shipping label") ;
        if (trackable.hasSentShippingEmail())
            throw new RuntimeException("Already sent shipping email " + order) ;
        if (StringHelper.hasValue(trackable.getTrackingNumber()))
            throw new RuntimeException("Already have tracking number for " + trackable) ;
        
        // The chosen service type is saved before the web call, so it stays recorded even if the
        // request fails.
        DBUTil.update(trackable, "USPSServiceType", uSPSServiceType.servicetype);
        long time = System.currentTimeMillis();
        String email = ShippingLabelPropertiesI.accountEmail.getValueNonNull();
        String password = ShippingLabelPropertiesI.accountPassword.getValueNonNull();

        String resp = new HydraWebClient(cs.getmyServer()).printLabel(email, password, createXML());

        XMLNode root = new XMLNodeBuilder(resp).getRoot();
        // An Error root is turned into a MessageException carrying its Description, before any
        // tracking number is stored.
        if (root.getName().equals("Error")) {
            String Description = root.getChildwithNameNonNull("Description").getValue();
            throw new MessageException(Description);
        }
        String DeliveryConfirmationNumber = root.getChildwithNameNonNull("DeliveryConfirmationNumber").getValue();
        String ImageBase64 = root.getChildwithNameNonNull("DeliveryConfirmationLabel").getValue();
        System.out.println("DeliveryConfirmationNumber " + DeliveryConfirmationNumber);
        StringHelper.asserthasValue(DeliveryConfirmationNumber);

        // The database is marked before the label files are written, so if a write fails the
        // trackable already counts as printed and create will refuse to run again.
        DBUTil.update(trackable, "TrackingNumber", DeliveryConfirmationNumber);
        DBUTil.update(trackable, "addresswf", new Integer(  WorkFlowAddress.PRINTED_LABEL));
            // The MIME decoder accepts line breaks inside the base64 label text.
            byte[] IMAGE = Base64.getMimeDecoder().decode(ImageBase64);
        StringHelper.printBytes(IMAGE, getLabelFile(DeliveryConfirmationNumber));
        StringHelper.printBytes(IMAGE, getLabelFile_BK(DeliveryConfirmationNumber));

        // Elapsed seconds for the whole call, printed as a whole number.
        double took = (System.currentTimeMillis() - time) / 1000.0;
        System.out.println("took " + (int) took);
    }

    
    /**
     * Sends the same request and parses the response as create does, but skips create's checks,
     * database updates and file writes; it only confirms that a tracking number comes back and the
     * label decodes.
     */
    public void TEST(CariServer cs) throws Exception {
        String email = ShippingLabelPropertiesI.accountEmail.getValueNonNull();
        String password = ShippingLabelPropertiesI.accountPassword.getValueNonNull();

        String resp = new HydraWebClient(cs.getmyServer()).printLabel(email, password, createXML());
        XMLNode root = new XMLNodeBuilder(resp).getRoot();
        if (root.getName().equals("Error")) {
            String Description = root.getChildwithNameNonNull("Description").getValue();
            throw new MessageException(Description);
        }
        String DeliveryConfirmationNumber = root.getChildwithNameNonNull("DeliveryConfirmationNumber").getValue();
        String ImageBase64 = root.getChildwithNameNonNull("DeliveryConfirmationLabel").getValue();
        System.out.println("DeliveryConfirmationNumber " + DeliveryConfirmationNumber);
        StringHelper.asserthasValue(DeliveryConfirmationNumber);
        byte[] IMAGE = Base64.getMimeDecoder().decode(ImageBase64);
        StringHelper.assertnonNull(IMAGE);
    }
}
