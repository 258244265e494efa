/*
 * A modal Swing dialog that shows an order's buyer, ship-to and address fields, a radio-button
 * choice of USPS service type, and a row of action buttons. USPSShippingLabel.printLabel opens it
 * when a trackable has no tracking number. The constructor calls refresh before sizing the window,
 * because refresh builds the content panel from the order's field names and stores the height used
 * for the bounds. The label button copies the selected service into the shared USPSforOrder, then
 * builds and creates a USPSShippingLabel and closes the dialog. The swap button exchanges the two
 * address lines on the order and calls refresh so the panel shows the new values.
 */
package aev.usps;

import aev.ae.OrderI;
import aev.ae.TrackableI;
import aev.ae.WorkFlowAddress;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.gui.Icons;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import milera.jdbc.DBUTil;
import milera.jdbc.FieldName;
import milera.ui.ViewEntryOptions;
import milera.ui.ViewTableEntryPanel;
import milera.ui.myJRadioButtons;
import milera.util.StringHelper;

public class LabelDialog extends JDialog {

    /**
     * The trackable and order are kept for the life of the dialog, and the inner button classes
     * read them on each click.
     */
    final TrackableI trackable;
    final OrderI ship;
    final myJRadioButtons myjRadioButtons;

    /**
     * Sets the trackable's addresswf column to WorkFlowAddress.CANT_FIND and leaves the dialog
     * open; any failure is shown to the user in a dialog.
     */
    class markasnoLabelBT extends JButton implements ActionListener {
        markasnoLabelBT() {
            super(Icons.CantFind);
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                DBUTil.update(trackable, "addresswf", WorkFlowAddress.CANT_FIND);
            } catch (Exception ex) {
                ex.printStackTrace();
                StringHelper.showException(LabelDialog.this, ex);
            }
        }
    }

    class sendEmailbadAddressBT extends JButton implements ActionListener {
        sendEmailbadAddressBT() {
            super("Send Bad Address");
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                if (JOptionPane.showConfirmDialog(LabelDialog.this, "Request updated address?") != JOptionPane.OK_OPTION)
                    return;
                throw new RuntimeException("not implemented");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class swapBT extends JButton implements ActionListener {
        swapBT() {
            super(Icons.swap);
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                Field address1Field = ship.getClass().getField(ship.nameFieldAddress1());
                Field address2Field = ship.getClass().getField(ship.nameFieldAddress2());
                String address1 = (String) address1Field.get(ship);
                String address2 = (String) address2Field.get(ship);
                address1Field.set(ship, address2);
                address2Field.set(ship, address1);
                // Rebuilds the panel so the entry fields show the swapped values.
                refresh() ;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class vieworderBT extends JButton implements ActionListener {
        vieworderBT() {
            super(Icons.ViewOrder);
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                trackable.view(LabelDialog.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class webserviceBT extends JButton implements ActionListener {
        webserviceBT() {
            super(Icons.USPSWebService);
            addActionListener(this);
        }

        /**
         * Catches Throwable so any failure is shown to the user; dispose is reached only after
         * create succeeds, so a failed attempt leaves the dialog open for another try.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                // Must come before the label is built, because createXML sends this servicetype
                // and create stores it on the trackable.
                uSPSforOrder.servicetype = myjRadioButtons.getSelectedItem();
                USPSShippingLabel u = new USPSShippingLabel(CariServer.getDefaultServer(), trackable, ship, uSPSforOrder);
                u.create();
                dispose();
                System.out.println("printed label");
            } catch (Throwable ex) {
                ex.printStackTrace();
                StringHelper.showException(LabelDialog.this, ex);
            }
        }
    }


    /**
     * Inner panel that refresh empties and refills; the constructor's local variable of the same
     * name is the content pane that holds it.
     */
    JPanel cp = new JPanel(new GridLayout(1, 1));

    /**
     * Captions of the service radio buttons; the selected caption is sent as the ServiceType
     * element.
     */
    static String stypes[] =
            {
                "First Class",
                "Priority",
                "Parcel Post",
                "Bound Printed Matter",
                "Media Mail", };
    private final USPSforOrder uSPSforOrder;
    /**
     * Set by refresh from the built panel's total height and used as the dialog height.
     */
    int height;

    LabelDialog(JFrame jf, TrackableI trackable, OrderI order) throws Exception {
        // Modal, so setVisible(true) at the end of the constructor blocks until the dialog closes,
        // and printLabel continues only after that.
        super(jf, true);
        this.trackable = trackable;
        this.ship = order ;
        uSPSforOrder = new USPSforOrder(order) ;
        // The radio group starts on the service type that USPSforOrder derived from the order.
        myjRadioButtons = new myJRadioButtons(stypes, uSPSforOrder.servicetype           );

        System.out.println("create  " + getClass());
        setTitle("Shipping label " + order);
        Container cp = getContentPane();
        cp.setLayout(new GridLayout(1, 1));
        cp.add(this.cp);
        refresh();
        // Width is 600 and height comes from the refresh just above, so refresh has to run first.
        AEVUtil.getPrefs().setBounds(getClass().getName(), this, 0, 0, 600, height, "ONLY_PRESERVE_POSITION");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setVisible(true);
    }

    /**
     * Clears the panel before adding the new one, so repeated calls replace the view instead of
     * stacking it, and new button instances are made on each call.
     */
    void refresh() throws Exception {
        System.out.println("refresh " );
        cp.removeAll();
        FieldName[] fieldnames =
                {
                new FieldName(ship, ship.nameFieldBuyerName(), true),
                new FieldName(ship, ship.nameFieldShipTo(), true),
                new FieldName(ship, ship.nameFieldAddress1(), true),
                new FieldName(ship, ship.nameFieldAddress2(), true),
                new FieldName(ship, ship.nameFieldCity(), true),
                new FieldName(ship, ship.nameFieldState(), true),
                new FieldName(ship, ship.nameFieldZip(), true),
        };
        ViewEntryOptions ve = new ViewEntryOptions(fieldnames);
        ve.rowheight = 40;
        ve.northpanel = new JPanel() ;
        ve.northpanel.add(myjRadioButtons);
        ve.southpanelweight = 3;
        ve.southpanelbuttons =
                new JButton[]
                {
                new vieworderBT(),
                new webserviceBT(),
                new swapBT()  ,
                new markasnoLabelBT(),
                
        };
        ViewTableEntryPanel vp = new ViewTableEntryPanel(this, myMileRaExample.m, ve);

        // Stored for the constructor's setBounds call.
        height = (int)vp.getTotalHeight();
        cp.add(vp, "Center");
        cp.updateUI();
    }

}
