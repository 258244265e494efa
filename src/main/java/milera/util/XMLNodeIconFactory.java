package milera.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Builds and caches Swing tree icons that draw a small folder or page glyph together with a row of
 * coloured text pieces. getIcon makes a key from the leaf flag and each piece's colour, font and
 * text. It builds a TreeLeafIcon or TreeFolderIcon only for a key not yet in iconHM, so equal
 * messages share one instance. myIcon measures its width once, at construction, by drawing the
 * message onto a scratch image. On first paint, each subclass renders its glyph and text into a
 * cached image, and later paints only copy that image with a vertical shift. ColorString holds one
 * text piece with its colour and font.
 */
public class 
XMLNodeIconFactory
{
    /**
     * The single instance is created on the first getInstance call.
     */
    private static XMLNodeIconFactory instance;

    public static synchronized XMLNodeIconFactory getInstance()
    {
		if(instance == null)
		{
			instance = new XMLNodeIconFactory();
		}
		
		return instance;
    }

    /**
     * Maps key strings to Icon objects; no shown code ever removes an entry.
     */
    private HashMap iconHM = new HashMap();

	/**
	 * This 10-point plain font serves the single-message getIcon and the two-argument ColorString
	 * constructor.
	 */
	private static final Font font1 = new Font(null, Font.PLAIN, 10);

	


	public Icon getIcon(String message, boolean leaf)
	{
		ArrayList messageAL = new ArrayList();
		// A plain message becomes a single red piece.
		messageAL.add(new ColorString(message, Color.red, font1));  // here you can swith colors

		return getIcon(messageAL, leaf);
	}

    public Icon getIcon(ArrayList messageAL, boolean leaf)
    {
	StringBuffer keySB = new StringBuffer();

	for (int i = 0; i < messageAL.size(); i++)
	    {
		ColorString c = (ColorString) messageAL.get(i);
		// For example, leaf true, pure red and "abc" add "true#java.awt.Color[r=255,g=0,b=0]#"
		// plus the font's toString plus "abc". Pieces are joined with no separator between them.
		keySB.append(
			leaf+ "#" + c.color +"#"+ c.font + c.str
		);

	    }

	    String key = keySB.toString();

	    if (! iconHM.containsKey(key))
	    {

		if (leaf)
		{
		    // The icon keeps a reference to messageAL rather than a copy.
		    iconHM.put(key, new TreeLeafIcon(messageAL));

		}
		else
		{
		    iconHM.put(key, new TreeFolderIcon(messageAL));

		}
	    }

	    return (Icon) iconHM.get(key);


    }

    /***********************************************************************/

    public static abstract class myIcon implements Icon
    {

	/**
	 * Both glyphs occupy a 16 by 16 area at the left of the icon.
	 */
	protected Dimension fileIcon16Size = new Dimension(16,16);

	protected Dimension folderIcon16Size = new Dimension(16,16);



	private int width;

	protected abstract int getTextOffset();
	protected abstract int getAdditionalHeight();


	/**
	 * getTextOffset is reached through _calcWidth before the subclass constructor body runs. This
	 * works because both overrides return constants.
	 */
	myIcon(ArrayList messageAL)
	{


	    this.messageAL = messageAL;

	    _calcWidth();
	}

	//////////////////////////////////////////////////////////////////////////
	protected Image image;
	
	protected ArrayList messageAL;
	

	public int getIconHeight()
	{
	    // The height is 16 plus the extra: 18 for folders and 20 for leaves.
	    return 
		 folderIcon16Size.height +
		 getAdditionalHeight();
	}

	public int getIconWidth()
	{
	    return width;
	}



	private void _calcWidth()
	{
		// This scratch image only supplies a Graphics for font measurement; what is drawn on it is
		// thrown away.
		Image image = new BufferedImage( 100, 100, BufferedImage.TYPE_INT_ARGB);

		Graphics g =  image.getGraphics();
	    // The width is at least 16 even for an empty list. An empty folder message returns offset
	    // 1, so the width becomes 16.
	    width =  Math.max(

		folderIcon16Size.width,
		drawMessage(g)
		);
	}


	/** draw the message parts and return the resulting width*/
	public int drawMessage(Graphics g)
	{

	    Graphics2D g2 = (Graphics2D) g;

	    FontRenderContext frc = g2.getFontRenderContext();

	    int newoffset = getTextOffset();

	    for (int i = 0; i < messageAL.size(); i++)
	    {
		ColorString cs = (ColorString) messageAL.get(i);

		g.setColor(cs.color);
		g.setFont(cs.font);
		// Every piece is drawn on the same baseline, y equal to 15.
		g.drawString(cs.str, newoffset, 15);



		double fwidth = g.getFont().
			getStringBounds(cs.str, frc).getWidth();

		// Each piece's width is truncated to an int before the next one starts.
		newoffset += (int) fwidth;
	    }

	    // The result is the right edge of the text. For example, offset 3 with pieces 20.7 and
	    // 10.2 wide gives 3+20+10=33.
	    return newoffset;

	}

    }

    /**************************************************/

    public static class TreeFolderIcon extends myIcon
    {
	public TreeFolderIcon(ArrayList messageAL)
	{
	    super(messageAL);
	}


	public int getTextOffset()
	{
		return 1;
	}
	public int getAdditionalHeight()
	{
		return 2;
	}

	/**
	 * Folders are drawn one pixel higher and leaves two pixels lower than the y passed in.
	 */
	public int getShift()
	{
		return -1;
	}



	public void paintIcon(Component component, Graphics g, int x, int y)
	{
	    // The image is rendered only once; later paints reuse it.
	    if (image == null)
	    {
			image = new BufferedImage( getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);

			Graphics imageGraphics =  image.getGraphics();

			paintMe(imageGraphics);

			imageGraphics.dispose();
	    }

		g.drawImage(image, x, y + getShift(), null);
	    
	}

	private void paintMe(Graphics g)
	{
	    /* paint a folder icon followed by the message */
	    int maxX = folderIcon16Size.width-1;
	    int maxY = folderIcon16Size.height-1;

	    // Colours are taken from the current Metal theme at first paint and stay fixed in the
	    // cached image.
	    g.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
	    g.drawLine( maxX-5, 3, maxX, 3);
	    g.drawLine( maxX-6, 4, maxX, 4);
	    g.setColor(MetalLookAndFeel.getPrimaryControl());
	    g.fillRect( 2, 7, 13, 8);
	    g.setColor(MetalLookAndFeel.getPrimaryControlShadow());
	    g.drawLine( maxX-6, 5, maxX-1, 5);
	    g.setColor(MetalLookAndFeel.getPrimaryControlInfo());
	    g.drawLine( 0, 6, 0, maxY);
	    g.drawLine( 1, 5, maxX-7, 5);
	    g.drawLine( maxX-6, 6, maxX-1, 6);
	    g.drawLine( maxX, 5, maxX, maxY);
	    g.drawLine( 0, maxY, maxX, maxY);
	    g.setColor(MetalLookAndFeel.getPrimaryControlHighlight());
	    g.drawLine( 1, 6, 1, maxY-1);
	    g.drawLine( 1, 6, maxX-7, 6);
	    g.drawLine( maxX-6, 7, maxX-1, 7);
	    // The text starts at x=1, the folder's text offset, and is drawn after the glyph.
	    drawMessage(g);
	}
    }

    /**************************************************/
    public static class TreeLeafIcon extends myIcon
    {
		public TreeLeafIcon(ArrayList messageAL)
		{
		    super(messageAL);
		}



		public int getTextOffset()
		{
			return 3;
		}

		public int getShift()
		{
			return 2;
		}
		public int getAdditionalHeight()
		{
			return 4;
		}



		public void paintIcon(Component component, Graphics g, int x, int y)
		{
		    if (image == null)
		    {
				image = new BufferedImage( getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);

				Graphics imageGraphics =  image.getGraphics();

				paintMe(imageGraphics);
				imageGraphics.dispose();
		    }


			g.drawImage(image, x, y + getShift(), null);
		}

		private void paintMe(Graphics g)
		{
		    /* paint a file icon with a folded corner followed by the message */
		    int maxX = fileIcon16Size.width-1;
		    int maxY = fileIcon16Size.height-1;

			g.setColor(MetalLookAndFeel.getWindowBackground());
	    	// The page interior is filled with the window background before the outline is drawn.
	    	g.fillRect(4, 2, 9, 12);

	    	g.setColor(MetalLookAndFeel.getPrimaryControlInfo());
			g.drawLine( 2, 0, 2, maxY);
	    	g.drawLine( 2, 0, maxX-4, 0);
	    	g.drawLine( 2, maxY, maxX-1, maxY);
	    	g.drawLine( maxX-1, 6, maxX-1, maxY);
	    	g.drawLine( maxX-6, 2, maxX-2, 6);
	    	g.drawLine( maxX-5, 1, maxX-4, 1);
	    	g.drawLine( maxX-3, 2, maxX-3, 3);
	    	g.drawLine( maxX-2, 4, maxX-2, 5);

	    	g.setColor(MetalLookAndFeel.getPrimaryControl());
	    	g.drawLine( 3, 1, 3, maxY-1);
	     	g.drawLine( 3, 1, maxX-6, 1);
	     	g.drawLine( maxX-2, 7, maxX-2, maxY-1);
	     	g.drawLine( maxX-5, 2, maxX-3, 4);
	     	g.drawLine( 3, maxY-1, maxX-2, maxY-1);

	     	drawMessage(g);
		}
    }

    public static class ColorString
    {
		final String str;
		final Color color;
		final Font font;


		public ColorString(String str, Color color, Font font)
		{
		    this.str = str;
		    this.color = color;
		    this.font = font;
		}

		public ColorString(String str, Color color)
		{
		    this.str = str;
		    this.color = color;
		    // This shares the class-wide 10-point font.
		    this.font = font1;
		}


    }
}
