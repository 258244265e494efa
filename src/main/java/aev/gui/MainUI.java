/*
 * Builds the main Swing window: an "Orders" tab (PanelM_PERSONS), one tab per email account
 * (PanelM_EMAIL) and a menu bar. Both tab types extend PanelB, which shows a tree on the left, the
 * panel chosen by the selected node on the right, and a toolbar above. Each person node holds an
 * action object, and each email folder node holds a panelEMAIL. Selecting a node runs that
 * object's runMe, and for person nodes this calls loadPanel to swap the right-hand panel and
 * rebuild the toolbar. The constructor sets the static fields mainui and panelPERSONS, which
 * nested handlers read, so the frame must exist before any of them runs.
 */
package aev.gui;

import aev.ae.COUNTQ;
import aev.ae.EMAILFOLDERQ;
import aev.ae.EMAIL_ACCOUNT;
import aev.ae.EMAIL_RECEIVED;
import aev.ae.EMAIL_SENT;
import aev.ae.HolidayHelper;
import aev.ae.MESSAGE;
import aev.ae.MarkNMap;
import aev.ae.PERSON;
import aev.ae.PRIVERLAGE;
import aev.ae.PRODUCT;
import aev.aevutils.AEVUtil;
import aev.aevutils.CariServer;
import aev.aevutils.myMileRaExample;
import aev.email.FolderUtil;
import aev.email.myEmailTemplateJFrame;
import aev.gui.options.ARGS;
import aev.gui.options.HOptionsDialog;
import aev.gui.options.TestforMySQLConnection;
import aev.unittest.LabelListener;
import aev.webservice.myserviceclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.collections.CursorableLinkedList;
import org.apache.soap.SOAPException;

import milera.jdbc.DBRowI;
import milera.jdbc.DBUTil;
import milera.jdbc.mySQLException;
import milera.ui.BackUpPanel;
import milera.ui.DataBaseTablePanel;
import milera.ui.DatabaseTableJFrame;
import milera.ui.MessageDialogHTML;
import milera.util.Globals;
import milera.util.OrderedHashMap;
import milera.util.StringHelper;
import milera.util.XMLNode;
import milera.util.XMLNodeIconFactory;
import milera.webservice.CommandBean;

/**
 * Top-level frame; main creates one instance, and its constructor records itself in the static
 * mainui field.
 */
public class MainUI extends JFrame {

    /**
     * Set by PanelM_PERSONS.initTree only when multi-user mode is off; it is the single ViewPanel
     * shown in that mode.
     */
    public static ViewPanel ViewPanelsingleuser;

    static DBRowI marked = null;

    /**
     * Assigned first in the constructor and used as the parent for dialogs and as the frame whose
     * title loadPanel changes; it is null until construction starts.
     */
    public static MainUI mainui;

    /**
     * Assigned by the PanelM_PERSONS constructor and again by the MainUI constructor with the same
     * object; getCurrentViewPanel reads it.
     */
    public static PanelM_PERSONS panelPERSONS;

    /**
     * Shared error path for tree and popup handlers: prints the stack trace, then shows the
     * exception in a dialog over the main frame.
     */
    static void viewException(Throwable e) {
        e.printStackTrace();
        StringHelper.showException(mainui, e);
    }

    static class loginBean extends CommandBean {
        public long userid;

        public String username;

        public String password;

        public void runMe() throws Throwable {

        }
    }

    /**
     * The test call is outside the try, so a SOAPException from it reaches the caller. A non-null
     * person from checkPassWord is returned. Otherwise the options dialog opens, preferences are
     * saved, the user is asked to restart and the JVM exits. Other exceptions are shown as a
     * message, and null is returned.
     */
    public static PERSON testLogin() throws SOAPException {
        myserviceclient m = myserviceclient.getDefaultClient();
        m.test();
        try {
            PERSON person = PERSON.checkPassWord();
            if (person != null)
                return person;
            // Runs when checkPassWord yields no person; preferences are saved right after this
            // dialog, before the process exits.
            new OptionsDialog();
            AEVUtil.getPrefs().save();
            StringHelper.ShowInformationMessage("Please restart");
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            StringHelper.ShowInformationMessage(e.getMessage());
        }
        return null;
    }

    /**
     * Menu order on the bar follows the order of the add calls, left to right, with the
     * LabelListener component last.
     */
    class myJMenuBar extends JMenuBar {

        myJMenuBar() {
            add(new ViewMenu());
            // ActionMenu is given the outer frame instance, unlike the other menus, which are
            // inner classes that reach it implicitly.
            add(new ActionMenu(MainUI.this));
            add(new ServerMenu());
            add(new HelpMenu());
            add(new LabelListener());
        }
    }

    /**
     * Each item opens its window when clicked. Failures are only printed to the console, so the
     * user sees nothing when one of these windows fails to open.
     */
    class ViewMenu extends JMenu {
        ViewMenu() {
            super("View");
            add(new ViewOptions());
            add(new ViewProducts());
            add(new ViewEmailDomains());
            add(new EmailTemplates());
            add(new SelectColumns());
            add(new OrderstoPost());
            add(new ViewscanJFrame());
        }

