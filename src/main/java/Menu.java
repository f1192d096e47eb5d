/*
 * Drives the in-game menu screens on one canvas. An integer paintType picks both the screen that
 * paint draws and the way keyPressed reads keys. Key handlers switch screens by setting paintType,
 * after first refilling the lists the new screen reads. Game state lives in the IgraCanvas held as
 * mil: the menu reads towns, units, technologies and strengths from it, and writes build and
 * research choices back into it or through its methods. Town names are cached in towns by
 * resetData and townSelected indexes that array, so resetData must run before any screen that
 * reads towns[townSelected]. The action log comes from the "dbLog" record store, and technology
 * descriptions come from '#'-separated text resources.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each screen is redrawn in full from fields set by key handling. Drawing also reassigns
 * activeTown on the town list, town info, unit and build screens.
 */
public class Menu extends OmikronCanvas
{
    /**
     * Background fill colour that most screens paint before drawing the shared menu image.
     */
    public int bojaBrisi=0x36e73c;
    private int bojaPisi=0xff0000
    ,bojaActive=0x0000ff,bojaMsg=0xff3300;
    /**
     * Canvas holding the map, towns, units and technology state. mil.mil supplies the shared
     * background image (choose.menu) and izlaz.
     */
    private IgraCanvas mil;


  /**
   * Highlighted row of the main options screen, 0..6, wrapping at both ends.
   */
  public int activeOption=0;
  /**
   * Index into recordID of the log record on screen; clamped at both ends, not wrapped.
   */
  int log_activeOption=0;
  String[] options=new String[7];
  String[] info_options=new String[5];
  String[] townList_actions=new String[3];
  Image menu,reklama,om;
  boolean chosen=false;

  int playerLevel;
  int townCount;
  Point coord[]=new Point[5];
  Image unit,trade,techMenu,satelite,prog,log,save;
  /**
   * Selects the screen: 0 options, 1 unit creation, 2 buildings in one town, 3 research, 4
   * minimap, 5 action log, 6 info and actions, 7 town info, 8 town list, 9 building manager for
   * all towns, 10 game over, 11 technology description.
   */
  int paintType=0;
  /**
   * Record IDs of the "dbLog" store, filled by getData; log_activeOption indexes this vector.
   */
  Vector recordID=new Vector();
  Vector tmpRecordID=new Vector();
  /**
   * The five fields of the current log record as split by loadData, drawn by paintLog.
   */
  String showData[]=new String[5];
  String[] trade_options=new String[20];
  Point[] trade_coord=new Point[20];

  Image tradeMenu;
  int research_activeOption;

  /**
   * Count of queued units per unit type, indexed by Unit.getType() and rebuilt by resetData.
   */
  int[] inProduction=new int[10];
  /**
   * Names of the player's towns in mil.town order, rebuilt by resetData together with
   * townStrength; townSelected indexes both arrays.
   */
  String[] towns;
  int[] townStrength;
  int townSelected=0;
  int unit_activeOption=0;
  int build_activeOption=0;
  int info_activeOption=0;
  int townInfo_activeOption=0;
  int townList_activeOption=0;
  /**
   * Which entry of townList_actions the FIRE key runs on the town list; the -6 key cycles it.
   */
  int townList_action=0;
  int buildAll_activeOption=0;
  int techDesc_activeOption=0;
  String[] buildings=new String[10];
  String[] units=new String[10];
  /**
   * Lines of the technology description loaded by loadTechDesc; null until the first load.
   */
  String[] techDesc;
  /**
   * Town that the unit, build and town info screens act on. Several paint methods reassign it, so
   * it follows whichever of those screens drew last.
   */
  Town activeTown;
  /**
   * Lists of Integer indexes for the technologies, building types and unit types currently
   * allowed. The reset methods refill them when a screen opens.
   */
  Vector whatCanResearch=new Vector();
  Vector whatCanBuild=new Vector();
  Vector whatCanBuildUnit=new Vector();
  Vector townList=new Vector();
  Vector unitList=new Vector();


    /**
     * Only stores the game canvas and fills the fixed label tables. towns stays null until
     * resetData runs.
     */
    Menu (IgraCanvas m)
    {
        mil=m;

        options[0]="Create units";
        options[1]="Buildings";
        options[2]="Research";
        options[3]="Minimap";
        options[4]="Info & actions";
        options[5]="Save game";
        options[6]="Exit";

        info_options[0]="Actions";
        info_options[1]="Town info";
        info_options[2]="Town manager";
        info_options[3]="Build manager";
        info_options[4]="Strength graph";

        townList_actions[0]="Build unit";
        townList_actions[1]="Build building";
        townList_actions[2]="Town info";

        // Positions here are building numbers. The same number indexes mil.buildType and the
        // digits of Town.getBuildings().
        buildings[0]="Mill";  //mill
        buildings[1]="Barracks";  //barrack
        buildings[2]="Marketplace";  //marketplace
        buildings[3]="Agora";  //agora
        buildings[4]="Bank";  //bank
        buildings[5]="Castle";  //castle
        buildings[6]="Church";  //church
        buildings[7]="Laboratory";  //laboratory
        buildings[8]="Artist lodge";  //artist lodge
        buildings[9]="High-tech lab";  //high tech lab.

        // Positions here are unit type numbers, shared with mil.unitTypeSmall, mil.unitAD and
        // inProduction.
        units[0]="Apprentice";
        units[1]="Minotaur";
        units[2]="Archer";
        units[3]="Small beast";
        units[4]="Swordsman";
        units[5]="Troll";
        units[6]="Knight";
        units[7]="Unicorn";
        units[8]="Strong Dwarf";
        units[9]="Settler";

        coord[0]=new Point(30,160);
        coord[1]=new Point(52,160);
        coord[2]=new Point(77,160);
        coord[3]=new Point(102,160);
        coord[4]=new Point(127,160);

        trade_coord[0]=new Point(0,14);
        trade_coord[1]=new Point(0,74);
        trade_coord[2]=new Point(0,134);
        trade_coord[3]=new Point(33,0);
        trade_coord[4]=new Point(33,29);
        trade_coord[5]=new Point(33,59);
        trade_coord[6]=new Point(33,89);
        trade_coord[7]=new Point(33,119);
        trade_coord[8]=new Point(33,149);
        trade_coord[9]=new Point(68,14);
        trade_coord[10]=new Point(68,44);
        trade_coord[11]=new Point(68,74);
        trade_coord[12]=new Point(68,104);
        trade_coord[13]=new Point(68,134);
        trade_coord[14]=new Point(103,29);
        trade_coord[15]=new Point(103,59);
        trade_coord[16]=new Point(103,89);
        trade_coord[17]=new Point(103,119);
        trade_coord[18]=new Point(138,44);
        trade_coord[19]=new Point(138,104);

    }

    public void loadMenu()
    {
    }

