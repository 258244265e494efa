/*
 * Walks a directory tree as soon as it is constructed, reading every .java file it finds and
 * printing per-file and total counts. The counts are files, non-blank lines, characters excluding
 * line terminators, and a checksum that sums every character code. Directories are followed
 * recursively down to maxdepth levels below the root.
 */
package aev.aevutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

import milera.util.StringHelper;

public class LineCounter {
	

	/**
	 * The root is depth 0; directories at depth 100 or deeper are not listed.
	 */
	private final int maxdepth = 100;
	
	private int linecount;
	
	private long charcount =0;

	private long checksum = 0;
	
	private int filecount;

	
	public static void main(String[] args) throws IOException {

			
		LineCounter l1 = new LineCounter(new File("c:\\work\\"));

		

		System.out.println("\n\n>>>>>>>>> l1+l2 " + (l1.linecount) );
	}

	

	public LineCounter(File root) throws IOException {
		
		listFiles( root , 0);
		
		System.out.println("\nSource "  + root );

		System.out.println("Files  " + StringHelper.longtoString(filecount));
		System.out.println("Lines " + StringHelper.longtoString(linecount));
		System.out.println("Chars  " + StringHelper.longtoString(charcount));
		System.out.println("CheckSum  " + StringHelper.longtoString(checksum));
	}

	

	private void sourcecodeLinecount( File file ) throws IOException {
		
		filecount ++;
		
		FileReader fr = new FileReader( file );
		BufferedReader bf = new BufferedReader( fr );

		String line;
		int lc = 0;
		while ( (line = bf.readLine()) !=null) {
			// Characters count on every line, blank or not; only lines with non-whitespace content
			// add to lc.
			charcount+=line.length();
			for( int i=0 ; i<line.length(); i++) {
				checksum += line.charAt(i);
			}
				if ( line.trim().equals("")==false )
					lc ++;
		}
		

		
		System.out.println( file.getName() + "  " + lc );
		
		fr.close();
		linecount+=lc;
		
	}


	
	/**
	 * Keeps directories and entries whose names end in .java; returns null when dir cannot be
	 * listed.
	 */
	private File[] listJavaFilesandDirectories(File dir) {
		return  dir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if ( file.getName().endsWith(".java") == false && file.isDirectory()==false )
					return false;
					return true;
				}
			});
	}
	private void listFiles(File dir, int depth ) throws IOException {
		
		if ( depth >=maxdepth ) { return; }	
		


		File[] filel = listJavaFilesandDirectories(dir); 
		// Null for a non-directory or an unreadable one, which is simply skipped.
		if ( filel==null ) return;
		System.out.println(dir + "  " + filel.length);
		for( int i=0; i<filel.length ; i++) {
			
			if ( filel[i].isDirectory()==false )
				sourcecodeLinecount( filel[i]);
			else	
				listFiles(filel[i], depth+1 ) ;
		}
	}

	
	
}
