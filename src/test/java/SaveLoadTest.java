/*
 * Checks that a game saved from the in-game Options menu comes back unchanged after the MIDlet
 * exits and is started again from the emulator's launcher. describe flattens the saved state into
 * one string. The test compares the string taken just after saving with the one built from the
 * game loaded through Load game. Between the two, the first MIDlet must be destroyed and the
 * launcher must show its list. Phone.midlet is then pointed at the new instance so later Phone
 * calls reach it.
 */
import java.util.Arrays;
import java.util.TreeSet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 20 and 22: a game saved from Options, Exit in Options, the game started again from the
 * emulator's launcher, and Load game on its start menu.
 */
public class SaveLoadTest {

    /** What a saved game keeps, in an order that does not depend on the store's order. */
    static String describe(IgraCanvas game) {
        // TreeSets sort the entries, so a different Vector order after loading does not fail the
        // comparison; entries with equal strings collapse into one.
        TreeSet<String> towns = new TreeSet<String>();
        for (int i = 0; i < game.town.size(); i++) {
            towns.add(((Town) game.town.elementAt(i)).getString());
        }
        TreeSet<String> units = new TreeSet<String>();
        for (int i = 0; i < game.unit.size(); i++) {
            units.add(((Unit) game.unit.elementAt(i)).getString());
        }
        TreeSet<String> surprises = new TreeSet<String>();
        for (int i = 0; i < game.suprise.size(); i++) {
            Point box = (Point) game.suprise.elementAt(i);
            // Surprise boxes are compared by their coordinates only.
            surprises.add(box.getX() + "," + box.getY());
        }
        return towns + "\n" + units + "\n" + surprises + "\n"
                + Arrays.deepToString(game.hasTechnology) + "\n" + Arrays.toString(game.researchPool)
                + Arrays.toString(game.researchEnd) + Arrays.toString(game.researchLength) + "\n"
                + Arrays.deepToString(game.revealed) + "\nlevel " + game.CPUlevel + " victory "
                + game.victoryType + " day " + game.currentTurn + " " + game.currentDate(0);
    }

    @Test
    public void job20And22SaveExitStartAgainAndLoadRestoresTheGame() throws Exception {
        TribeEvo first = Phone.start();
        // the launcher lists the game, as it does for the suite jar in the windowed emulator
        Launcher.addMIDletEntry(new MIDletEntry("Tribe Evolver 2", TribeEvo.class));
        Chooser chooser = (Chooser) Phone.shown(Chooser.class);
        Phone.choose(3);
        chooser.keyPressed(Phone.RIGHT);
        chooser.keyPressed(Phone.DOWN);
        chooser.keyPressed(Phone.RIGHT);
        chooser.keyPressed(Phone.RIGHT);
        IgraCanvas game = Phone.newGame();
        // Queues units and research over several days so the saved state differs from a fresh
        // start.
        Phone.research(20);
        Phone.createUnit(0);
        Phone.startResearch(0);
        Phone.nextDays(5);
        Phone.createUnit(0);
        Phone.startResearch(1);
        Phone.options(1).keyPressed(Phone.FIRE);
        assertTrue(game.getTownFromName("Zagreb").buildPool == 0 && game.unit.size() == 1);
        String saved = describe(game);

        Phone.options(5);
        Phone.options(6);
        assertTrue(Phone.destroyed(first));

        Launcher launcher = (Launcher) MIDletBridge.getCurrentMIDlet();
        // Polls up to 100 times at 50 ms, about 5 seconds, until the launcher shows its List.
        for (int i = 0; i < 100 && !(Display.getDisplay(launcher).getCurrent() instanceof List); i++) {
            Thread.sleep(50);
        }
        launcher.commandAction(List.SELECT_COMMAND, Display.getDisplay(launcher).getCurrent());
        assertTrue(Phone.destroyed(launcher));
        // Phone keeps the MIDlet it drives; without rebinding, the next calls would reach the
        // destroyed instance.
        Phone.midlet = (TribeEvo) MIDletBridge.getCurrentMIDlet();
        Phone.shown(Chooser.class);
        // Index 1 is Load game in the start menu's option list.
        Phone.choose(1);
        Phone.shown(IgraCanvas.class);
        assertEquals(saved, describe(Phone.midlet.igrac));
    }
}
