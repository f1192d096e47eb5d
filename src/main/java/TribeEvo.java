/*
 * MIDlet entry point: it loads shared fonts, opens on the Chooser menu, and moves between that
 * menu and the IgraCanvas game screen. prikaziCanvas shows the Chooser's wait screen, builds the
 * game canvas once, copies menu options for a new game and runs the canvas on its own thread;
 * prikaziIzbor waits for that thread to end before showing the menu again.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class TribeEvo extends MIDlet implements CommandListener, Runnable {
    public IgraCanvas igrac;
    public Chooser choose;
    public Display disp;
    public Thread canThread;
    byte[] winWAV = new byte[21000];
    byte[] lostWAV = new byte[21000];
    String activeHole;
    int titleX, titleY;
    int loptaX, loptaY;
    /**
     * Five fixed names; activeHole starts at the first.
     */
    public String[] holes = new String[5];
    public int tournHole = -1;
    public int	sumShoot = 0;
    public boolean loadGame;
    
    /**
     * Does nothing; the game thread is built from igrac, not from this object.
     */
    public void run() {        
        
    }    
    
    public TribeEvo(){
        this.disp = Display.getDisplay(this);
        // Fonts go into shared GlobalVar before any screen exists, since screens such as
        // WaitCanvas draw with them.
        GlobalVar.maliFont = Font.getFont(Font.FACE_SYSTEM, 
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
        GlobalVar.srednjiFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        GlobalVar.velikiFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_LARGE);        
        holes[0] = "hole1";
        holes[1] = "hole2";
        holes[2] = "hole3";
        holes[3] = "hole4";
        holes[4] = "hole5";
        activeHole = holes[0];
        if (GlobalVar.mobType == GlobalVar.Nokia){
        }
    }    
    
    public void startApp() {
        prikaziIzbor();
    }

    public void pauseApp() {

    }

    /**
     * Drops the references only; the game thread is not stopped or joined here.
     */
    public void destroyApp(boolean unconditional) {
        this.igrac = null;
        this.canThread = null;
    }

    public void izlaz() {
        destroyApp(false);
        notifyDestroyed();
    }
    
    public void commandAction(Command c, Displayable d) {
   
    }
    
    public void showAlert(Alert a) {
        Display.getDisplay(this).setCurrent(a);
    }
    
    public void prikaziIzbor(){
        if (this.canThread != null){
            // join blocks until the game canvas's run returns, so this must not be called from
            // that thread itself.
            try { this.canThread.join(); } catch(InterruptedException ie) { ie = null; };
            Thread.yield(); }
        this.canThread = null;
        System.gc();
        System.gc();
        // The menu is built and loaded only once and reused on later returns.
        if (this.choose == null){
            this.choose = new Chooser(this);
            this.choose.loadMenu();
            this.choose.repaint(); }
        disp.setCurrent(this.choose);
        this.choose.repaint();
        disp.setCurrent(this.choose);
    }
    
    public void prikaziCanvas(){
        if (this.canThread != null){
            try { this.canThread.join(); } catch(InterruptedException ie) { ie = null; };
            Thread.yield(); }
        this.canThread = null;
        System.gc();
        disp.setCurrent(this.choose.wc);
        this.choose.wc.repaint();
        // The canvas is built once, so loadGame only matters on the first call.
        if (igrac == null)
            igrac = new IgraCanvas(this, loadGame);
        // A new game takes victory type and CPU level from the menu; a loaded game leaves them as
        // the constructor set them.
        if (!loadGame){
            igrac.victoryType = choose.victoryType_option;
            igrac.CPUlevel = choose.cpuLevel_option;
        }
        this.choose.wc.repaint();
        igrac.repaint();
        try{
            canThread = new Thread(this.igrac);
            igrac.repaint();
            while (!canThread.isAlive()){
                canThread.start(); }
            igrac.repaint();
            disp.setCurrent(this.igrac);
        }
        catch (Error e){
            this.destroyApp(false);
            this.notifyDestroyed(); }
    }

    /** Play victory sound */
    public void playWin(){
        if ((GlobalVar.mobType == GlobalVar.Nokia) && (GlobalVar.sound)){

        }
    }

    /** Play defeat sound */
    public void playLost(){
        if ((GlobalVar.mobType == GlobalVar.Nokia) && (GlobalVar.sound)){

        }
    }    
    
}