	/**
	 * Handles the soft keys first (-7 back, -6 option), then the game-action keys of the current
	 * screen. It always repaints at the end, so any change of paintType or of a selection shows at
	 * once.
	 */
	protected void keyPressed(int key)
	{
		// Back leaves the menu for the game canvas from every screen except game over, where it
		// calls izlaz instead.
		if (key==-7)
		{
			//BACK = -7
			if (paintType!=10)
			{
				mil.setThisCurrent();
			}
			else {
				mil.mil.izlaz();
			}
		}

		// On screens that show one town, the option key steps to the next player town and wraps at
		// townCount; with three towns, stepping from 2 returns to 0. Both lists are then rebuilt
		// for the new town, and their highlights go back to 0.
		if (key==-6 && (paintType==1 || paintType==2 || paintType==7))
		{
			//OPTION = -6
			townSelected++;
			if (townSelected>=townCount)
				{townSelected=0;}
        activeTown=mil.getTownFromName(towns[townSelected]);
        resetBuildUnit();
        resetBuild();
		}

    if (key==-6 && paintType==8)
    {
        townList_action++;
        if (townList_action>=townList_actions.length)
        {
            townList_action=0;
        }
    }
		// On research the option key opens a description: of the highlighted entry while
		// researchPool[0] is -1, otherwise of the technology already being researched. The else-if
		// stops the same press from also matching the paintType==11 branch, which would switch
		// straight back.
		if (key==-6 && paintType==3)
		{
            if (mil.researchPool[0]==-1)
            {
                // With nothing left to research there is nothing to describe.
                if (whatCanResearch.size()>0) {
                //napravi tech desc.
                loadTechDesc((Integer)whatCanResearch.elementAt(research_activeOption));
                paintType=11;
                }
            } else {
                //napravi description od svog
                loadTechDesc(mil.researchPool[0]);
                paintType=11;
            }
		} else if (key==-6 && paintType==11)
		{
            paintType=3;
		}


		// Game-action keys are read per screen; screens 4 and 10 take none here.
		if (paintType==0)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  activeOption--;
			  if (activeOption<0) activeOption=options.length-1;
			  break;

			  case DOWN:
			  activeOption++;
			  if (activeOption>=options.length) activeOption=0;
			  break;
			  case FIRE:
			  ispaliMetak();
			  break;
			}
		}	else if (paintType==5)
		{
			switch(getGameAction(key))
			{
			  // Paging stops at the first and last record, and each move reloads that record's
			  // fields.
			  case LEFT:
			  //nazad
			  log_activeOption--;
			  if (log_activeOption<0)  log_activeOption=0;
          loadData(log_activeOption);
			  break;

			  case RIGHT:
			  //naprijed
			  log_activeOption++;
			  if (log_activeOption>=recordID.size()) log_activeOption=recordID.size()-1;
          loadData(log_activeOption);
			  break;
			}
		} else if (paintType==3)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  research_activeOption--;
			  if (research_activeOption<0) research_activeOption=whatCanResearch.size()-1;
			  break;

			  case DOWN:
			  research_activeOption++;
			  if (research_activeOption>=whatCanResearch.size()) research_activeOption=0;
			  break;
			  case FIRE:
			  // Starts research only when mil allows it and the technology isn't already known;
			  // otherwise the key does nothing.
			  if (whatCanResearch.size()>0) {
                  int activate=((Integer)whatCanResearch.elementAt(research_activeOption)).intValue();
                  if (mil.canResearch(0,activate) && !mil.hasTechnology[0][activate])
                  {
                    mil.startResearch("player",activate,0);
                  }
			 }
			  break;
			}
		} else if (paintType==1)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  unit_activeOption--;
			  if (unit_activeOption<0) unit_activeOption=whatCanBuildUnit.size()-1;
			  break;

			  case DOWN:
			  unit_activeOption++;
			  if (unit_activeOption>=whatCanBuildUnit.size()) unit_activeOption=0;
			  break;
			  case FIRE:
			  // Guards the empty unit list, as the research list does.
			  if (whatCanBuildUnit.size()>0) {
			  // A unit type the town can't build now is ignored; a valid one is passed to
			  // mil.productionChosen.
			  int activate=((Integer)whatCanBuildUnit.elementAt(unit_activeOption)).intValue();
			  if (mil.canBuildUnit(0,activeTown,activate))
                               mil.productionChosen(activate);
			  }
			  break;
			}
		} else if (paintType==6)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  info_activeOption--;
			  if (info_activeOption<0) info_activeOption=info_options.length-1;
			  break;

			  case DOWN:
			  info_activeOption++;
			  if (info_activeOption>=info_options.length) info_activeOption=0;
			  break;

			  // Each row refreshes the data its screen reads before opening it. Town info and the
			  // town list need towns from resetData, and the building manager needs the all-town
			  // build list.
			  case FIRE:
			  // The log was already read by getData when this screen opened, so only the screen
			  // changes.
			  if (info_activeOption==0) paintType=5;
			  if (info_activeOption==1)
			  {
				  paintType=7;
                                  resetData();
			  }
			  if (info_activeOption==2)
			  {
                                resetData();
                                resetTownList();
				  paintType=8;
			  }
			  if (info_activeOption==3)
			  {
                                resetAllBuild();
				  paintType=9;
			  }
			  if (info_activeOption==4)
			  {
                                mil.showStrengthGraph();
			  }


			  break;
			}
		} else if (paintType==8)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  townList_activeOption--;
			  if (townList_activeOption<0) townList_activeOption=townList.size()-1;
			  break;

			  case DOWN:
			  townList_activeOption++;
			  if (townList_activeOption>=townList.size()) townList_activeOption=0;
			  break;
			  case FIRE:
                  // Maps the highlighted list entry to its index in towns by name, so the unit,
                  // build and info screens pick the same town.
                  townSelected=getTownFromList();
                  if (townList_action==0)
                  {
                                  // Unit production is handed to mil.chooseProduction without
                                  // changing paintType.
                                  mil.chooseProduction();
                  }
                  if (townList_action==1)
                  {
				  paintType=2;
                                  // resetData runs before resetBuild because resetBuild may read
                                  // towns[townSelected].
                                  resetData();
                                  resetBuild();
                  }
                  if (townList_action==2)
                  {
				  paintType=7;
                                  townInfo_activeOption=0;
                                  resetData();
                  }


			  break;
			}
		} else if (paintType==7)
		{
			switch(getGameAction(key))
			{
			  case FIRE:
			  // FIRE toggles between the text details (0) and the town picture (1).
			  if (townInfo_activeOption==0) townInfo_activeOption=1;  //view
			  else townInfo_activeOption=0; //info
			  break;
			}
		} else if (paintType==9)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  buildAll_activeOption--;
			  if (buildAll_activeOption<0) buildAll_activeOption=whatCanBuild.size()-1;
			  break;

			  case DOWN:
			  buildAll_activeOption++;
			  if (buildAll_activeOption>whatCanBuild.size()-1) buildAll_activeOption=0;
			  break;
			  case FIRE:
			  // Queues the highlighted building in every town that can take it; see doAllBuild.
			  if (whatCanBuild.size()>0) doAllBuild();
			  break;
			}
		} else if (paintType==11)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  techDesc_activeOption--;
			  if (techDesc_activeOption<0) techDesc_activeOption=0;
			  break;

			  case DOWN:
			  techDesc_activeOption++;
			  // Scrolling is clamped to the description's lines, not wrapped.
			  if (techDesc_activeOption>techDesc.length-1) techDesc_activeOption=techDesc.length-1;
			  break;
			}
		} else if (paintType==2)
		{
			switch(getGameAction(key))
			{
			  case UP:
			  build_activeOption--;
			  if (build_activeOption<0) build_activeOption=whatCanBuild.size()-1;
			  break;

			  case DOWN:
			  build_activeOption++;
			  if (build_activeOption>whatCanBuild.size()-1) build_activeOption=0;
			  break;
			  case FIRE:
                           if (whatCanBuild.size()>0) setBuildingInTown();
			  break;
			}
		}
		repaint();

	}

	/**
	 * Runs the highlighted main option. The checks are separate ifs, but activeOption matches at
	 * most one of them. Screens that need data are filled before paintType changes, so their first
	 * paint finds it.
	 */
	public void ispaliMetak()
	{
        if (activeOption==0)
        {
			chosen=true;
            mil.chooseProduction();
        } if (activeOption==1)
        {
			chosen=true;
			paintType=2;
            // resetData comes first because resetBuild may look up activeTown through
            // towns[townSelected].
            resetData();
            resetBuild();
			repaint();
        } if (activeOption==2)
        {
			chosen=true;
            resetResearch();
			paintType=3;
        } if (activeOption==3)
        {
			chosen=true;
			paintType=4;
        } if (activeOption==4)
        {
			chosen=true;
            // Reads the log record IDs now, so the Actions row of the info screen can show them
            // without another read.
            getData();
			paintType=6;
        } if (activeOption==5)
        {
			chosen=true;
            mil.saveGame();
        } if (activeOption==6)
        {
            mil.mil.izlaz();
        }
    }


	/**
	 * Draws the screen that paintType selects; a value outside 0..11 draws nothing.
	 */
	public void paint(Graphics g)
	{
		if (paintType==0) paintMenu(g);
		if (paintType==1) paintUnit(g);
		if (paintType==2) paintBuild(g);
		if (paintType==3) paintResearch(g);
		if (paintType==4) paintMiniMap(g);
		if (paintType==5) paintLog(g);
		if (paintType==6) paintInfo(g);
		if (paintType==7) paintTownInfo(g);
		if (paintType==8) paintTownList(g);
        if (paintType==9) paintBuildManager(g);
        if (paintType==10) paintVictory(g);
        if (paintType==11) paintTechDesc(g);
	}

    /**
     * Game-over screen; mil.isVictory() returning 0 selects the winning text. A win scores full
     * strength when mil.victoryType equals mil.victoryEnded or is 3. Otherwise it lists both
     * victory types and halves the score, and a loss shows a third. With playerStrength[0]=90 the
     * score is 90, 45 or 30.
     */
    public void paintVictory(Graphics g)
    {
        String title="";

        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g.drawImage(mil.mil.choose.menu,0,0,0);
	g.setColor(bojaActive);
	g.setFont(GlobalVar.srednjiFont);


        g.setColor(0xff0000);

        g.drawString("Game over",this.getWidth()/2,3,Graphics.TOP|Graphics.HCENTER);
        if (mil.isVictory()==0)
        {
            title="You are victoriuos!";
        }
        else
        {
            title="You have been defeated.";
        }
        g.drawString(title,this.getWidth()/2,25,Graphics.TOP|Graphics.HCENTER);

        g.setFont(GlobalVar.maliFont);

        if (mil.isVictory()==0)
        {
            if ((mil.victoryType == mil.victoryEnded) || (mil.victoryType==3)) {
                g.drawString("Score: " + Integer.toString(mil.playerStrength[0]),10,70,0);
            } else {
                g.drawString("Victory needed: "+mil.mil.choose.victoryType[mil.victoryType],10,40,0);
                g.drawString("Victory achieved: "+mil.mil.choose.victoryType[mil.victoryEnded],10,55,0);

                g.drawString("Score: "+Integer.toString(mil.playerStrength[0]/2),10,70,0);            }
            } else {
                g.drawString("Score: " + Integer.toString(mil.playerStrength[0]/3),10,40,0);
            }

        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	// Soft-key labels are drawn twice, first black one pixel left and down, then white, so the
	// text gets a shadow.
	g.drawString("Exit",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Exit",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);

    }

     /**
      * Shows up to five building types from whatCanBuild in 20-pixel rows and keeps the highlight
      * visible. min=max(sel-4,0) and max=min(min+5,size), so with sel 6 of 10 entries rows 2..6
      * are drawn and the highlight sits in the last row.
      */
     public void paintBuildManager(Graphics g)
    {
        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g.drawImage(mil.mil.choose.menu,0,0,0);
        g.setColor(bojaActive);
		g.setFont(GlobalVar.srednjiFont);
        g.setColor(0x0000ff);
        g.drawRect(20,30,this.getWidth()-40,102);
        g.setColor(0xff0000);
        g.drawString("Building manager",this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);
        int min=Math.max(buildAll_activeOption-4,0);
        int max=Math.min(min+5,whatCanBuild.size());
        for (int i=min;i<max;i++)
        {
		  g.setFont(GlobalVar.maliFont);
			if (i==buildAll_activeOption)
			{
				g.setColor(0xffff00);
				g.fillRect(21,31+20*(i-min),this.getWidth()-41,20);
				g.setFont(GlobalVar.srednjiFont);
			}
            int activate=((Integer)whatCanBuild.elementAt(i)).intValue();
            g.setColor(0xff0000);
	     g.drawImage(mil.buildType[activate],30,32+20*(i-min),0);
            g.drawString(buildings[activate],55,32+20*(i-min),0);
	}
        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);

    }

    /**
     * Lists the player's towns in 30-pixel rows, five at a time, with the same window rule as the
     * building manager. It also sets activeTown to the highlighted town while drawing.
     */
    public void paintTownList(Graphics g)
    {
        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g.drawImage(mil.mil.choose.menu,0,0,0);
        g.setColor(bojaActive);
		g.setFont(GlobalVar.srednjiFont);
        g.setColor(0x0000ff);
        g.drawRect(20,30,this.getWidth()-40,this.getHeight()-50);
        g.setColor(0xff0000);
        g.drawString("Town list",this.getWidth()/2,5,Graphics.TOP|Graphics.HCENTER);
        int min=Math.max(townList_activeOption-4,0);
        int max=Math.min(min+5,townList.size());

        for (int i=min;i<max;i++)
        {
		  g.setFont(GlobalVar.maliFont);
            Town gr=(Town)townList.elementAt(i);
			if (i==townList_activeOption)
			{
				g.setColor(0xffff00);
				g.fillRect(21,31+30*(i-min),this.getWidth()-41,30);
				g.setFont(GlobalVar.srednjiFont);
                                activeTown=gr;
			}
        // Picks one of five town images by strength in steps of 12: strength 30 gives image 2, and
        // anything from 48 up gives image 4.
        int levelImg=Math.min(gr.getStrength()/12,4);
            g.setColor(0xff0000);
            g.drawImage(mil.townTypeSmall[0][levelImg],23,32+30*(i-min),0);
            g.drawString(gr.getName()+", "+Integer.toString(gr.getStrength()),43,32+30*(i-min),0);

            if (gr.buildPool>=0)
            {
                // percentage of the current building already done
                int daysLeft=gr.buildEnd-mil.currentTurn;
                // The total comes from mil.daysToBuild at draw time. With 10 days in total and
                // buildEnd 4 turns ahead, q=6 and the bar fills 60 of its 100 pixels.
                int max1=mil.daysToBuild(0,gr,gr.buildPool);
                int q=max1-daysLeft;
                max1=(q*100)/max1;
                System.out.println(max1);

			g.setColor(0x0000ff);
			g.drawRect(43,32+30*(i-min)+15,100,12);
			g.fillRect(43,32+30*(i-min)+15,max1,12);
			g.setColor(0);
                        g.drawString(buildings[gr.buildPool],100,32+30*(i-min)+16,Graphics.HCENTER|Graphics.TOP);
                }

        }


        g.setFont(GlobalVar.srednjiFont);
        g.setColor(0xff0000);
        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	// The bottom-left label names the action that FIRE will run, as chosen with the option key.
	g.drawString(townList_actions[townList_action],0,getHeight()-12,0);
        g.setColor(0xffffff);
        g.drawString(townList_actions[townList_action],1,getHeight()-13,0);
        g.setColor(0);
        g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }


    public void paintTechDesc(Graphics g)
    {
		g.drawImage(mil.mil.choose.menu,0,0,0);
        g.setColor(0x0000ff);
        g.drawRect(5,20,this.getWidth()-10,this.getHeight()-40);
        g.setColor(0xff0000);
        g.setFont(GlobalVar.srednjiFont);
        g.drawString("Technology description",this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);

        int min=Math.max(techDesc_activeOption-10,0);
        int max=Math.min(techDesc_activeOption+11,techDesc.length);
        for (int i=min;i<max;i++)
        {
		  g.setFont(GlobalVar.maliFont);

			if (i==techDesc_activeOption)
			{
			g.setColor(0xffff00);
			g.fillRect(6,21+15*(i-min),this.getWidth()-11,15);
			g.setFont(GlobalVar.srednjiFont);
			}

            g.setColor(0xff0000);
            g.drawString(techDesc[i],6,22+15*(i-min),0);
        }


        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	// This label belongs to the option key, which returns to the research list.
	g.drawString("Tech. list",0,196,0);
        g.setColor(0xffffff);
        g.drawString("Tech. list",1,195,0);
        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }

    public void paintUnitList(Graphics g)
    {
    }


    /**
     * Detail screen for towns[townSelected]. Mode 0 lists age, size, position, the current
     * building and unit jobs with days left, and the buildings present. Mode 1 draws the town
     * picture, and descr names the mode FIRE switches to.
     */
    public void paintTownInfo(Graphics g)
    {
        String descr="";
        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());

        g.drawImage(mil.mil.choose.menu,0,0,0);
        g.setColor(0xff0000);
	  g.setFont(GlobalVar.srednjiFont);
        g.drawString(towns[townSelected],this.getWidth()/2,0,Graphics.TOP|Graphics.HCENTER);

        if (townInfo_activeOption==0)
        {
	   g.setFont(GlobalVar.maliFont);
            // activeTown is refreshed here only in mode 0; mode 1 draws whatever activeTown holds,
            // which the option key also updates.
            Town gr=mil.getTownFromName(towns[townSelected]);
            activeTown=gr;
            g.setColor(0x0000ff);
            g.drawRect(12,13,160,27);
            g.setColor(0xff0000);
            g.drawString("Created before "+Integer.toString(mil.currentTurn-(activeTown).getCreated())+" days.",15,15,0);
            g.drawString("Size: "+Integer.toString(activeTown.getStrength())+", Position (X, Y): "+Integer.toString(activeTown.getX())+", "+Integer.toString(activeTown.getY()),15,28,0);
            g.setColor(0x0000ff);
            g.drawRect(12,40,160,23);
            g.setColor(0xff0000);
            if (gr.buildPool!=-1)
            {
                g.drawImage(mil.buildType[gr.buildPool],15,41,0);
  		g.drawString("Building: "+buildings[gr.buildPool],35,41,0);
  		g.drawString("Excpected end in "+Integer.toString(gr.buildEnd-mil.currentTurn)+" days.",35,53,0);
            }
            g.setColor(0x0000ff);
            g.drawRect(12,63,160,26);
            g.setColor(0xff0000);
            if (gr.unitPool!=-1)
            {
  		g.drawImage(mil.unitTypeSmall[gr.unitPool],15,66,0);

                g.setColor(0xff0000);

  		g.drawString("Unit building: "+units[gr.unitPool],35,64,0);
  		g.drawString("Excpected end in "+Integer.toString(gr.unitEnd-mil.currentTurn)+" days.",35,76,0);
            }
            g.setColor(0x0000ff);
            g.drawRect(12,89,160,100);
            g.setColor(0xff0000);
            g.drawString("Buildings in town:",15,90,0);
	    g.setFont(GlobalVar.maliFont);
            // The buildings come as a string of single-digit building numbers, laid out two per
            // line. For "025", Mill and Marketplace share the first line and Castle starts the
            // second.
            for (int i=0;i<gr.getBuildings().length();i++)
            {
                int activate=Integer.parseInt(gr.getBuildings().substring(i,i+1));
                if (i%2==0)
                {
                    g.drawString(buildings[activate],22,105+(i/2)*12,0);
		} else {
                    g.drawString(buildings[activate],95,105+(i/2)*12,0);

		}
            }
	    descr="View";
		} if (townInfo_activeOption==1)
		{
            paintTown(g,50,activeTown);
	    descr="Info";
		}

        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	g.drawString("Change town",0,196,0);
	g.setColor(0xffffff);
        g.drawString("Change town",1,195,0);
        g.setColor(0);
	g.drawString(descr,this.getWidth()/2-1,196,Graphics.TOP|Graphics.HCENTER);
	g.setColor(0xffffff);
        g.drawString(descr,this.getWidth()/2,195,Graphics.TOP|Graphics.HCENTER);
        g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }


    /**
     * Draws the five info rows in 15-pixel steps; the highlighted row is filled yellow and set in
     * the larger font.
     */
    public void paintInfo(Graphics g)
    {
        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());

        g.drawImage(mil.mil.choose.menu,0,0,0);
		g.drawImage(mil.mil.choose.menu,this.getWidth()/2,0,Graphics.TOP|Graphics.HCENTER);
        g.setColor(0x0000ff);
		g.setFont(GlobalVar.srednjiFont);
        g.drawRect(20,20,this.getWidth()-40,this.getHeight()-40);
        g.setColor(0xff0000);
        g.drawString("Info & actions",this.getWidth()/2,5,Graphics.TOP|Graphics.HCENTER);

        for (int i=0;i<info_options.length;i++) {
		  g.setFont(GlobalVar.maliFont);
		if (i==info_activeOption)
		{
        	    g.setColor(0xffff00);
		    g.fillRect(21,21+15*i,this.getWidth()-41,15);
		    g.setFont(GlobalVar.srednjiFont);
		}
            g.setColor(0xff0000);
                    g.drawString(info_options[i],this.getWidth()/2,22+15*i,Graphics.TOP|Graphics.HCENTER);
        }
		g.setFont(GlobalVar.maliFont);
		   g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }

	/**
	 * The seven options fit at 15 pixels each without scrolling, so every row is always drawn.
	 */
	public void paintMenu(Graphics g)
	{
		g.setColor(bojaBrisi);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.drawImage(mil.mil.choose.menu,0,0,0);
		g.setColor(0xff0000);
		g.setFont(GlobalVar.srednjiFont);
		g.setColor(0x0000ff);
		g.drawRect(20,20,this.getWidth()-40,this.getHeight()-40);
		g.setColor(0xff0000);
		g.drawString("Options",this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);

		for (int i=0;i<options.length;i++) {
			  g.setFont(GlobalVar.maliFont);
			if (i==activeOption)
			{
				g.setColor(0xffff00);
				g.fillRect(21,21+i*15,this.getWidth()-41,15);
				g.setFont(GlobalVar.srednjiFont);
			}
		    g.setColor(0xff0000);
		    g.drawString(options[i],this.getWidth()/2,22+i*15,Graphics.TOP|Graphics.HCENTER);
		}
		g.setFont(GlobalVar.maliFont);
		g.setColor(0);
		g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
	}

	public void paintMiniMap(Graphics g)
	{
		// h is the pixel size of one map cell within the 100-pixel square, found by integer
		// division: a map 32 cells wide gives h=3, and 50 gives 2. The frame is 92 pixels when h
		// is above 2 and 101 otherwise.
		int xp=this.getWidth()/2-50,yp=this.getHeight()/2-50,h=100/mil.mapWidthHeight;
		g.setColor(bojaBrisi);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.drawImage(mil.mil.choose.menu,0,0,0);
		g.setColor(0x00ff00);
		if (h>2) g.fillRect(xp-1,yp-1,92,92);
		else g.fillRect(xp-1,yp-1,101,101);
		g.setColor(0x000055);
		if (h>2) g.drawRect(xp-1,yp-1,92,92);
		else g.drawRect(xp-1,yp-1,101,101);

                //boji gradove i jedinice

                for (int i=0;i<mil.town.size();i++)
                {
                    Town gr=(Town)mil.town.elementAt(i);
                    // Towns owned by "player" are red and all others blue; a town is a 2x2 square
                    // and a unit a single pixel.
                    if (gr.getPlayer().compareTo("player")==0)
                    {
                    g.setColor(0xff0000);
                    } else g.setColor(0x0000ff);
                    // Only objects on cells where revealed[y][x] is 1 are drawn; note the row
                    // index is y.
                    if (mil.revealed[gr.getY()][gr.getX()]==1)
                    {
                    g.fillRect(xp+gr.getX()*h,yp+gr.getY()*h,2,2);
                    }
                }
                for (int i=0;i<mil.unit.size();i++)
                {
                    Unit gr=(Unit)mil.unit.elementAt(i);
                    if (gr.getPlayer().compareTo("player")==0)
                    {
                    g.setColor(0xff0000);
                    } else g.setColor(0x0000ff);
                    if (mil.revealed[gr.getY()][gr.getX()]==1)
                    {
                    g.drawLine(xp+gr.getX()*h,yp+gr.getY()*h,xp+gr.getX()*h,yp+gr.getY()*h);
                    }
                }


		g.setColor(bojaActive);
		// Outlines an 8 by 8 cell area whose corner is mil.lockedX, mil.lockedY, scaled by h.
		g.drawRect(xp+mil.lockedX*h,yp+mil.lockedY*h,8*h,8*h);
				g.setFont(GlobalVar.srednjiFont);
        g.setColor(0xff0000);
        g.drawString("Minimap",this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);
				g.setFont(GlobalVar.maliFont);
		g.setColor(0);
		g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
	}

	/**
	 * Shows the five fields of the current log record and a pager. The arrows appear only where
	 * LEFT or RIGHT can still move, so the first of 7 records reads "1 / 7 >".
	 */
	public void paintLog(Graphics g)
	{
        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g.drawImage(mil.mil.choose.menu,0,0,0);
        int xx=this.getWidth()/2-80,yy=this.getHeight()-165;
	g.setColor(0x000055);
	g.drawRect(xx-1,yy-1,160+1,160+1);
	g.setFont(GlobalVar.srednjiFont);
        g.setColor(0xff0000);
        g.drawString("Actions through days",this.getWidth()/2,47,Graphics.TOP|Graphics.HCENTER);
	g.setFont(GlobalVar.srednjiFont);
        g.setColor(0xff0000);
	g.drawString("Player: ",25,70,0);
	g.drawString(showData[0],70,70,0);
	g.drawString("Object: ",25,85,0);
	g.drawString(showData[1],70,85,0);
	g.drawString("Name: ",25,100,0);
	g.drawString(showData[2],70,100,0);
	g.drawString("Day: ",25,115,0);
	g.drawString(showData[3],70,115,0);
	g.drawString("Other: ",25,130,0);
         g.drawString(showData[4],70,130,0);

	String dData="";
        if (log_activeOption>0)
        {
            dData="< ";
        }
        dData+=Integer.toString(log_activeOption+1)+" / "+Integer.toString(recordID.size());
        if (log_activeOption<recordID.size()-1)
        {
            dData+=" >";
        }
	g.drawString(dData,this.getWidth()/2,160,Graphics.TOP|Graphics.HCENTER);
		  g.drawImage(mil.data,0,0,0);
        	g.setFont(GlobalVar.velikiFont);
		g.setColor(0xff0000);
	// Compares mil.allStrength of side 0 (red, left quarter) with side 1 (blue, right quarter).
	g.drawString(Integer.toString(mil.allStrength[0]),this.getWidth()/4,9,Graphics.TOP|Graphics.HCENTER);
		g.setColor(bojaActive);
	g.drawString(":",this.getWidth()/2,9,0);
		g.setColor(0x0000ff);
	g.drawString(Integer.toString(mil.allStrength[1]),this.getWidth()/2+this.getWidth()/4,9,Graphics.TOP|Graphics.HCENTER);

        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
	}


    /**
     * Lists researchable technologies with their days to research in brackets, up to eleven
     * 15-pixel rows that keep the highlight visible.
     */
    public void paintResearch(Graphics g)
    {
	g.setColor(bojaBrisi);
	g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.drawImage(mil.mil.choose.menu,0,0,0);
	g.setFont(GlobalVar.srednjiFont);
	g.setColor(0xff0000);
        g.drawString("Research menu",this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);


        g.setColor(0x0000ff);
        g.drawRect(20,20,this.getWidth()-40,this.getHeight()-40);
        g.setColor(0xff0000);

        int min=Math.max(research_activeOption-10,0);
        int max=Math.min(min+11,whatCanResearch.size());

        for (int i=min;i<max;i++)
        {
		  g.setFont(GlobalVar.maliFont);
            if (i==research_activeOption)
            {
                g.setColor(0xffff00);
                g.fillRect(21,21+15*(i-min),this.getWidth()-41,15);
		g.setFont(GlobalVar.srednjiFont);

            }
            int activate=((Integer)whatCanResearch.elementAt(i)).intValue();
            g.setColor(0xff0000);
            g.drawString(mil.techName[activate]+" ("+Integer.toString(mil.daysToResearch(0,activate))+")",this.getWidth()/2,22+15*(i-min),Graphics.TOP|Graphics.HCENTER);
        }
        // Probes mil.canResearch with technology 0. When that is false, the screen shows the
        // running research over the top rows if researchPool[0] holds one, or else
        // mil.whyCannotResearch at the top edge.
        int activate=0;
		g.setFont(GlobalVar.srednjiFont);
        if (mil.canResearch(0,activate)==false)
        {
                // show the running research, or why nothing can be researched
                int activate1=mil.researchPool[0];
                if (activate1>=0)
                {
                        g.setColor(0xffff00);
                        g.fillRect(21,21,this.getWidth()-41,30);
                        g.setColor(0xff0000);
			g.drawString(mil.techName[activate1],22,21,0);
			// Days left is researchEnd[0] minus the current turn.
			g.drawString("End in "+Integer.toString(mil.researchEnd[0]-mil.currentTurn)+" days.",22,36,0);



                } else
                {
	g.drawString(mil.whyCannotResearch(0,activate),20,1,0);

                }

		}

                g.setFont(GlobalVar.maliFont);
                g.setColor(0);
		g.drawString("Info",0,196,0);
                g.setColor(0xffffff);
		g.drawString("Info",1,195,0);
		g.setFont(GlobalVar.maliFont);

			g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }

    /**
     * Lists buildable unit types for the selected town in five 30-pixel rows, with the same window
     * rule as the town list. Each row shows attack and defence, taken from the X and Y of
     * mil.unitAD.
     */
    public void paintUnit(Graphics g)
    {
		g.setColor(bojaBrisi);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.drawImage(mil.mil.choose.menu,0,0,0);
		g.setColor(bojaActive);
		g.setFont(GlobalVar.srednjiFont);
		g.setColor(0x0000ff);
		g.drawRect(20,30,this.getWidth()-40,this.getHeight()-50);
		g.setColor(0xff0000);


		int min=Math.max(unit_activeOption-4,0);
		int max=Math.min(min+5,whatCanBuildUnit.size());
		for (int i=min;i<max;i++)
		{
		  	g.setFont(GlobalVar.maliFont);
			if (i==unit_activeOption)
			{
				g.setColor(0xffff00);
				g.fillRect(21,31+30*(i-min),this.getWidth()-41,30);
				g.setFont(GlobalVar.srednjiFont);
			}
            int activate=((Integer)whatCanBuildUnit.elementAt(i)).intValue();
			g.setColor(0xff0000);
			g.drawImage(mil.unitTypeSmall[activate],23,32+30*(i-min),0);

			g.drawString(units[activate],50,32+30*(i-min),0);
			g.drawString("A: "+Integer.toString(mil.unitAD[activate].getX())+" D: "+Integer.toString(mil.unitAD[activate].getY()),50,32+30*(i-min)+15,0);
        }

            // activeTown is re-read from towns[townSelected] on every paint, so the header and
            // FIRE use the town the option key last chose.
            activeTown=mil.getTownFromName(towns[townSelected]);
		g.setFont(GlobalVar.srednjiFont);
		g.setColor(0xff0000);
                g.drawString(activeTown.getName(),this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);
			if (activeTown.unitPool!=-1)
			{
				g.setFont(GlobalVar.maliFont);
			// Shows the unit in production with its days left, unitEnd minus currentTurn.
			g.drawString(units[activeTown.unitPool]+" ("+Integer.toString(activeTown.unitEnd-mil.currentTurn)+")",this.getWidth()/2,18,Graphics.TOP|Graphics.HCENTER);
			}
			g.setFont(GlobalVar.maliFont);
			g.setColor(0);
            g.drawString("Change town",0,196,0);
		g.setColor(0xffffff);
            g.drawString("Change town",1,195,0);
		g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }

    /**
     * Building screen for one town: a header with any building under way, then a three-row list of
     * buildable types with build days (min=max(sel-2,0)), then the town picture at y 100.
     */
    public void paintBuild(Graphics g)
    {
        g.setColor(bojaBrisi);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g.drawImage(mil.mil.choose.menu,0,0,0);
        g.setColor(bojaActive);
		g.setFont(GlobalVar.srednjiFont);
        g.setColor(0xff0000);
        g.drawString(towns[townSelected],this.getWidth()/2,4,Graphics.TOP|Graphics.HCENTER);
            activeTown=mil.getTownFromName(towns[townSelected]);
        if (activeTown.buildPool!=-1)
        {
		  g.setFont(GlobalVar.maliFont);
    		g.drawString(buildings[activeTown.buildPool]+" ("+Integer.toString(activeTown.buildEnd-mil.currentTurn)+")",this.getWidth()/2,18,Graphics.TOP|Graphics.HCENTER);
        }
        g.setColor(0x0000ff);
        g.drawRect(20,30,this.getWidth()-40,61);
        g.setColor(0xff0000);

        int min=Math.max(build_activeOption-2,0);
        int max=Math.min(min+3,whatCanBuild.size());

        for (int i=min;i<max;i++)
        {
		  g.setFont(GlobalVar.maliFont);
            if (i==build_activeOption)
            {
                g.setColor(0xffff00);
                g.fillRect(21,31+20*(i-min),this.getWidth()-41,20);
				g.setFont(GlobalVar.srednjiFont);
            }
            int activate=((Integer)whatCanBuild.elementAt(i)).intValue();
            g.setColor(0xff0000);
			g.drawImage(mil.buildType[activate],30,32+20*(i-min),0);
            g.drawString(buildings[activate]+" ("+Integer.toString(mil.daysToBuild(0,activeTown,activate))+")",55,32+20*(i-min),0);
        }

		paintTown(g,100,activeTown);


        g.setFont(GlobalVar.maliFont);
        g.setColor(0);
	    g.drawString("Change town",0,196,0);
        g.setColor(0xffffff);
        g.drawString("Change town",1,195,0);
        g.setColor(0);
	g.drawString("Back",this.getWidth()-1,196,Graphics.TOP|Graphics.RIGHT);
        g.setColor(0xffffff);
        g.drawString("Back",this.getWidth(),195,Graphics.TOP|Graphics.RIGHT);
    }

  /**
   * Draws the town as ten copies of its size image at fixed spots. Where the town has building i,
   * that building's icon is drawn next to the matching copy. The size image uses the same
   * strength/12 rule, capped at 4.
   */
  public void paintTown(Graphics gTmp,int yPos,Town small)
  {
		int levelImg=Math.min(small.getStrength()/12,4);
		gTmp.drawImage(mil.townTypeSmall[0][levelImg],40,yPos+10,0);
		if (small.buildingInTown(0))
            gTmp.drawImage(mil.buildType[0],20,yPos+10,0);

		gTmp.drawImage(mil.townTypeSmall[0][levelImg],100,yPos+10,0);
		if (small.buildingInTown(1))
            gTmp.drawImage(mil.buildType[1],80,yPos+10,0);

		gTmp.drawImage(mil.townTypeSmall[0][levelImg],130,yPos+0,0);
		if (small.buildingInTown(2))
			gTmp.drawImage(mil.buildType[2],140,yPos+20,0);

		gTmp.drawImage(mil.townTypeSmall[0][levelImg],50,yPos+30,0);
		if (small.buildingInTown(3))
			gTmp.drawImage(mil.buildType[3],30,yPos+30,0);

		gTmp.drawImage(mil.townTypeSmall[0][levelImg],110,yPos+40,0);
		if (small.buildingInTown(4))
			gTmp.drawImage(mil.buildType[4],90,yPos+40,0);

		gTmp.drawImage(mil.townTypeSmall[0][levelImg],130,yPos+50,0);
		if (small.buildingInTown(5))
			gTmp.drawImage(mil.buildType[5],150,yPos+50,0);
        
		gTmp.drawImage(mil.townTypeSmall[0][levelImg],30,yPos+60,0);
		if (small.buildingInTown(6))
			gTmp.drawImage(mil.buildType[6],10,yPos+60,0);
        
		gTmp.drawImage(mil.townTypeSmall[0][levelImg],90,yPos+70,0);
		if (small.buildingInTown(7))
			gTmp.drawImage(mil.buildType[7],70,yPos+70,0);
        
		gTmp.drawImage(mil.townTypeSmall[0][levelImg],150,yPos+70,0);
		if (small.buildingInTown(8))
			gTmp.drawImage(mil.buildType[8],130,yPos+70,0);

		gTmp.drawImage(mil.townTypeSmall[0][levelImg],60,yPos+50,0);
		if (small.buildingInTown(9))
			gTmp.drawImage(mil.buildType[9],110,yPos+60,0);
  }


    /**
     * Collects every record ID of the "dbLog" store, copies them into recordID and shows the first
     * record. IDs arrive in the enumeration's own order, since no comparator is given. A
     * RecordStoreException is swallowed, which keeps the IDs read before it.
     */
    public void getData()
    {
        tmpRecordID.removeAllElements();
          recordID.removeAllElements();
          RecordStore rs = null;
          RecordEnumeration re = null;

     try
      {
      // true creates the store when it doesn't exist, so a first open gives an empty list instead
      // of an exception.
      rs = RecordStore.openRecordStore("dbLog",true);
      re = rs.enumerateRecords(null,null,false);
      while(re.hasNextElement())
      {
         int id = re.nextRecordId();

         tmpRecordID.addElement(new Integer(id));
         }
      rs.closeRecordStore();
    }catch(RecordStoreException rexc){}

    for (int i=0;i<tmpRecordID.size();i++)
    {
        recordID.addElement(tmpRecordID.elementAt(i));
    }
        // loadData(0) expects at least one record ID.
        loadData(0);
    }

    /**
     * Reads record recordID[what] and splits it into '#'-terminated fields; any text after the
     * last '#' is dropped. "a#b#c#d#e#" fills showData with a to e, and at least five fields are
     * needed.
     */
    public void loadData(int what)
    {
    String txt="";
    Vector tmps=new Vector();
        Integer a=(Integer)recordID.elementAt(what);
          int id1 = a.intValue();
        RecordStore rs1 = null;

        try
        {
            rs1 = RecordStore.openRecordStore("dbLog",true);
            byte[] recData = rs1.getRecord(id1);
            // trim drops leading and trailing characters at or below space, zero bytes included,
            // before splitting.
            txt=new String(recData).trim();
            tmps.removeAllElements();
            // fields are terminated by '#'
            String pomocni="";
            for(int j=0;j<txt.length();j++)
            {

                if(txt.substring(j,j+1).compareTo("#")==0)
                {
                    tmps.addElement(pomocni);
                    pomocni="";
                }
                else
                {
                    pomocni+=txt.substring(j,j+1);
                }
            }
             showData[0]=(String)tmps.elementAt(0);
				showData[1]=(String)tmps.elementAt(1);
				showData[2]=(String)tmps.elementAt(2);
                                showData[3]=(String)tmps.elementAt(3);
				showData[4]=(String)tmps.elementAt(4);

                	repaint();
            rs1.closeRecordStore();
        } catch(RecordStoreException r)
        {
        }
    }

    /**
     * Copies the player's strength and mil.allTownCount[0] into playerLevel and townCount.
     * resetData sets townCount from mil.townCount("player") instead.
     */
    public void setTrade()
    {
        playerLevel=mil.playerStrength[0];
        townCount=mil.allTownCount[0];
    }



    /**
     * Rebuilds the player town names and strengths, and counts queued units by type. towns is
     * sized from the number of "player" towns in mil.town.
     */
    public void resetData()
    {
        playerLevel=mil.playerStrength[0];
        townCount=mil.townCount("player");

        towns=null;
        // The array size comes from mil.townCount, while the fill loop walks mil.town; both must
        // count the same towns.
        towns=new String[townCount];
        townStrength=null;
        townStrength=new int[townCount];

        for (int i=0;i<inProduction.length;i++)
        {
            inProduction[i]=0;
        }

        for (int i=0;i<mil.unitInProduction.size();i++)
        {
            Unit a=(Unit)mil.unitInProduction.elementAt(i);
            // Unit types index inProduction directly, so each queued unit's type must lie in 0..9.
            inProduction[a.getType()]++;
        }
        int place=0;
        for (int i=0;i<mil.town.size();i++)
        {
            Town a=(Town)mil.town.elementAt(i);
            if (a.getPlayer().compareTo("player")==0)
            {
                towns[place]=a.getName();
                townStrength[place]=a.getStrength();
                place++;
            }
        }

        // When towns shrank, a selection past the end falls back to the first town: with 2 towns
        // and townSelected 3 it becomes 0.
        if (townSelected>=towns.length)
        {
            townSelected=0;
        }

    }

      /**
       * Starts the highlighted building in activeTown only if mil.canBuild allows it and the town
       * has no building under way (buildPool -1). buildEnd is the current turn plus the build
       * days, so turn 20 plus 5 gives 25, and control returns to the game canvas. Otherwise
       * nothing changes and the menu stays.
       */
      public void setBuildingInTown()
      {
          int zgrada=((Integer)whatCanBuild.elementAt(build_activeOption)).intValue();
          if (mil.canBuild(0,activeTown,zgrada) && activeTown.buildPool==-1)
          {
            activeTown.buildPool=zgrada;
            activeTown.buildEnd=mil.currentTurn+mil.daysToBuild(0,activeTown,zgrada);
            mil.setThisCurrent();
        }
      }

    /**
     * Replaces the research list with mil.whatCanResearch for side 0 and moves the highlight to
     * the top.
     */
    public void resetResearch()
    {
        whatCanResearch=null;
        whatCanResearch=new Vector();
        research_activeOption=0;
        whatCanResearch=mil.whatCanResearch(0);
    }

    /**
     * Refills whatCanBuild for activeTown and resets the highlight. When activeTown is null it is
     * taken from towns[townSelected], so resetData must have run first.
     */
    public void resetBuild()
    {
        whatCanBuild=null;
        whatCanBuild=new Vector();
        build_activeOption=0;
        if (activeTown==null)
            activeTown=mil.getTownFromName(towns[townSelected]);
        whatCanBuild=mil.whatCanBuild(0,activeTown);
    }

    /**
     * Fills whatCanBuild from the one-argument mil.whatCanBuild(0), which is not tied to a town.
     * The town build screen shares this vector and refills it when opened.
     */
    public void resetAllBuild()
    {
        whatCanBuild=null;
        whatCanBuild=new Vector();
        buildAll_activeOption=0;
        whatCanBuild=mil.whatCanBuild(0);
    }

    /**
     * Refills the unit list for activeTown the same way resetBuild does, with the same need for
     * towns to be loaded.
     */
    public void resetBuildUnit()
    {
        whatCanBuildUnit=null;
        whatCanBuildUnit=new Vector();
        unit_activeOption=0;
        if (activeTown==null)
            activeTown=mil.getTownFromName(towns[townSelected]);
        whatCanBuildUnit=mil.whatCanBuildUnit(0,activeTown);
    }

    /**
     * Keeps the player's towns in mil.town order, the same order resetData uses for towns.
     */
    public void resetTownList()
    {
        townList=null;
        townList=new Vector();
        for (int i=0;i<mil.town.size();i++)
        {
            Town gr=(Town)mil.town.elementAt(i);
            if (gr.getPlayer().compareTo("player")==0)
            {
                townList.addElement(gr);
            }
        }
    }

    /**
     * Returns the towns index whose name equals the highlighted list town, stopping at the first
     * match by pushing i to the end. Returns 0 when no name matches.
     */
    public int getTownFromList()
    {
        int vr=0;
        Town gr=(Town)townList.elementAt(townList_activeOption);
        for (int i=0;i<towns.length;i++)
        {
            if (gr.getName().compareTo(towns[i])==0)
            {
                vr=i;
                i=towns.length;
            }
        }

        return vr;
    }

    /**
     * Queues the highlighted building type in each town of mil.town that has a free build slot and
     * for which mil.canBuild(0, town, type) holds. Each town gets its own end turn, and control
     * then returns to the game canvas. Towns already building are skipped, not interrupted.
     */
    public void doAllBuild()
    {
        int aktiv=((Integer)whatCanBuild.elementAt(buildAll_activeOption)).intValue();
        for (int i=0;i<mil.town.size();i++)
        {
          Town grad=(Town)mil.town.elementAt(i);
          if (grad.buildPool==-1)
          {
            if (mil.canBuild(0,grad,aktiv))
            {
                grad.buildPool=aktiv;
                grad.buildEnd=mil.currentTurn+mil.daysToBuild(0,grad,aktiv);
            }
          }
        }
        mil.setThisCurrent();
    }

    /**
     * Loads /tech/<a>.txt, at most 300 bytes, and splits it into '#'-terminated lines for
     * paintTechDesc, then resets the scroll to the top. A missing resource leaves the buffer
     * zeroed and gives an empty description.
     */
    public void loadTechDesc(int a)
    {
        InputStream file;
        String imeDat="/tech/"+Integer.toString(a)+".txt";
	    file = getClass().getResourceAsStream(imeDat);
        String txt=new String("");
        byte textBytes[] = new byte[300];
        Vector techs=new Vector();
        try
        {
            if (file!=null)
		{
		  	// read may return fewer bytes than asked for, so it is called until the file ends
		  	int read=0;
		  	int n=0;
		  	// n becomes -1 at end of stream; a full buffer also ends the loop, so longer files are
		  	// cut at 300 bytes.
		  	while (n>=0 && read<300)
		  	{
		  		n=file.read(textBytes,read,300-read);
		  		if (n>0) read+=n;
		  	}
		  	file.close();
		}
		} catch (IOException err) {}
        // The whole 300-byte buffer is decoded, but bytes after the last '#', unused zeros
        // included, never become a line.
        txt=new String(textBytes);
           // lines are terminated by '#', line breaks are dropped
           String pomocni="";
            for(int i=0;i<txt.length();i++)
            {

                if(txt.substring(i,i+1).compareTo("#")==0)
                {
                    techs.addElement(pomocni);
                    pomocni="";
                }
                else
                {
                    // textBytes[i] is paired with character i of txt, which lines up while each
                    // byte decodes to one character. Dropping CR and LF means only '#' ends a
                    // line.
                    if (textBytes[i]!=10 && textBytes[i]!=13) {
                        pomocni+=txt.substring(i,i+1);
                    }
                }
            }

            techDesc=null;
            techDesc=new String[techs.size()];
            for (int i=0;i<techs.size();i++)
            {
                 techDesc[i]=(String)techs.elementAt(i);
            }
        techDesc_activeOption=0;

    }

}
