/*
 * Builds small captioned JPEG icons. A source image is scaled so that it and one line of caption
 * text fit a fixed total height. It is drawn centred on a white canvas with the caption beneath,
 * then written as a JPEG named after the caption. The static entry points run a conversion into an
 * output directory and then show every JPEG there in a modal viewer. Each instance holds one
 * source URL, caption and height. saveto calls createImage, which must run calcFontBounds first
 * because the scale and caption position depend on the measured text.
 */
package aev.aevutils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

import milera.util.StringHelper;

/**
 * converts an image to a jpg and adds a caption
 * 
 *
 */
public class ImageConvert {



	/**
	 * Caption text; it is measured and drawn, and with spaces and commas removed it also names the
	 * output file in convert.
	 */
	private String message;



	public static void main( String[] args ) throws IOException  {

		

		File indir = new File("c:\\work\\amazonevents\\icons\\");
		File outdir = new File("c:\\temp\\icons\\");
		
		// Every converted icon is 60 pixels tall in total, image plus caption.
		CONVERT(indir, outdir,60);

		VIEWCONVERTED(outdir);
		

		
	}



/**
 * Requires dir to exist as a directory, since listFiles returns null otherwise; only names ending
 * in .jpg become buttons.
 */
public static void VIEWCONVERTED(File dir) throws MalformedURLException  {
	JToolBar jtb = new JToolBar();
	// Five rows with columns added as needed, so eleven icons take three columns.
	jtb.setLayout( new GridLayout(5,0));
	File[] files = dir.listFiles();
	for( int i=0; i<files.length; i++) {
		File file = files[i];
		if ( file.getName().endsWith(".jpg")==false) continue;
		
		ImageIcon icon = new ImageIcon(files[i].toURL());
		JButton jb = new JButton( icon );
		jb.setText(null);
		jb.setMargin(new Insets(0, 0, 0, 0));
        jb.setOpaque(true);
        jb.setToolTipText( files[i]+"");
        jtb.add(jb);
	}
	
	JDialog jf = new JDialog();
	// Modal, so setVisible blocks the caller until the dialog is closed.
	jf.setModal(true);
	jf.setSize(900,500);
	jf.setTitle("Icon View");
	Container cp = jf.getContentPane();
			
	cp.add(jtb, BorderLayout.CENTER);
	jf.setVisible(true);
	
}

	public static void CONVERT(File indir, File outdir, int imageheight) throws IOException {

		outdir.mkdirs();
		
		convert(imageheight,indir, "AWS.gif",            "Upload Certificate", outdir);
		
	}



	static void convert(int imageheight, File indir, String res, String name, File outdir) throws IOException {
		File file = new File(indir,res);
		ImageConvert i = new ImageConvert(file.toURL(), name, imageheight);

		// Example: "Upload Certificate" becomes "UploadCertificate", giving UploadCertificate.jpg.
		String filename = StringHelper.replaceAll(name, " ", "");
		filename = StringHelper.replaceAll(filename, ",", "");
		File dest = new File(outdir,filename+".jpg");
		
		dest.getParentFile().mkdirs();
		
		i.saveto(dest);
	}
		
	private final Font font = new Font("ariel", Font.PLAIN, 12);
	private final URL imageres;
	
	/**
	 * Output height in pixels, shared between the scaled image, the gap and the caption.
	 */
	final int totalheight; 
	

	public ImageConvert(URL imageres, String message, int totalheight) throws IOException  {
		this.imageres = imageres;
		this.message = message;
		this.totalheight = totalheight;
	}

	/**
	 * Re-reads and re-renders the source on every call; IO errors from reading or writing
	 * propagate to the caller.
	 */
	public void saveto(File file) throws IOException {
		

			BufferedImage destimage = createImage();

            ImageIO.write(destimage, "jpg", file);
            System.out.println("D Width  " + destimage.getWidth() );
			System.out.println("D Height  " + destimage.getHeight() );
			System.out.println("save to "+ file);

	}
	
	/**
	 * VGAP is the gap above the image and again between image and caption; HGAP pads each side of
	 * the wider of image and caption.
	 */
	int VGAP = 2;
	int HGAP = 2;

	private 	LineMetrics linemetrics;
	private Rectangle2D fontrect;

	/**
	 * Measures the caption on a scratch image only to obtain a FontRenderContext; fills
	 * linemetrics and fontrect, which createImage reads afterwards.
	 */
	private void calcFontBounds() {
		StringHelper.assertnonNull(font);	
		
		BufferedImage dstbimg = new BufferedImage(200,200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dstbimg.createGraphics();
		
		g.setFont( font );

		FontRenderContext frc = g.getFontRenderContext();

		linemetrics = font.getLineMetrics(message, frc);

		fontrect = font.getStringBounds(message, frc);
	}


	


	private BufferedImage createImage() throws IOException {
		calcFontBounds();
		
		BufferedImage originalimage = ImageIO.read(imageres);

		// Example: totalheight 60, VGAP 2 and a text height of 15 leave 43 pixels, so a 200x100
		// source scales by 0.43 to 86 wide. totalheight must exceed VGAP plus the text height, or
		// the scale is zero or negative.
		int newimageheight = totalheight - VGAP - (int)fontrect.getHeight();

		double imagescale = ((double)newimageheight)/originalimage.getHeight(); 
		
		double newimagewidth = originalimage.getWidth() *imagescale;



		System.out.println("originalimage.getWidth() " + originalimage.getWidth());
		System.out.println("originalimage.getHeight() " + originalimage.getHeight() );
		System.out.println("newimagewidth " + newimagewidth);
		System.out.println("newimageheight " + newimageheight);
		System.out.println("imagescale " + imagescale);

		AffineTransform tx = new AffineTransform();

		tx.scale(imagescale, imagescale );


		// With an image width of 86 and a 120-wide caption, the canvas is 120 + 4 = 124 wide.
		double totalwidth =  Math.max(newimagewidth, fontrect.getWidth() )+HGAP*2;



        GraphicsEnvironment ge =
            GraphicsEnvironment.getLocalGraphicsEnvironment();

        GraphicsDevice gs = ge.getDefaultScreenDevice();

        
        GraphicsConfiguration gc = gs.getDefaultConfiguration();
        
        System.out.println(">>>>>>>>>>>>totalwidth " + totalwidth);
        
        System.out.println(">>>>>>>>>>>>totalheight " + totalheight);
  
		// JPEG holds no transparency (the JPEG writer refuses an image with alpha), so the image is
		// opaque on white.
		BufferedImage dstbimg = gc.createCompatibleImage( (int)totalwidth, totalheight, Transparency.OPAQUE   );
		
		Graphics2D g = dstbimg.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, (int)totalwidth, totalheight);
		
		
		
		
		AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);


        double ix = (totalwidth-newimagewidth)/2;
		// The op scales from the origin and the result is placed at (ix, VGAP), centring the image
		// horizontally.
		g.drawImage(originalimage, op, (int)ix, VGAP);



		g.setColor( Color.BLACK);
		g.setFont( font );

		StringHelper.assertnonNull( font );

		double messagex = (totalwidth - fontrect.getWidth())/2;
		// Baseline at the image bottom plus VGAP plus the ascent, so the top of the text sits one
		// gap below the image.
		double messagey = newimageheight+VGAP+linemetrics.getAscent();


		g.drawString(message, (int) messagex, (int)messagey);  

		g.dispose();
		
		return dstbimg;

	}
	

	
	
}
