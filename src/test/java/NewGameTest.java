/*
 * Walks one new game through the MIDlet in the emulator, with each test picking up the screen and
 * game state the one before it left. The name-ascending order is required: job02 picks the
 * settings and stores the game, and every later job ends days and opens menus on that same game
 * through Phone's key helpers. Menus are closed with the right soft key, and the graph with FIRE,
 * so the next test starts on the map.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs of one new game, in the order a player meets them: settings, the new game, the map view,
 * research, reports and the next day.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {

    /**
     * Set only by job02, so running a later job on its own leaves it null.
     */
    static IgraCanvas game;

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    @Test
    public void job02SettingsWrapAndReachTheNewGame() throws Exception {
        Chooser chooser = (Chooser) Phone.shown(Chooser.class);
        // Start-menu option 3 holds the settings. The level wraps both ways: LEFT from 0 gives 2
        // and RIGHT from 2 gives 0, so there are three levels.
        Phone.choose(3);
        chooser.keyPressed(Phone.LEFT);
        assertEquals(2, chooser.cpuLevel_option);
        chooser.keyPressed(Phone.RIGHT);
        assertEquals(0, chooser.cpuLevel_option);
        // LEFT sets level 2 and DOWN moves to the victory type, where LEFT from 0 gives 3 and
        // RIGHT gives 0 again; the last RIGHT leaves type 1 for the new game.
        chooser.keyPressed(Phone.LEFT);
        chooser.keyPressed(Phone.DOWN);
        chooser.keyPressed(Phone.LEFT);
        assertEquals(3, chooser.victoryType_option);
        chooser.keyPressed(Phone.RIGHT);
        assertEquals(0, chooser.victoryType_option);
        chooser.keyPressed(Phone.RIGHT);
        game = Phone.newGame();
        assertEquals(2, game.CPUlevel);
        assertEquals(1, game.victoryType);
    }

    @Test
    public void job04NewGameHasTheMapTownsSurprisesLogAndDate() throws Exception {
        assertEquals(5, game.land[11][21]);
        assertEquals(6, game.land[3][6]);
        // Each side starts with one town: the player's at (2, 2) and CPU1's at (45, 45).
        Town zagreb = game.townOnXY(2, 2);
        Town nokiapolis = game.townOnXY(45, 45);
        assertEquals("Zagreb", zagreb.getName());
        assertEquals("player", zagreb.getPlayer());
        assertEquals("Nokiapolis", nokiapolis.getName());
        assertEquals("CPU1", nokiapolis.getPlayer());
        // The argument of currentDate is a day offset, 0 being today and 1 tomorrow.
        assertEquals(40, game.suprise.size());
        assertEquals("1.1.2250", game.currentDate(0));
        Vector log = new Vector();
        // Each dbLog record is one '#'-separated line, and one is written for the founding of each
        // starting town.
        RecordStore store = RecordStore.openRecordStore("dbLog", false);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            log.addElement(new String(records.nextRecord()));
        }
        store.closeRecordStore();
        assertTrue(log.contains("player#Town#Zagreb#1#Created#"));
        assertTrue(log.contains("CPU1#Town#Nokiapolis#1#Created#"));
    }

    @Test
    public void job05MapViewZoomsScrollsAndReturnsToTheFirstTown() throws Exception {
        // Each press of 7 switches the cell size, here from 40 back to 20; the value is read after
        // a paint.
        game.keyPressed(Phone.KEY_7);
        Phone.paint(game);
        assertEquals(40, game.cellSize);
        game.keyPressed(Phone.KEY_7);
        Phone.paint(game);
        assertEquals(20, game.cellSize);
        // 0 turns scrolling on; one RIGHT and two DOWN presses take the locked view corner to (4,
        // 8), FIRE puts it back to (0, 0), and 0 turns scrolling off.
        game.keyPressed(Phone.KEY_0);
        assertTrue(game.scroll);
        game.keyPressed(Phone.RIGHT);
        game.keyPressed(Phone.DOWN);
        game.keyPressed(Phone.DOWN);
        assertEquals(4, game.lockedX);
        assertEquals(8, game.lockedY);
        game.keyPressed(Phone.FIRE);
        assertEquals(0, game.lockedX);
        assertEquals(0, game.lockedY);
        game.keyPressed(Phone.KEY_0);
        assertFalse(game.scroll);
    }

    @Test
    public void job06ResearchStartsEndsAndOpensWhatNeedsIt() throws Exception {
        // Options entry 2 is the research list, paint type 3; technology 23 is not offered until
        // 20 is owned.
        Menu menu = Phone.options(2);
        assertEquals(3, menu.paintType);
        assertFalse(menu.whatCanResearch.contains(new Integer(23)));
        menu.keyPressed(Phone.RIGHT_SOFT);
        // Technology 20 takes 5 days here: after 4 ended days it is still missing, and the fifth
        // grants it and sets the pool back to -1.
        Phone.startResearch(20);
        assertEquals(20, game.researchPool[0]);
        assertEquals(game.currentTurn + 5, game.researchEnd[0]);
        Phone.nextDays(4);
        assertFalse(game.hasTechnology[0][20]);
        Phone.nextDays(1);
        assertTrue(game.hasTechnology[0][20]);
        assertEquals(-1, game.researchPool[0]);
        menu = Phone.options(2);
        assertTrue(menu.whatCanResearch.contains(new Integer(23)));
        assertTrue(menu.whatCanResearch.contains(new Integer(24)));
        menu.keyPressed(Phone.RIGHT_SOFT);
    }

    @Test
    public void job07TechnologyDescriptionShowsTheLinesOfItsFile() throws Exception {
        Menu menu = Phone.options(2);
        // DOWN selects the second technology on the list; the left soft key opens its description,
        // paint type 11, and a second press returns to the list.
        menu.keyPressed(Phone.DOWN);
        int tech = ((Integer) menu.whatCanResearch.elementAt(1)).intValue();
        menu.keyPressed(Phone.LEFT_SOFT);
        assertEquals(11, menu.paintType);
        // The expected lines come from the technology's resource file: up to 300 bytes, newlines
        // dropped, split at '#', the first piece being the name.
        InputStream file = getClass().getResourceAsStream("/tech/" + tech + ".txt");
        byte[] bytes = new byte[300];
        String text = new String(bytes, 0, Math.max(0, file.read(bytes)));
        file.close();
        String[] lines = text.replace("\n", "").split("#");
        assertEquals(game.techName[tech], lines[0]);
        assertArrayEquals(lines, menu.techDesc);
        Phone.paint(menu);
        menu.keyPressed(Phone.LEFT_SOFT);
        assertEquals(3, menu.paintType);
        menu.keyPressed(Phone.RIGHT_SOFT);
    }

    @Test
    public void job13NextDayMovesCpuFoundsTownsResearchesAndAdvancesTheDate() throws Exception {
        // a surprise where the settler steps may found a town for it there first
        game.suprise.removeAllElements();
        Unit settler = new Unit(30, 10, "9", "CPU1", new Point(5, 5), 1, 9, "Nokiapolis");
        Unit walker = new Unit(35, 30, "0", "CPU1", new Point(10, 9), 1, 0, "Nokiapolis");
        game.unit.addElement(settler);
        game.unit.addElement(walker);
        // Founding a town uses up one city name.
        int names = game.cityNames.size();
        String tomorrow = game.currentDate(1);
        int researching = game.researchPool[1];
        Phone.nextDays(1);
        assertEquals(tomorrow, game.currentDate(0));
        assertFalse(game.unit.contains(settler));
        // the settler takes its random step first, then founds the town where it stands
        assertEquals("CPU1", game.townOnXY(settler.getX(), settler.getY()).getPlayer());
        assertEquals(names - 1, game.cityNames.size());
        // on the hard level CPU1 starts a research on every day it has none
        assertTrue(researching < 0 ? game.researchPool[1] >= 0
                : game.researchPool[1] == researching || game.hasTechnology[1][researching]);
        // The walker's steps are random, so up to ten more days are ended until it has left (35,
        // 30).
        boolean moved = walker.getX() != 35 || walker.getY() != 30;
        for (int i = 0; i < 10 && !moved; i++) {
            Phone.nextDays(1);
            moved = walker.getX() != 35 || walker.getY() != 30;
        }
        assertTrue(moved);
    }

    @Test
    public void job14MinimapShowsRevealedTownsAndTheViewFrame() throws Exception {
        // Entry 3 is the minimap, paint type 4: a 100 by 100 pixel area centred on the screen, two
        // pixels per map square.
        Menu menu = Phone.options(3);
        assertEquals(4, menu.paintType);
        Image map = Phone.paint(menu);
        int left = menu.getWidth() / 2 - 50;
        int top = menu.getHeight() / 2 - 50;
        // Zagreb at (2, 2) lands on left + 4, top + 4 in red, Nokiapolis at (45, 45) on left + 90,
        // top + 90 in green, and the view frame is blue 8 pixels below the locked corner.
        assertEquals(0xff0000, Phone.rgb(map, left + 2 * 2, top + 2 * 2));
        assertEquals(0x00ff00, Phone.rgb(map, left + 45 * 2, top + 45 * 2));
        assertEquals(0x0000ff, Phone.rgb(map, left + game.lockedX * 2, top + game.lockedY * 2 + 8));
        menu.keyPressed(Phone.RIGHT_SOFT);
        Phone.shown(IgraCanvas.class);
    }

    @Test
    public void job15ActionsLogBrowsesTheRecords() throws Exception {
        Menu menu = Phone.info(0);
        assertEquals(5, menu.paintType);
        assertTrue(menu.recordID.size() > 2);
        // LEFT on the first record stays at 0; RIGHT moves to record 1 and loads different text
        // into showData.
        menu.keyPressed(Phone.LEFT);
        assertEquals(0, menu.log_activeOption);
        String[] first = (String[]) menu.showData.clone();
        menu.keyPressed(Phone.RIGHT);
        assertEquals(1, menu.log_activeOption);
        assertFalse(java.util.Arrays.equals(first, menu.showData));
        // More RIGHT presses than there are records stop at the last index, size - 1, instead of
        // wrapping.
        for (int i = 0; i < menu.recordID.size() + 1; i++) {
            menu.keyPressed(Phone.RIGHT);
        }
        assertEquals(menu.recordID.size() - 1, menu.log_activeOption);
        Phone.paint(menu);
        menu.keyPressed(Phone.RIGHT_SOFT);
    }

    @Test
    public void job19StrengthGraphShowsEveryDayInOrder() throws Exception {
        // Ending days until technology 0 is owned gives the graph a longer history.
        Phone.research(0);
        Menu menu = Phone.info(4);
        assertEquals("Strength graph", menu.info_options[menu.info_activeOption]);
        // One point per day: x holds the player's strength, 1 on the first day, y holds CPU1's,
        // and the last points equal today's allStrength values.
        GraphCanvas graph = (GraphCanvas) Phone.shown(GraphCanvas.class);
        assertEquals(game.currentTurn, graph.x.length);
        assertEquals(1, graph.x[0]);
        assertEquals(game.allStrength[0], graph.x[graph.x.length - 1]);
        assertEquals(game.allStrength[1], graph.y[graph.y.length - 1]);
        Phone.paint(graph);
        graph.keyPressed(Phone.FIRE);
        Phone.shown(IgraCanvas.class);

        // a game past its thousandth day
        game.currentTurn = 1001;
        // Records day 1001; the graph then holds all 1001 days, the newest at index 1000.
        game.writeStrength();
        Phone.info(4);
        graph = (GraphCanvas) Phone.shown(GraphCanvas.class);
        assertEquals(1001, graph.x.length);
        assertEquals(game.allStrength[0], graph.x[1000]);
        graph.keyPressed(Phone.FIRE);
        Phone.shown(IgraCanvas.class);
    }
}
