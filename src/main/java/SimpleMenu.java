/*
 * Shows a small window with File and Help menus whose items have no listeners attached, so
 * choosing them does nothing.
 */
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class SimpleMenu extends JFrame {

    /**
     * main configures this static frame, not an instance of the class, although the class itself
     * extends JFrame.
     */
    static JFrame aw=new JFrame("Events"); 

    public static void main(String[]args){
        JMenuBar jmb = new JMenuBar ();
        JMenu file = new JMenu ("File");
        JMenu help = new JMenu ("Help");
        jmb.add (file);
        jmb.add (help);

        file.add (new JMenuItem ("File open"));
        file.add (new JMenuItem ("File close"));

        help.add (new JMenuItem ("Help about"));

        aw.setJMenuBar (jmb);
        aw.setBounds(10,10,200,200);
       aw.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        aw.setVisible(true); 
    }
}
