/*
 * Runs a turn-based strategy game on a MIDP canvas. It holds the map, towns, units, surprises, the
 * technology tree and each player's research, draws the visible part of the map, turns key presses
 * into unit moves, and saves the game in record stores. Players are identified by the owner
 * strings "player", "CPU1", "CPU2" and "CPU3", which most counters map to indexes 0 to 3. A turn
 * runs doEndTurn, which moves CPU1 and founds its towns, then doStartTurn, which finishes
 * research, recounts units and towns through unitCount and getLevel, records strength, and selects
 * the first unmoved player unit with nextUnitMove. When no unmoved unit remains, nextUnitMove
 * calls doEndTurn itself, so the player's moves drive the turn loop, while menus, the graph and
 * the victory screen are other screens that read this object's public state and call back into it.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class IgraCanvas extends OmikronCanvas implements Runnable {

        //---------------------------------------------------------------------
        // colors
        // -------------------------------------------------------------------
        public int bojaBrisi = 0x8C949C;
        public int bojaLopta = 0xBBBBBB;
        /**
         * bojaPisi is the main text colour; it also colours the research bar label, the selected
         * unit's coordinates and the bars of CPU units.
         */
        private int bojaPisi = 0xFF;
        private int bojaDrugi = 0xFF0000;
        private int bojaPisiPlanina = 0x000000;
        private int bojaTown = 0x000000;
        public int bojaUnit = 0x990099;
        private int bojaActive = 0xFFFF00;

        //---------------------------------------------------------------------
        // owning midlet
        // -------------------------------------------------------------------
        public TribeEvo mil;

        int[] pomak = new int[3];
        boolean[] leti = new boolean[3];
        int activePlay = 0;

        Image polje, info;
        OSprite[] play = new OSprite[3];
        OSprite[] metak = new OSprite[3];
        int snagaFire = 0;
        int[] doKudLeti = new int[3];
        int[] krajLeti = new int[3];
        boolean vrtiSnagu = false;

        //---------------------------------------------------------------------
        // program specific data
        // -------------------------------------------------------------------

        // land types of the map
        int[][] land = new int[51][51];
        /**
         * Fog of war per cell, indexed [y][x]. A value of 1 shows the cell and anything else draws
         * the hidden image. saveRevealed writes one digit per cell, so values must stay single
         * digits.
         */
        int[][] revealed = new int[51][52];
        // all towns
        Vector town = new Vector();
        /**
         * paint draws the map only when this is 0; the constructor sets it to 0 and no shown
         * method changes it.
         */
        int drawType; // what has to be drawn

        // top left corner of the visible map part
        int lockedX, lockedY;

        // images of land, towns, units
        Image[] landType = new Image[15];
        /**
         * Small variants are 20-pixel images used while showSmall is set, and each array matches
         * its full-size twin index for index.
         */
        Image[] landTypeSmall = new Image[15];
        /**
         * Indexed [owner][stage]: owner 0 is the human player and 1 any CPU, and stage is
         * min(strength / 12, 4), so a town of strength 30 uses stage 2.
         */
        Image[][] townType = new Image[2][5];
        Image[][] townTypeSmall = new Image[2][5];
        /**
         * The length of 10 bounds every unit-type loop, so unit types run 0 to 9, with 9 treated
         * as the settler that founds towns.
         */
        Image[] unitType = new Image[10];
        Image[] unitTypeSmall = new Image[10];
        /**
         * The length of 10 bounds every building loop, so building ids run 0 to 9.
         */
        Image[] buildType = new Image[10]; //buildings

        // tech tree: for every technology the technologies it requires
        Vector[] techTree = new Vector[43];
        /**
         * The length of 43 also fixes the last technology index used for a technology victory and
         * the width of each player's block of digits in saveMisc.
         */
        String[] techName = new String[43];

        // technology being researched per player, turn it ends and its length
        int[] researchPool = new int[4];
        /**
         * researchEnd is the turn on which the running research completes, and doStartTurn sets it
         * to 99999 once that research is done; researchLength keeps the full duration so paint can
         * draw progress.
         */
        int[] researchEnd = new int[4];
        int[] researchLength = new int[4];

        /**
         * paintMap rewrites this on every paint, to 20 when showSmall is set and to 40 otherwise;
         * vid = 160 / cellSize then gives a view of 8 or 4 cells a side.
         */
        int cellSize = 40; // size of one map cell in pixels
        // attack / defense of every unit type
        Point[] unitAD = new Point[10];

        int centeredTown = 0;

        Vector unitInProduction = new Vector();

        // 0 is player, 1,2,3 cpu
        Vector[] CPUinProduction = new Vector[4];

        // units on the map
        Vector unit = new Vector();

        //COUNTERS
        int currentTurn = 1;
        /**
         * The constructor replaces this with a fixed start moment. Each completed turn adds one
         * day of milliseconds, and loadGame replays those days up to the saved turn.
         */
        Date dCurrentDate = new Date();

        int activeUnit = -1; // -1 when no unit is selected

        // names for new towns
        Vector cityNames = new Vector();

        // scroll mode
        boolean scroll = false;

        // counters of units and towns per player
        int[] playerStrength = new int[4];
        /**
         * These counters are rebuilt from scratch by unitCount (units) and getLevel (towns and
         * buildings). CPU production, victory checks and setThisCurrent read them, so they are
         * only as fresh as the last recount.
         */
        int[] allUnitCount = new int[4];
        int[][] typeUnitCount = new int[4][10];
        int[][] typeBuildingCount = new int[4][10];
        int[] allTownCount = new int[4];
        //for victory
        int[] allStrength = new int[4];
        // for every player his units in vector unit
        Vector[] unitsOf = new Vector[4];

        /**
         * Indexed [player][tech]. Only the first 10 columns are cleared in the constructor; the
         * rest start false as Java arrays do, and technology 41 is granted to every player at the
         * end of construction.
         */
        boolean[][] hasTechnology = new boolean[4][43];

        //Options in game, Menu
        Menu menu;
        Image data;

        //Scrolling
        Image scrollImg, move;

        //Graph
        GraphCanvas graphCanvas;

        //message to be shown before repaint is called
        String message = new String("");

        //Go out variable for thread
        volatile boolean goOut = false;

        //Misc
        Image background;

        // fog of war
        Image hidden;
        Image hiddenSmall;
        //surpise
        Image supriseImg;
        Image supriseImgSmall;

        //map size
        int[] sizeMap = new int[3];
        //map width and height
        int mapWidthHeight;

        //vector of suprises
        Vector suprise = new Vector();

        //small cells
        boolean showSmall = true;

        //trokuti
        Image[] trokut = new Image[4];

        //------Victory type -----------//
        //0 - extinction
        //1 - technology
        //2 - strength
        //3 - all of them
        int victoryType;

        //----- Level of CPU inteligence -----//
        int CPUlevel;

        //----- Reason the game was ended by ---//
        //0 - extinction
        //1 - technology
        //2 - strength
        int victoryEnded;


        //-------------------------------------------------------------------//
        // METHODS                                                           //
        //-------------------------------------------------------------------//

        //-------------------------------------------------------------
        // called when the unit to produce is chosen
        //-------------------------------------------------------------
        public void productionChosen(int unitPool) {
                // nothing is written on cancel
                if (unitPool < unitType.length){
                  // The unit type index is logged as a number, with the town's name in the action
                  // text.
                  writeLog("player","Unit","Started " + menu.activeTown.getName(),currentTurn,Integer.toString(unitPool));
                  // menu.activeTown must already point at the town being ordered, because the
                  // chosen type is stored straight on it.
                  menu.activeTown.unitPool = unitPool;
                  // Unit production takes (type + 1) * 3 + 2 turns, the same rule CPUBuildUnit
                  // uses. Type 0 finishes 5 turns later and the settler, type 9, after 32;
                  // getLevel spawns the unit once currentTurn reaches unitEnd.
                  menu.activeTown.unitEnd = currentTurn + (unitPool + 1) * 3 + 2;
               }
               // Control returns to the map whether or not a unit was chosen.
               mil.disp.setCurrent(this);
               System.gc();
        }

        //-------------------------------------------------------------
        // shows the production chooser
        //-------------------------------------------------------------
        public void chooseProduction() {
               System.gc();
               // menu is not created here, so showMenu must have run first; paintType 1 then
               // selects the production view of the shared Menu screen.
               menu.resetData();
               menu.resetBuildUnit();
               menu.paintType = 1;
               mil.disp.setCurrent(menu);
               menu.repaint();
        }

        //-------------------------------------------------------------
        // shows the technology chooser
        //-------------------------------------------------------------
        public void chooseResearch() {
               System.gc();
               // paintType 3 selects the research view. Like chooseProduction, this relies on
               // showMenu having created menu.
               menu.resetResearch();
               menu.paintType = 3;
               mil.disp.setCurrent(menu);
               menu.repaint();
        }

        //-------------------------------------------------------------
        // starts research of a technology
        //-------------------------------------------------------------
        public void startResearch(String who,int tech,int player) {
                // The end turn is fixed now from the current strength, so later strength changes
                // do not shorten it. The who argument only labels the log entry. Example: tech 7
                // with strength below 40 takes 75 days, so research started on turn 10 ends on
                // turn 85.
                researchPool[player] = tech;
                researchEnd[player] = currentTurn + daysToResearch(player,tech);
                researchLength[player] = daysToResearch(player,tech);
                writeLog(who,"Technology","Started",currentTurn,techName[tech]);
                // setThisCurrent also checks the town counts and may end the game.
                setThisCurrent();
        }

        //-------------------------------------------------------------
        // shows game menu
        //-------------------------------------------------------------
        public void  showMenu() {
                System.gc();
                // Menu is created on first use and then reused by every chooser, the log view and
                // the victory screen.
                if (menu == null) {
                  menu = new Menu(this);
                }
                // paintType 0 selects the main options view.
                menu.paintType = 0;
                mil.disp.setCurrent(menu);
                menu.repaint();
        }

        //-------------------------------------------------------------
        // returns display to the map
        //-------------------------------------------------------------
        public void setThisCurrent() {
                System.gc();
                mil.disp.setCurrent(this);
                // message is cleared so that a leftover wait notice is not drawn over the map.
                message = "";
             repaint();
                System.gc();
                // The game exits once either the human player (index 0) or CPU1 (index 1) has no
                // towns. The counts come from the last getLevel pass, so a town lost since then is
                // noticed only after the next recount.
                if ((allTownCount[0] == 0) || (allTownCount[1] == 0)) {
                  mil.izlaz();
                }
        }

        //-----------------------------------------------------------------------------
        // value of the first 20 technologies of a player
        //-----------------------------------------------------------------------------
        public int getTechValue(int player) {
                // Each owned technology i from 0 to 19 is worth 20 * (i + 1). Owning techs 0 and 2
                // gives 20 + 60 = 80, and all twenty give 4200; technologies 20 and above add
                // nothing.
                int value = 0;
                for (int i = 0;i < 20;i ++){
                  if (hasTechnology[player][i]) {
                    value = value + 20 * (i + 1);
                  }
                }
                return value;
        }

        /**
         * Picks a free cell next to a town by testing the eight neighbours in a fixed order:
         * below-right, below, below-left, left, above-left, above, above-right, right. The found
         * flag keeps the first passable one; if no neighbour passes canMoveTo, the town's own cell
         * is returned. Example: for a town at (5,5) with (6,6) blocked and (5,6) open, the result
         * is (5,6).
         */
        public Point deployUnitAt(Town town) {
          int found = 0;
          int x = town.getX();
          int y = town.getY();
          // canMoveTo does not use its type argument, so 0 here stands for any unit.
          if (canMoveTo(town.getX() + 1,town.getY() + 1,0) && found == 0) {
            x = town.getX() + 1;
            y = town.getY() + 1;
            found = 1;
          }
          if (canMoveTo(town.getX(),town.getY() + 1,0) && found == 0) {
            x = town.getX();
            y = town.getY() + 1;
            found = 1;
          }
          if (canMoveTo(town.getX() - 1,town.getY() + 1,0) && found == 0) {
            x = town.getX() - 1;
            y = town.getY() + 1;
            found = 1;
          }
          if (canMoveTo(town.getX() - 1,town.getY(),0) && found == 0) {
            x = town.getX() - 1;
            y = town.getY();
            found = 1;
          }
          if (canMoveTo(town.getX() - 1,town.getY() - 1,0) && found == 0) {
            x = town.getX() - 1;
            y = town.getY() - 1;
            found = 1;
          }
          if (canMoveTo(town.getX(),town.getY() - 1,0) && found == 0) {
            x = town.getX();
            y = town.getY() - 1;
            found = 1;
          }
          if (canMoveTo(town.getX() + 1,town.getY() - 1,0) && found == 0) {
            x = town.getX() + 1;
            y = town.getY() - 1;
            found = 1;
          }
          if (canMoveTo(town.getX() + 1,town.getY(),0) && found == 0) {
            x = town.getX() + 1;
            y = town.getY();
            found = 1;
          }
          return new Point(x,y);
        }

        //--------------------------
        // is called when new turn starts. Some calculations
        //---------------------------
        public void doStartTurn(){
                // Runs at the end of construction and after every doEndTurn. Thread.yield lets
                // other runnable threads, such as the one waiting in run(), get processor time
                // before the turn work starts.
                Thread.yield();

                System.gc();
                // Clearing the selection makes nextUnitMove search from index 0 of the unit
                // vector.
                activeUnit = -1;
                //-----------------------------------------------------
                // finished research
                // ------------------------------
                for (int i = 0;i < 4;i ++) {
                  // researchEnd of 99999 keeps a finished slot from firing again, and a player who
                  // never started research has researchPool -1 and is skipped. The finishing
                  // player is named "player" or "CPU" plus its index in the log.
                  if ((researchPool[i] >= 0) && (researchEnd[i] <= currentTurn)) {
                    if (i == 0) {
                      writeLog("player","Technology","Ended",currentTurn,techName[researchPool[i]]);
                    } else {
                      writeLog("CPU" + Integer.toString(i),"Technology","Ended",currentTurn,techName[researchPool[i]]);

                    }
                    hasTechnology[i][researchPool[i]] = true;
                    researchPool[i] = -1;
                    researchEnd[i] = 99999;
                  }
                }

                //-----------------------------------------------------
                // strength of players
                // ------------------------------
                allStrength[0] = 0;
                allStrength[1] = 0;
                allStrength[2] = 0;
                allStrength[3] = 0;
                // allStrength is zeroed first because unitCount and getLevel only add to it.
                // unitCount adds type + 1 per unit, and getLevel adds town strengths after
                // advancing growth, production and CPU orders for this turn.
                unitCount("all");
                getLevel("all");
                // Only players 0 and 1 get technology value; CPU2 and CPU3 are scored on units and
                // towns alone. Example: three type-0 units, one town of strength 4 and tech 0 give
                // 3 + 4 + 20 = 27. writeStrength then stores the pair for the graph.
                allStrength[0] = allStrength[0] + getTechValue(0);
                allStrength[1] = allStrength[1] + getTechValue(1);
                //store strength on rec store
                writeStrength();

                //relax all the units
                for (int i = 0;i < unit.size();i ++){
                  // The local name hides the unit vector, hence this.unit for the list.
                  Unit unit = (Unit)this.unit.elementAt(i);
                  // resetMove makes the unit eligible for selection again this turn.
                  unit.resetMove();

                  //unit standing in own town gets its attack / defense back
                  for (int ii = 0;ii < town.size();ii ++){
                    Town town = (Town)this.town.elementAt(ii);
                    // A unit on a cell holding a town of its own owner gets back the base attack
                    // and defense of its type from unitAD, undoing losses from earlier fights.
                    if ((town.getX() == unit.getX()) && (town.getY() == unit.getY())) {
                      if ( unit.getPlayer().compareTo(town.getPlayer()) == 0 ) {
                        unit.getAD().setX(unitAD[unit.getType()].getX());
                        unit.getAD().setY(unitAD[unit.getType()].getY());
                      }
                    }
                  }

                }
                // Without this guard, a player with no units would have nextUnitMove call
                // doEndTurn, which calls doStartTurn again, so turns would pass one after another
                // on their own.
                if (allUnitCount[0] > 0) {
                  nextUnitMove("player");
                }
        }

        //--------------------------////////////////////////////////////////
        // returns number of units of a player and type
        //--------------------------////////////////////////////////////////
        public int unitCount(String player,int type) {
                // Matches the owner by exact string, such as "CPU1", and the type by number, in
                // one pass over all units.
                int count = 0;
                for (int i = 0; i < unit.size(); i ++){
                  Unit unit = (Unit)this.unit.elementAt(i);
                  if ((unit.getPlayer().compareTo(player) == 0) && (unit.getType() == type)) {
                    count ++;
                  }
                }
                return count;
        }

        //---------------------------//////////////////
        // can a unit move to given place
        //---------------------------//////////////////
        public boolean canMoveTo(int x,int y,int type) {
                boolean z = false;
                // The bounds include mapWidthHeight, so on a 50-cell map x and y may run from 0 to
                // 50; land is read as [y][x]. The type argument does not enter the test, so every
                // unit sees the same blocking ids.
                if ((x >= 0) && (x <= mapWidthHeight) && (y >= 0) && (y <= mapWidthHeight)) {
                  int landId = land[y][x];
                  // Land ids 5, 6, 10, 13, 14 and 20 or more are blocking.
                  if ((landId != 6) && (landId != 5) && (landId != 10) && (landId != 13) && (landId != 14) && (landId < 20)) {
                    z = true;
                  }
                }
                return z;
        }

        //--------------------------////////////////////////////////////////
        // move to next unit
        //--------------------------////////////////////////////////////////
        public int nextUnitMove(String player) {
          // vid is the number of cells shown on each side: 8 with 20-pixel cells and 4 with
          // 40-pixel cells.
          int vid = 160 / cellSize;
          int i = activeUnit+1;
          boolean notFound = true;
          // The search starts after the current selection and only moves forward, looking for a
          // unit owned by "player" whose hasMoved() is false.
          for(;i<unit.size();i++){
              Unit u = (Unit)unit.elementAt(i);
              if((u.getPlayer().compareTo("player")==0)&&(!u.hasMoved())){
                  activeUnit = i;
                  notFound = false;
                  break;
              }
          }
          // When no unit is left, the turn ends by itself. doEndTurn runs the CPU, advances the
          // turn and calls doStartTurn, which calls back here for the new turn, so -1 is returned
          // only after all of that has run.
          if(notFound){
              activeUnit = -1;
              doEndTurn();
              return -1;
          }
          Unit u = (Unit)unit.elementAt(i);

          // The view is centred on the unit and then clamped to stay on the map. Example: on a
          // 50-cell map with vid 8, a unit at x 49 gives 49 - 4 = 45, which exceeds 50 - 8 + 1 =
          // 43, so lockedX becomes 43 and columns 43 to 50 are shown.
          lockedX = Math.max(0, u.getX() - vid / 2);
          lockedY = Math.max(0, u.getY() - vid / 2);
          if (lockedX < 0) {
            lockedX = 0;
          }
          if (lockedX > mapWidthHeight - vid + 1) {
            lockedX = mapWidthHeight - vid + 1;
          }
          if (lockedY < 0) {
            lockedY = 0;
          }
          if (lockedY > mapWidthHeight - vid + 1) {
            lockedY = mapWidthHeight - vid + 1;
          }
          repaint();


          // Returns the index of the newly selected unit.
          return i;
        }

        //----------------------------////////////////////////
        // is called when unit in position x,y is on suprise
        // and unit is the one who steped on it
        // suspriseIndex is so we can remove suprise once done
        // -----------------------------/////////////////////
        public void doSuprise(Unit unit,int x,int y,int suspriseIndex) {
          // A new Random is made on each call, and abs(nextInt() % 3) yields 0, 1 or 2.
          Random rnd = new Random();
          // 0 - free city
          // 1 - strength + 2 to all towns
          // 2 - free unit
          int result = Math.abs(rnd.nextInt() % 3);
          // The branches are tested in the order 0, 2, 1, so a free city that cannot be made
          // because no names are left can switch result to 1 and still be paid out by the last
          // branch.
          if (result == 0) {
            // The town is founded on the stepping unit's cell, and its name is removed from
            // cityNames so no name is used twice.
            if (cityNames.size() > 0) {
              int index = Math.abs(rnd.nextInt() % cityNames.size());
              town.addElement(new Town(unit.getX(),unit.getY(),(String)cityNames.elementAt(index),unit.getPlayer(),currentTurn));
              writeLog(unit.getPlayer(),"Town",(String)cityNames.elementAt(index),currentTurn,"Suprise");
              cityNames.removeElementAt(index);
            } else {
              // free city not possible so do strength
              result = 1;
            }
          }
          // abs(nextInt() % 9) gives types 0 to 8, so a surprise never yields a settler. The new
          // unit gets a fresh Point copied from unitAD, so damage it takes later does not change
          // the table.
          if (result == 2) {
            int u = Math.abs(rnd.nextInt() % 9);
            writeLog(unit.getPlayer(),"Unit",Integer.toString(u),currentTurn,"Free");
            this.unit.addElement(new Unit(x,y,Integer.toString(u),unit.getPlayer(),new Point(unitAD[u].getX(),unitAD[u].getY()),currentTurn,u,"Suprise"));
          }
          if (result == 1) {
            // Every town of the finder's owner gains 2 strength and sum logs the total, so with 3
            // towns the log shows 6. With no towns, sum stays 0 and nothing changes.
            int sum = 0;
            for (int i = 0; i < town.size(); i ++){
              Town town =(Town)this.town.elementAt(i);
              if (town.getPlayer().compareTo(unit.getPlayer()) == 0) {
                town.setStrength(town.getStrength() + 2);
                sum = sum + 2;
              }
            }
            writeLog(unit.getPlayer(),"Strength","Suprise",currentTurn,Integer.toString(sum));
          }
          //remove suprise from vector
          suprise.removeElementAt(suspriseIndex);
        }

        //--------------------------////////////////////////////////////////
        // Battle of the unit that moved to x,y with an enemy unit
        // and with an enemy town on that place
        //--------------------------////////////////////////////////////////
        public void checkBattle(Unit unit, int x, int y) {
                // Called after every move, for the player in keyPressed and for CPU1 in moveCPU,
                // with x and y equal to the mover's new cell. A town on the cell rules out the
                // surprise check; otherwise a surprise there is consumed and ends the call before
                // any unit combat.
                Town town = null;
                int townFound = 0;
                int suspriseHit = 0;
                //first check if there is a town on that place
                for (int i = 0; i < this.town.size(); i ++){
                  // After the loop, town holds the last element checked, so townFound, not town !=
                  // null, tells whether a town was really found.
                  town = (Town)this.town.elementAt(i);
                  if ((town.getX() == x) && (town.getY() == y)) {
                    townFound = 1;
                    break;
                  }
                }
                //if not, check for suprise
                if (townFound == 0) {
                  for (int i = 0;i < suprise.size();i ++){
                    Point p =(Point)suprise.elementAt(i);
                    if ((p.getX() == x) && (p.getY() == y)) {
                      doSuprise(unit,x,y,i);
                      suspriseHit = 1;
                      break;
                    }
                  }
                }
                // Stepping on a surprise ends the move, and no combat happens on that cell this
                // time.
                if (suspriseHit != 0) {
                  return;
                }
                Unit unit2, unit1;
                unit1 = null;
                unit2 = null;
                // unit1 becomes the first unit listed on the cell and unit2 the last other one, so
                // with three units on a cell the middle one is left out of the fight.
                for (int i = 0; i < this.unit.size(); i ++){
                  Unit other = (Unit)this.unit.elementAt(i);
                  if ((other.getX() == x) && (other.getY() == y)) {
                    if (unit1 == null) {
                      unit1 = other;
                    } else {
                      unit2 = other;
                    }
                  }
                }
                try {
                if ((unit1 != null) && (unit2 != null)) {
                  // Two units of the same owner may share a cell without fighting.
                  if (unit1.getPlayer().compareTo(unit2.getPlayer()) != 0) {

                  //----------------un1 attak un2-------------
                  if (unit == unit1) {

                    // The mover, matched by reference, sets its attack (AD x) against the
                    // defender's defense (AD y). Equal values destroy both, a higher attack
                    // destroys the defender and costs the attacker that much attack, and a lower
                    // attack destroys the attacker. Example: type 2 (20,10) moving onto type 1
                    // (10,15) wins because 20 > 15, and keeps 5 attack.
                    if (unit1.getAD().getX() == unit2.getAD().getY()) {
                      writeLog(unit1.getPlayer(),"Unit",Integer.toString(unit1.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit1);
                      writeLog(unit2.getPlayer(),"Unit",Integer.toString(unit2.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit2);
                    }
                    else if (unit1.getAD().getX() > unit2.getAD().getY()) {
                      // The reduced attack stays until the unit starts a turn in one of its own
                      // towns.
                      unit1.getAD().setX(unit1.getAD().getX() - unit2.getAD().getY());
                      writeLog(unit2.getPlayer(),"Unit",Integer.toString(unit2.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit2);
                    }
                    else if (unit1.getAD().getX() < unit2.getAD().getY()) {
                      writeLog(unit1.getPlayer(),"Unit",Integer.toString(unit1.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit1);
                    }
                  }

                  //--------------un2 attak un 1-----------------
                  if (unit == unit2) {

                    // This mirrors the branch above for the case where the mover was listed second
                    // on the cell.
                    if (unit2.getAD().getX() == unit1.getAD().getY()) {
                      writeLog(unit1.getPlayer(),"Unit",Integer.toString(unit1.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit1);
                      writeLog(unit2.getPlayer(),"Unit",Integer.toString(unit2.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit2);
                    }
                    else if (unit2.getAD().getX() > unit1.getAD().getY()) {
                      unit2.getAD().setX(unit2.getAD().getX() - unit1.getAD().getY());
                      writeLog(unit1.getPlayer(),"Unit",Integer.toString(unit1.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit1);
                    }
                    else if (unit2.getAD().getX() < unit1.getAD().getY()) {
                      writeLog(unit2.getPlayer(),"Unit",Integer.toString(unit2.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit2);
                    }
                  }
                  }
                }
                } catch (NullPointerException h) {

                }
                //town battle is impemended here
                if ((unit != null) && (townFound != 0)) {
                  // A town defends with 3 times its strength. Equal attack destroys the unit and
                  // drops the town to strength 1; higher attack removes the town outright, without
                  // capture, and the unit keeps the surplus; lower attack destroys the unit and
                  // lowers strength by attack / 3 rounded down. Example: strength 5 defends with
                  // 15, and an attack of 10 leaves strength 5 - 3 = 2.
                  if (unit.getPlayer().compareTo(town.getPlayer()) != 0) {
                    //--------------unit attak town-----------------
                    if (unit.getAD().getX() == town.getStrength() * 3) {
                      town.setStrength(1);
                      writeLog(unit.getPlayer(),"Unit",Integer.toString(unit.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit);
                    }
                    else if (unit.getAD().getX() > town.getStrength() * 3) {
                      unit.getAD().setX(unit.getAD().getX() - town.getStrength() * 3);
                      writeLog(town.getPlayer(),"Town",town.getName(),currentTurn,"Destroyed");
                      this.town.removeElement(town);
                    }
                    else if (unit.getAD().getX() < town.getStrength() * 3) {
                      town.setStrength(town.getStrength() - unit.getAD().getX() / 3);
                      writeLog(unit.getPlayer(),"Unit",Integer.toString(unit.getType()),currentTurn,"Destroyed");
                      this.unit.removeElement(unit);
                    }
                  }
                }
        }

        //-------------------------
        // end turn
        //-------------------------
        public void doEndTurn() {
                // Runs when the player ends the turn by key or when nextUnitMove finds no unit
                // left. The wait message is painted first so it is visible while the CPU works.
                Vector canCons = new Vector();
                Random rnd = new Random();
                message = "Please wait...";
                repaint();
                int cpuInterval;
                try {
                  // unitCount refreshes unitsOf before moveCPU walks CPU1's units. Only CPU1
                  // moves, founds towns and starts research here.
                  townCount("all");
                  unitCount("all");

                  moveCPU(1);
                  buildTownCPU(1);

                  // CPU starts new research every cpuInterval turns
                  cpuInterval = 1;
                  // CPUlevel 0 starts research only on turns divisible by 30 and level 1 on turns
                  // divisible by 15; any other level keeps the interval at 1, meaning every idle
                  // turn. Example: at level 1 on turn 45 with nothing running, CPU1 picks a random
                  // tech from whatCanResearch.
                  switch (CPUlevel) {
                    case 0: cpuInterval = 30; break;
                    case 1: cpuInterval = 15; break;
                  }
                  if ((researchPool[1] == -1) && ((currentTurn % cpuInterval) == 0)) {
                    canCons = whatCanResearch(1);
                    if (canCons.size() > 0) {
                      int index = Math.abs(rnd.nextInt() % canCons.size());
                      int tech = ((Integer)canCons.elementAt(index)).intValue();
                      startResearch("CPU1",tech,1);
                    }
                  }
                }
               catch (ArrayIndexOutOfBoundsException i) {
                }
                //----------------------------
                // TIME Passes start new day
                //----------------------------
                currentTurn ++;
                // The turn counter advances before the victory check, so the strength rule for
                // turns above 731 can first apply on turn 732. With no winner, the date moves on
                // one day (86,400,000 ms) and the new turn starts; with a winner only goOut is
                // set, which lets run() leave its wait loop and show the result.
                if (isVictory() == -1) {
                    dCurrentDate.setTime(dCurrentDate.getTime() + 86400000);
                    doStartTurn();
                    message ="";
                    repaint();
                } else {
                  goOut = true;
                }
        }

        //----------------------////////////////////////////
        // CPU settlers build a town when there is no town
        // and no enemy unit around them
        //---------------------//////////////////////////////////
        public void buildTownCPU(int player) {
                // Set when a settler finds a town or an enemy nearby; cleared for each settler.
                int enoughRoom = 0;
                Random rnd = new Random();
                String playerName = new String("CPU" + Integer.toString(player));
                for (int i = 0;i < unit.size();i ++){
                  Unit unit = (Unit)this.unit.elementAt(i);
                  // Only settlers (type 9) of this CPU are considered.
                  if ((unit.getPlayer().compareTo(playerName) == 0) && (unit.getType() == 9)) {
                  // area around the settler
                  int rangeX = 3;
                  int rangeY = 2;
                  int  x = unit.getX();
                  int y = unit.getY();
                  enoughRoom = 0;
                  // The scan covers rows y - 2 to y + 2 and columns x - 3 to x + 2. Both ranges
                  // are clipped below at 0 and above at mapWidthHeight - 2, because the upper
                  // bounds are exclusive. Example: a settler at (10,10) checks rows 8 to 12 and
                  // columns 7 to 12.
                  for (int py = Math.max(y - rangeY,0);py < Math.min(y + rangeY + 1,mapWidthHeight - 1);py ++){
                      for (int px = Math.max(x - rangeX,0);px < Math.min(x + rangeX,mapWidthHeight - 1);px ++){
                        Town town = townOnXY(px,py);
                        // unitOnXY returns only the first unit on a cell, so an enemy sharing a
                        // cell with an earlier-listed unit is not seen. On the settler's own cell
                        // the lookup can find the settler itself, which does not count as an
                        // enemy.
                        Unit uu = unitOnXY(px,py);
                        if ((town != null) && (enoughRoom == 0)) {
                          enoughRoom = 1;
                        }
                        // enemy unit in the area
                        if ((uu != null) && (enoughRoom == 0) && (uu.getPlayer().compareTo(playerName) != 0)) {
                          enoughRoom = 1;
                        }
                      }
                  }
                  Town town = townOnXY(x,y);
                  // No town is founded on the last row or column, on an existing town or without a
                  // city name left.
                  if ((enoughRoom == 0) && (unit.getX() < mapWidthHeight - 1) && (unit.getY() < mapWidthHeight - 1) && (town == null) && (cityNames.size() > 0)) {
                    //------------------------------------------------------
                    // Build city
                    //------------------------------------------------------
                    int index = Math.abs(rnd.nextInt() % cityNames.size());
                    // The settler is used up by founding the town; its name is picked at random
                    // from the remaining cityNames.
                    this.town.addElement(new Town(unit.getX(),unit.getY(),(String)cityNames.elementAt(index),playerName,currentTurn));
                    writeLog(playerName,"Town",(String)cityNames.elementAt(index),currentTurn,"Created");
                    //remove the unit
                    this.unit.removeElement(unit);
                    cityNames.removeElementAt(index);
                    // removeElement moved the later units down by one, so i is stepped back to
                    // avoid skipping the unit now at this index.
                    i --;
                    repaint();
                  }
                  }
                }
        }

        //---------------------------------------/////////////////////////////////////////
        // returns town on entered place or null
        //---------------------------------------/////////////////////////////////////////
        public Town townOnXY(int x,int y) {
          // A linear search that returns the first town on the cell, or null when there is none.
          int i = 0;
          Town town = null;
          for (;i < this.town.size();i ++){
            Town t =(Town)this.town.elementAt(i);
            if ((t.getX() == x) && (t.getY() == y)) {
              town = t;
              break;
            }
          }
          return town;
        }

        //---------------------------------------/////////////////////////////////////////
        // returns unit on entered place or null, of any player
        //---------------------------------------/////////////////////////////////////////
        public Unit unitOnXY(int x,int y) {
          // Several units can share a cell; this returns whichever comes earliest in the unit
          // vector.
          int i = 0;
          Unit unit = null;
          for (;i < this.unit.size();i ++){
            Unit u =(Unit)this.unit.elementAt(i);
            if ((u.getX() == x) && (u.getY() == y)) {
              unit = u;
              break;
            }
          }
          return unit;
        }

        //---------------------------------------
        // index of first town of player or -1
        //---------------------------------------
        public int getFirstTown(String player) {
                // Returns an index into the town vector, not a town, or -1 when the owner holds
                // none; keyPressed uses it to jump the view to the player's first town.
                int index = -1;
                for (int i = 0;i < town.size();i ++) {
                  if ((((Town)town.elementAt(i)).getPlayer()).compareTo(player) == 0) {
                    index = i;
                    break;
                  }
                }
                return index;
        }

        //--------------------------------------//////////////////////////
        // player whose unit or town lies here
        //--------------------------------------//////////////////////////
        public String playerAt(int x,int y) {
                // Units take precedence over towns: the owner of the first unit on the cell is
                // returned, then the first town's owner, and the empty string when the cell is
                // empty.
                String s = new String("");
                for (int i = 0;i < unit.size();i ++){
                  Unit un =(Unit)unit.elementAt(i);
                  if ((un.getX() == x) && (un.getY() == y)) {
                    s = un.getPlayer();
                    break;
                  }
                }
                if (s.compareTo("") == 0) {
                  for (int i = 0;i < town.size();i ++){
                    Town t =(Town)town.elementAt(i);
                    if ((t.getX() == x) && (t.getY() == y)) {
                      return t.getPlayer();
                    }
                  }
                } else {
                  return s;
                }
          return s;
        }

        //------------------------------------/////////////////////
        // random moves of CPU units
        //------------------------------------/////////////////////
        public void moveCPU(int player) {
                // Each unit of this CPU takes one random step. In Java, nextInt() % 2 keeps the
                // sign of the dividend, so dx and dy each come out as -1, 0 or 1; a step of (0,0)
                // is possible and leaves the unit in place.
                int dx,dy;
                Random rnd = new Random();
                int i = 0;
                for (;i < unitsOf[player].size();){
                   Unit unit = (Unit)unitsOf[player].elementAt(i);
                   dx = (rnd.nextInt() % 2);
                   dy = (rnd.nextInt() % 2);
                   // On the edges the step on that axis is forced inward; the edges tested are 0
                   // and mapWidthHeight - 1.
                   if (unit.getX() == mapWidthHeight - 1) {
                    dx = -1;
                   }
                   if (unit.getX() == 0) {
                     dx = 1;
                   }
                   if (unit.getY() == mapWidthHeight - 1) {
                     dy = -1;
                   }
                   if (unit.getY() == 0) {
                     dy = 1;
                   }
                   // New random steps are drawn until canMoveTo accepts the target cell, and the
                   // edge forcing is applied again on each draw.
                   while(!canMoveTo(unit.getX() + dx,unit.getY() + dy,unit.getType())) {
                     dx = (rnd.nextInt() % 2);
                     dy = (rnd.nextInt() % 2);
                     if (unit.getX() == mapWidthHeight - 1) {
                       dx = -1;
                     }
                     if (unit.getX() == 0) {
                       dx = 1;
                     }
                     if (unit.getY() == mapWidthHeight - 1) {
                       dy = -1;
                     }
                     if (unit.getY() == 0) {
                       dy = 1;
                     }
                   }
                   // The step is applied first and then resolved by checkBattle, so entering a
                   // town, surprise or enemy unit takes effect within the same step.
                   unit.setX(unit.getX() + dx);
                   unit.setY(unit.getY() + dy);
                   // check battle when moved
                   checkBattle(unit,unit.getX(),unit.getY());
                   if (unit == null) {
                     unitsOf[player].removeElementAt(i);
                   } else {
                     i ++;
                   }
                }
        }

        //--------------------------------//////////////////
        // build by CPU
        //--------------------------------//////////////////
        public void buildCPU(int player) {
                // Queues unit orders in CPUinProduction while the CPU has fewer units than towns.
                // Each pass tries unit types from 8 down to 0 whose technology (20 + 2 * type) the
                // CPU owns, asks getFreeCPUTown for a suitable town, and adds a placeholder unit
                // at (0,0) carrying that town's name.
                String playerName = new String("CPU" + Integer.toString(player));
                if (allUnitCount[player] < allTownCount[player] * 1) {
                  int i = 0;
                  // The loop ends when every town has an order, or when i, which grows by nine per
                  // pass, passes the number of queued orders; a pass that queues nothing therefore
                  // ends it.
                  while ((CPUinProduction[player].size() < allTownCount[player]) && (i <= CPUinProduction[player].size() )) {
                    for (int u = 8;u >= 0;u --){
                     if (hasTechnology[player][20 + u * 2]) {
                        //is there town free
                        String townName = getFreeCPUTown(player,u);
                        // Eligibility is checked against player 1's technology and the named
                        // town's strength.
                        if ((townName.length() > 0) && ( canBuildUnit(1,getTownFromName(townName),u) )) {
                          CPUinProduction[player].addElement(new Unit(0,0,Integer.toString(u),playerName,new Point(unitAD[u].getX(),unitAD[u].getY()),currentTurn,u,townName));
                        }
                        i ++;
                     } else {
                        i ++;
                     }
                    }
                  }
                }
        }

        /**
         * Returns the name of the first town of this CPU that has no queued order and whose
         * strength exceeds type + 1, or the empty string when there is none. Busy towns are joined
         * into one string and tested with indexOf, so a name contained in a busy town's name also
         * counts as busy. Example: type 3 needs strength 5 or more.
         */
        public String getFreeCPUTown(int player,int type) {
                String city = new String("");
                String busyTowns = new String("");
                String playerName = new String("CPU" + Integer.toString(player));
                // towns already producing
                for (int i = 0;i < CPUinProduction[player].size();i ++){
                  Unit un = (Unit)CPUinProduction[player].elementAt(i);
                  if (un.getPlayer().compareTo(playerName) == 0) {
                    busyTowns = busyTowns + ", " + un.getTown();
                  }
                }
                //is there town free
                for (int i = 0;i < town.size();i ++){
                  Town t = (Town)town.elementAt(i);
                  if ((t.getPlayer().compareTo(playerName) == 0) && ((busyTowns.indexOf(t.getName())) == -1) && (t.getStrength() > type + 1)) {
                    // this one is free
                    city = t.getName();
                    break;
                  }
                }
                return city;
        }

        //-------------------------------------/////////////////////
        // number of towns of a player
        //-------------------------------------/////////////////////
        public int townCount(String player) {
                // Counts towns whose owner string matches exactly.
                int count = 0;
                for (int i = 0;i < town.size();i ++){
                  if (((Town)town.elementAt(i)).getPlayer().compareTo(player) == 0) {
                    count ++;
                  }
                }
                return count;
        }

        //-------------------------------------------
        // counts units of all players
        //-------------------------------------------
        public int unitCount(String player) {
                // Rebuilds allUnitCount, typeUnitCount and unitsOf for all four owners in one pass
                // over the unit vector, and adds each unit's type + 1 to allStrength without
                // clearing it first, so callers zero allStrength beforehand. unitsOf gets new
                // Vectors each time, and a unit whose owner is none of the four names is counted
                // nowhere.
                int count = 0;
                allUnitCount[0] = 0;
                allUnitCount[1] = 0;
                allUnitCount[2] = 0;
                allUnitCount[3] = 0;
                unitsOf[0] = null;
                unitsOf[0] = new Vector();
                unitsOf[1] = null;
                unitsOf[1] = new Vector();
                unitsOf[2] = null;
                unitsOf[2] = new Vector();
                unitsOf[3] = null;
                unitsOf[3] = new Vector();
                for (int player1 = 0; player1 < 4;player1 ++) {
                  for (int type = 0;type < unitType.length;type ++){
                    typeUnitCount[player1][type] = 0;
                  }
                }
                for (int i = 0;i < unit.size();i ++) {
                  Unit unit = (Unit)this.unit.elementAt(i);
                  if (unit.getPlayer().compareTo("player") == 0) {
                    allUnitCount[0] = allUnitCount[0] + 1;
                    typeUnitCount[0][unit.getType()] = typeUnitCount[0][unit.getType()] + 1;
                    //strength of unit, unit type 0-9 / strength 1 - 10
                    allStrength[0] = allStrength[0] + (unit.getType() + 1);
                    unitsOf[0].addElement(unit);

                  }
                  if (unit.getPlayer().compareTo("CPU1") == 0) {
                    allUnitCount[1] = allUnitCount[1] + 1;
                    typeUnitCount[1][unit.getType()] = typeUnitCount[1][unit.getType()] + 1;
                    allStrength[1] = allStrength[1] + (unit.getType() + 1);
                    unitsOf[1].addElement(unit);
                  }
                  if (unit.getPlayer().compareTo("CPU2") == 0) {
                    allUnitCount[2] = allUnitCount[2] + 1;
                    typeUnitCount[2][unit.getType()] = typeUnitCount[2][unit.getType()] + 1;
                    allStrength[2] = allStrength[2] + (unit.getType() + 1);
                    unitsOf[2].addElement(unit);
                  }
                  if (unit.getPlayer().compareTo("CPU3") == 0) {
                    allUnitCount[3] = allUnitCount[3] + 1;
                    typeUnitCount[3][unit.getType()] = typeUnitCount[3][unit.getType()] + 1;
                    allStrength[3] = allStrength[3] + (unit.getType() + 1);
                    unitsOf[3].addElement(unit);
                  }
                }
                return count;
        }

        //------------------------------------------//////////////
        // build in town CPU
        //------------------------------------------//////////////
        public void CPUBuildInTown(Town town) {
                // The owner's index comes from the digit in its name, so "CPU2" gives 2; a name
                // containing none of 1, 2 or 3 keeps 1.
                int p = 1;
                if (town.getPlayer().indexOf("1") >= 0) {
                  p = 1;
                }
                if (town.getPlayer().indexOf("2") >= 0) {
                  p = 2;
                }
                if (town.getPlayer().indexOf("3") >= 0) {
                  p = 3;
                }
                // Takes the lowest-numbered building the town can start; setting b to 11 leaves
                // the loop after the first one found.
                for (int b = 0; b < buildType.length;b ++){
                  // buildable?
                  if (canBuild(p,town,b)) {
                    town.buildPool = b;
                    // daysToBuild depends only on the building number, so this order finishes 4 *
                    // b + 4 turns from now, for example 12 turns for building 2.
                    town.buildEnd = currentTurn + daysToBuild(1,town,b);
                    writeLog("CPU1","Building","Started " + town.getName(),currentTurn,Integer.toString(b));
                    b = 11;
                  }
                }
        }

        //------------------------------------------//////////////
        // build unit in town CPU
        //------------------------------------------//////////////
        public void CPUBuildUnit(Town town) {
                // Chooses the highest unit type to try, 8 by default, and then starts the
                // strongest type at or below it that the town can build.
                int p = 1;
                int u = 8;
                // settler when it can be built and town strength fits the level
                if (canBuildUnit(1,town,9) && ((town.getStrength() % (4 - CPUlevel)) == 0)) {
                  u = 9;
                }
                // enough units
                if (allUnitCount[1] > this.town.size()) {
                  // allUnitCount[1] is CPU1's unit count, while town.size() counts the towns of
                  // every player; once CPU1 has more units than that, -1 makes the loop below
                  // start nothing.
                  u = -1;
                }
                if (u == 9) {
                  // On even turns a chosen settler is downgraded to type 8, so CPU settlers start
                  // only on odd turns.
                  if (currentTurn % 2 == 0) {
                    u = 8;
                  }
                }
                if (town.getPlayer().indexOf("1") >= 0) {
                  p = 1;
                }
                if (town.getPlayer().indexOf("2") >= 0) {
                  p = 2;
                }
                if (town.getPlayer().indexOf("3") >= 0) {
                  p = 3;
                }
                // Counting down from u takes the strongest buildable type, and b = -5 ends the
                // loop after the first start. Example: with u 8, only tech 20 and strength 2,
                // types 8 to 1 fail and type 0 starts with unitEnd 5 turns ahead.
                for (int b = u;b >= 0;b --){
                  // buildable?
                  if (canBuildUnit(p,town,b)) {
                    town.unitPool = b;
                    town.unitEnd = currentTurn + (b + 1) * 3 + 2;
                    writeLog("CPU1","Unit","Started " + town.getName(),currentTurn,Integer.toString(b));
                    b = -5;
                  }
                }
        }

        //------------------------------------//////////
        // town growth, finished production and
        // counters of towns, buildings and strength
        //------------------------------------//////////
        public int getLevel(String player) {
                // Always returns 0; its real work is the per-turn town pass. It clears the town
                // and building counters, then for each town applies growth, finishes buildings and
                // units, lets CPU towns start new orders, and tallies counts and strength per
                // owner.
                int level = 0;
                playerStrength[0] = 0;
                playerStrength[1] = 0;
                playerStrength[2] = 0;
                playerStrength[3] = 0;
                allTownCount[0] = 0;
                allTownCount[1] = 0;
                allTownCount[2] = 0;
                allTownCount[3] = 0;
                for (int b = 0; b < buildType.length;b ++) {
                  typeBuildingCount[0][b] = 0;
                  typeBuildingCount[1][b] = 0;
                  typeBuildingCount[2][b] = 0;
                  typeBuildingCount[3][b] = 0;
                }
                for (int i = 0;i < town.size();i ++){
                  Town town = (Town)this.town.elementAt(i);
                  // An owner name outside the four known ones falls back to index 0.
                  int pl = 0;
                  if (town.getPlayer().compareTo("player") == 0) {
                    pl = 0;
                  }
                  if (town.getPlayer().compareTo("CPU1") == 0) {
                    pl = 1;
                  }
                  if (town.getPlayer().compareTo("CPU2") == 0) {
                    pl = 2;
                  }
                  if (town.getPlayer().compareTo("CPU3") == 0) {
                    pl = 3;
                  }
                  // Growth needs technology 0 and an idle building slot. Counted from the town's
                  // creation turn, it happens every 20 turns while the owner is not researching
                  // and every 35 turns otherwise. Example: a town founded on turn 3 grows on turns
                  // 23, 43 and so on while no research runs.
                  if (hasTechnology[pl][0]) {
                    // towns grow slower while research is going on
                    if (researchPool[pl] == -1) {
                      if (((currentTurn - town.getCreated()) % 20) == 0) {
                        if (town.buildPool == -1) {
                          town.setStrength(town.getStrength() + 1);
                        }
                      }
                    } else {
                      if (((currentTurn - town.getCreated()) % 35) == 0) {
                        if (town.buildPool == -1) {
                          town.setStrength(town.getStrength() + 1);
                        }
                      }
                    }
                  }
                  // buildEnd and unitEnd are -1 when a slot is idle, so the pool checks, not the
                  // turn comparison, keep idle slots from firing.
                  if (currentTurn >= town.buildEnd) {
                    if (town.buildPool != -1) {
                      //building finished
                      town.addBuilding(town.buildPool);
                      writeLog(town.getPlayer(),"Building","Ended " + town.getName(),currentTurn,Integer.toString(town.buildPool));
                      town.buildPool = -1;
                      town.buildEnd = -1;
                    }
                  }
                  if (currentTurn >= town.unitEnd) {
                    // The finished unit appears on the town's own cell with its type's base attack
                    // and defense copied into a new Point, and receives the town's name.
                    if (town.unitPool != -1) {
                      //unit finished
                      unit.addElement(new Unit(town.getX(),town.getY(),Integer.toString(town.unitPool),town.getPlayer(),new Point(unitAD[town.unitPool].getX(),unitAD[town.unitPool].getY()),currentTurn,town.unitPool,town.getName()));
                      writeLog(town.getPlayer(),"Unit","Ended " + town.getName(),currentTurn,Integer.toString(town.unitPool));
                      // settler takes half of town strength
                      if (town.unitPool == 9) {
                        // Integer halving with a floor of 1: strength 7 becomes 3 and strength 1
                        // stays 1.
                        town.setStrength(Math.max(1,town.getStrength() / 2 ));
                      }
                      town.unitPool = -1;
                      town.unitEnd = -1;
                    }
                  }
                  // A CPU town with an idle slot starts a new building or unit in the same pass
                  // that emptied it.
                  if ((town.getPlayer().compareTo("player") != 0) && (town.buildPool == -1)) {
                    CPUBuildInTown(town);
                  }
                  if ((town.getPlayer().compareTo("player") != 0) && (town.unitPool == -1)) {
                    CPUBuildUnit(town);
                  }

                  // Counting happens after production, so a town halved by a finished settler
                  // contributes its new strength.
                  if (town.getPlayer().compareTo("player") == 0) {
                    playerStrength[0] = playerStrength[0] + town.getStrength();
                    allTownCount[0] = allTownCount[0] + 1;
                    for (int b = 0; b < buildType.length;b ++){
                      if (town.buildingInTown(b)) {
                        typeBuildingCount[0][b] = typeBuildingCount[0][b] + 1;
                      }
                    }
                  }
                  if (town.getPlayer().compareTo("CPU1") == 0) {
                    playerStrength[1] = playerStrength[1] + town.getStrength();
                    allTownCount[1] = allTownCount[1] + 1;
                    for (int b = 0; b < buildType.length;b ++){
                      if (town.buildingInTown(b)) {
                        typeBuildingCount[1][b] = typeBuildingCount[1][b] + 1;
                      }
                    }
                  }
                  if (town.getPlayer().compareTo("CPU2") == 0) {
                    playerStrength[2] = playerStrength[2] + town.getStrength();
                    allTownCount[2] = allTownCount[2] + 1;
                    for (int b = 0; b < buildType.length;b ++){
                      if (town.buildingInTown(b)) {
                        typeBuildingCount[2][b] = typeBuildingCount[2][b] + 1;
                      }
                    }
                  }
                  if (town.getPlayer().compareTo("CPU3") == 0) {
                    playerStrength[3] = playerStrength[3] + town.getStrength();
                    allTownCount[3] = allTownCount[3] + 1;
                    for (int b = 0; b < buildType.length;b ++){
                      if (town.buildingInTown(b)) {
                        typeBuildingCount[3][b] = typeBuildingCount[3][b] + 1;
                      }
                    }
                  }
                }

                // Town strength is added on top of the unit strength that unitCount already put
                // into allStrength.
                allStrength[0] = allStrength[0] + playerStrength[0];
                allStrength[1] = allStrength[1] + playerStrength[1];
                allStrength[2] = allStrength[2] + playerStrength[2];
                allStrength[3] = allStrength[3] + playerStrength[3];
                return level;
        }

        /**
         * Returns -1 while nobody has won, 0 when the human player wins and 1 when CPU1 wins, and
         * sets victoryEnded to the reason. The checks run in the order extinction, strength,
         * technology, and a later match overrides an earlier one. victoryType selects which checks
         * apply, and 3 enables all of them.
         */
        public int isVictory() {
               int igrac = -1; //default
               if ((allTownCount[0] == 0) && ((victoryType == 0) || (victoryType == 3))) {
                 igrac = 1;
                 victoryEnded = 0;
               }
               if ((allTownCount[1] == 0) && ((victoryType == 0) || (victoryType == 3))) {
                 igrac = 0;
                 victoryEnded = 0;
               }
               // A strength victory is possible only after turn 731 and needs more than five times
               // the rival's allStrength. Example: 600 against 100 wins, but 500 against 100 does
               // not.
               if ((currentTurn > 731 ) && ((victoryType == 2) || (victoryType == 3))) {
                 if (allStrength[0] > allStrength[1] * 5) {
                   igrac = 0;
                   victoryEnded = 2;
                 }
                 if (allStrength[1] > allStrength[0] * 5) {
                   igrac = 1;
                   victoryEnded = 2;
                 }
               }
               // The last technology, at index techName.length - 1, wins only when the rival lacks
               // it; if both own it, neither branch fires.
               if ((hasTechnology[0][techName.length - 1]) && (!hasTechnology[1][techName.length - 1]) && ((victoryType == 1) || (victoryType == 3))) {
                 igrac = 0;
                 victoryEnded = 1;
               }
               if ((hasTechnology[1][techName.length - 1]) && (!hasTechnology[0][techName.length - 1]) && ((victoryType == 1) || (victoryType == 3))) {
                 igrac = 1;
                 victoryEnded = 1;
               }
               return igrac;
        }

        //-------------------------------------//////////////////////////////
        // can the technology be researched
        //-------------------------------------//////////////////////////////
        public boolean canResearch(int player,int tech) {
                // already researching
                if (researchPool[player] >= 0) {
                  // No new research may start while one is running, for any tech. Owned
                  // technologies are not excluded here; whatCanResearch filters those out.
                  return false;
                }
               // no required techs
               if (techTree[tech].size() == 0) {
                 return true;
               }
               // all required techs must be owned
               boolean z = true;
               // Only the listed entries are checked, and techTree entries already list deeper
               // prerequisites alongside direct ones; for example, 9 needs 3, 4 and 0. Setting i
               // past the size stops the loop at the first missing prerequisite.
               for (int i = 0 ;i < techTree[tech].size();i ++){
                 Integer ii =(Integer)techTree[tech].elementAt(i);
                 if (!hasTechnology[player][ii.intValue()]) {
                   z = false;
                   i = techTree[tech].size();
                 }
               }
               return z;
        }

        //-------------------------------------//////////////////////////////
        // why the technology cannot be researched
        //-------------------------------------//////////////////////////////
        public String whyCannotResearch(int player,int tech) {
                // Returns an empty string when research is running, when the tech has no
                // prerequisites, or when all of them are owned. Otherwise it names the first
                // missing prerequisite by number; for tech 9 with 3 owned but 4 missing, the text
                // is "Technology 4 is needed.".
                String z = "";
                String s = "";
                if (researchPool[player] >= 0) {
                  return s;
                }
               // no required techs
               if (techTree[tech].size() == 0) {
                 return s;
               }
               for (int i = 0;i < techTree[tech].size();i ++){
                 Integer ii =(Integer)techTree[tech].elementAt(i);
                 if (!hasTechnology[player][ii.intValue()]) {
                   z = "Technology " + Integer.toString(ii.intValue()) + " is needed.";
                   i = techTree[tech].size();
                 }
               }
               return z;
        }

        // current game date plus given days
        public String currentDate(int startDay) {
               // Builds a day.month.year string for the game date shifted by startDay days, and
               // paint calls it with 0. Calendar.MONTH is zero-based, hence the + 1, and the parts
               // are not padded, so day 5 of month index 2 prints as 5.3 followed by the year.
               Date d = new Date();
               Calendar c = Calendar.getInstance();
               d.setTime(dCurrentDate.getTime() + startDay * 86400000);
               c.setTime(d);
               return Integer.toString(c.get(Calendar.DATE)) + "." +  Integer.toString(c.get(Calendar.MONTH)+1) + "." + Integer.toString(c.get(Calendar.YEAR));

        }

        //----------------------------------------
        // research length in days
        //----------------------------------------
        public int daysToResearch(int player,int tech) {
               // The base length is 10 * t + 5 days for techs 0 to 19 and 10 * (t - 20) + 5 for
               // techs 20 to 39, so both ranges run from 5 to 195; techs 40 and above take as many
               // days as their index. Example: tech 7 takes 75 days, tech 25 takes 55 and tech 42
               // takes 42.
               int days = 0;
               if (tech < 20) {
                 if (days <= 1) {
                   days = tech * 10 + 5;
                 }
                } else if ((tech >= 20) && (tech < 40)) {
                 if (days <= 1) {
                   days = (tech - 20) * 10 + 5;
                 }
               } else {
                 days = tech;
               }

             // stronger players research faster
             if (playerStrength[player] / 40 >= 1) {
               days = Math.max(5,days * 40 / playerStrength[player]);
             }

             return days;

        }

        //-----------------------------------------------
        // can the building be built in the town
        //-----------------------------------------------
        public boolean canBuild(int player,Town town,int build) {
               // Buildings 0 to 8 need technology 2 * build and building 9 needs technology 40. In
               // every case the town's strength must exceed the building number and the building
               // must not already stand there. Example: building 3 needs tech 6 and strength 4 or
               // more.
               if (build < 9) {
                 if ((hasTechnology[player][build * 2]) && (town.getStrength() > build) && (!town.buildingInTown(build))) {
                   return true;
                 } else {
                   return false;
                 }
                } else {
                  if ((hasTechnology[player][40]) && (town.getStrength() > build) && (!town.buildingInTown(build))) {
                    return true;
                  } else {
                    return false;
                  }
                }
        }

        //-----------------------------------------------
        // this returns if you posess tech to build this
        //-----------------------------------------------
        public boolean canBuild(int player,int build) {
               // A technology-only version of the check above, ignoring the town's strength and
               // existing buildings.
               if (build < 9) {
                 if (hasTechnology[player][build * 2]) {
                   return true;
                 } else {
                   return false;
                 }
                } else {
                  if (hasTechnology[player][40]) {
                    return true;
                  } else {
                    return false;
                  }
                }
        }

        //-------------------------
        // can the unit be built in the town
        //-------------------------
        public boolean canBuildUnit(int player,Town town,int type) {
               if (town.unitPool != -1) {
                 return false; // already building
               }
               // Settlers need an unused city name, because founding a town uses one up.
               if ((type == 9) && (cityNames.size() == 0)) {
                 return false;
               }
               // u is the strength threshold: the unit type itself, or 1 for settlers, so settlers
               // need strength 2 or more.
               int u = type;
               if (type == 9) {
                 u = 1;
               }
               // Types 0 to 8 need technology 20 + 2 * type and strength above the type; type 9
               // needs technology 41, which every player receives at construction. Example: type 4
               // needs tech 28 and strength 5 or more.
               if (type < 9) {
                 if ((hasTechnology[player][20 + type * 2]) && (town.getStrength() > u)) {
                   return true;
                 } else {
                   return false;
                 }
                } else {
                  if ((hasTechnology[player][41]) && (town.getStrength() > u)) {
                    return true;
                  } else {
                    return false;
                  }
                }
        }

        //-------------------------------------*****////////
        // technologies the player can research
        //-------------------------------------*****////////
        public Vector whatCanResearch(int player) {

               // Lists, as Integer objects, the techs that pass canResearch and are not yet owned;
               // while research is running, canResearch refuses every tech, so the list is empty.
               Vector vec = new Vector();
               for (int i = 0;i < techTree.length;i ++) {
                 if (canResearch(player,i)) {
                  if (!hasTechnology[player][i]) {
                    vec.addElement(new Integer(i));
                  }
                 }
               }
               return vec;
        }

        //-------------------------------------*****////////
        // buildings the town can build
        //-------------------------------------*****////////
        public Vector whatCanBuild(int player,Town town) {

               // Lists the building ids the town could start now, using canBuild with the town.
               Vector vec = new Vector();
               for (int i = 0;i < buildType.length;i ++){
                 if (canBuild(player,town,i)) {
                   vec.addElement(new Integer(i));
                 }
               }
               return vec;
        }

        //-------------------------------------*****////////
        // buildings the player has technology for
        //-------------------------------------*****////////
        public Vector whatCanBuild(int player) {

               // Lists the building ids the player has the technology for, ignoring any town.
               Vector vec = new Vector();
               for (int i = 0;i < buildType.length;i ++){
                 if (canBuild(player,i)) {
                   vec.addElement(new Integer(i));
                 }
               }
               return vec;
        }

        //-------------------------------------*****////////
        // unit types the town can build
        //-------------------------------------*****////////
        public Vector whatCanBuildUnit(int player,Town town) {

               // Lists the unit types the town could start now; it is empty whenever the town is
               // already producing.
               Vector vec = new Vector();
               for (int i  = 0;i < unitType.length;i ++){
                 if (canBuildUnit(player,town,i)) {
                   vec.addElement(new Integer(i));
                 }
               }
               return vec;
        }

        //-----------------------------------------------
        // town with given name
        //-----------------------------------------------
        public Town getTownFromName(String name) {
               // The loop stops on a match by pushing i past the size. z holds the last town
               // examined, so the result is null only when the town list is empty.
               Town z = null;
               int i = 0;
               for (;i < town.size();i ++){
                 z =(Town)town.elementAt(i);
                 if (z.getName().compareTo(name) == 0) {
                   i = town.size() + 1;
                 }
               }
               return z;
        }

        //-------------------------
        // days needed to build a building
        //-------------------------
        public int daysToBuild(int player,Town town,int build) {
               // Only the building number counts: 4 * build + 4 turns, from 4 for building 0 up to
               // 40 for building 9.
               return build * 4 + 4;
        }

        //---------------------------------------------------------------------
        // CONSTRUCTOR
        //---------------------------------------------------------------------
        IgraCanvas (TribeEvo m, boolean loadSaved) {
                // Builds a new game, or a loaded one when loadSaved is set, in a fixed order: map
                // and rules first, then images and names, then either fresh surprises or loadGame,
                // and finally the first doStartTurn.
                Random rnd = new Random();
                Calendar c = Calendar.getInstance();
                mil = m;
                // The chooser's waiting screen stays up during the long load below.
                mil.disp.setCurrent(mil.choose.wc);

                c.set(Calendar.YEAR, 2250);
                c.set(Calendar.MONTH, 0);
                c.set(Calendar.DATE, 1);
                c.set(Calendar.MILLISECOND, 1);
                c.set(Calendar.HOUR,0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND,0);

                 // The start moment is fixed here; each later turn adds one day to dCurrentDate.
                 dCurrentDate = c.getTime();


                // Map size choices 0 and 1 are 50 cells and choice 2 is 100 cells; the chooser's
                // sizeMap index picks one of them and also the land file to read.
                sizeMap[0] = 50;
                sizeMap[1] = 50;
                sizeMap[2] = 100;
                mapWidthHeight = sizeMap[mil.choose.sizeMap];
                LoadLand ll = new LoadLand(mil.choose.sizeFile[mil.choose.sizeMap],mapWidthHeight,mapWidthHeight);
                for (int i = 0;i < mapWidthHeight;i ++){
                 for (int j = 0;j < mapWidthHeight;j ++){
                   // Negative land ids from the file become 0, so every cell maps to a land image
                   // index of at least 0.
                   land[i][j] = Math.max(0,ll.land[i][j]);
                 }
                }
                // Only the first ten technology flags are cleared here; the rest keep Java's
                // default of false.
                for (int i = 0;i < 4;i ++) {
                  for (int j = 0;j < 10;j ++){
                    hasTechnology[i][j] = false;
                  }
                }
                CPUinProduction[0] = new Vector();
                CPUinProduction[1] = new Vector();
                CPUinProduction[2] = new Vector();
                CPUinProduction[3] = new Vector();

                unitsOf[0] = new Vector();
                unitsOf[1] = new Vector();
                unitsOf[2] = new Vector();
                unitsOf[3] = new Vector();

                // Holds the base attack (x) and defense (y) for each unit type. Units get copies
                // of these values, and their own towns restore them in doStartTurn. The settler,
                // type 9, is the weakest at (5,5).
                unitAD[0] = new Point(10,9);
                unitAD[1] = new Point(10,15);
                unitAD[2] = new Point(20,10);
                unitAD[3] = new Point(20,15);
                unitAD[4] = new Point(20,20);
                unitAD[5] = new Point(30,20);
                unitAD[6] = new Point(30,30);
                unitAD[7] = new Point(40,30);
                unitAD[8] = new Point(50,40);
                unitAD[9] = new Point(5,5);

                // Every slot gets an empty Vector first, so canResearch can call size() on techs
                // without prerequisites such as 0, 1, 2, 20, 21 and 22.
                for (int i = 0;i < techTree.length;i ++) {
                  techTree[i] = new Vector();
                }

                // required technologies
                techTree[3].addElement(new Integer(0));
                techTree[4].addElement(new Integer(0));
                techTree[5].addElement(new Integer(1));
                techTree[6].addElement(new Integer(1));
                techTree[7].addElement(new Integer(2));
                techTree[8].addElement(new Integer(2));
                techTree[9].addElement(new Integer(3));
                techTree[9].addElement(new Integer(4));
                techTree[9].addElement(new Integer(0));
                techTree[10].addElement(new Integer(4));
                techTree[10].addElement(new Integer(5));
                techTree[10].addElement(new Integer(1));
                techTree[10].addElement(new Integer(0));
                techTree[11].addElement(new Integer(5));
                techTree[11].addElement(new Integer(6));
                techTree[11].addElement(new Integer(1));
                techTree[12].addElement(new Integer(6));
                techTree[12].addElement(new Integer(7));
                techTree[12].addElement(new Integer(1));
                techTree[12].addElement(new Integer(2));
                techTree[13].addElement(new Integer(7));
                techTree[13].addElement(new Integer(8));
                techTree[13].addElement(new Integer(2));
                techTree[14].addElement(new Integer(9));
                techTree[14].addElement(new Integer(10));
                techTree[14].addElement(new Integer(3));
                techTree[14].addElement(new Integer(4));
                techTree[14].addElement(new Integer(0));
                techTree[14].addElement(new Integer(5));
                techTree[14].addElement(new Integer(1));
                techTree[15].addElement(new Integer(10));
                techTree[15].addElement(new Integer(11));
                techTree[15].addElement(new Integer(4));
                techTree[15].addElement(new Integer(5));
                techTree[15].addElement(new Integer(6));
                techTree[15].addElement(new Integer(1));
                techTree[15].addElement(new Integer(0));
                techTree[16].addElement(new Integer(11));
                techTree[16].addElement(new Integer(12));
                techTree[16].addElement(new Integer(5));
                techTree[16].addElement(new Integer(6));
                techTree[16].addElement(new Integer(7));
                techTree[16].addElement(new Integer(1));
                techTree[16].addElement(new Integer(2));
                techTree[17].addElement(new Integer(12));
                techTree[17].addElement(new Integer(13));
                techTree[17].addElement(new Integer(6));
                techTree[17].addElement(new Integer(7));
                techTree[17].addElement(new Integer(8));
                techTree[17].addElement(new Integer(1));
                techTree[17].addElement(new Integer(2));
                techTree[18].addElement(new Integer(14));
                techTree[18].addElement(new Integer(15));
                techTree[18].addElement(new Integer(9));
                techTree[18].addElement(new Integer(10));
                techTree[18].addElement(new Integer(3));
                techTree[18].addElement(new Integer(4));
                techTree[18].addElement(new Integer(0));
                techTree[18].addElement(new Integer(5));
                techTree[18].addElement(new Integer(1));
                techTree[18].addElement(new Integer(6));
                techTree[18].addElement(new Integer(11));
                techTree[19].addElement(new Integer(16));
                techTree[19].addElement(new Integer(17));
                techTree[19].addElement(new Integer(1));
                techTree[19].addElement(new Integer(2));
                techTree[19].addElement(new Integer(5));
                techTree[19].addElement(new Integer(6));
                techTree[19].addElement(new Integer(7));
                techTree[19].addElement(new Integer(8));
                techTree[19].addElement(new Integer(11));
                techTree[19].addElement(new Integer(12));
                techTree[19].addElement(new Integer(13));
                // Technologies 20 to 39 repeat the tree of 0 to 19 with every index shifted by 20;
                // for example, 29 needs 23, 24 and 20 just as 9 needs 3, 4 and 0.
                techTree[23].addElement(new Integer(20));
                techTree[24].addElement(new Integer(20));
                techTree[25].addElement(new Integer(21));
                techTree[26].addElement(new Integer(21));
                techTree[27].addElement(new Integer(22));
                techTree[28].addElement(new Integer(22));
                techTree[29].addElement(new Integer(23));
                techTree[29].addElement(new Integer(24));
                techTree[29].addElement(new Integer(20));
                techTree[30].addElement(new Integer(24));
                techTree[30].addElement(new Integer(25));
                techTree[30].addElement(new Integer(21));
                techTree[30].addElement(new Integer(20));
                techTree[31].addElement(new Integer(25));
                techTree[31].addElement(new Integer(26));
                techTree[31].addElement(new Integer(21));
                techTree[32].addElement(new Integer(26));
                techTree[32].addElement(new Integer(27));
                techTree[32].addElement(new Integer(21));
                techTree[32].addElement(new Integer(22));
                techTree[33].addElement(new Integer(27));
                techTree[33].addElement(new Integer(28));
                techTree[33].addElement(new Integer(22));
                techTree[34].addElement(new Integer(29));
                techTree[34].addElement(new Integer(30));
                techTree[34].addElement(new Integer(23));
                techTree[34].addElement(new Integer(24));
                techTree[34].addElement(new Integer(20));
                techTree[34].addElement(new Integer(25));
                techTree[34].addElement(new Integer(21));
                techTree[35].addElement(new Integer(30));
                techTree[35].addElement(new Integer(31));
                techTree[35].addElement(new Integer(24));
                techTree[35].addElement(new Integer(25));
                techTree[35].addElement(new Integer(26));
                techTree[35].addElement(new Integer(21));
                techTree[35].addElement(new Integer(20));
                techTree[36].addElement(new Integer(31));
                techTree[36].addElement(new Integer(32));
                techTree[36].addElement(new Integer(25));
                techTree[36].addElement(new Integer(26));
                techTree[36].addElement(new Integer(27));
                techTree[36].addElement(new Integer(21));
                techTree[36].addElement(new Integer(22));
                techTree[37].addElement(new Integer(32));
                techTree[37].addElement(new Integer(33));
                techTree[37].addElement(new Integer(26));
                techTree[37].addElement(new Integer(27));
                techTree[37].addElement(new Integer(28));
                techTree[37].addElement(new Integer(21));
                techTree[37].addElement(new Integer(22));
                techTree[38].addElement(new Integer(34));
                techTree[38].addElement(new Integer(35));
                techTree[38].addElement(new Integer(29));
                techTree[38].addElement(new Integer(30));
                techTree[38].addElement(new Integer(23));
                techTree[38].addElement(new Integer(24));
                techTree[38].addElement(new Integer(20));
                techTree[38].addElement(new Integer(25));
                techTree[38].addElement(new Integer(21));
                techTree[38].addElement(new Integer(26));
                techTree[38].addElement(new Integer(31));
                techTree[39].addElement(new Integer(36));
                techTree[39].addElement(new Integer(37));
                techTree[39].addElement(new Integer(21));
                techTree[39].addElement(new Integer(22));
                techTree[39].addElement(new Integer(25));
                techTree[39].addElement(new Integer(26));
                techTree[39].addElement(new Integer(27));
                techTree[39].addElement(new Integer(28));
                techTree[39].addElement(new Integer(31));
                techTree[39].addElement(new Integer(32));
                techTree[39].addElement(new Integer(33));
                // Technology 40 needs 18 and 19, 41 needs 38 and 39, and 42, the last index and
                // the one that decides a technology victory, needs 40, 41, 38 and 39.
                techTree[40].addElement(new Integer(18));
                techTree[40].addElement(new Integer(19));
                techTree[41].addElement(new Integer(38));
                techTree[41].addElement(new Integer(39));
                techTree[42].addElement(new Integer(40));
                techTree[42].addElement(new Integer(41));
                techTree[42].addElement(new Integer(38));
                techTree[42].addElement(new Integer(39));

                // Names share their index with techTree and hasTechnology, and log entries and the
                // research bar show them.
                techName[0] = "Irrigation";
                techName[1] = "Alphabet";
                techName[2] = "Military school";
                techName[3] = "Code of Laws";
                techName[4] = "Currency";
                techName[5] = "Literacy";
                techName[6] = "Poetry";
                techName[7] = "Mathemathics";
                techName[8] = "Markets";
                techName[9] = "Masonry";
                techName[10] = "Feudalism";
                techName[11] = "Polytheism";
                techName[12] = "Ceremonial burrial";
                techName[13] = "Monotheism";
                techName[14] = "Laboratories";
                techName[15] = "Mysticism";
                techName[16] = "Philosophy";
                techName[17] = "Plastics";
                techName[18] = "Automobile";
                techName[19] = "Radio";
                techName[20] = "Hunting";
                techName[21] = "Spear making";
                techName[22] = "Beast hunting";
                techName[23] = "Bronze working";
                techName[24] = "Archery";
                techName[25] = "Unit training";
                techName[26] = "Beast training";
                techName[27] = "Squadron training";
                techName[28] = "Iron working";
                techName[29] = "Light sword";
                techName[30] = "Troll training";
                techName[31] = "Fundamentalism";
                techName[32] = "Chivalry";
                techName[33] = "Light armour";
                techName[34] = "Fantasy beasts";
                techName[35] = "Heavy armour";
                techName[36] = "Dwarf training";
                techName[37] = "Mercenaries";
                techName[38] = "Battle drugs";
                techName[39] = "Hypnothic drugs";
                techName[40] = "Computers";
                techName[41] = "Settlery";
                techName[42] = "Space program";

                // doStartTurn completes research only when researchPool is 0 or above, so the
                // initial researchEnd of 0 never fires for these idle slots.
                researchPool[0] = -1;
                researchPool[1] = -1;
                researchPool[2] = -1;
                researchPool[3] = -1;

                allStrength[0] = 0;
                allStrength[1] = 0;
                allStrength[2] = 0;
                allStrength[3] = 0;

                drawType = 0;
                // Both starting towns are created with turn 0, and the town counts are set to
                // match so that they agree with the town list before the first recount.
                town.addElement(new Town(2,2,"Zagreb","player",0));
                town.addElement(new Town(45,45,"Nokiapolis","CPU1",0));
                allTownCount[0] = 1;
                allTownCount[1] = 1;
                // revealed area at start
                for (int row = 0;row < 6;row ++){
                  for (int col = 0;col < 6;col ++){
                    revealed[row][col] = 1;
                  }
                }

                lockedX = 0;
                lockedY = 0;

                // ----------------------------- TYPES ----------------
                for (int i = 0;i < landType.length;i ++){
                  // Each image first gets a blank placeholder of the expected size. If loading the
                  // resource throws IOException, the placeholder stays, so drawing still has an
                  // image to use.
                  landType[i] = Image.createImage(cellSize,cellSize);
                  try {
                    // Resource names are built from the index, for example /land/land3.png, and
                    // the small variants add "small" before the extension.
                    landType[i] = Image.createImage("/land/land" + Integer.toString(i) + ".png");
                  }catch (IOException ex) {
                  }
                }

                for (int i = 0;i < landType.length;i ++){
                  landTypeSmall[i] = Image.createImage(20,20);
                  try {
                    landTypeSmall[i] = Image.createImage("/land/land" + Integer.toString(i) + "small.png");
                  }catch (IOException ex) {
                  }
                }

                for (int p = 0;p < 2;p ++){
                  for (int i = 0;i < 5;i ++){
                    townType[p][i] = Image.createImage(cellSize,cellSize);
                    try {
                     // Town images are named by owner digit and then stage digit, so
                     // /town/town12.png is the CPU picture for stage 2.
                     townType[p][i] = Image.createImage("/town/town" + Integer.toString(p) + Integer.toString(i) + ".png");
                    }catch (IOException ex) {
                    }
                  }
                }


                for (int p = 0;p < 2;p ++){
                  for (int i = 0;i < 5;i ++){
                    townTypeSmall[p][i] = Image.createImage(20,20);
                    try {
                     townTypeSmall[p][i] = Image.createImage("/town/town" + Integer.toString(p) + Integer.toString(i) + "small.png");
                    }catch (IOException ex) {
                    }
                  }
                }

                for (int i = 0;i < unitType.length;i ++){
                  unitType[i] = Image.createImage(cellSize,cellSize);
                  try {
                    unitType[i] = Image.createImage("/unit/unit" + Integer.toString(i) + ".png");
                  }catch (IOException ex) {
                  }
                }

                for (int i = 0;i < unitType.length;i ++){
                  unitTypeSmall[i] = Image.createImage(20,20);
                  try {
                    unitTypeSmall[i] = Image.createImage("/unit/unit" + Integer.toString(i) + "small.png");
                  }catch (IOException ex) {
                  }
                }

                for (int i = 0;i < buildType.length;i ++){
                  buildType[i] = Image.createImage(20,20);
                  try {
                    buildType[i] = Image.createImage("/build/build" + Integer.toString(i) + ".png");
                  }catch (IOException ex) {
                  }
                }

                data = Image.createImage(176,32);
                try {
                 data = Image.createImage("/data.png");
                }catch (IOException ex) {
                }

                scrollImg = Image.createImage(15,15);
                try {
                 scrollImg = Image.createImage("/scroll.png");
                }catch (IOException ex) {
                }

                //Creating move
                move = Image.createImage(15,15);
                try {
                 move = Image.createImage("/move.png");
                }catch (IOException ex) {
                }

                //Creating hidden
                hidden = Image.createImage(40,40);
                try {
                 hidden = Image.createImage("/land/hidden.png");
                }catch (IOException ex) {
                }

                //creating small hidden
                hiddenSmall = Image.createImage(20,20);
                try {
                 hiddenSmall = Image.createImage("/land/hiddensmall.png");
                }catch (IOException ex) {
                }

                //suprise
                supriseImg = Image.createImage(40,40);
                try {
                 supriseImg = Image.createImage("/suprise.png");
                }catch (IOException ex) {
                }

                //creating small suprise
                supriseImgSmall = Image.createImage(20,20);
                try {
                 supriseImgSmall = Image.createImage("/suprisesmall.png");
                }catch (IOException ex) {
                }

                //creating triangles
                trokut[0] = Image.createImage(10,10);
                try {
                 trokut[0] = Image.createImage("/trgo.png");
                }catch (IOException ex) {
                }

                trokut[1] = Image.createImage(10,10);
                try {
                 trokut[1] = Image.createImage("/trde.png");
                }catch (IOException ex) {
                }

                trokut[2] = Image.createImage(10,10);
                try {
                 trokut[2] = Image.createImage("/trdo.png");
                }catch (IOException ex) {
                }

                trokut[3] = Image.createImage(10,10);
                try {
                 trokut[3] = Image.createImage("/trli.png");
                }catch (IOException ex) {
                }

             // This is the pool of names for new towns. Founding removes the name used, and once
             // the pool is empty settlers cannot be built and surprises pay out strength instead
             // of a town.
             cityNames.addElement(new String("Abu Dhabi"));
             cityNames.addElement(new String("Adelaide"));
             cityNames.addElement(new String("Amsterdam"));
             cityNames.addElement(new String("Athens"));
             cityNames.addElement(new String("Auckland"));
             cityNames.addElement(new String("Baghdad"));
             cityNames.addElement(new String("Barnstable"));
             cityNames.addElement(new String("Beijing"));
             cityNames.addElement(new String("Belfast"));
             cityNames.addElement(new String("Belgrade"));
             cityNames.addElement(new String("Berkshire"));
             cityNames.addElement(new String("Berlin"));
             cityNames.addElement(new String("Bern"));
             cityNames.addElement(new String("Bonn"));
             cityNames.addElement(new String("Boston"));
             cityNames.addElement(new String("Bratislava"));
             cityNames.addElement(new String("Brisbane"));
             cityNames.addElement(new String("Bristol"));
             cityNames.addElement(new String("Bucharest"));
             cityNames.addElement(new String("Budapest"));
             cityNames.addElement(new String("Darwin"));
             cityNames.addElement(new String("Dublin"));
             cityNames.addElement(new String("Dubrovnik"));
             cityNames.addElement(new String("Dukes"));
             cityNames.addElement(new String("Ekaterinburg"));
             cityNames.addElement(new String("Essex"));
             cityNames.addElement(new String("Franklin"));
             cityNames.addElement(new String("Genova"));
             cityNames.addElement(new String("Glasgow"));
             cityNames.addElement(new String("Hampden"));
             cityNames.addElement(new String("Hampshire"));
             cityNames.addElement(new String("Helsinki"));
             cityNames.addElement(new String("Hobart"));
             cityNames.addElement(new String("Hong Kong"));
             cityNames.addElement(new String("Irkutsk"));
             cityNames.addElement(new String("Islamabad"));
             cityNames.addElement(new String("Istanbul"));
             cityNames.addElement(new String("Jerusalem"));
             cityNames.addElement(new String("Karachi"));
             cityNames.addElement(new String("Katar"));
             cityNames.addElement(new String("Kiev"));
             cityNames.addElement(new String("Kualalumpur"));
             cityNames.addElement(new String("Kuwait"));
             cityNames.addElement(new String("Kyoto"));
             cityNames.addElement(new String("Leeds"));
             cityNames.addElement(new String("Lisbon"));
             cityNames.addElement(new String("Liverpool"));
             cityNames.addElement(new String("London"));
             cityNames.addElement(new String("Ljubljana"));
             cityNames.addElement(new String("Madrid"));
             cityNames.addElement(new String("Manchester"));
             cityNames.addElement(new String("Marseille"));
             cityNames.addElement(new String("Middlesex"));
             cityNames.addElement(new String("Milano"));
             cityNames.addElement(new String("Minsk"));
             cityNames.addElement(new String("Moskva"));
             cityNames.addElement(new String("Mumbai"));
             cityNames.addElement(new String("Munich"));
             cityNames.addElement(new String("Muscat"));
             cityNames.addElement(new String("Nairobi"));
             cityNames.addElement(new String("Nantucket"));
             cityNames.addElement(new String("New Delhi"));
             cityNames.addElement(new String("New York"));
             cityNames.addElement(new String("Norfolk"));
             cityNames.addElement(new String("Obersdorf"));
             cityNames.addElement(new String("Paganopolis"));
             cityNames.addElement(new String("Paris"));
             cityNames.addElement(new String("Peking"));
             cityNames.addElement(new String("Perth"));
             cityNames.addElement(new String("Plymouth"));
             cityNames.addElement(new String("Podgorica"));
             cityNames.addElement(new String("Prague"));
             cityNames.addElement(new String("Pretoria"));
             cityNames.addElement(new String("Rangoon"));
             cityNames.addElement(new String("Riga"));
             cityNames.addElement(new String("Rio"));
             cityNames.addElement(new String("Rome"));
             cityNames.addElement(new String("Ryadh"));
             cityNames.addElement(new String("San Antonio"));
             cityNames.addElement(new String("San Francisco"));
             cityNames.addElement(new String("Santa Barbara"));
             cityNames.addElement(new String("Sao Paolo"));
             cityNames.addElement(new String("Sarajevo"));
             cityNames.addElement(new String("Seattle"));
             cityNames.addElement(new String("Seoul"));
             cityNames.addElement(new String("Singapore"));
             cityNames.addElement(new String("Smalldorf"));
             cityNames.addElement(new String("Suffolk"));
             cityNames.addElement(new String("Taipei"));
             cityNames.addElement(new String("Tbilisi"));
             cityNames.addElement(new String("Tehran"));
             cityNames.addElement(new String("Tokio"));
             cityNames.addElement(new String("Viena"));
             cityNames.addElement(new String("Vilnius"));
             cityNames.addElement(new String("Volgograd"));
             cityNames.addElement(new String("Warsaw"));
             cityNames.addElement(new String("Worcester"));
             cityNames.addElement(new String("Zimbabwe"));
             cityNames.addElement(new String("Zurich"));

             if (!loadSaved) {
               //Creating surpise pack
               for (int i = 1;i < 41;i ++){
                 // 40 surprises are placed with both coordinates from 5 to mapWidthHeight - 6; on
                 // a 50-cell map, abs(r % 40) + 5 gives 5 to 44, and two surprises may land on the
                 // same cell.
                 int supX = Math.abs(rnd.nextInt() % (mapWidthHeight - 10)) + 5;
                 int supY = Math.abs(rnd.nextInt() % (mapWidthHeight - 10)) + 5;
                 suprise.addElement(new Point(supX,supY));
               }

               // delete old log and strength stores
               try {
                 // A new game clears the previous game's log and strength history, which otherwise
                 // keep growing through writeLog and writeStrength.
                 RecordStore.deleteRecordStore("dbLog");
               } catch(RecordStoreException e){
               }

               try {
                 RecordStore.deleteRecordStore("dbStrength");
               } catch(RecordStoreException e){
               }

               writeLog("player","Town","Zagreb",currentTurn,"Created");
               writeLog("CPU1","Town","Nokiapolis",currentTurn,"Created");
             } else {
               // A loaded game replaces towns, units, surprises, research, turn and options with
               // the records that saveGame wrote.
               loadGame();
             }
             background = mil.choose.menu;

             // Every player owns technology 41, including after a load, and canBuildUnit requires
             // it for settlers.
             hasTechnology[0][41] = true;
             hasTechnology[1][41] = true;
             hasTechnology[2][41] = true;
             hasTechnology[3][41] = true;
             // Starts the current turn: counts, the strength record and selection of the first
             // player unit.
             doStartTurn();
        }

        /**
         * Founds a town for the selected settler on its cell, using a random unused name. Nothing
         * happens when names run out, when the cell already holds a town, or on the last row or
         * column (mapWidthHeight - 1 and beyond). On success the settler is removed and the next
         * unmoved unit is selected; activeUnit must index a unit when this is called.
         */
        public void createCity(String player) {
     Random rnd = new Random();
     if (cityNames.size() > 0) {
                  int index = Math.abs(rnd.nextInt() % cityNames.size());
                  Unit unit = (Unit)this.unit.elementAt(activeUnit);
                  // no town can be built where a town already stands
                  Town town = townOnXY(unit.getX(),unit.getY());
                  if ((unit.getX() < mapWidthHeight - 1) && (unit.getY() < mapWidthHeight - 1) && (town == null)) {
                    this.town.addElement(new Town(unit.getX(),unit.getY(),(String)cityNames.elementAt(index),player,currentTurn));
                    writeLog(player,"Town",(String)cityNames.elementAt(index),currentTurn,"Created");
                    this.unit.removeElementAt(activeUnit);
                    cityNames.removeElementAt(index);
                    nextUnitMove(player);
                  }
     }
     repaint();
        }

        //-------------------------------------
        // reveals map at given position
        //-------------------------------------
        public void revealXY(int x,int y) {
               // Uses the same inclusive bounds as canMoveTo, so neighbours outside the map are
               // skipped rather than written.
               if ((x >= 0) && (x <= mapWidthHeight) && (y >= 0) && (y <= mapWidthHeight)) {
                 revealed[y][x] = 1;
               }
        }

        //-------------------------------------
        // keys
        //-------------------------------------
        protected void keyPressed(int keyCode) {
                Unit u;
                // vid comes from the cellSize left by the last paint.
                int vid = 160 / cellSize;
                // back button removes the active unit
                if (keyCode == -8) {
                  if (activeUnit > -1) {
                    unit.removeElementAt(activeUnit);
                    nextUnitMove("player");
                  }
                }
                if (keyCode == -6) { //Menu
                  showMenu();
                }
                if (keyCode == -7) { //End turn
                  doEndTurn();
                }
                // getGameAction maps keys to directions and FIRE; KEY_NUM7 and KEY_NUM0 are
                // checked by their raw key codes instead.
                int action = getGameAction(keyCode);

                if (keyCode == KEY_NUM7) { // 7 toggles cell size
                  showSmall = !showSmall;
                }
                switch(action) {
                  case LEFT:
                    // In scroll mode the arrows move the view four cells at a time and clamp at
                    // the map edge; no unit moves.
                    if (scroll) {
                      lockedX = lockedX - 4;
                      if (lockedX < 0) {
                        lockedX = 0;
                      }
                    } else {
                       if (activeUnit > -1) {
                         u = (Unit)unit.elementAt(activeUnit);
                         // The step is allowed only if canMoveTo accepts the target. A blocked key
                         // does nothing and the unit stays selected.
                         if (canMoveTo(u.getX() - 1,u.getY(),u.getType())) {
                           u.setX(Math.max(0,u.getX() - 1));
                           u.move();
                           // Combat, a surprise or a town attack is resolved on arrival, before
                           // the view follows the unit.
                           checkBattle(u,u.getX(),u.getY());
                           // The view is re-centred on the unit with the same clamping that
                           // nextUnitMove uses.
                           lockedX = u.getX() - vid / 2;
                           lockedY = u.getY() - vid / 2;
                           if (lockedX < 0) {
                             lockedX = 0;
                           }
                           if (lockedX > mapWidthHeight - vid + 1) {
                             lockedX = mapWidthHeight - vid + 1;
                           }
                           if (lockedY < 0) {
                             lockedY = 0;
                           }
                           if (lockedY > mapWidthHeight - vid + 1) {
                             lockedY = mapWidthHeight - vid + 1;
                           }
                           // The unit's cell and the three cells on the side it moved toward are
                           // revealed. The catch stops an index error from ending the key handling
                           // early.
                           try {
                             revealXY(u.getX(),u.getY());
                             revealXY(u.getX() - 1,u.getY());
                             revealXY(u.getX() - 1,u.getY() + 1);
                             revealXY(u.getX() - 1,u.getY() - 1);
                           } catch (ArrayIndexOutOfBoundsException ae) {
                           }
                           // After one step the next unmoved unit is selected, found through
                           // hasMoved(); if none remains, the turn ends.
                           nextUnitMove("player");
                         }
                       }
                    }
                    break;
                  case RIGHT:
                    if (scroll) {
                      lockedX = lockedX + 4;
                      // Scrolling right stops once the last shown column is mapWidthHeight - 1.
                      if (lockedX > mapWidthHeight - vid) {
                       lockedX = mapWidthHeight - vid;
                      }
                    } else {
                      if (activeUnit > -1) {
                        u = (Unit)unit.elementAt(activeUnit);
                        if (canMoveTo(u.getX() + 1,u.getY(),u.getType())) {
                          // Math.min keeps x within mapWidthHeight, the same inclusive limit that
                          // canMoveTo allows.
                          u.setX(Math.min(mapWidthHeight,u.getX() + 1));
                          u.move();
                          checkBattle(u,u.getX(),u.getY());
                          lockedX = u.getX() - vid / 2;
                          lockedY = u.getY() - vid / 2;
                          if (lockedX < 0) {
                            lockedX = 0;
                          }
                          if (lockedX > mapWidthHeight - vid + 1) {
                            lockedX = mapWidthHeight - vid + 1;
                          }
                          if (lockedY < 0) {
                            lockedY = 0;
                          }
                          if (lockedY > mapWidthHeight - vid + 1) {
                            lockedY = mapWidthHeight - vid + 1;
                          }
                          try {
                            revealXY(u.getX(),u.getY());
                            revealXY(u.getX() + 1,u.getY());
                            revealXY(u.getX() + 1,u.getY() + 1);
                            revealXY(u.getX() + 1,u.getY() - 1);
                          } catch (ArrayIndexOutOfBoundsException ae) {
                          }
                          nextUnitMove("player");
                        }
                      }
                    }
                    break;
                  case UP:
                    if (scroll) {
                      lockedY = lockedY - 4;
                      if (lockedY < 0) {
                        lockedY = 0;
                      }
                    } else {
                      if (activeUnit > -1) {
                        u = (Unit)unit.elementAt(activeUnit);
                        if (canMoveTo(u.getX(),u.getY() - 1,u.getType())) {
                          u.setY(Math.max(0,u.getY() - 1));
                          u.move();
                          checkBattle(u,u.getX(),u.getY());
                          lockedX = u.getX() - vid / 2;
                          lockedY = u.getY() - vid / 2;
                          if (lockedX < 0) {
                            lockedX = 0;
                          }
                          if (lockedX > mapWidthHeight - vid + 1) {
                            lockedX = mapWidthHeight - vid + 1;
                          }
                          if (lockedY < 0) {
                            lockedY = 0;
                          }
                          if (lockedY > mapWidthHeight - vid + 1) {
                            lockedY = mapWidthHeight - vid + 1;
                          }
                          try {
                            revealXY(u.getX(),u.getY());
                            revealXY(u.getX() - 1,u.getY() - 1);
                            revealXY(u.getX(),u.getY() - 1);
                            revealXY(u.getX() + 1,u.getY() - 1);
                          } catch (ArrayIndexOutOfBoundsException ae) {
                          }
                          nextUnitMove("player");
                        }
                      }
                    }
                    break;
                  case DOWN:
                    if (scroll) {
                      lockedY = lockedY + 4;
                      // Scrolling down stops once the last shown row is mapWidthHeight - 2.
                      if (lockedY > mapWidthHeight - 1 - vid) {
                        lockedY = mapWidthHeight - 1 - vid;
                      }
                    } else {
                      if (activeUnit > -1) {
                        u = (Unit)unit.elementAt(activeUnit);
                        if (canMoveTo(u.getX(),u.getY() + 1,u.getType())) {
                          u.setY(Math.min(u.getY() + 1,mapWidthHeight));
                          u.move();
                          checkBattle(u,u.getX(),u.getY());
                          lockedX = u.getX() - vid / 2;
                          lockedY = u.getY() - vid / 2;
                          if (lockedX < 0) {
                            lockedX = 0;
                          }
                          if (lockedX > mapWidthHeight - vid + 1) {
                            lockedX = mapWidthHeight - vid + 1;
                          }
                          if (lockedY < 0) {
                            lockedY = 0;
                          }
                          if (lockedY > mapWidthHeight - vid + 1) {
                            lockedY = mapWidthHeight - vid + 1;
                          }
                          try {
                            revealXY(u.getX(),u.getY());
                            revealXY(u.getX() - 1,u.getY() + 1);
                            revealXY(u.getX(),u.getY() + 1);
                            revealXY(u.getX() + 1,u.getY() + 1);
                          } catch (ArrayIndexOutOfBoundsException ae) {
                          }
                          nextUnitMove("player");
                        }
                      }
                    }
                    break;
                  case FIRE:
                    if (scroll) {
                      // In scroll mode, FIRE jumps the view to the player's first town, placed two
                      // cells in from the top-left corner where the map allows.
                      int ftown = getFirstTown("player");
                      if (ftown > -1) {
                        Town ta =(Town)town.elementAt(ftown);
                        lockedX = Math.max(0,ta.getX() - 2);
                        lockedY = Math.max(0,ta.getY() - 2);
                      }
                    } else {
                        if (activeUnit > -1) {
                          Unit us = (Unit)unit.elementAt(activeUnit);
                          // FIRE on a settler founds a town; on any other unit it skips that unit
                          // and selects the next one.
                          if (us.getType() == 9) {
                            createCity("player");
                          } else {
                            nextUnitMove("player");
                          }
                        }
                    }
                    break;
                }
                // only keys without a game action or with FIRE reach here
                if ((action == 0) || (action == FIRE)) {
                  // KEY_NUM0 switches between scrolling the view and moving units, but only when
                  // its game action is none or FIRE, so a key mapped to a direction never toggles
                  // the mode.
                  switch (keyCode) {
                    case KEY_NUM0:
                      scroll = !scroll;
                      break;
                  }
                }
                // Every key ends with a repaint, even when nothing changed.
                repaint();
        }

        public void keyRepeated(int keyCode) {

        }


        public void ispaliMetak() {
        }

        //-------------------------------------------------------------
        // paints the map and the status texts
        //-------------------------------------------------------------
        public void paint(Graphics ig) {
                // The screen is cleared and the shared background drawn before the map, so the
                // area around the map shows the background.
                ig.setColor(bojaBrisi);
                ig.fillRect(0,0,getWidth(),getHeight());
                ig.drawImage(background,0,0,0);
                ig.setFont(GlobalVar.maliFont);
                // An index error while drawing the map stops only the map part; the header, the
                // mode icon and the labels still draw.
                try {
                  if (drawType == 0) {
                    paintMap(ig);
                  }
                } catch (ArrayIndexOutOfBoundsException aa) {
                }
                //Draw scroll
                ig.setColor(85);
                // The top-right icon shows the key mode: scrollImg while scrolling and move
                // otherwise.
                if (scroll) {
                  ig.drawImage(scrollImg,getWidth() - scrollImg.getWidth(),0,0);
                } else {
                  ig.drawImage(move,getWidth() - move.getWidth(),0,0);
                }
                //Draw current date
                ig.setFont(GlobalVar.maliFont);
                ig.setColor(bojaActive);
                // The header shows the game date and CP, which is the human player's allStrength.
                String dateString = currentDate(0) + ", CP: " + Integer.toString(allStrength[0]);
                int spent;
                int sirina;
                if (researchPool[0] >= 0) {
                   // research progress bar
                   spent = researchEnd[0] - currentTurn;
                   sirina = 160 * ((researchLength[0] - spent) * 100 / researchLength[0]) / 100;
                   ig.setColor(bojaActive);
                   ig.drawRect(8,25,160,15);
                   ig.fillRect(8,25,sirina,15);
                   ig.setColor(bojaPisi);
                   ig.setFont(GlobalVar.maliFont);
                   ig.drawString(techName[researchPool[0]],getWidth() / 2,27,(Graphics.HCENTER | Graphics.TOP));
                }
                ig.setFont(GlobalVar.srednjiFont);
                ig.setColor(bojaPisi);
                ig.drawString(dateString,getWidth() / 2,11,(Graphics.HCENTER | Graphics.TOP));
                ig.setFont(GlobalVar.maliFont);
                ig.setColor(bojaDrugi);
                // message shows texts such as the wait notice while the CPU moves; setThisCurrent
                // clears it.
                ig.drawString(message,getWidth() / 2,32,(Graphics.HCENTER | Graphics.TOP));

                // soft key labels
                ig.setFont(GlobalVar.maliFont);
                // Each soft-key label is drawn twice, first black and then white one pixel right
                // and one pixel up, which gives a shadowed look.
                ig.setColor(0);
                ig.drawString("Next day",getWidth() - 1,196,Graphics.TOP | Graphics.RIGHT);
                ig.setColor(0xffffff);
                ig.drawString("Next day",getWidth(),195,Graphics.TOP | Graphics.RIGHT);
                ig.setColor(0);
                ig.drawString("Options",0,196,0);
                ig.setColor(0xffffff);
                ig.drawString("Options",1,195,0);
        }

        //-----------------------------------------
        // paints land, towns, units and suprises
        //-----------------------------------------
        public void paintMap(Graphics g) {
                // cellSize is chosen here on every paint from showSmall, so toggling with KEY_NUM7
                // takes effect on the next repaint; the view is re-centred on the selected unit
                // unless scroll mode is on.
                if (showSmall) {
                  cellSize = 20;
                  if ((activeUnit > -1) && (!scroll)) {
                    int vid = 160 / cellSize;
                    Unit un = (Unit)unit.elementAt(activeUnit);
                    lockedX = un.getX() - vid / 2;
                    lockedY = un.getY() - vid / 2;
                    if (lockedX < 0) {
                      lockedX = 0;
                    }
                    if (lockedX > mapWidthHeight - vid + 1) {
                      lockedX = mapWidthHeight - vid + 1;
                    }
                    if (lockedY < 0) {
                      lockedY = 0;
                    }
                    if (lockedY > mapWidthHeight - vid + 1) {
                      lockedY = mapWidthHeight - vid + 1;
                    }
                  }
                } else {
                    cellSize = 40;
                  if ((activeUnit > -1) && (!scroll)) {
                    int vid = 160 / cellSize;
                    Unit un = (Unit)unit.elementAt(activeUnit);
                    lockedX = un.getX() - vid / 2;
                    lockedY = un.getY() - vid / 2;
                    if (lockedX < 0) {
                      lockedX = 0;
                    }
                    if (lockedX > mapWidthHeight - vid + 1) {
                      lockedX = mapWidthHeight - vid + 1;
                    }
                    if (lockedY < 0) {
                      lockedY = 0;
                    }
                    if (lockedY > mapWidthHeight - vid + 1) {
                      lockedY = mapWidthHeight - vid + 1;
                    }
                  }
                }
     // Either cell size gives a 160-pixel square: 8 cells of 20 pixels or 4 cells of 40 pixels.
     int vid = 160 / cellSize;
     // top left corner of the map on screen
     int offX = getWidth() / 2 - 80;
     // offX centres the 160-pixel map horizontally (80 is half of it), and offY puts the map's top
     // 165 pixels above the bottom edge.
     int offY = getHeight() - 165;
        for (int j = lockedY;j < lockedY + vid;j ++){
          for (int i = lockedX;i < lockedX + vid;i ++){
            // Revealed cells draw land image 0 as a base and then the cell's own land image over
            // it, while hidden cells draw only the fog image. The -1 shifts land one pixel left of
            // where towns and units are drawn.
            if (revealed[j][i] == 1) {
              if (showSmall) {
                g.drawImage(landTypeSmall[0],offX + (i - lockedX) * cellSize - 1,offY + (j - lockedY) * cellSize,0);
                g.drawImage(landTypeSmall[land[j][i]],offX + (i - lockedX) * cellSize - 1,offY + (j - lockedY) * cellSize,0);
              } else {
                g.drawImage(landType[0],offX + (i - lockedX) * cellSize - 1,offY + (j - lockedY) * cellSize,0);
                g.drawImage(landType[land[j][i]],offX + (i - lockedX) * cellSize - 1,offY + (j - lockedY) * cellSize,0);
              }
            } else {
              // hidden land
              if (showSmall) {
                g.drawImage(hiddenSmall,offX +  (i - lockedX) * cellSize - 1,offY + (j - lockedY) * cellSize,0);
              } else {
                g.drawImage(hidden,offX +  (i - lockedX) * cellSize - 1,offY + (j - lockedY) * cellSize,0);
              }

            }
          }
        }
        // bounding rect
        g.setColor(85);
        // The frame is drawn one pixel outside the 160-pixel area.
        int width = vid * cellSize;
        g.drawRect(offX - 1,offY - 1,width + 1,width + 1);

        //Draw town
        for (int i = 0;i < town.size();i ++){
          Town town = (Town)this.town.elementAt(i);
          // This first test includes one cell past the view on each axis, so a town just outside
          // can still draw its border; the inner test below draws the image and name only inside
          // the view and only on revealed cells.
          if ((town.getX() >= lockedX) && (town.getX() <= lockedX + vid) && (town.getY() >= lockedY) && (town.getY() <= lockedY + vid)) {
          int x0,y0;
          x0 = town.getX() - lockedX;
          y0 = town.getY() - lockedY;
          if (town.getStrength() > 1) {
            // border around the town grows with its strength
            int mb = Math.min(town.getStrength() / 12,4); // 0 - 4
            // The border is 2 * mb cells wide, from 0 to 8. Example: strength 30 gives mb 2 and a
            // 4-cell square starting one cell up and left of the town; below strength 12, mb is 0
            // and the rectangle has no size.
            int border = mb * 2;
            int l = x0 - border / 2 + 1;
            int m = y0 - border / 2 + 1;
            if (l < 0) {
              l = 0;
            }
            if (l > mapWidthHeight) {
              l = mapWidthHeight;
            }
            if (m < 0) {
              m = 0;
            }
            if (m > mapWidthHeight) {
              m = mapWidthHeight;
            }
            g.drawRect(offX + l * cellSize,offY + m * cellSize,border * cellSize,border * cellSize);
          }
          if ((town.getX() < lockedX + vid) && (town.getY() < lockedY + vid) && (revealed[town.getY()][town.getX()] == 1)) {
            // The picture stage uses the same mb, so town pictures change at strength 12, 24, 36
            // and 48.
            int mb = Math.min(town.getStrength() / 12,4);

            // There are only two owner pictures: index 0 for the human player and index 1 shared
            // by all CPUs.
            if (town.getPlayer().compareTo("player") == 0) {
              g.setColor(bojaPisi);
              if (showSmall) {
                g.drawImage(townTypeSmall[0][mb],offX + x0 * cellSize,offY + y0 * cellSize,0);
              } else {
                g.drawImage(townType[0][mb],offX + x0 * cellSize,offY + y0 * cellSize,0);
              }

            } else {
              g.setColor(bojaBrisi);
              if (showSmall) {
                g.drawImage(townTypeSmall[1][mb],offX + x0 * cellSize,offY + y0 * cellSize,0);
              } else {
                g.drawImage(townType[1][mb],offX + x0 * cellSize,offY + y0 * cellSize,0);
              }
            }
            g.setColor(bojaTown);
            // The name is centred just under the town's cell.
            g.drawString(town.getName(),offX + x0 * cellSize + cellSize / 2,offY + y0 * cellSize + cellSize,(Graphics.HCENTER | Graphics.TOP));
          }
          }
        }

        //Draw unit
        for (int i = 0;i < unit.size();i ++){
          Unit unit = (Unit)this.unit.elementAt(i);
          // Units use the same two-step view test as towns and are drawn only on revealed cells.
          if ((unit.getX() >= lockedX) && (unit.getX() <= lockedX + vid) && (unit.getY() >= lockedY) && (unit.getY() <= lockedY + vid)) {
          int x0,y0;
          x0 = unit.getX() - lockedX;
          y0 = unit.getY() - lockedY;
          if ((unit.getX() < lockedX + vid) && (unit.getY() < lockedY + vid) && (revealed[unit.getY()][unit.getX()] == 1)) {
            if (showSmall) {
              g.drawImage(unitTypeSmall[unit.getType()],offX + x0 * cellSize,offY + y0 * cellSize,0);
            } else {
              g.drawImage(unitType[unit.getType()],offX + x0 * cellSize,offY + y0 * cellSize,0);
            }

            g.setColor(bojaUnit);
            // The selected unit shows its x and y next to it: left and right of the cell in small
            // mode, stacked on the cell in large mode.
            if (i == activeUnit) {
              g.setColor(bojaPisi);
              // also display coords
              if (showSmall) {
                g.setFont(GlobalVar.maliFont);
                g.drawString(Integer.toString(unit.getX()),offX + x0 * cellSize - 10,offY + y0 * cellSize + 5,0);
                g.drawString(Integer.toString(unit.getY()),offX + x0 * cellSize + cellSize,offY + y0 * cellSize + 5,0);
              } else {
                g.setFont(GlobalVar.srednjiFont);
                g.drawString(Integer.toString(unit.getX()),offX + x0 * cellSize,offY + y0 * cellSize + 5,0);
                g.drawString(Integer.toString(unit.getY()),offX + x0 * cellSize,offY + y0 * cellSize + 20,0);
              }

            }
            // The bar colour tells the owner: red for the human player and bojaPisi for CPUs.
            if (unit.getPlayer().compareTo("player") == 0) {
                g.setColor(0xff0000);
            } else {
                g.setColor(bojaPisi);
            }
            // attack and defense bars
            if (showSmall) {
              // Attack is a bar above the cell and defense a bar below it, one pixel per point,
              // halved in small mode. Example: a fresh type 8 unit at (50,40) shows bars of 25 and
              // 20 pixels in small mode.
              g.fillRect(offX + x0 * cellSize,offY + y0 * cellSize - 2,unit.getAD().getX() / 2,2);
              g.fillRect(offX + x0 * cellSize,offY + y0 * cellSize + cellSize,unit.getAD().getY() / 2,2);
            } else {
              g.fillRect(offX + x0 * cellSize,offY + y0 * cellSize - 5,unit.getAD().getX(),5);
              g.fillRect(offX + x0 * cellSize,offY + y0 * cellSize + cellSize,unit.getAD().getY(),5);
            }

          }
          }
        }

        //Draw surprise
        for (int i = 0;i < suprise.size();i ++){
          Point sup = (Point)suprise.elementAt(i);
          // Surprises use the same view and fog tests as units, so those on hidden cells stay
          // invisible.
          if ((sup.getX() >= lockedX) && (sup.getX() <= lockedX + vid) && (sup.getY() >= lockedY) && (sup.getY() <= lockedY + vid)) {
          int x0,y0;
          x0 = sup.getX() - lockedX;
          y0 = sup.getY() - lockedY;
          if ((sup.getX() < lockedX + vid) && (sup.getY() < lockedY + vid) && (revealed[sup.getY()][sup.getX()] == 1)) {
            if (showSmall) {
              g.drawImage(supriseImgSmall,offX + x0 * cellSize,offY + y0 * cellSize,0);
            } else {
              g.drawImage(supriseImg,offX + x0 * cellSize,offY + y0 * cellSize,0);
            }
          }
          }
        }

}

        public void paintTownList(Graphics g,String town) {
               // Fills the whole canvas with the current colour.
               g.fillRect(0,0,getWidth(),getHeight());
        }

        public void repaintGround(Graphics g) {
        }

        public void repaintTitle(Graphics g) {

        }



        /**
         * Spins on the volatile goOut flag, which doEndTurn sets when someone wins; volatile makes
         * that write from another thread visible to this loop.
         */
        public void run() {
               goOut = false;
               // wait until the game is over
               while (!goOut) {

               }
               // isVictory is evaluated again here, which also refreshes victoryEnded for the
               // victory screen; with no winner the game exits.
               if (isVictory() == -1) {
                 mil.izlaz();
               } else {
                 showVictory();
               }
        }

        // saves game to record stores
        public void saveGame() {
          // The waiting screen covers the canvas during the writes, and the map returns
          // afterwards. Each save method deletes and recreates its own record store, so a save
          // never mixes with records from an earlier one.
          mil.disp.setCurrent(mil.choose.wc);
          message = "Please wait...";
          repaint();
          saveTown();
          saveUnit();
          saveUnitProduction();
          saveCPUProduction(1);
          saveMisc();
          saveRevealed();
          saveSuprise();
          savePool();
          saveOptions();
          mil.disp.setCurrent(this);
          message = "";
          repaint();
        }

        // loads game from record stores
        public void loadGame() {
               // Reads the same set of stores that saveGame writes. mapWidthHeight and land were
               // already set from the chooser before this runs, so the saved map size digit only
               // updates the chooser's field.
               loadTown();
               loadUnit();
               loadUnitProduction();
               loadCPUProduction(1);
               loadMisc();
               loadRevealed();
               loadSuprise();
               loadPool();
               loadOptions();
               // Counting from turn 1, turn n lies n - 1 days after the start moment, matching the
               // day doEndTurn adds for each turn.
               for (int i = 1;i < currentTurn;i ++){
                dCurrentDate.setTime(dCurrentDate.getTime() + 86400000);
               }
        }

        // one record per town
        public void saveTown() {
          // Deleting first gives a new store whose record ids start at 1 and which holds no stale
          // towns; store errors are caught and ignored.
          try {
              byte[] notebuffer;
              String baza = "dbTown";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
              for (int i = 0;i < town.size();i ++){
                  // Town.getString produces the text form that loadTown later hands to setString.
                  String record = ((Town)town.elementAt(i)).getString();
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
              }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }


        public void loadTown() {
               // The list is cleared before reading, so a missing or empty store leaves no towns;
               // opening with create set to true makes an empty store instead of failing.
               town.removeAllElements();
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbTown",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   String record = new String(somebytes).trim();
                   // A throwaway town is built here and then overwritten from the record by
                   // setString.
                   Town tu = new Town(0,0,"a","a",0);
                   tu.setString(record);
                   town.addElement(tu);
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }

        // one record per unit
        public void saveUnit() {
          // Stores every unit through Unit.getString, one record each, using the same
          // delete-and-rewrite pattern as saveTown.
          try {
              byte[] notebuffer;
              String baza = "dbUnit";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
              for (int i = 0;i < unit.size();i ++){
                  String record = ((Unit)unit.elementAt(i)).getString();
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
              }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        /**
         * Uses the same pattern as loadTown: clear the list, then rebuild each unit from its
         * record through setString.
         */
        public void loadUnit() {
               unit.removeAllElements();
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbUnit",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   String record = new String(somebytes).trim();
                   Unit tu = new Unit(0,0,"a","a",new Point(0,0),0,0,"a");
                   tu.setString(record);
                   unit.addElement(tu);
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }

        /**
         * Stores the unitInProduction list in dbUnitProduction with the same delete-and-rewrite
         * pattern.
         */
        public void saveUnitProduction() {
          try {
              byte[] notebuffer;
              String baza = "dbUnitProduction";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
              for (int i = 0;i < unitInProduction.size();i ++){
                  String record = ((Unit)unitInProduction.elementAt(i)).getString();
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
              }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        /**
         * Clears unitInProduction and refills it from dbUnitProduction, one unit per record.
         */
        public void loadUnitProduction() {
               unitInProduction.removeAllElements();
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbUnitProduction",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   String record = new String(somebytes).trim();
                   Unit tu = new Unit(0,0,"a","a",new Point(0,0),0,0,"a");
                   tu.setString(record);
                   unitInProduction.addElement(tu);
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }

        /**
         * The CPU index is part of the store name, so CPU1's orders go to dbCPUProduction1;
         * saveGame and loadGame handle only CPU1.
         */
        public void saveCPUProduction(int which) {
          try {
              byte[] notebuffer;
              String baza = "dbCPUProduction" + Integer.toString(which);
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
              for (int i = 0;i < CPUinProduction[which].size();i ++){
                  String record = ((Unit)CPUinProduction[which].elementAt(i)).getString();
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
              }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        /**
         * Clears the CPU's order list and refills it from that CPU's own store.
         */
        public void loadCPUProduction(int which) {
               CPUinProduction[which].removeAllElements();
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbCPUProduction" + Integer.toString(which),true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   String record = new String(somebytes).trim();
                   Unit tu = new Unit(0,0,"a","a",new Point(0,0),0,0,"a");
                   tu.setString(record);
                   CPUinProduction[which].addElement(tu);
                 }
                 myRS.closeRecordStore();
               }

               catch (RecordStoreException e) {
               }
        }

        // map size digit, current turn, '#', then one digit per technology of every player
        public void saveMisc() {
          try {
              byte[] notebuffer;
              String baza = "dbMisc";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
                String record = "";
                // Example: map choice 0 on turn 57 starts the record with "057#", followed by 172
                // digits, 43 per player in player order. The map size must be a single digit for
                // loadMisc to read it back.
                record = Integer.toString(mil.choose.sizeMap) + Integer.toString(currentTurn) + "#";
                for (int row = 0;row < 4;row ++){
                  for (int col = 0;col < techName.length;col ++){
                    if (hasTechnology[row][col]) {
                      record = record + "1";
                    } else {
                      record = record + "0";
                    }
                  }
                }
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        public void loadMisc() {
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbMisc",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 String record;
                 int indx;
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   record = new String(somebytes).trim();
                   // The turn number is the text between the first character and the '#'.
                   indx = record.indexOf("#");
                   // first character is the map size
                   String sub = record.substring(0,1);
                   mil.choose.sizeMap = Integer.parseInt(sub);
                   sub = record.substring(1,indx);
                   currentTurn = Integer.parseInt(sub);
                   sub = record.substring(indx + 1);
                   // Digit i belongs to player i / 43 and technology i % 43, the inverse of the
                   // nested loop in saveMisc; only '1' sets a flag, and any other character clears
                   // it.
                   for (int i = 0;i < sub.length();i ++){
                    int row = i / techName.length;
                    int col = i - (row * techName.length);
                    hasTechnology[row][col] = false;
                    if (sub.charAt(i) == '1') {
                      hasTechnology[row][col] = true;
                    }

                   }
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }


        // saves options
        public void saveOptions() {
          try {
              byte[] notebuffer;
              String baza = "dbOptions";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
                String record = "";
                // The record looks like "1#2#" for CPU level 1 and victory type 2. The trailing
                // '#' is needed because loadOptions stores a value only when it reaches a '#'.
                record = Integer.toString(CPUlevel) + "#";
                record = record + Integer.toString(victoryType) + "#";
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        public void loadOptions() {
               Vector vec = new Vector();
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbOptions",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 String record;
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   record = new String(somebytes).trim();
                   // split on '#'
                   String sub2 = "";
                   // Characters are collected in sub2 and moved into vec at each '#', so any text
                   // after the last '#' is dropped.
                   for (int i = 0;i < record.length();i ++){
                     if (record.substring(i,i + 1).compareTo("#") == 0) {
                       vec.addElement(sub2);
                       sub2 = "";
                     } else {
                       sub2 = sub2 + record.substring(i,i + 1);
                     }
                   }
                   CPUlevel = Integer.parseInt((String)vec.elementAt(0));
                   victoryType = Integer.parseInt((String)vec.elementAt(1));
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }


        // saves research of every player
        public void savePool() {
          try {
              byte[] notebuffer;
              String baza = "dbPool";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
                String record = "";
                // Writes one record per player, for example "1#25#85#55#" for CPU1 researching
                // tech 25 until turn 85 over 55 turns. The leading index lets loadPool put each
                // record back in the right slot.
                for (int i = 0;i < 4;i ++){
                  record = Integer.toString(i) + "#";
                  record = record + Integer.toString(researchPool[i]) + "#";
                  record = record + Integer.toString(researchEnd[i]) + "#";
                  record = record + Integer.toString(researchLength[i]) + "#";
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
                }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        public void loadPool() {
               Vector vec = new Vector();
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbPool",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 String record;
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   record = new String(somebytes).trim();
                   // vec is cleared for each record, so positions 0 to 3 always refer to this
                   // record's fields.
                   vec.removeAllElements();
                   // split on '#'
                   String sub2 = "";
                   for (int i = 0;i < record.length();i ++){
                     if (record.substring(i,i + 1).compareTo("#") == 0) {
                       vec.addElement(sub2);
                       sub2 = "";
                     } else {
                       sub2 = sub2 + record.substring(i,i + 1);
                     }
                   }
                   // The stored index, not the record order, picks the player slot.
                   int index = Integer.parseInt((String)vec.elementAt(0));
                   researchPool[index] = Integer.parseInt((String)vec.elementAt(1));
                   researchEnd[index] = Integer.parseInt((String)vec.elementAt(2));
                   researchLength[index] = Integer.parseInt((String)vec.elementAt(3));

                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }



        // appends an event to the log record store
        public void writeLog(String player,String type,String data,int day,String mb) {
               try {

                   // The record form is owner#type#data#day#extra#, for example
                   // "player#Technology#Started#4#Alphabet#". The store is opened and closed on
                   // every call and is deleted only when a new game starts.
                   String record = player + "#" + type + "#" + data + "#" + Integer.toString(day) + "#" + mb + "#";
                   byte[] notebuffer = record.getBytes();
                   String baza = "dbLog";
                   RecordStore rs = RecordStore.openRecordStore(baza,true);
                   rs.addRecord(notebuffer,0,notebuffer.length);
                   rs.closeRecordStore();
               }
               catch (RecordStoreException exc) {
               }
        }

        // appends strength of player and CPU1 for current turn
        public void writeStrength() {
               try {

                   // The record form is turn#playerStrength#cpu1Strength#, for example
                   // "12#340#95#"; only players 0 and 1 are recorded.
                   String record = Integer.toString(currentTurn) + "#" + Integer.toString(allStrength[0]) +  "#" + Integer.toString(allStrength[1]) +  "#";
                   byte[] notebuffer = record.getBytes();
                   String baza = "dbStrength";
                   RecordStore rs = RecordStore.openRecordStore(baza,true);
                   rs.addRecord(notebuffer,0,notebuffer.length);
                   rs.closeRecordStore();
               }
               catch (RecordStoreException exc) {
               }
        }

        // one record per map row
        public void saveRevealed() {
          try {
              byte[] notebuffer;
              String baza = "dbRevealed";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
                String record = "";
                // Rows and columns run from 0 to mapWidthHeight inclusive, matching the bounds of
                // revealXY, so a 50-cell map gives 51 records of 51 digits each.
                for (int row = 0;row < mapWidthHeight + 1;row ++){
                  record = "";
                  for (int col = 0;col < mapWidthHeight + 1;col ++){
                    record = record + Integer.toString(revealed[row][col]);
                  }
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);
                }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        public void loadRevealed() {
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbRevealed",true);
                 int row = 0;
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 String record;
                 while (re.hasNextElement()) {
                   int id = re.nextRecordId();
                   byte[] somebytes = myRS.getRecord(id);
                   record = new String(somebytes).trim();
                   // saveRevealed rebuilds the store, so record id n holds row n - 1.
                   row = id - 1;

                   // One digit per column.
                   for (int j = 0;j < record.length();j ++){
                    // Each character is parsed as a single digit into revealed[row][j], and the
                    // record length bounds j.
                    revealed[row][j] = Integer.parseInt(record.substring(j,j + 1));
                   }
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }



        // one record per suprise
        public void saveSuprise() {
          try {
              byte[] notebuffer;
              String baza = "dbSuprise";
              try {
                RecordStore.deleteRecordStore(baza);
              } catch(RecordStoreException e){
              }
              RecordStore rs = RecordStore.openRecordStore(baza,true);
                String record = "";
                for (int i = 0;i < suprise.size();i ++){
                  Point p = (Point)suprise.elementAt(i);
                  record = "";
                  // The record form is x#y, for example "17#33".
                  record = Integer.toString(p.getX()) + "#" + Integer.toString(p.getY());
                  notebuffer = record.getBytes();
                  rs.addRecord(notebuffer,0,notebuffer.length);

                }
              rs.closeRecordStore();

          }
          catch (RecordStoreException exc) {
          }
        }

        public void loadSuprise() {
               try {
                 RecordStore myRS = RecordStore.openRecordStore("dbSuprise",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 String record;
                 // Surprises are cleared only after the store has opened, so an error opening it
                 // keeps the current list.
                 suprise.removeAllElements();
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   record = new String(somebytes).trim();
                   // x is the text before the '#' and y the text after it.
                   int x = Integer.parseInt(record.substring(0,record.indexOf("#")));
                   int y = Integer.parseInt(record.substring(record.indexOf("#") + 1));
                   suprise.addElement(new Point(x,y));
                 }
                 myRS.closeRecordStore();
               }
               catch (RecordStoreException e) {
               }
        }


        public void showStrengthGraph() {
               // Room for 1000 days; it grows for later days.
               int[][] strengthByDay = new int[2][1000];
               Vector vec = new Vector();
               int[][] strength;
            try {
                 RecordStore myRS = RecordStore.openRecordStore("dbStrength",true);
                 RecordEnumeration re = myRS.enumerateRecords(null,null,false);
                 String record;
                 int recno = 0;
                 // Each dbStrength record is split on '#' into turn, player strength and CPU1
                 // strength, as writeStrength wrote them.
                 while (re.hasNextElement()) {
                   byte[] somebytes = myRS.getRecord(re.nextRecordId());
                   record = new String(somebytes).trim();
                   vec.removeAllElements();
                   String sub2 = "";
                    for (int i = 0;i < record.length();i ++){
                      if (record.substring(i,i + 1).compareTo("#") == 0) {
                        vec.addElement(sub2);
                        sub2 = "";
                      } else {
                        sub2 = sub2 + record.substring(i,i + 1);
                      }

                   }
                   // turn, player strength, CPU1 strength; the turn gives the record its place
                   int day = Integer.parseInt((String)vec.elementAt(0));
                   // When a turn lies past the current capacity, both rows are copied into arrays
                   // 1000 days longer than that turn. Example: turn 1500 with a capacity of 1000
                   // grows them to 2500.
                   if (day > strengthByDay[0].length) {
                     int[][] more = new int[2][day + 1000];
                     System.arraycopy(strengthByDay[0],0,more[0],0,strengthByDay[0].length);
                     System.arraycopy(strengthByDay[1],0,more[1],0,strengthByDay[1].length);
                     strengthByDay = more;
                   }
                   // Values are stored at index day - 1, so records may arrive in any order, and a
                   // turn written twice, as happens after a load, keeps the last value read.
                   strengthByDay[0][day - 1] = Integer.parseInt((String)vec.elementAt(1));
                   strengthByDay[1][day - 1] = Integer.parseInt((String)vec.elementAt(2));
                   // recno tracks the highest turn seen and sets the graph length; turns without a
                   // record stay 0.
                   recno = Math.max(recno,day);
                }
                 myRS.closeRecordStore();
                 strength = new int[2][recno];
                 for (int i = 0;i < recno;i ++){
                   strength[0][i] = strengthByDay[0][i];
                   strength[1][i] = strengthByDay[1][i];
                 }
                 // The graph screen is created once and refreshed through getData on later calls.
                 if (graphCanvas == null) {
                   graphCanvas = new GraphCanvas(this,strength[0],strength[1],"aa");

                 }
                 graphCanvas.getData(strength[0],strength[1]);
                 mil.disp.setCurrent(graphCanvas);
                }
               catch (RecordStoreException e) {
               }
        }

        public void showLog() {
            // menu must already exist; paintType 5 selects the log view, and getData runs before
            // the screen is shown.
            System.gc();
            menu.paintType = 5;
            menu.getData();
            mil.disp.setCurrent(menu);
        }

        public void showVictory() {

          // The menu is created here if needed, because the game can end before showMenu has ever
          // run; paintType 10 selects the victory view.
          System.gc();
          if (menu == null) {
            menu = new Menu(this);
          }
          menu.paintType = 10;
          mil.disp.setCurrent(menu);
        }

    }
