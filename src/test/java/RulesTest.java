/*
 * Checks the game's rules one at a time on freshly built IgraCanvas objects, setting technologies,
 * strengths, pools and the current day by hand and calling the rule methods directly: research and
 * build checks, unit and town battles, surprises, daily town growth, record round trips, victory,
 * movement and CPU settlers. The last tests press keys on the game and its menus, one of them on
 * the phone's own new game. The phone is started first, as each game here is built on its MIDlet.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on, each on a game built as TribeEvo.prikaziCanvas builds a new one,
 * without its thread; the menus' empty lists on the phone's own new game.
 */
public class RulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        Phone.shown(Chooser.class);
    }

    /** A new game without its random surprises, so a battle square never holds one. */
    static IgraCanvas newGame() {
        IgraCanvas game = new IgraCanvas(Phone.midlet, false);
        game.suprise.removeAllElements();
        return game;
    }

    /**
     * Attack and defense go into the Point, the type is given both as text and as a number, and
     * the home town is Zagreb.
     */
    static Unit unit(int x, int y, String player, int attack, int defense, int type) {
        return new Unit(x, y, Integer.toString(type), player, new Point(attack, defense), 1, type, "Zagreb");
    }

    @Test
    public void researchNeedsEveryRequiredTechnologyAndOneAtATime() {
        IgraCanvas game = newGame();
        // Technology 9 needs 0, 3 and 4; the reason names a missing one, 3 while none is owned and
        // 0 once 3 and 4 are, and is empty when research is allowed.
        assertFalse(game.canResearch(0, 9));
        assertEquals("Technology 3 is needed.", game.whyCannotResearch(0, 9));
        game.hasTechnology[0][3] = true;
        game.hasTechnology[0][4] = true;
        assertEquals("Technology 0 is needed.", game.whyCannotResearch(0, 9));
        game.hasTechnology[0][0] = true;
        assertTrue(game.canResearch(0, 9));
        assertEquals("", game.whyCannotResearch(0, 9));
        assertTrue(game.whatCanResearch(0).contains(new Integer(9)));
        assertFalse(game.whatCanResearch(0).contains(new Integer(0)));
        // Technology 9 ends 95 days ahead; while it runs nothing else can be started and the list
        // is empty, yet the reason stays empty.
        game.startResearch("player", 9, 0);
        assertEquals(game.currentTurn + 95, game.researchEnd[0]);
        assertFalse(game.canResearch(0, 1));
        assertEquals("", game.whyCannotResearch(0, 1));
        assertEquals(0, game.whatCanResearch(0).size());
    }

    @Test
    public void researchDaysGrowInEachBranchAndShrinkWithStrength() {
        IgraCanvas game = newGame();
        // At the start's strength technologies 7 and 27 take 75 days and 41 takes 41; strength 80
        // cuts 7 to 37 days, and 1000 cuts it to 5.
        assertEquals(75, game.daysToResearch(0, 7));
        assertEquals(75, game.daysToResearch(0, 27));
        assertEquals(41, game.daysToResearch(0, 41));
        game.playerStrength[0] = 80;
        assertEquals(37, game.daysToResearch(0, 7));
        game.playerStrength[0] = 1000;
        assertEquals(5, game.daysToResearch(0, 7));
    }

    @Test
    public void buildingsNeedTheirTechnologyStrengthAndNoCopyInTown() {
        IgraCanvas game = newGame();
        Town town = game.getTownFromName("Zagreb");
        town.setStrength(2);
        // Building 1 needs technology 2 and a town of strength 2 or more; the check without a town
        // passes here once the technology is owned.
        assertFalse(game.canBuild(0, town, 1));
        assertFalse(game.canBuild(0, 1));
        game.hasTechnology[0][2] = true;
        assertTrue(game.canBuild(0, town, 1));
        assertTrue(game.canBuild(0, 1));
        town.setStrength(1);
        assertFalse(game.canBuild(0, town, 1));
        town.setStrength(10);
        town.addBuilding(1);
        // A building already in the town cannot be built again; building 9 needs technology 40 and
        // takes 40 days in a town of strength 10.
        assertFalse(game.canBuild(0, town, 1));
        assertFalse(game.canBuild(0, town, 9));
        game.hasTechnology[0][40] = true;
        assertTrue(game.canBuild(0, town, 9));
        assertEquals(40, game.daysToBuild(0, town, 9));
    }

    @Test
    public void unitsNeedTheirTechnologyStrengthAFreeSlotAndASettlerATownName() {
        IgraCanvas game = newGame();
        Town town = game.getTownFromName("Zagreb");
        town.setStrength(3);
        // Unit type 2 needs technology 24 and strength 3, while the settler, type 9, needs only
        // strength 2.
        assertFalse(game.canBuildUnit(0, town, 2));
        game.hasTechnology[0][24] = true;
        assertTrue(game.canBuildUnit(0, town, 2));
        assertTrue(game.whatCanBuildUnit(0, town).contains(new Integer(2)));
        town.setStrength(2);
        assertFalse(game.canBuildUnit(0, town, 2));
        assertTrue(game.canBuildUnit(0, town, 9));
        town.setStrength(1);
        assertFalse(game.canBuildUnit(0, town, 9));
        town.setStrength(3);
        // A unitPool of 0 marks a unit under way and blocks another, -1 leaves the slot free, and
        // a settler also needs a city name left.
        town.unitPool = 0;
        assertFalse(game.canBuildUnit(0, town, 2));
        town.unitPool = -1;
        game.cityNames.removeAllElements();
        assertFalse(game.canBuildUnit(0, town, 9));
    }

    @Test
    public void unitBattlesCompareTheMoversAttackWithTheOthersDefense() {
        IgraCanvas game = newGame();
        // Attack 20 beats defense 15, so the other unit goes and the winner keeps 20 - 15 = 5
        // attack.
        Unit winner = unit(10, 10, "player", 20, 10, 2);
        Unit beaten = unit(10, 10, "CPU1", 5, 15, 1);
        game.unit.addElement(winner);
        game.unit.addElement(beaten);
        game.checkBattle(winner, 10, 10);
        assertTrue(game.unit.contains(winner));
        assertFalse(game.unit.contains(beaten));
        assertEquals(5, winner.getAD().getX());

        // Attack 10 against defense 15 loses: the mover goes and the defender keeps its 10 attack
        // and 15 defense.
        Unit defender = unit(20, 20, "CPU1", 10, 15, 1);
        Unit loser = unit(20, 20, "player", 10, 9, 0);
        game.unit.addElement(defender);
        game.unit.addElement(loser);
        game.checkBattle(loser, 20, 20);
        assertFalse(game.unit.contains(loser));
        assertTrue(game.unit.contains(defender));
        assertEquals(10, defender.getAD().getX());
        assertEquals(15, defender.getAD().getY());

        // An even 10 against 10 removes both units.
        Unit first = unit(30, 30, "CPU1", 10, 10, 3);
        Unit mover = unit(30, 30, "player", 10, 10, 3);
        game.unit.addElement(first);
        game.unit.addElement(mover);
        game.checkBattle(mover, 30, 30);
        assertFalse(game.unit.contains(first));
        assertFalse(game.unit.contains(mover));

        // the unit found second wins narrowly and keeps what is left of its attack
        Unit stayer = unit(40, 40, "CPU1", 5, 15, 1);
        Unit narrow = unit(40, 40, "player", 20, 10, 2);
        game.unit.addElement(stayer);
        game.unit.addElement(narrow);
        game.checkBattle(narrow, 40, 40);
        assertFalse(game.unit.contains(stayer));
        assertTrue(game.unit.contains(narrow));
        assertEquals(5, narrow.getAD().getX());

        // A unit moving onto a square held by its own side starts no battle.
        Unit friend = unit(20, 20, "CPU1", 50, 40, 8);
        game.unit.addElement(friend);
        game.checkBattle(friend, 20, 20);
        assertTrue(game.unit.contains(friend) && game.unit.contains(defender));
    }

    @Test
    public void townBattlesCompareTheAttackWithThreeTimesTheStrength() {
        IgraCanvas game = newGame();
        Town town = game.getTownFromName("Nokiapolis");
        town.setStrength(5);
        // A town defends with three times its strength: attack 9 against 3 × 5 = 15 loses and cuts
        // the strength from 5 to 2.
        Unit weak = unit(45, 45, "player", 9, 9, 0);
        game.unit.addElement(weak);
        game.checkBattle(weak, 45, 45);
        assertFalse(game.unit.contains(weak));
        assertEquals(2, town.getStrength());

        // Attack 6 against 3 × 2 = 6 is a tie the unit loses; the strength drops to 1 and the town
        // stands.
        Unit even = unit(45, 45, "player", 6, 9, 0);
        game.unit.addElement(even);
        game.checkBattle(even, 45, 45);
        assertFalse(game.unit.contains(even));
        assertEquals(1, town.getStrength());
        assertTrue(game.town.contains(town));

        // Attack 20 against 3 × 1 = 3 takes the town and keeps 20 - 3 = 17 attack.
        Unit strong = unit(45, 45, "player", 20, 10, 2);
        game.unit.addElement(strong);
        game.checkBattle(strong, 45, 45);
        assertFalse(game.town.contains(town));
        assertTrue(game.unit.contains(strong));
        assertEquals(17, strong.getAD().getX());
    }

    @Test
    public void surprisesGiveAFreeTownOrStrengthAndAreNotTakenOnATown() {
        IgraCanvas game = newGame();
        Town zagreb = game.getTownFromName("Zagreb");
        // A surprise on a town's square stays in the list when a unit steps there.
        game.suprise.addElement(new Point(2, 2));
        Unit unit = unit(2, 2, "player", 10, 9, 0);
        game.unit.addElement(unit);
        game.checkBattle(unit, 2, 2);
        assertEquals(1, game.suprise.size());

        // Whether a surprise founds a town is random, so the surprise and unit move to a new
        // square each round until one does; each take empties the list, so a filler at (0, 0) is
        // added back for setElementAt to replace index 0.
        boolean freeTown = false;
        unit.setX(10);
        for (int i = 0; i < 40 && !freeTown; i++) {
            game.suprise.setElementAt(new Point(10, 10 + i), 0);
            unit.setY(10 + i);
            int names = game.cityNames.size();
            game.checkBattle(unit, 10, 10 + i);
            assertEquals(0, game.suprise.size());
            Town found = game.townOnXY(10, 10 + i);
            freeTown = found != null;
            if (freeTown) {
                assertEquals("player", found.getPlayer());
                assertEquals(names - 1, game.cityNames.size());
                assertFalse(game.cityNames.contains(found.getName()));
            }
            game.suprise.addElement(new Point(0, 0));
        }
        assertTrue(freeTown);

        // without a city name the free town falls through to the strength bonus; or a free unit
        game.cityNames.removeAllElements();
        int towns = game.town.size();
        for (int i = 0; i < 10; i++) {
            int strength = zagreb.getStrength();
            int units = game.unit.size();
            game.suprise.addElement(new Point(0, 0));
            // With no city names left, each of ten direct calls gives the unit's home town Zagreb
            // 2 strength or adds a unit, and founds no town.
            game.doSuprise(unit, 0, 0, 0);
            assertTrue(zagreb.getStrength() == strength + 2 || game.unit.size() == units + 1);
        }
        assertEquals(1, game.getTownFromName("Nokiapolis").getStrength());
        assertEquals(towns, game.town.size());
    }

    @Test
    public void townsGrowEveryTwentyDaysWithIrrigationSlowerWhileResearchingNotWhileBuilding() {
        IgraCanvas game = newGame();
        Town town = game.getTownFromName("Zagreb");
        game.currentTurn = 20;
        // Without technology 0, day 20 leaves strength 1; with it, day 20 gives 2 while day 21
        // adds nothing.
        game.getLevel("all");
        assertEquals(1, town.getStrength());
        game.hasTechnology[0][0] = true;
        game.getLevel("all");
        assertEquals(2, town.getStrength());
        game.currentTurn = 21;
        game.getLevel("all");
        assertEquals(2, town.getStrength());
        // While researching, day 40 brings no growth but day 35 does.
        game.researchPool[0] = 5;
        game.currentTurn = 40;
        game.getLevel("all");
        assertEquals(2, town.getStrength());
        game.currentTurn = 35;
        game.getLevel("all");
        assertEquals(3, town.getStrength());
        game.researchPool[0] = -1;
        // With a building under way until day 100, day 60 adds nothing.
        town.buildPool = 3;
        town.buildEnd = 100;
        game.currentTurn = 60;
        game.getLevel("all");
        assertEquals(3, town.getStrength());
    }

    @Test
    public void buildingsAndUnitsAreDoneOnTheirDayAndASettlerHalvesItsTown() {
        IgraCanvas game = newGame();
        Town town = game.getTownFromName("Zagreb");
        town.setStrength(7);
        town.buildPool = 4;
        town.buildEnd = 10;
        town.unitPool = 9;
        town.unitEnd = 10;
        // Both the building and the settler are due on day 10, so day 9 changes nothing.
        game.currentTurn = 9;
        game.getLevel("all");
        assertFalse(town.buildingInTown(4));
        assertEquals(0, game.unit.size());
        // Day 10 adds building 4, sets both pools to -1 and places a player settler with attack 5
        // on Zagreb's square, cutting strength 7 to 3, half rounded down.
        game.currentTurn = 10;
        game.getLevel("all");
        assertTrue(town.buildingInTown(4));
        assertEquals(-1, town.buildPool);
        assertEquals(-1, town.unitPool);
        Unit settler = game.unitOnXY(2, 2);
        assertEquals(9, settler.getType());
        assertEquals("player", settler.getPlayer());
        assertEquals(5, settler.getAD().getX());
        assertEquals(3, town.getStrength());

        // A type 2 unit done the same way leaves the strength at 3.
        town.unitPool = 2;
        town.unitEnd = 10;
        game.getLevel("all");
        assertEquals(2, game.unit.size());
        assertEquals(3, town.getStrength());
    }

    @Test
    public void townAndUnitRecordsReadBackAsWritten() {
        Town town = new Town(12, 34, "New York", "CPU1", 56);
        town.setStrength(7);
        town.addBuilding(3);
        town.addBuilding(0);
        town.buildPool = 5;
        town.buildEnd = 80;
        town.unitPool = 2;
        town.unitEnd = 90;
        Town read = new Town(0, 0, "a", "a", 0);
        // Reading a record into a blank town or unit gives the same string back, with buildings,
        // attack and home town restored.
        read.setString(town.getString());
        assertEquals(town.getString(), read.getString());
        assertTrue(read.buildingInTown(3) && read.buildingInTown(0));

        Unit unit = new Unit(7, 8, "4", "player", new Point(13, 20), 3, 4, "Zagreb");
        Unit back = new Unit(0, 0, "a", "a", new Point(0, 0), 0, 0, "a");
        back.setString(unit.getString());
        assertEquals(unit.getString(), back.getString());
        assertEquals(13, back.getAD().getX());
        assertEquals("Zagreb", back.getTown());
    }

    @Test
    public void victoryComesByTheChosenType() {
        IgraCanvas game = newGame();
        // -1 means no winner yet, 0 the player, 1 CPU1; under type 0 a side with no towns left
        // loses, and victoryEnded keeps the type that decided it.
        assertEquals(-1, game.isVictory());
        game.allTownCount[1] = 0;
        assertEquals(0, game.isVictory());
        assertEquals(0, game.victoryEnded);
        game.allTownCount[1] = 1;
        game.allTownCount[0] = 0;
        assertEquals(1, game.isVictory());
        game.allTownCount[0] = 1;

        // Technology 42 wins only under type 1, and only when one side alone owns it.
        game.hasTechnology[0][42] = true;
        assertEquals(-1, game.isVictory());
        game.victoryType = 1;
        assertEquals(0, game.isVictory());
        assertEquals(1, game.victoryEnded);
        game.hasTechnology[1][42] = true;
        assertEquals(-1, game.isVictory());
        game.hasTechnology[0][42] = false;
        assertEquals(1, game.isVictory());
        game.hasTechnology[1][42] = false;

        // Type 2 waits until day 732, then the stronger side wins: 600 over 100 for the player,
        // CPU1 once it has 3001.
        game.victoryType = 2;
        game.allStrength[0] = 600;
        game.allStrength[1] = 100;
        game.currentTurn = 731;
        assertEquals(-1, game.isVictory());
        game.currentTurn = 732;
        assertEquals(0, game.isVictory());
        assertEquals(2, game.victoryEnded);
        game.allStrength[1] = 3001;
        assertEquals(1, game.isVictory());

        // Type 3 still ends when a side loses every town, recorded as type 0.
        game.victoryType = 3;
        game.allStrength[1] = 200;
        game.allTownCount[0] = 0;
        assertEquals(1, game.isVictory());
        assertEquals(0, game.victoryEnded);
    }

    @Test
    public void unitsCannotMoveOntoBlockingLandOrOffTheMap() {
        IgraCanvas game = newGame();
        // (5, 3) is open while (6, 3) and (21, 11) are not, and a negative x or y is refused.
        assertTrue(game.canMoveTo(5, 3, 0));
        assertFalse(game.canMoveTo(6, 3, 0));
        assertFalse(game.canMoveTo(21, 11, 0));
        assertFalse(game.canMoveTo(-1, 3, 0));
        assertFalse(game.canMoveTo(3, -1, 0));
    }

    @Test
    public void eachCpuSettlerLooksAtItsOwnSurroundings() {
        IgraCanvas game = newGame();
        Unit crowded = unit(44, 44, "CPU1", 5, 5, 9);
        Unit alone = unit(35, 10, "CPU1", 5, 5, 9);
        game.unit.addElement(crowded);
        game.unit.addElement(alone);
        // One call judges each CPU1 settler on its own square: the one beside Nokiapolis founds
        // nothing and stays, the lone one founds a CPU1 town and is removed.
        game.buildTownCPU(1);
        assertNull(game.townOnXY(44, 44));
        assertTrue(game.unit.contains(crowded));
        assertNotNull(game.townOnXY(35, 10));
        assertEquals("CPU1", game.townOnXY(35, 10).getPlayer());
        assertFalse(game.unit.contains(alone));

        // with no city name left a settler founds no town
        game.cityNames.removeAllElements();
        Unit late = unit(35, 30, "CPU1", 5, 5, 9);
        game.unit.addElement(late);
        game.buildTownCPU(1);
        assertNull(game.townOnXY(35, 30));
        assertTrue(game.unit.contains(late));
    }

    @Test
    public void cpuUnitsAfterOneWhoseBattleRemovedAUnitStillMove() {
        IgraCanvas game = newGame();
        game.unit.removeAllElements();
        // walled in, each CPU unit stays on its square and fights the player unit there
        for (int y = 9; y <= 21; y++) {
            for (int x = 9; x <= 21; x++) {
                game.land[y][x] = 5;
            }
        }
        game.land[10][10] = 0;
        game.land[20][20] = 0;
        Unit first = unit(10, 10, "player", 1, 1, 0);
        Unit second = unit(20, 20, "player", 1, 1, 0);
        Unit mover = unit(20, 20, "CPU1", 10, 10, 0);
        // first comes before the CPU unit that beats it, so its removal shifts every later unit
        // down one index; the mover at the end must still get its turn and beat second.
        game.unit.addElement(first);
        game.unit.addElement(unit(10, 10, "CPU1", 10, 10, 0));
        game.unit.addElement(second);
        game.unit.addElement(mover);
        game.doEndTurn();
        assertFalse(game.unit.contains(first));
        assertFalse(game.unit.contains(second));
        assertTrue(game.unit.contains(mover));
    }

    @Test
    public void aTownFoundedDuringTheDayIsInTheMenusTownList() throws Exception {
        IgraCanvas game = newGame();
        game.unit.addElement(unit(10, 10, "player", 5, 5, 9));
        game.unit.addElement(unit(10, 11, "player", 10, 9, 0));
        game.unit.addElement(unit(10, 12, "player", 10, 9, 0));
        // The unit list of a new game is empty, so index 0 is the settler; FIRE founds its town
        // without ending the day.
        game.activeUnit = 0;
        int day = game.currentTurn;
        game.keyPressed(Phone.FIRE);
        assertEquals(day, game.currentTurn);
        assertNotNull(game.townOnXY(10, 10));
        game.keyPressed(Phone.LEFT_SOFT);
        Menu menu = game.menu;
        // The first Options entry opens the town list, paint type 1, which already holds the new
        // town after Zagreb.
        menu.keyPressed(Phone.FIRE);
        assertEquals(1, menu.paintType);
        assertEquals(2, menu.towns.length);
        assertEquals(game.townOnXY(10, 10).getName(), menu.towns[1]);
    }

    @Test
    public void showLogOpensTheActionsLog() {
        IgraCanvas game = newGame();
        game.keyPressed(Phone.LEFT_SOFT);
        // Called with the Options menu open, showLog switches it to the actions log, paint type 5,
        // holding both founding records.
        game.showLog();
        assertEquals(5, game.menu.paintType);
        assertTrue(game.menu.recordID.size() >= 2);
    }

    @Test
    public void keysOnAnEmptyUnitBuildingOrResearchListDoNothing() throws Exception {
        Phone.newGame();
        for (int i = 0; i < 3; i++) {
            // On the phone's new game, Create units, Build and the build manager (Info entry 3)
            // show empty lists, where FIRE, UP and FIRE change nothing.
            Menu menu = i < 2 ? Phone.options(i) : Phone.info(3);
            assertEquals(0, (i == 0 ? menu.whatCanBuildUnit : menu.whatCanBuild).size());
            menu.keyPressed(Phone.FIRE);
            menu.keyPressed(Phone.UP);
            menu.keyPressed(Phone.FIRE);
            menu.keyPressed(Phone.RIGHT_SOFT);
            Phone.shown(IgraCanvas.class);
        }
        // the build manager's selection, left at -1 by up, starts again at the top
        Phone.research(0);
        Phone.info(3).keyPressed(Phone.FIRE);
        assertEquals(0, Phone.midlet.igrac.getTownFromName("Zagreb").buildPool);

        // the research list's info key with nothing left to research
        for (int tech = 0; tech < 43; tech++) {
            Phone.midlet.igrac.hasTechnology[0][tech] = true;
        }
        Menu menu = Phone.options(2);
        assertEquals(0, menu.whatCanResearch.size());
        menu.keyPressed(Phone.LEFT_SOFT);
        assertEquals(3, menu.paintType);
        menu.keyPressed(Phone.RIGHT_SOFT);
        Phone.shown(IgraCanvas.class);
    }
}