        class SelectColumns extends JMenuItem implements ActionListener {
            SelectColumns() {
                super("Select Columns...");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    new ColumnOptionsDialog(MainUI.this);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        class ViewscanJFrame extends JMenuItem implements ActionListener {
            ViewscanJFrame() {
                super("Scan Panel");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    new scanJFrame();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        class ViewProducts extends JMenuItem implements ActionListener {
            ViewProducts() {
                super("Products...");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    // Opens a generic table window over PRODUCT rows, using the same database
                    // handle as the rest of this file.
                    new DatabaseTableJFrame(myMileRaExample.m, PRODUCT.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        class ViewEmailDomains extends JMenuItem implements ActionListener {
            ViewEmailDomains() {
                super("Email Accounts ...");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    new DatabaseTableJFrame(myMileRaExample.m, EMAIL_ACCOUNT.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        class EmailTemplates extends JMenuItem implements ActionListener {
            EmailTemplates() {
                super("Email Templates...");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    new myEmailTemplateJFrame();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        class ViewOptions extends JMenuItem implements ActionListener {
            ViewOptions() {
                super("Options...");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    new HOptionsDialog(MainUI.this, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        class OrderstoPost extends JMenuItem implements ActionListener {
            OrderstoPost() {
                super("Orders to Post");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    new ToPostJFrame();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps exactly one server checked by hand: clicking any item clears all items, then checks
     * itself.
     */
    class ServerMenu extends JMenu {
        class serverCheckBoxMI extends JCheckBoxMenuItem implements ActionListener {
            /**
             * The server this item selects; it is fixed at construction and its name is the item
             * label.
             */
            final CariServer cs;

            serverCheckBoxMI(CariServer cs) {
                super(cs.name);
                this.cs = cs;
                addActionListener(this);
                // Pre-checks the item whose server equals the current default, so the menu
                // reflects the active server when it opens.
                if (CariServer.getDefaultServer().equals(cs))
                    setSelected(true);
            }

            /**
             * getMenuComponentCount and getMenuComponent resolve to the enclosing ServerMenu. The
             * cast holds because the ServerMenu constructor adds only serverCheckBoxMI items.
             * After every item is cleared, this one is checked and made the active server.
             */
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < getMenuComponentCount(); i++) {
                    serverCheckBoxMI s = (serverCheckBoxMI) getMenuComponent(i);
                    s.setSelected(false);
                }
                setSelected(true);
                CariServer.setServer(cs);

            }
        }

        ServerMenu() {
            super("Server");
            add(new serverCheckBoxMI(CariServer.serverA));
            add(new serverCheckBoxMI(CariServer.serverB));
        }
    }

    class HelpMenu extends JMenu {
        HelpMenu() {
            super("Help");
            add(new About());

            add(new Index());
        }

        /**
         * Builds an HTML message with the application version and the running Java version, and
         * shows it in an HTML dialog over the main frame.
         */
        class About extends JMenuItem implements ActionListener {
            About() {
                super("About");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    StringBuffer sb = new StringBuffer();
                    sb.append("AEV - Hydra  " + myMileRaExample.m.getVersion());
                    sb.append("<br>Java version  " + System.getProperty("java.version"));

                    sb.append("<hr><br>For help, email" + "<br>"
                            + "<p><font size=\"5\" color=\"#0000FF\">help@support.example</font></p>");

                    sb.append("<br><hr><br> \u00A9 Acme Widgets Inc 2007");
                    MessageDialogHTML.view(mainui, "About Sell-then-ship", sb.toString());

                } catch (Exception e1) {
                    StringHelper.showException(mainui, e1);
                    e1.printStackTrace();

                }
            }
        }

        /**
         * Opens a fixed page in the application's HTML viewer. Errors are shown in a dialog and
         * printed.
         */
        class Index extends JMenuItem implements ActionListener {
            Index() {
                super("Index");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    AEVUtil.viewPageinHTMLViewer("http://www.shop-app.example/");
                } catch (Exception e1) {
                    StringHelper.showException(mainui, e1);
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * Startup diagnostics printed to the console: the class path, where MainUI and two library
     * classes were loaded from, the Java version and boot class path, and how one image resource
     * resolves.
     */
    public static void sysinfo() {
        StringHelper.printClassPath();
        System.out.println("MainUI.this " + StringHelper.whereAmILoadingCLassFrom(MainUI.class));
        System.out.println(" java.version " + System.getProperty("java.version"));
        System.out.println(" sun.boot.class.path " + System.getProperty("sun.boot.class.path"));
        testURL("Confirm.jpg");
        testClass(SOAPException.class);
        testClass(CursorableLinkedList.class);
    }

    static void testClass(Class cl) {
        System.out.println("testClass  " + cl + " " + StringHelper.whereAmILoadingCLassFrom(cl));
    }

    /**
     * The leading slash makes both lookups absolute from the class path root. Printing the lookup
     * through Object's loader next to the one through MainUI's loader shows whether the two
     * loaders see the same resource.
     */
    static void testURL(String res) {
        System.out.println("Object.class " + res + "  " + Object.class.getResource("/" + res));
        System.out.println("MainUI.class " + res + "  " + MainUI.class.getResource("/" + res));
    }

    /**
     * Prints the version and diagnostics, checks the MySQL connection, then builds the frame. A
     * failed connection check does not stop startup.
     */
    public static void main(String args[]) throws mySQLException, SOAPException {
        System.setSecurityManager(null);
        System.out.println("version 1.1112");
        sysinfo();
        myMileRaExample.m.useLocal = true;
        try {
            // On failure, mainui does not exist yet, so a bare JFrame parents both the error
            // dialog and the options dialog. Construction of MainUI then goes ahead.
            TestforMySQLConnection.TEST();
        } catch (Exception e) {
            JFrame jf = new JFrame();
            StringHelper.showException(jf, e);
            new HOptionsDialog(jf, "my SQL");

        }
        new MainUI();
    }

    /**
     * Orders tab. In single-user mode it shows one ViewPanel and a canned-query tree. In
     * multi-user mode it has an "ViewPanel ALL" node plus one node per person holding a packer
     * privilege, and a CannedQueryPanel under the tree.
     */
    public static class PanelM_PERSONS extends PanelB {

        /**
         * Reruns the selected node's action; a node without an action object is ignored. For
         * person nodes the action is loadPanel, which returns at once when its panel is already
         * the loaded one.
         */
        public void refreshMe() {
            XMLNode node = tree.getSelectedNode();
            if (node != null) {
                if (node.getUserObject() instanceof XMNodeActionI) {
                    XMNodeActionI i = (XMNodeActionI) node.getUserObject();
                    try {
                        i.runMe();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Draws a trash icon for any node whose name contains "trash" in any letter case. For
         * person nodes with an availability string, that string and the leaf flag choose the icon
         * from XMLNodeIconFactory instead, which replaces the trash icon if both apply.
         */
        class TreeRenderer extends DefaultTreeCellRenderer {
            public Component getTreeCellRendererComponent(JTree tree, Object treenode, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, treenode, sel, expanded, leaf, row, hasFocus);
                XMLNode node = (XMLNode) treenode;
                String name = node.getName().toLowerCase();
                if (name.indexOf("trash") >= 0)
                    setIcon(Icons.trash);
                if (node.getUserObject() instanceof PersonXMNodeActionI) {
                    PersonXMNodeActionI vp = (PersonXMNodeActionI) node.getUserObject();
                    if (vp != null && vp.AVAILABLE != null) {
                        Icon icon = XMLNodeIconFactory.getInstance().getIcon(vp.AVAILABLE + "", leaf);
                        setIcon(icon);

                    }
                }

                return this;
            }
        }

        /**
         * Action object stored on each person node. Running it loads that person's ViewPanel. It
         * also carries the tree node, the availability string used by the renderer, and the order
         * count used by updateStats.
         */
        class PersonXMNodeActionI implements XMNodeActionI {
            XMLNode node; // the person's tree node

            public String AVAILABLE;

            /**
             * Running total rebuilt by updateStats. It is reset to zero and then summed over every
             * COUNTQ row for this person.
             */
            int count;

            public final PERSON person;

            public final ViewPanel viewpanel;

            @Override
            public void runMe() throws Exception {
                loadPanel(viewpanel);
            }

            PersonXMNodeActionI(PERSON person, ViewPanel viewpanel) {
                super();
                this.person = person;
                this.viewpanel = viewpanel;
            }
        };

        /**
         * Resolves a comma-separated folder path under the root to the person stored on that node.
         * A missing node or action throws. Only nodes created by initPersonTree hold a
         * PersonXMNodeActionI, so the path must name one of those.
         */
        public PERSON getPERSONfromFolder(String folder) throws Exception {
            XMLNode node = XMLNode.getNodeforPath(root, folder);
            if (node == null)
                throw new RuntimeException("cant find node for " + folder);
            PersonXMNodeActionI p = (PersonXMNodeActionI) node.getUserObject();
            if (p == null)
                throw new RuntimeException("cant find panel for node for " + folder);
            return p.person;

        }

        /**
         * Popup used when multi-user mode is off; its only item reruns the selected node's action.
         */
        class SUPopUP extends JPopupMenu {
            class refreshBT extends JMenuItem implements ActionListener {
                refreshBT() {
                    super("Refresh");
                    addActionListener(this);
                }

                /**
                 * With no selection, node is null and the resulting exception is caught and shown
                 * through viewException.
                 */
                public void actionPerformed(ActionEvent e) {
                    try {
                        XMLNode node = tree.getSelectedNode();
                        System.out.println(">>" + node.getUserObject());
                        System.out.println(">>" + node.getUserObject().getClass());
                        XMNodeActionI i = (XMNodeActionI) node.getUserObject();
                        i.runMe();
                    } catch (Exception e1) {
                        viewException(e1);
                        e1.printStackTrace();
                    }
                }
            }

            SUPopUP() {
                add(new refreshBT());

            }

        }

        /**
         * Popup used in multi-user mode: compose a message to the person whose panel is loaded, or
         * compute the selected person's weekly availability.
         */
        class MUPopUP extends JPopupMenu {
            class sendMessageBT extends JMenuItem implements ActionListener {
                sendMessageBT() {
                    super("new Message");
                    addActionListener(this);
                }

                /**
                 * Works on the loaded panel rather than the tree selection. The "ViewPanel ALL"
                 * panel has a null person, so it raises "no person". Otherwise the notes are
                 * prefilled with the person's name and a blank line, addressed to that person, and
                 * sent from ADMIN.
                 */
                public void actionPerformed(ActionEvent e) {
                    try {
                        ViewPanel vp = (ViewPanel) loadedpanel;
                        if (vp.person == null)
                            throw new RuntimeException("no person ");
                        MESSAGE message = new MESSAGE();
                        message.notes = vp.person.personname + "\n\n";
                        message.personto = vp.person.id;
                        message.personfrom = PERSON.ADMIN;
                        new MESSAGEnewDialog(mainui, message);

                    } catch (Exception e1) {
                        viewException(e1);
                        e1.printStackTrace();
                    }
                }
            }

            class showAvailablityBT extends JMenuItem implements ActionListener {
                showAvailablityBT() {
                    super("show Availability");
                    addActionListener(this);
                }

                /**
                 * Stores the availability string on the selected node's action object. updateUI
                 * then repaints the tree, and TreeRenderer turns the string into the node's icon.
                 */
                public void actionPerformed(ActionEvent e) {
                    try {
                        XMLNode node = tree.getSelectedNode();
                        PersonXMNodeActionI vp = (PersonXMNodeActionI) node.getUserObject();
                        HolidayHelper hh = new HolidayHelper(vp.person.id);
                        vp.AVAILABLE = hh.getAvailabilityoverWeek();
                        System.out.println("vp.AVAILABLE  " + vp.AVAILABLE);
                        tree.updateUI();
                    } catch (Exception e1) {
                        viewException(e1);
                        e1.printStackTrace();
                    }
                }
            }

            MUPopUP() {
                add(new sendMessageBT());
                add(new showAvailablityBT());
            }

        }

        /**
         * A new popup is built on every call, and the mode flag chooses which kind.
         */
        JPopupMenu getPopup() {

            if (ARGS.isMultiUser())
                return new MUPopUP();
            return new SUPopUP();
        }

        PanelM_PERSONS() {
            panelPERSONS = this;
        }

        /**
         * 0.70 is the tree's share of the left column's height when a south panel is present. The
         * renderer is set only after create, because create is what builds the tree.
         */
        void create() {
            if (!ARGS.isMultiUser())
                create("Query", null, 0.70);
            else
                create("Query", CannedQueryPanel.getInstance(), 0.70);
            tree.setCellRenderer(new TreeRenderer());
        }

        /**
         * Three passes. First, every person's count and suffix are cleared. Second, each COUNTQ
         * row is added to its person, so several rows for one id are summed, and ids with no node
         * are logged and skipped. Third, every person gets a " (n)" suffix. Example: rows (7,3),
         * (7,2), (9,1) with no node for 9 give person 7 " (5)" and everyone else " (0)".
         */
        public void updateStats(ArrayList al) {
            for (int i = 0; i < ohm2.size(); i++) {
                PersonXMNodeActionI pn = (PersonXMNodeActionI) ohm2.getValue(i);
                pn.node.SUFFIX = null;
                pn.count = 0;
            }
            System.out.println(">>>>>>>>>>>>>>>>updateStats   >>al.size()  " + al.size());
            for (int i = 0; i < al.size(); i++) {
                COUNTQ cq = (COUNTQ) al.get(i);
                System.out.println("COUNTQ  personid " + cq.personid + " count  " + cq.count);
                PersonXMNodeActionI pn = (PersonXMNodeActionI) ohm2.get(new Long(cq.personid));
                if (pn == null) {
                    System.err.println("cant find node for " + cq.personid);
                    continue;
                }
                pn.count += cq.count;
            }
            for (int i = 0; i < ohm2.size(); i++) {
                PersonXMNodeActionI pn = (PersonXMNodeActionI) ohm2.getValue(i);
                pn.node.SUFFIX = " (" + pn.count + ")";
            }
            tree.updateUI();
        }

        /**
         * Person actions keyed by a Long person id, filled by initPersonTree. updateStats walks it
         * by index and looks rows up by key.
         */
        private OrderedHashMap ohm2 = new OrderedHashMap();

        void initTree() throws Exception {
            if (!ARGS.isMultiUser()) {
                ViewPanelsingleuser = new ViewPanel(this, null);
                // The single ViewPanel is loaded before the canned-query nodes are added, so the
                // right side is filled even before a selection is restored.
                loadPanel(ViewPanelsingleuser);
                CannedQueryPanel.createTree(root, false);
            } else
                initPersonTree();

        }

        /**
         * "ViewPanel ALL" is added first, so it becomes root child 0 and the default node. One
         * node per PRIVERLAGES row of type PACKER follows. Each row's person is keyed in ohm2 by
         * id, so a repeated person id replaces the earlier map entry. A failure is only printed
         * and leaves the nodes added so far.
         */
        void initPersonTree() throws mySQLException {
            addNodeAction("ViewPanel ALL", new ViewPanel(this, null));
            ArrayList al;
            try {
                al = DBUTil.createfromQuery(myMileRaExample.m, PRIVERLAGE.class, "select * from PRIVERLAGES where type="
                        + PRIVERLAGE.TYPE.PACKER);
                for (int i = 0; i < al.size(); i++) {
                    PRIVERLAGE priv = (PRIVERLAGE) al.get(i);
                    PERSON person = PERSON.getPERSONNonNULL(priv.personid);
                    ViewPanel panel = new ViewPanel(this, person);
                    PersonXMNodeActionI pn = new PersonXMNodeActionI(person, panel);
                    ohm2.put(new Long(pn.person.id), pn);
                    // The comma splits the path, so each person node is created under a "Person"
                    // folder node with the person's name as its label.
                    pn.node = addNodeAction("Person," + person.personname, pn);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        XMLNode getDefaultNode() throws Exception {
            return (XMLNode) root.getChildAt(0);
        }

    }

    /**
     * Base for both tab types: a tree of actions on the left, the loaded panel on the right, and a
     * toolbar rebuilt on each load. Subclasses supply the tree contents, the default node and the
     * popup.
     */
    public abstract static class PanelB extends JPanel {
        /**
         * Each of the three toolbar buttons acts on the row selected in the loaded panel. That
         * panel must implement SelectDBII, or the cast fails and the error is shown.
         */
        class markBT extends JButton implements ActionListener {
            markBT() {
                super("mark");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    SelectDBII sel = (SelectDBII) loadedpanel;
                    DBRowI tomark = sel.getSelectedDBI();
                    MarkNMap.mark(tomark);
                } catch (Exception e1) {
                    StringHelper.showException(mainui, e1);
                    e1.printStackTrace();
                }
            }
        }

        class mapBT extends JButton implements ActionListener {
            mapBT() {
                super("map");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    SelectDBII sel = (SelectDBII) loadedpanel;
                    DBRowI tomap = sel.getSelectedDBI();
                    MarkNMap.map(tomap);
                } catch (Exception e1) {
                    StringHelper.showException(mainui, e1);
                    e1.printStackTrace();
                }
            }
        }

        class viewmapsBT extends JButton implements ActionListener {
            viewmapsBT() {
                super("viewmaps");
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e) {
                try {
                    SelectDBII sel = (SelectDBII) loadedpanel;
                    DBRowI dbi = sel.getSelectedDBI();
                    new MAPviewDialog(mainui, dbi);
                } catch (Exception e1) {
                    StringHelper.showException(mainui, e1);
                    e1.printStackTrace();
                }
            }
        }

        /**
         * The same three button instances are added again to the toolbar on every loadPanel, after
         * removeAll has emptied it.
         */
        JButton[] markBTS = { new markBT(), new mapBT(), new viewmapsBT() };

        public JTree getTree() {
            return tree;
        }

        JPanel mainpanel;

        /**
         * Stores the selected folder path under this class's preference key so create can restore
         * it. With no selection, StringHelper.nonNull's value is stored instead.
         */
        void dispose() {
            AEVUtil.getPrefs().put(getPrefenceKey(), StringHelper.nonNull(tree.getFolderPath()));
        }

        /**
         * Returns at once if the panel is already loaded. Otherwise it records the panel, then
         * empties both containers. Toolbar layout: any button list in multi-user mode uses a
         * two-row grid. Otherwise more than 7 buttons use one grid row, so 9 buttons become 9
         * equal cells, and 7 or fewer use FlowLayout. loadedpanel is set and both containers are
         * emptied before the unknown-type exception can be thrown.
         */
        void loadPanel(JPanel selectedpanel) throws Exception {

            if (selectedpanel == loadedpanel)
                return;
            loadedpanel = selectedpanel;
            System.out.println(">>>>>>>>>>>>>loadPanel " + selectedpanel);
            mainpanel.removeAll();
            toolbar.removeAll();

            if (selectedpanel instanceof TreePanelI) {
                TreePanelI tp = (TreePanelI) selectedpanel;
                mainui.setTitle(tp.getTitle());
                List bl = tp.getToolBarButtons();
                System.out.println(">>>>>>>>>>>>>Button List  " + bl);
                if (bl != null && ARGS.isMultiUser()) {
                    toolbar.setLayout(new GridLayout(2, 0));
                } else if (bl != null && bl.size() > 7) {
                    toolbar.setLayout(new GridLayout(1, 0));
                } else
                    toolbar.setLayout(new FlowLayout());
                if (bl != null)
                    for (int i = 0; i < bl.size(); i++) {
                        toolbar.add((JButton) bl.get(i));
                    }
                System.out.println(">>>>>>>toolbar.getComponentCount()  " + toolbar.getComponentCount());
                // The panel's own load runs after its buttons are on the toolbar and before it is
                // added to mainpanel.
                tp.load();
            } else if (selectedpanel instanceof DataBaseTablePanel) {
                DataBaseTablePanel tp = (DataBaseTablePanel) selectedpanel;

                tp.load();
            }

            else if (selectedpanel instanceof BackUpPanel) {

            } else {
                throw new RuntimeException("unknown type " + selectedpanel);
            }
            // panels other than the message table
            if (!(selectedpanel instanceof DataBaseTablePanel)
                    || ((DataBaseTablePanel) selectedpanel).rclass != MESSAGE.class) {
                // The mark, map and viewmaps buttons come after the panel's own buttons on every
                // panel except a table of MESSAGE rows.
                for (int i = 0; i < markBTS.length; i++) {
                    toolbar.add(markBTS[i]);
                }
            }

            toolbar.updateUI();
            mainpanel.add(selectedpanel);
            System.out.println("loaded " + selectedpanel);

            mainpanel.updateUI();
        }

        abstract JPopupMenu getPopup();

        abstract void initTree() throws Exception;

        abstract XMLNode getDefaultNode() throws Exception;

        PanelB() {

        }

        JToolBar toolbar = new JToolBar();

        Tree tree;

        XMLNode root;

        /**
         * The panel currently on the right. The toolbar buttons and popups read it and cast it to
         * the type they need.
         */
        public JPanel loadedpanel;

        class Tree extends DragTree implements TreeSelectionListener, MouseListener {

            /**
             * Comma-joined path of the selected node without the root, as used for preferences and
             * email folder names; it is null when nothing is selected.
             */
            String getFolderPath() {
                XMLNode node = getSelectedNode();
                if (node == null)
                    return null;
                return node.getShortTreePath();

            }

            /**
             * Runs the action of the selected node, which loads its panel.
             */
            public void valueChanged(TreeSelectionEvent te) {
                try {
                    // Selection changes during a drag are ignored, so dragging over nodes does not
                    // load panels.
                    if (DragGesture.currentDrag != null)
                        return;
                    XMLNode node = tree.getSelectedNode();
                    System.out.println(">>>>>>>>selected ");
                    if (node == null)
                        return;
                    if (node.getUserObject() == null)
                        return;
                    // Every non-null user object is treated as an action. Any Throwable, including
                    // a failed cast or a failure inside runMe, is shown through viewException
                    // instead of reaching Swing.
                    XMNodeActionI i = (XMNodeActionI) node.getUserObject();
                    i.runMe();
                    System.out.println(">>>>>>>>ran action ");
                } catch (Throwable e) {
                    viewException(e);
                }
            }

            Tree(XMLNode root) {
                super(root);
                addTreeSelectionListener(this);
                addMouseListener(this);
            }

            public void mouseClicked(MouseEvent e) {

            }

            public void mouseEntered(MouseEvent e) {

            }

            public void mouseExited(MouseEvent e) {

            }

            /**
             * The popup trigger fires on press on some platforms and on release on others, so both
             * events run the same check.
             */
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() & getPopup() != null) {
                    System.out.println("show popup");
                    getPopup().show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }

        /**
         * Order matters: mainpanel and the tree must exist before initTree, because it may call
         * loadPanel. Setting the selection fires valueChanged, which loads the node's panel.
         * Dividers use the frame size; with a 900x700 frame and spp 0.70, the tree/south divider
         * is at 210 px and the main divider at 270 px. Any exception is only printed, which can
         * leave the panel without its split layout.
         */
        void create(String name, JPanel southpanel, double spp) {

            root = new XMLNode(name, "");
            mainpanel = new JPanel(new GridLayout(1, 1));
            try {

                tree = new Tree(root);
                initTree();
                String selectedpath = AEVUtil.getPrefs().get(getPrefenceKey());
                // A stored path whose node no longer exists is ignored, and the default node is
                // selected instead.
                if (selectedpath != null && XMLNode.getNodeforPath(root, selectedpath) != null) {
                    tree.setSelectionPath(XMLNode.getNodeforPath(root, selectedpath).getTreePath());

                } else {
                    tree.setSelectionPath(getDefaultNode().getTreePath());
                }
                tree.updateUI();

                setLayout(new BorderLayout());
                JSplitPane mainJSP;
                if (southpanel != null) {
                    JSplitPane treeJSP = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), southpanel);
                    treeJSP.setDividerLocation((int) (mainui.getHeight() * (1 - spp)));
                    treeJSP.setDividerSize(4);
                    mainJSP = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeJSP, mainpanel);
                } else {
                    mainJSP = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), mainpanel);
                }
                mainJSP.setDividerLocation((int) (mainui.getWidth() * 0.30));
                mainJSP.setDividerSize(4);
                add(mainJSP, BorderLayout.CENTER);
                add(toolbar, BorderLayout.NORTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * getClass() prints as "class " plus the binary name, for example "SELECTED_PANELclass
         * aev.gui.MainUI$PanelM_EMAIL". Every email tab therefore shares one key.
         */
        private String getPrefenceKey() {
            return "SELECTED_PANEL" + getClass();
        }

        /**
         * Wraps a plain panel in an action that loads it when its node is selected.
         */
        XMLNode addNodeAction(String path, JPanel panel) {
            return addNodeAction(path, new XMNodeActionI() {
                public void runMe() throws Exception {
                    loadPanel(panel);
                }
            });
        }

        /**
         * Creates, or reaches, the node for the comma-separated path under root and attaches the
         * action; the node is returned so callers can keep it.
         */
        XMLNode addNodeAction(String path, XMNodeActionI i) {
            XMLNode child = XMLNode.createNewNodewithPath(root, path);
            child.setUserObject(i);
            return child;
        }

    }

    /**
     * One tab per email account. FolderUtil builds the folder tree from the account, with Inbox
     * and Sent branches. Folder changes made through the popup are written back to the account's
     * sentfolders and receivedfolders columns.
     */
    public static class PanelM_EMAIL extends PanelB {

        /**
         * Selecting the node fires valueChanged, so the folder's panel is loaded as a side effect.
         * The node's user object is then returned as a JPanel.
         */
        JPanel loadPanelfromFolder(String folder) throws Exception {
            XMLNode node = XMLNode.getNodeforPath(root, folder);
            if (node == null)
                throw new RuntimeException("cant find node for " + folder);
            tree.setSelectionPath(node.getTreePath());
            return (JPanel) node.getUserObject();
        }

        class PopUP extends JPopupMenu {
            class renameFolderBT extends JMenuItem implements ActionListener {
                renameFolderBT() {
                    super("Rename Folder");
                    addActionListener(this);
                }

                /**
                 * The old path is read before setName and the new path after it. For example,
                 * "Inbox,Work" renamed to "Jobs" becomes "Inbox,Jobs". The server rename uses both
                 * paths. The panel's folder is then updated, its table refreshed, the siblings
                 * re-sorted and both folder lists saved. Errors show only their message, and the
                 * tree repaints in every case.
                 */
                public void actionPerformed(ActionEvent e) {
                    try {
                        XMLNode node = tree.getSelectedNode();
                        StringHelper.assertnonNull(node);
                        panelEMAIL em = (panelEMAIL) node.getUserObject();
                        StringHelper.assertnonNull(em);

                        String oldfolder = node.getShortTreePath();
                        String name = JOptionPane.showInputDialog(mainui, "Enter New Folder Name");
                        if (name == null)
                            return;
                        checkValidName(name, node);

                        node.setName(name);
                        String newfolder = node.getShortTreePath();

                        myserviceclient s = new myserviceclient(domain.id, myMileRaExample.m);
                        s.emailrenameFolder(em.emailclass, oldfolder, newfolder);
                        em.folder = newfolder;
                        em.table.refreshTable();
                        ((XMLNode) node.getMyParent()).sortChildren();
                        saveDefaultFolders();

                    } catch (Exception ee) {
                        StringHelper.ShowInformationMessage(mainui, ee.getMessage());
                    }
                    tree.updateUI();

                }
            }

            class purgeFolderBT extends JMenuItem implements ActionListener {
                purgeFolderBT() {
                    super("Purge Folder");
                    addActionListener(this);
                }

                /**
                 * Two confirmations are needed. showConfirmDialog offers Yes/No/Cancel, and
                 * YES_OPTION has the same value as OK_OPTION, so answering Yes twice purges the
                 * folder on the server and refreshes its table.
                 */
                public void actionPerformed(ActionEvent e) {
                    try {
                        XMLNode node = tree.getSelectedNode();
                        StringHelper.assertnonNull(node);
                        panelEMAIL em = (panelEMAIL) node.getUserObject();
                        StringHelper.assertnonNull(em);

                        String folder = node.getShortTreePath();

                        if (JOptionPane.showConfirmDialog(mainui, "Purge folder " + folder) != JOptionPane.OK_OPTION)
                            return;
                        if (JOptionPane.showConfirmDialog(mainui, "Please confirm purge of  " + folder) != JOptionPane.OK_OPTION)
                            return;

                        myserviceclient s = new myserviceclient(domain.id, myMileRaExample.m);
                        s.emailPurgeFolder(em.emailclass, folder);
                        em.table.refreshTable();

                    } catch (Exception ee) {
                        StringHelper.ShowInformationMessage(mainui, ee.getMessage());
                    }
                    tree.updateUI();

                }
            }

            class deleteFolderBT extends JMenuItem implements ActionListener {
                deleteFolderBT() {
                    super("Delete Folder");
                    addActionListener(this);
                }

                /**
                 * The Inbox and Sent roots, the account root, folders with children and folders
                 * whose panel holds rows are all refused with a message. Otherwise the node is
                 * removed from the local tree and both folder lists are saved again.
                 */
                public void actionPerformed(ActionEvent e) {
                    XMLNode node = tree.getSelectedNode();
                    StringHelper.assertnonNull(node);
                    try {
                        if (node.getShortTreePath().equals("Inbox"))
                            throw new RuntimeException("Cant delete Folder");
                        if (node.getShortTreePath().equals("Sent"))
                            throw new RuntimeException("Cant delete Folder");
                        if (node == tree.getRoot())
                            throw new Exception("Cant delete this folder");
                        if (node.getChildCount() != 0) {
                            throw new Exception("Please remove child folders first");
                        }
                        panelEMAIL p = (panelEMAIL) node.getUserObject();
                        if (!p.rowAL.isEmpty())
                            throw new RuntimeException("Folder is not empty");
                        node.removeFromParent();
                        saveDefaultFolders();
                    } catch (Exception ee) {
                        StringHelper.ShowInformationMessage(mainui, ee.getMessage());
                    }
                    tree.updateUI();

                }
            }

            /**
             * Commas are refused because they separate levels in folder paths. A non-null parent
             * must not already have a child with that name.
             */
            void checkValidName(String name, XMLNode parent) {
                if (name == null || name.length() == 0)
                    throw new RuntimeException("Invalid name");
                if (name.indexOf(",") >= 0)
                    throw new RuntimeException("Invalid name");
                if (parent != null)
                    if (parent.getChildwithName(name) != null)
                        throw new RuntimeException("Already have child with name");
            }

            class newFolderBT extends JMenuItem implements ActionListener {
                newFolderBT() {
                    super("new Folder");
                    addActionListener(this);
                }

                /**
                 * The new folder path is the selected folder's path plus "," and the name. The new
                 * folder takes the selected folder's mail class. With no selection, the null node
                 * fails inside the try and the error is shown.
                 */
                public void actionPerformed(ActionEvent e) {
                    XMLNode node = tree.getSelectedNode();
                    try {
                        String name = JOptionPane.showInputDialog(mainui, "Enter Folder Name");
                        if (name == null)
                            return;
                        checkValidName(name, node);
                        panelEMAIL pe = (panelEMAIL) node.getUserObject();
                        StringHelper.assertnonNull(pe);
                        String newfoldername = node.getShortTreePath() + "," + name;
                        f.addFolder(newfoldername, pe.emailclass);
                        saveDefaultFolders();
                        tree.updateUI();
                    } catch (Exception e1) {
                        viewException(e1);

                    }
                }
            }

            PopUP() {
                add(new newFolderBT());
                add(new deleteFolderBT());
                add(new purgeFolderBT());
                add(new renameFolderBT());
            }
        };

        /**
         * One popup instance is built with the panel and reused for every right-click.
         */
        PopUP PopUP_2 = new PopUP();

        JPopupMenu getPopup() {

            return PopUP_2;
        }

        EMAIL_ACCOUNT domain;

        private FolderUtil f;

        /**
         * First, every non-root node with the same mail class as the loaded panel gets "(0)",
         * while the other class's nodes keep their suffixes. Then each EMAILFOLDERQ row sets its
         * node to " (n)". Example: with Inbox loaded and rows [("Inbox",4)], Inbox shows " (4)"
         * and "Inbox,Work" shows "(0)". An unknown folder throws after the earlier rows are
         * applied.
         */
        public void folderCount(ArrayList al) {
            ArrayList list = root.toArray();
            list.remove(root); // take out the root node
            for (int i = 0; i < list.size(); i++) {
                XMLNode node = (XMLNode) list.get(i);
                // al holds the counts of the loaded panel's mail class only
                if (((panelEMAIL) node.getUserObject()).emailclass == ((panelEMAIL) loadedpanel).emailclass)
                    node.SUFFIX = "(0)";
            }

            for (int i = 0; i < al.size(); i++) {
                EMAILFOLDERQ efq = (EMAILFOLDERQ) al.get(i);
                XMLNode node = XMLNode.getNodeforPath(root, efq.folder);
                if (node == null) {
                    throw new RuntimeException("did not find node for " + efq.folder);
                } else {
                    node.SUFFIX = " (" + efq.count + ")";
                    System.out.println(node.getShortTreePath() + "  " + node.SUFFIX);
                }
            }
            tree.updateUI();
        }

        /**
         * The account's email address names the tree root. No south panel is used.
         */
        PanelM_EMAIL(EMAIL_ACCOUNT domain) {
            this.domain = domain;
            create(domain.email, null, 0.70);
        }

        /**
         * Lists defaultfolder and the nodes toArray returns under it as comma-joined paths, one
         * per line, with no trailing newline, for example "Inbox\nInbox,Work". The class argument
         * appears only in the error message.
         */
        String saveDefaultFolders(Class cl, String defaultfolder) throws mySQLException {

            XMLNode froot = XMLNode.getNodeforPath(root, defaultfolder);
            if (froot == null)
                throw new RuntimeException("cant find root folder for " + cl);

            ArrayList al = froot.toArray();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < al.size(); i++) {
                XMLNode node = (XMLNode) al.get(i);
                sb.append(node.getShortTreePath());
                if (i < al.size() - 1)
                    sb.append("\n");
            }
            return sb.toString();

        }

        /**
         * Both lists are rebuilt from the current tree and written to the account row on each
         * change, Sent first, then Inbox.
         */
        void saveDefaultFolders() throws mySQLException {
            DBUTil.update(domain, "sentfolders", saveDefaultFolders(EMAIL_SENT.class, "Sent"));
            DBUTil.update(domain, "receivedfolders", saveDefaultFolders(EMAIL_RECEIVED.class, "Inbox"));
        }

        /**
         * Runs from create after root exists; the FolderUtil kept in f builds the folder nodes
         * under root and is reused by newFolderBT.
         */
        void initTree() throws mySQLException {
            f = new FolderUtil(this, domain, root);
            f.loadFolders();
        }

        XMLNode getDefaultNode() throws Exception {
            return (XMLNode) root.getChildAt(0);
        }
    }

    /**
     * Compares the checksum of AEV.jar in the current directory with the server's. If they differ,
     * it downloads the jar and checks the bytes against the server checksum, throwing on a
     * mismatch. It then writes the bytes over the local jar and exits. Equal checksums only log.
     */
    public static void getUpdate() throws IOException {
        File file = new File(Globals.currentDir(), "AEV.jar");
        long checksum = StringHelper.getChecksum(file);
        System.out.println(file + "  -> " + checksum);
        myserviceclient c = myserviceclient.getDefaultClient();
        long serverchecksum = c.getChecksumUpdate();
        if (serverchecksum != checksum) {
            System.out.println("updated ");
            StringHelper.ShowInformationMessage("Downloading upload, please wait");
            byte[] bytes = c.getUpdate();
            long bchecksum = StringHelper.getChecksum(bytes);
            if (serverchecksum != bchecksum) {
                System.err.println("serverchecksum " + serverchecksum);
                System.err.println("bchecksum " + bchecksum);
                throw new RuntimeException("checksum failed ");
            }
            StringHelper.ShowInformationMessage("updated Client, please restart");
            StringHelper.printBytes(bytes, file);
            System.out.println("afterupdate " + file + "  -> " + StringHelper.getChecksum(file));
            System.exit(0);

        } else {
            System.out.println(">Got latest");
        }
    }

    /**
     * Assumes the Orders tab's loaded panel is a ViewPanel; any other loaded panel makes the cast
     * fail.
     */
    ViewPanel getCurrentViewPanel() {
        return (ViewPanel) panelPERSONS.loadedpanel;

    }

    /**
     * The bounds are set first, because create sizes its dividers from the frame's width and
     * height. mainui is set before the Orders panel is built, because create and loadPanel use it.
     * A database failure while adding email tabs is printed, and the window opens with the Orders
     * tab only. Closing the window disposes it, saves preferences and exits.
     */
    MainUI() throws mySQLException {
        AEVUtil.getPrefs().setBounds(this, 0, 0, 900, 700);
        mainui = this;
        panelPERSONS = new PanelM_PERSONS();
        panelPERSONS.create();

        Container cp = getContentPane();
        cp.setLayout(new GridLayout(1, 1));
        cp.add(tabs);
        tabs.add("Orders", panelPERSONS);
        try {
            addEMAILDOMAINS();
        } catch (mySQLException e) {
            e.printStackTrace();
        }
        setTitle("AEV");
        AEVUtil.setIcon(this);
        setButtonState();
        setJMenuBar(new myJMenuBar());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
                AEVUtil.getPrefs().save();
                System.exit(0);
            }
        });
        setVisible(true);
    }

    /**
     * Field initializers run before the constructor body, so the tab pane exists when the
     * constructor adds it.
     */
    JTabbedPane tabs = new JTabbedPane();

    /**
     * Adds one tab per EMAIL_ACCOUNT row, titled by its address, in the order getALL returns them;
     * each tab builds its own folder tree.
     */
    void addEMAILDOMAINS() throws mySQLException {
        Vector ve = DBUTil.getALL(myMileRaExample.m, EMAIL_ACCOUNT.class);
        for (int i = 0; i < ve.size(); i++) {
            EMAIL_ACCOUNT domain = (EMAIL_ACCOUNT) ve.get(i);
            tabs.add(domain.email, new PanelM_EMAIL(domain));
        }

    }

    void setButtonState() {
    }

}
