/*
 * Resizes an image by nearest-neighbour sampling: columns go into an intermediate image of the new
 * width, then its rows into the final size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScaleImage {
    public static Image scaleImage(Image img, int newWidth, int newHeight) {
        int w = img.getWidth();
        int h = img.getHeight();
        Image outImg = null;
        Graphics g = null;
        int dx, dy;
        //skaliraj po sirini, stupac po stupac
        outImg = Image.createImage(newWidth, h);
        g = outImg.getGraphics();
        // Step in 16.16 fixed point, starting at half a step: 100 to 50 gives dx 2.0, sampling
        // source columns 1, 3, 5.
        dx = w << 16;
        dx = dx / newWidth;
        int sx = dx >> 1;
        for(int x = 0; x < newWidth; x++, sx+=dx){
            g.setClip(x, 0, 1, h);
            // The clip limits the draw to column x, so shifting the source left by sx>>16 places
            // that source column there.
            g.drawImage(img, x - (sx >> 16), 0, Graphics.TOP | Graphics.LEFT);
        };
        img = outImg;
        //skaliraj po visini, red po red
        outImg = Image.createImage(newWidth, newHeight);
        g = outImg.getGraphics();
        dy = h << 16;
        dy = dy / newHeight;
        int sy = dy >> 1;
        for(int y = 0; y < newHeight; y++, sy+=dy){
            g.setClip(0, y, newWidth, 1);
            g.drawImage(img, 0, y-(sy >> 16), Graphics.TOP | Graphics.LEFT);
        };
        return outImg;
    }
}
