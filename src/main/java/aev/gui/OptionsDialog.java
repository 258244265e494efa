/*
 * Modal settings dialog for the username and password kept in preferences. load fills the fields
 * from the stored PERSON, and save writes back a new PERSON built from the trimmed text. Each test
 * button saves first, so the connection test and password check use what is currently typed.
 */
package aev.gui;

import aev.ae.PERSON;
import aev.aevutils.AEVUtil;
import aev.webservice.myserviceclient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import milera.util.MessageException;
import milera.util.StringHelper;

public class OptionsDialog extends JDialog  {

	/**
	 * Opens the dialog on its own; the constructor shows it and blocks until it closes.
	 */
	public static void main(String[] args) {
		new OptionsDialog();
	}
	
	OptionsDialog(){
		setModal(true);
		setTitle("Options");
		AEVUtil.getPrefs().setBounds(this,0,0,500,500);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);


		Container cp=getContentPane();

		cp.setLayout(new BorderLayout());


		JPanel northpanel=new JPanel(new GridLayout(0,2));

		northpanel.add(new JLabel("username",JLabel.CENTER));
		northpanel.add(usernameTF);

		northpanel.add(new JLabel("password",JLabel.CENTER));
		northpanel.add(passwordTF);
		
		// GridLayout gives every cell the same height, so these ten blank labels add five empty
		// rows. The two field rows then take two of seven rows instead of stretching over the
		// whole panel.
		for(int i=0;i<10;i++){
			northpanel.add(new JLabel(""));
		}
		
		
		
		cp.add(northpanel,BorderLayout.CENTER);
		cp.add(new SouthPanel(),BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Fields are filled before setVisible, which blocks for a modal dialog; with nothing
		// stored they stay empty.
		load();
		setVisible(true);
	}

	void save(){
		PERSON person=new PERSON();
		person.username=usernameTF.getText().trim();
		person.password=new String(passwordTF.getPassword()).trim();
		person.savetoPREF();
	}

	class SouthPanel extends JPanel{
		SouthPanel(){
			super(new FlowLayout());
			add(new testConnectionBT());
			add(new testPWBT());
			add(new saveBT());
			add(new closeBT());
		}
		class closeBT extends JButton implements ActionListener{
			closeBT(){
				super("Close");addActionListener(this);
			}
			/**
			 * Close saves before disposing, whereas closing the window frame disposes without
			 * saving.
			 */
			public void actionPerformed(ActionEvent e){
				save();
				dispose();
			}
		}	

		class testConnectionBT  extends JButton implements ActionListener{
			testConnectionBT (){
				super("Test Connection");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) {
				try {
					save();
					String res=myserviceclient.getDefaultClient().test();
					StringHelper.ShowInformationMessage(OptionsDialog.this,res);
				}catch (Exception e1){
					StringHelper.showException(OptionsDialog.this,e1);
					e1.printStackTrace();
				}
			}
		}	

		class testPWBT  extends JButton implements ActionListener{
			testPWBT (){
				super("Test PW");
				addActionListener(this);
			}
			public void actionPerformed(ActionEvent e) {
				try {
					save();
					// A null person becomes a MessageException so it reaches the same error
					// display as other failures.
					PERSON person=PERSON.checkPassWord();
					if(person == null){
						throw new MessageException("Cant find user");
					}
					StringHelper.ShowInformationMessage(OptionsDialog.this,person.personname +" OK ");
				}catch (Exception e1){
					StringHelper.showException(OptionsDialog.this,e1);
					e1.printStackTrace();
				}
			}
		}	

		
		
        class saveBT extends JButton implements ActionListener{
                saveBT(){
                    super("Save");addActionListener(this);
                }
                public void actionPerformed(ActionEvent e){
                   	save();
                }
            }   
		
	}
	



	
	
	JTextField usernameTF=new JTextField();
	JPasswordField  passwordTF=new JPasswordField();

	
	public void load(){
		PERSON person=PERSON.loadfromPREF();
		if(person!=null){
			usernameTF.setText(person.username);
			passwordTF.setText(person.password);
		}		
	}
	
}
