/*
 * Panel of radio buttons for a fixed list of strings in a flow layout, with exactly one button
 * selected from construction on. getSelectedItem returns the selected string.
 */
package milera.ui;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import milera.util.StringHelper;

public class myJRadioButtons extends JPanel {
	static class RBButton extends JRadioButton {
		final String opt;
		final myJRadioButtons buttons;

		RBButton(myJRadioButtons buttons, String opt) {
			super(opt);

			this.buttons = buttons;

			this.opt = opt;
		}
	}

	ButtonGroup buttongroup=new ButtonGroup();

	public myJRadioButtons(String opts[], String selected) {
		// The selected value must be non-null and present in opts. Otherwise the constructor
		// throws before any button is created.
		StringHelper.assertnonNull(selected);

		setLayout(new FlowLayout());
			
		if (!Arrays.asList(opts).contains(selected))
			throw new RuntimeException(selected + " is not in list");
			
		for (int i = 0; i < opts.length; i++) {
			RBButton jb = new RBButton(this, opts[i]);
			buttongroup.add(jb);
			add(jb);
			// If opts contains the selected string more than once, the ButtonGroup leaves only the
			// last matching button selected.
			if (opts[i].equals(selected))
				jb.setSelected(true); 	

		}
	}

	public String getSelectedItem() {
		for (Enumeration en = buttongroup.getElements(); en.hasMoreElements();) {
			RBButton rb = (RBButton) en.nextElement();
			if (rb.isSelected())
				return rb.opt;
		}
		// Reached only if the group has no selected button; the constructor always selects one.
		throw new RuntimeException("nothing selected");
	}
	
}
