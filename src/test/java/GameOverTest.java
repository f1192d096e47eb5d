/*
 * Plays a military game to its end: a strong player unit beside CPU1's only town takes it, the
 * next ended day shows the victory menu, and that menu's right soft key destroys the MIDlet.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 21: a military game ends when CPU1 loses its last town; Options was never opened. */
public class GameOverTest {

    @Test
    public void job21VictoryScreenShowsAndItsRightSoftKeyExits() throws Exception {
        Phone.start();
        Phone.shown(Chooser.class);
        IgraCanvas game = Phone.newGame();
        assertEquals(0, game.victoryType);
        Unit dwarf = new Unit(44, 45, "8", "player", new Point(50, 40), 1, 8, "Zagreb");
        game.unit.addElement(dwarf);
        Phone.nextDays(1);
        game.keyPressed(Phone.RIGHT);
        assertNull(game.townOnXY(45, 45));
        assertFalse(game.goOut);
        assertNull(game.menu);
        // The town falls on the move itself, yet goOut and the menu stay unset until the following
        // day's end runs the victory check.
        Phone.nextDays(1);
        assertTrue(game.goOut);
        Menu menu = (Menu) Phone.shown(Menu.class);
        assertEquals(10, menu.paintType);
        assertEquals(0, game.isVictory());
        Phone.paint(menu);
        menu.keyPressed(Phone.RIGHT_SOFT);
        assertTrue(Phone.destroyed(Phone.midlet));
    }
}
