/*
 * Writes a 40 by 40 gif, converts it with a caption to height 60, and reads back the jpg named
 * after the caption with its spaces removed.
 */
package aev.aevutils;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * ImageConvert (P7): the picture with its caption below, written as a jpg.
 */
public class ImageConvertTest
{
    @Test
    public void convertWritesACaptionedJpgOfTheGivenHeight() throws Exception
    {
	File indir = new File("target/icons-in");
	File outdir = new File("target/icons-out");
	indir.mkdirs();
	ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "gif", new File(indir, "AWS.gif"));
	ImageConvert.convert(60, indir, "AWS.gif", "Upload Certificate", outdir);
	BufferedImage jpg = ImageIO.read(new File(outdir, "UploadCertificate.jpg"));
	assertEquals(60, jpg.getHeight());
	// The mask drops the alpha byte that getRGB returns, so only red, green and blue must be
	// white.
	assertEquals(0xffffff, jpg.getRGB(0, 0) & 0xffffff);
    }
}
