/*
 * Starts the MIDlet once for the class and drives its start menu: the option list, the scrolling
 * instructions page and Exit. Tests run in name order, so job22, which destroys the MIDlet, runs
 * after the others that need it live.
 */
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the start menu: start, instructions and exit; exit runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    @Test
    public void job01StartShowsTheChooserWithSixOptions() throws Exception {
        Chooser chooser = (Chooser) Phone.shown(Chooser.class);
        assertArrayEquals(new String[] {"New game", "Load game", "Instructions", "CPU level",
                "Victory type", "Exit"}, chooser.options);
    }

    @Test
    public void job03InstructionsScrollToTheLastLineAndBack() throws Exception {
        Chooser chooser = Phone.midlet.choose;
        Phone.choose(2);
        assertEquals(1, chooser.drawType);
        // 140 presses overshoot the list, and the next assertion relies on the page index stopping
        // at the last line instead of wrapping.
        for (int i = 0; i < 140; i++) {
            chooser.keyPressed(Phone.DOWN);
        }
        assertEquals(chooser.instructions.length - 1, chooser.instrPage);
        // the last line is the eleventh row of the page: a yellow bar with red text
        Image page = Phone.paint(chooser);
        // Rows are 15 pixels tall from y 21, so the eleventh row starts at 21 + 10 × 15 = 171.
        int top = 21 + 10 * 15;
        assertEquals(0xffff00, Phone.rgb(page, chooser.getWidth() - 8, top + 7));
        boolean text = false;
        // Any red pixel between x 6 and 119 in that row counts as drawn text.
        for (int x = 6; x < 120; x++) {
            for (int y = top; y < top + 15; y++) {
                text |= Phone.rgb(page, x, y) == 0xff0000;
            }
        }
        assertTrue("the last line is drawn", text);
        chooser.keyPressed(Phone.UP);
        assertEquals(chooser.instructions.length - 2, chooser.instrPage);
        chooser.keyPressed(Phone.RIGHT_SOFT);
        assertEquals(0, chooser.drawType);
    }

    @Test
    public void job22ExitOnTheStartMenuDestroysTheMidlet() throws Exception {
        Phone.choose(5);
        assertTrue(Phone.destroyed(Phone.midlet));
    }
}
