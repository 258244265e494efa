/*
 * Opens a file chooser in the directory last picked for a given class. It records the parent of
 * each new selection in AEVUtil.getPrefs() under "ParentDir" plus the class name.
 */
package aev.aevutils;

import java.io.File;

import javax.swing.JFileChooser;

import milera.util.StringHelper;

/**
 * Make a default MyFileChooser that remembers the last place this class selected.
 */
public class myFileChooser extends JFileChooser  {
	
	/**
	 * Builds the same key as getParamName; the two must stay identical for the saved directory to
	 * be found.
	 */
	public static String getParentDirectory(Class mc) {
		
		return   AEVUtil.getPrefs().get("ParentDir"+mc.getName());
		
		
	}
	private String getParamName(Class mc) {
		StringHelper.assertnonNull(mc);
		return "ParentDir"+mc.getName();
	}

	private final Class cl;
	public myFileChooser(Class cl) {
		super( getParentDirectory(cl)  );
		this.cl= cl;
	}


	@Override
	public File getSelectedFile() {
		File file = super.getSelectedFile();
		if ( file !=null )
			AEVUtil.getPrefs().put(getParamName(cl), file.getParent() );
		return file;
	}

	@Override
	public File[] getSelectedFiles() {
		File[] files =  super.getSelectedFiles();
		if ( files !=null && files.length > 0 )
			AEVUtil.getPrefs().put(getParamName(cl), files[0].getParent() );
		return files;
	}

}
