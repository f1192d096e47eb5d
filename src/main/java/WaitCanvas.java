/*
 * Wait screen: draws the Chooser's menu image as background, then "Please wait..." in red large
 * font at fixed position 55,104.
 */
import javax.microedition.lcdui.Graphics;

public class WaitCanvas extends OmikronCanvas {
    Chooser back;
    WaitCanvas(Chooser back){
        this.back = back;
    }
    
    public void paint(Graphics g){
        g.setColor(0xff0000);
        g.drawImage(this.back.menu, 0, 0, 0);
        g.setFont(GlobalVar.velikiFont);
        g.drawString("Please wait...", 55, 104, 0);            
    }
}
