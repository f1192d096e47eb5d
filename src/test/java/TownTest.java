/*
 * Plays one shared game through numbered steps that JUnit runs in name order, each starting from
 * the state the previous step left. The static fields carry that state: the game and Zagreb come
 * from the class setup. The apprentice unit from step 2 fights in step 3 and is removed in step 4.
 * The town founded in step 4 is used by the menus in steps 5 to 8. Steps move units by key presses
 * on the game canvas and check positions, days and town pools directly.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs of towns and units in one game, in the order a player meets them: buildings, unit moves,
 * battles, the settler, units in another town and the town reports.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TownTest {

    static IgraCanvas game;
    static Town zagreb;
    /**
     * Set in step 2 and removed from the game by Clear in step 4.
     */
    static Unit apprentice;
    /**
     * Founded by the settler in step 4 at square 3,2.
     */
    static Town founded;

    @BeforeClass
    public static void newGame() throws Exception {
        Phone.start();
        Phone.shown(Chooser.class);
        game = Phone.newGame();
        zagreb = game.getTownFromName("Zagreb");
    }

    @Test
    public void step1Job09BuildingIsQueuedAndStandsInTheTownWhenDue() throws Exception {
        Phone.research(0);
        Menu menu = Phone.options(1);
        assertEquals(2, menu.paintType);
        assertEquals(new Integer(0), menu.whatCanBuild.elementAt(0));
        menu.keyPressed(Phone.FIRE);
        Phone.shown(IgraCanvas.class);
        assertEquals(0, zagreb.buildPool);
        // The building is due four days after it is queued; once it stands, buildPool goes back to
        // -1, meaning nothing is queued.
        assertEquals(game.currentTurn + 4, zagreb.buildEnd);
        Phone.nextDays(4);
        assertTrue(zagreb.buildingInTown(0));
        assertEquals(-1, zagreb.buildPool);
    }

    @Test
    public void step2Job10UnitMovesRevealsFogAndIsRefusedByBlockingLand() throws Exception {
        Phone.research(20);
        Phone.createUnit(0);
        // the unit comes on the day it is due and is first selected the day after
        for (int i = 0; i < 10 && game.activeUnit < 0; i++) {
            Phone.nextDays(1);
        }
        apprentice = (Unit) game.unit.elementAt(game.activeUnit);
        assertEquals("player", apprentice.getPlayer());
        assertEquals(2, apprentice.getX());
        assertEquals(2, apprentice.getY());
        assertEquals(0, game.revealed[2][7]);
        int day = game.currentTurn;
        // A move that succeeds ends the day: x goes from 2 to 3 and currentTurn rises by one.
        game.keyPressed(Phone.RIGHT);
        assertEquals(3, apprentice.getX());
        assertEquals(day + 1, game.currentTurn);
        for (int i = 0; i < 3; i++) {
            game.keyPressed(Phone.RIGHT);
        }
        assertEquals(6, apprentice.getX());
        assertEquals(1, game.revealed[1][7]);
        assertEquals(1, game.revealed[2][7]);
        assertEquals(1, game.revealed[3][7]);
        day = game.currentTurn;
        // The land below is blocking: y stays 2, the day does not advance and the unit is still
        // unmoved.
        game.keyPressed(Phone.DOWN);
        assertEquals(2, apprentice.getY());
        assertEquals(day, game.currentTurn);
        assertFalse(apprentice.hasMoved());
    }

    @Test
    public void step3Job11BattlesAndSurpriseByMovingOntoThem() throws Exception {
        // An enemy unit one square above the apprentice at 6,2; moving up into it fights it, and
        // winning removes it, moves the apprentice to 6,1 and leaves its attack at 5.
        Unit enemy = new Unit(6, 1, "9", "CPU1", new Point(5, 5), 1, 9, "Nokiapolis");
        game.unit.addElement(enemy);
        game.keyPressed(Phone.UP);
        assertFalse(game.unit.contains(enemy));
        assertEquals(1, apprentice.getY());
        assertEquals(5, apprentice.getAD().getX());

        // The box sits just left of the apprentice. Its outcome is one of three: a new player town
        // there, a free player unit there, or Zagreb's strength up by 2. The assertion accepts
        // whichever happened.
        Point box = new Point(5, 1);
        game.suprise.addElement(box);
        int strength = zagreb.getStrength();
        int towns = game.town.size();
        game.keyPressed(Phone.LEFT);
        assertFalse(game.suprise.contains(box));
        Town free = game.townOnXY(5, 1);
        Unit gift = (Unit) game.unit.lastElement();
        boolean freeUnit = gift != apprentice && gift.getX() == 5 && gift.getY() == 1;
        assertTrue(free != null ? "player".equals(free.getPlayer()) && game.town.size() == towns + 1
                : freeUnit ? "player".equals(gift.getPlayer()) : zagreb.getStrength() == strength + 2);
        if (freeUnit) {
            // the free unit is the active one; Clear removes it and the day ends
            game.keyPressed(Phone.CLEAR);
            assertFalse(game.unit.contains(gift));
        }

        Town enemyTown = new Town(4, 1, "Rivertown", "CPU1", game.currentTurn);
        game.town.addElement(enemyTown);
        // Taking the enemy town costs the apprentice 3 attack.
        int attack = apprentice.getAD().getX();
        game.keyPressed(Phone.LEFT);
        assertFalse(game.town.contains(enemyTown));
        assertEquals(attack - 3, apprentice.getAD().getX());
    }

    @Test
    public void step4Job12SettlerFoundsATownAndClearRemovesTheActiveUnit() throws Exception {
        // Waits up to 100 days until Zagreb can build unit type 9.
        for (int i = 0; i < 100 && !game.canBuildUnit(0, zagreb, 9); i++) {
            Phone.nextDays(1);
        }
        Phone.createUnit(9);
        // Waits up to 40 days while the queued type 9 is still in the pool.
        for (int i = 0; i < 40 && zagreb.unitPool == 9; i++) {
            Phone.nextDays(1);
        }
        // CPU units made on the same day may come after it in the list
        Unit settler = game.unitOnXY(2, 2);
        assertEquals(9, settler.getType());
        assertEquals(apprentice, game.unit.elementAt(game.activeUnit));
        // FIRE passes the selection from the apprentice to the settler. After the settler moves
        // right to 3,2, the next FIRE still leaves it active and the one after founds the town
        // there.
        game.keyPressed(Phone.FIRE);
        assertEquals(settler, game.unit.elementAt(game.activeUnit));
        game.keyPressed(Phone.RIGHT);
        game.keyPressed(Phone.FIRE);
        assertEquals(settler, game.unit.elementAt(game.activeUnit));
        int names = game.cityNames.size();
        game.keyPressed(Phone.FIRE);
        founded = game.townOnXY(3, 2);
        assertNotNull(founded);
        assertEquals("player", founded.getPlayer());
        assertFalse(game.unit.contains(settler));
        // The new town takes its name from cityNames, which shrinks by one.
        assertEquals(names - 1, game.cityNames.size());
        assertFalse(game.cityNames.contains(founded.getName()));

        assertEquals(apprentice, game.unit.elementAt(game.activeUnit));
        game.keyPressed(Phone.CLEAR);
        assertFalse(game.unit.contains(apprentice));
    }

    @Test
    public void step5Job08LeftSoftKeyChangesTownAndTheUnitComesWhenDue() throws Exception {
        Menu menu = Phone.options(0);
        assertEquals(1, menu.paintType);
        // LEFT_SOFT steps through the player's towns; the loop allows at most three presses to
        // reach the founded one.
        for (int i = 0; i < 3 && menu.activeTown != founded; i++) {
            menu.keyPressed(Phone.LEFT_SOFT);
        }
        assertEquals(founded, menu.activeTown);
        assertEquals(new Integer(0), menu.whatCanBuildUnit.elementAt(0));
        menu.keyPressed(Phone.FIRE);
        Phone.shown(IgraCanvas.class);
        // The unit is queued in the founded town only; Zagreb's pool stays -1.
        assertEquals(0, founded.unitPool);
        assertEquals(-1, zagreb.unitPool);
        Phone.nextDays(5);
        Unit unit = game.unitOnXY(3, 2);
        assertNotNull(unit);
        assertEquals(0, unit.getType());
        assertEquals(founded.getName(), unit.getTown());
    }

    @Test
    public void step6Job16TownInfoTogglesTheViewAndChangesTown() throws Exception {
        Menu menu = Phone.info(1);
        assertEquals(7, menu.paintType);
        String first = menu.towns[menu.townSelected];
        // Paints each view to run both drawing paths.
        Phone.paint(menu);
        menu.keyPressed(Phone.FIRE);
        assertEquals(1, menu.townInfo_activeOption);
        Phone.paint(menu);
        menu.keyPressed(Phone.FIRE);
        assertEquals(0, menu.townInfo_activeOption);
        menu.keyPressed(Phone.LEFT_SOFT);
        assertFalse(first.equals(menu.towns[menu.townSelected]));
        Phone.paint(menu);
        menu.keyPressed(Phone.RIGHT_SOFT);
    }

    @Test
    public void step7Job17TownManagerCyclesTheActionAndDoesIt() throws Exception {
        Menu menu = Phone.info(2);
        assertEquals(8, menu.paintType);
        assertEquals(game.townCount("player"), menu.townList.size());
        menu.keyPressed(Phone.DOWN);
        Phone.paint(menu);
        // Each LEFT_SOFT advances the action modulo 3: 1, 2, then 0.
        for (int action = 1; action <= 3; action++) {
            menu.keyPressed(Phone.LEFT_SOFT);
            assertEquals(action % 3, menu.townList_action);
        }
        // A fourth press brings the action back to 1, which FIRE turns into the build menu for the
        // second listed town.
        menu.keyPressed(Phone.LEFT_SOFT);
        menu.keyPressed(Phone.FIRE);
        assertEquals(2, menu.paintType);
        assertEquals(((Town) menu.townList.elementAt(1)).getName(), menu.towns[menu.townSelected]);
        menu.keyPressed(Phone.RIGHT_SOFT);
    }

    @Test
    public void step8Job18BuildManagerStartsTheBuildingInEveryTownThatCan() throws Exception {
        Menu menu = Phone.info(3);
        assertEquals(9, menu.paintType);
        assertEquals(new Integer(0), menu.whatCanBuild.elementAt(menu.buildAll_activeOption));
        // FIRE starts building 0 in the founded town, while Zagreb, which already has it from step
        // 1, keeps -1.
        menu.keyPressed(Phone.FIRE);
        Phone.shown(IgraCanvas.class);
        assertEquals(0, founded.buildPool);
        assertEquals(-1, zagreb.buildPool);
    }
}
