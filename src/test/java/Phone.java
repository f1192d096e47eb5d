import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * The phone the tests use: TribeEvo started in MicroEmulator headless, once per test JVM, and the
 * key codes of the emulator's default device.
 */
class Phone {
    /**
     * Key codes of the emulator's default device: the soft keys and arrows are negative, and the
     * digit keys give their character codes.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3,
            RIGHT = -4, CLEAR = -8, KEY_0 = 48, KEY_7 = 55;

    static TribeEvo midlet;

    static TribeEvo start() {
        // The system class loader lets the tests reach the MIDlet's fields directly.
        Headless.main(new String[] {"--usesystemclassloader", "TribeEvo"});
        midlet = (TribeEvo) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Waits until the display shows a screen of the given class, as setCurrent may lag. */
    static Displayable shown(Class type) throws InterruptedException {
        // At most 100 tries 50 ms apart, about 5 seconds, before the assert fails.
        for (int i = 0; i < 100 && !type.isInstance(midlet.disp.getCurrent()); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + type + " but was " + midlet.disp.getCurrent(),
                type.isInstance(midlet.disp.getCurrent()));
        return midlet.disp.getCurrent();
    }

    /** Waits until the MIDlet is no longer the one the emulator runs. */
    static boolean destroyed(Object game) throws InterruptedException {
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++) {
            Thread.sleep(50);
        }
        return MIDletBridge.getCurrentMIDlet() != game;
    }

    /** On the start menu: moves to the option, then FIRE. */
    static void choose(int option) {
        // At most 6 steps down; if the option is never reached, FIRE picks whatever is selected.
        for (int i = 0; i < 6 && midlet.choose.activeOption != option; i++) {
            midlet.choose.keyPressed(DOWN);
        }
        midlet.choose.keyPressed(FIRE);
    }

    static IgraCanvas newGame() throws InterruptedException {
        choose(0);
        shown(IgraCanvas.class);
        return midlet.igrac;
    }

    /** Options (left soft key on the map), then down to the entry and FIRE. */
    static Menu options(int entry) throws InterruptedException {
        shown(IgraCanvas.class);
        midlet.igrac.keyPressed(LEFT_SOFT);
        Menu menu = (Menu) shown(Menu.class);
        for (int i = 0; i < 7 && menu.activeOption != entry; i++) {
            menu.keyPressed(DOWN);
        }
        menu.keyPressed(FIRE);
        return menu;
    }

    /** Options, Info & actions, then down to the entry and FIRE. */
    static Menu info(int entry) throws InterruptedException {
        Menu menu = options(4);
        for (int i = 0; i < 5 && menu.info_activeOption != entry; i++) {
            menu.keyPressed(DOWN);
        }
        menu.keyPressed(FIRE);
        return menu;
    }

    static void nextDays(int days) {
        for (int i = 0; i < days; i++) {
            // The right soft key on the map ends one day.
            midlet.igrac.keyPressed(RIGHT_SOFT);
        }
    }

    /** Options, Research, FIRE on the technology. */
    static void startResearch(int tech) throws InterruptedException {
        Menu menu = options(2);
        int index = menu.whatCanResearch.indexOf(new Integer(tech));
        assertTrue("cannot research " + tech, index >= 0);
        // 43 steps cover every technology index.
        for (int i = 0; i < 43 && menu.research_activeOption != index; i++) {
            menu.keyPressed(DOWN);
        }
        menu.keyPressed(FIRE);
        shown(IgraCanvas.class);
    }

    /** Starts the research, then ends days until the technology is owned. */
    static void research(int tech) throws InterruptedException {
        IgraCanvas game = midlet.igrac;
        startResearch(tech);
        // Up to 300 days; a longer research fails the assert below.
        for (int i = 0; i < 300 && !game.hasTechnology[0][tech]; i++) {
            nextDays(1);
        }
        assertTrue(game.hasTechnology[0][tech]);
    }

    /** Options, Create units, FIRE on the unit type in the selected town. */
    static void createUnit(int type) throws InterruptedException {
        Menu menu = options(0);
        int index = menu.whatCanBuildUnit.indexOf(new Integer(type));
        assertTrue("cannot build unit " + type, index >= 0);
        for (int i = 0; i < 10 && menu.unit_activeOption != index; i++) {
            menu.keyPressed(DOWN);
        }
        menu.keyPressed(FIRE);
        shown(IgraCanvas.class);
    }

    /** Paints a screen as the phone would, into an image of the screen's size. */
    static Image paint(Displayable screen) throws Exception {
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        // getMethod finds only public methods, so every screen painted here must declare paint
        // public.
        Method paint = screen.getClass().getMethod("paint", new Class[] {Graphics.class});
        paint.invoke(screen, new Object[] {image.getGraphics()});
        return image;
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so colours compare as 0xRRGGBB.
        return pixel[0] & 0xffffff;
    }
}
