/*
 * A JTree built from an XMLNode root that draws the expand and collapse handles with the
 * application's minus and plus icons; updateUI reinstalls that delegate after any look-and-feel
 * change.
 */
package aev.aevutils;

import aev.gui.Icons;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;

import milera.util.XMLNode;

public class myJTree extends JTree{

	class myTreeUI extends BasicTreeUI{			

		@Override
		public Icon getExpandedIcon() {
			return Icons.treeminus;
		}

		@Override
		public Icon getCollapsedIcon() {
			return Icons.treeplus;
		}			
	}
	
	public myJTree(XMLNode node){
		super(node);
		setUI(new myTreeUI());
	}
	
	@Override
	public void updateUI(){
		super.updateUI();
		setUI(new myTreeUI());
	}	
}
