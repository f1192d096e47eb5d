/*
 * Main menu and instructions screen. It shows six menu entries over a background image. Up and
 * down move a highlight, left and right cycle the CPU level and victory type, and fire runs the
 * chosen entry. Two views share the canvas and drawType selects between them. keyPressed changes
 * activeOption, instrPage, cpuLevel_option and victoryType_option and then repaints, and paint
 * reads those fields to draw. Starting a game, loading a game and exiting are handed to the owning
 * TribeEvo object through its loadGame flag and its prikaziCanvas and izlaz calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Chooser extends OmikronCanvas
{
	// boje
	public int bojaBrisi = 0x36e73c;
	private int bojaPisi = 0x333333;
	private int bojaActive = 0xff;
	private int bojaMsg = 0xff3300;

	/**
	 * Owning game object; ispaliMetak calls into it to start, load or leave.
	 */
	private TribeEvo mil;
	private int repeatedSpeed = 1;

	private OMath math = new OMath();
	public int endTubeX;
	public int endTubeY;
	private int  pokusaj1;
	private int pokusaj2;

	public boolean paintGround = true;
	public int putaLupano = 0;
	public boolean uRupi = false;

	/**
	 * Index into options of the highlighted entry, kept in 0..5 by wrapping in keyPressed. Values
	 * 3 and 4 also pick which setting LEFT and RIGHT change and which value paint shows.
	 */
	public int activeOption = 0;
	public String message = new String("");
	/**
	 * The order of these six entries matters, because keyPressed, ispaliMetak and paint test their
	 * index numbers 0..5 directly.
	 */
	String options[] = new String[6];
	Image menu;
	Image reklama;
	Image om;
	
	boolean odabrano=false;
	boolean ucitano;
	int posto;
	boolean loadGame=false;
	/**
	 * Map sizes paired by index with their resource files in sizeFile; sizeMap selects one and
	 * starts at 0, the small map.
	 */
	String[] sizeDesc=new String[3];
	String[] sizeFile=new String[3];
	int sizeMap=0;
	
	/**
	 * Holds the instruction text, one display line per slot. The constructor fills all 133 slots
	 * exactly, so adding a line needs a larger array.
	 */
	String instructions[]=new String[133];
	/**
	 * Index of the highlighted instruction line, 0..132; paint scrolls so that this line stays in
	 * view.
	 */
	int instrPage=0;
	
	// 0):options, 1):instructions
	int drawType=0;

	Image[] trokut=new Image[4];// 0:up, 1:right, 2:down, 3:left
	
	WaitCanvas wc;
	
	/**
	 * Difficulty names, indexed by cpuLevel_option, which LEFT and RIGHT cycle while entry 3 is
	 * highlighted.
	 */
	String[] cpuLevel=new String[3];
	int cpuLevel_option=0;
	/**
	 * Victory type names, indexed by victoryType_option, which LEFT and RIGHT cycle while entry 4
	 * is highlighted.
	 */
	String[] victoryType=new String[4];
	int victoryType_option=0;
	
	Chooser(TribeEvo mil)
	{
		this.mil = mil;

		ucitano=true;
	
		options[0] = "New game";
		options[1] = "Load game";
		options[2] = "Instructions";		
		options[3] = "CPU level";
		options[4] = "Victory type";
		options[5] = "Exit";
		
		cpuLevel[0]="Easy";
		cpuLevel[1]="Standard";
		cpuLevel[2]="Hard";
		
		victoryType[0]="Military";
		victoryType[1]="Technological";
		victoryType[2]="Cultural";
		victoryType[3]="Any";
		
		sizeDesc[0]="Small map";
		sizeDesc[1]="Medium map";
		sizeDesc[2]="Large map";
		sizeFile[0]="/small.txt";
		sizeFile[1]="/medium.txt";
		sizeFile[2]="/large.txt";
		
		// The images must exist before the first paint, which draws menu in both views.
		loadMenu();

		// Every slot starts as an empty string, so none is null when paint draws it.
		for (int i=0; i<instructions.length; i++)
			instructions[i]="";
		// i counts the lines written; the last assignment leaves it at 133, equal to the array
		// length.
		int i=0;
		instructions[i++]="    Tribe Evolver 2";
		instructions[i++]="  mobile strategy game";
		instructions[i++]="";
		instructions[i++]="Story.";
		instructions[i++]="You are an experiment";
		instructions[i++]="of civilization";
		instructions[i++]="evolution. All your";
		instructions[i++]="memory is erased and";
		instructions[i++]="you have to learn";
		instructions[i++]="everything from the";
		instructions[i++]="begining, including";
		instructions[i++]="social and military";
		instructions[i++]="skills. Your opponent";
		instructions[i++]="is here to keep things";
		instructions[i++]="more complicated by";
		instructions[i++]="developing itself along";
		instructions[i++]="with you.";
		instructions[i++]="";
		instructions[i++]="Goal.";
		instructions[i++]="The goal of the game is";
		instructions[i++]="to defeat your opponent";
		instructions[i++]="in one of three ways:";
		instructions[i++]="a) military:";
		instructions[i++]="   you have to destroy";
		instructions[i++]="   all towns of your";
		instructions[i++]="   opponent before he";
		instructions[i++]="   destroys yours;";
		instructions[i++]="";
		instructions[i++]="b) technologically:";		
		instructions[i++]="   first one who";
		instructions[i++]="   discovers last";
		instructions[i++]="   technolgoy, wins;";
		instructions[i++]="";
		instructions[i++]="c) cultural:";
		instructions[i++]="   after two years of";
		instructions[i++]="   competition, first";
		instructions[i++]="   one who has 5";
		instructions[i++]="   times more cultural";
		instructions[i++]="   points, wins.";
		instructions[i++]="";
		instructions[i++]="Difficulty.";
		instructions[i++]="There are three types";
		instructions[i++]="of difficutly:";
		instructions[i++]="easy, standard & hard.";
		instructions[i++]="";
		instructions[i++]="Game rules.";
		instructions[i++]="In order to advance,";
		instructions[i++]="you have to research";
		instructions[i++]="new technologies,";
		instructions[i++]="expand by creating new";
		instructions[i++]="towns by settlers unit";
		instructions[i++]="and military rule";
		instructions[i++]="over your opponent.";
		instructions[i++]="There are 43 different";
		instructions[i++]="technologies that";
		instructions[i++]="allow ten different";
		instructions[i++]="units and ten different";
		instructions[i++]="buildings in towns.";
		instructions[i++]="Somewhere on the map";
		instructions[i++]="you will find surprise";
		instructions[i++]="boxes with new towns or";
		instructions[i++]="cultural increaser.";
		instructions[i++]="Town growth is slower";
		instructions[i++]="when you're researching";
		instructions[i++]="technology or building";
		instructions[i++]="buildings in town.";
		instructions[i++]="";
		instructions[i++]="Creating units.";
		instructions[i++]="List of available units";
		instructions[i++]="to build is displayed.";
		instructions[i++]="Change town where it";
		instructions[i++]="would be built with left";
		instructions[i++]="option key and confirm";
		instructions[i++]="building with click of";
		instructions[i++]="the joystick.";
		instructions[i++]="";
		instructions[i++]="Buildings.";
		instructions[i++]="List of available";		
		instructions[i++]="buildings is displayed.";
		instructions[i++]="Change town with left";
		instructions[i++]="option key and confirm";
		instructions[i++]="building with click of";
		instructions[i++]="the joystick.";
		instructions[i++]="";
		instructions[i++]="Research.";
		instructions[i++]="List of available";
		instructions[i++]="technologies to research";
		instructions[i++]="is shown. In parenthes";
		instructions[i++]="is number of days";
		instructions[i++]="needed to research.";
		instructions[i++]="Choose desired one with";
		instructions[i++]="click of the joystick.";
		instructions[i++]="";
		instructions[i++]="Minimap.";
		instructions[i++]="Minimap displays your";
		instructions[i++]="current view on the map.";
		instructions[i++]="";
		instructions[i++]="Info->Actions.";
		instructions[i++]="It shows actions through";
		instructions[i++]="the time.";
		instructions[i++]="";
		instructions[i++]="Info->Town info.";
		instructions[i++]="Shows data of selected";
		instructions[i++]="town. Change town with";
		instructions[i++]="left option key,";
		instructions[i++]="see the town with click";
		instructions[i++]="of the joystick.";
		instructions[i++]="";
		instructions[i++]="Info->Town manager.";
		instructions[i++]="Town list is displayed.";
		instructions[i++]="With left option key";
		instructions[i++]="choose desired action";
		instructions[i++]="(build unit, building";
		instructions[i++]="or see town info).";
		instructions[i++]="Click with the joystick";
		instructions[i++]="to activate action.";
		instructions[i++]="";
		instructions[i++]="Info->Build manager.";
		instructions[i++]="List of available";
		instructions[i++]="buildings is displayed.";
		instructions[i++]="Choose one with click";
		instructions[i++]="of the joystick to";
		instructions[i++]="build it in every town";
		instructions[i++]="that can build that";
		instructions[i++]="building.";
		instructions[i++]="";
		instructions[i++]="Keys.";
		instructions[i++]="Press 7 to toggle";
		instructions[i++]="zoom/normal mode.";
		instructions[i++]="Press 0 to toggle";
		instructions[i++]="scroll/move mode.";
		instructions[i++]="Press Clear to";
		instructions[i++]="destroy active unit.";
	}

	/**
	 * Each image first gets a blank mutable image of the expected size, then the resource replaces
	 * it. If the resource cannot be read, the IOException is ignored and the blank image remains,
	 * so paint still has something to draw. The arrow images go into trokut in the order up,
	 * right, down, left.
	 */
	public void loadMenu()
	{
		menu = Image.createImage(176,208);
		try
		{
			menu = Image.createImage( "/tinasuma.png" );
		}
		catch ( IOException ioe )
		{
		}		
		
		wc=new WaitCanvas(this);
		
		trokut[0] = Image.createImage(10,10);
		try
		{
			trokut[0] = Image.createImage( "/trgo.png" );
		}
		catch ( IOException ioe )
		{
		}

		trokut[1] = Image.createImage(10,10);
		try
		{
			trokut[1] = Image.createImage( "/trde.png" );
		}
		catch ( IOException ioe )
		{
		}
		
		trokut[2] = Image.createImage(10,10);
		try
		{
			trokut[2] = Image.createImage( "/trdo.png" );
		}
		catch ( IOException ioe )
		{
		}
		
		trokut[3] = Image.createImage(10,10);
		try
		{
			trokut[3] = Image.createImage( "/trli.png" );
		}
		catch ( IOException ioe )
		{
		}		
	}
	
	/**
	 * Handles a key in either view. It always ends by resetting repeatedSpeed and repainting, so
	 * each press redraws the screen.
	 */
	protected void keyPressed( int keyCode )
	{
		// izlazak iz uputstava
		if ((keyCode==-7) && (drawType!=0))
		{
			// This raw key code is tested before game actions are mapped, so it returns to the
			// menu view whatever action it maps to.
			drawType=0;
		}
		
		switch( getGameAction( keyCode ) )
		{
		// FIRE runs the highlighted entry, then falls through into case 0, whose inner switch is
		// empty, and leaves at its break.
		case FIRE:
				ispaliMetak();
			case 0:
				switch(keyCode)
				{
				}
				break;
			case UP:
				// In the menu the highlight wraps, so UP from entry 0 goes to entry 5. In the
				// instructions view the highlighted line moves up and stops at 0.
				if (drawType==0)
				{
					activeOption--;
					if (activeOption < 0) activeOption = options.length-1;
				}
				if ((drawType==1) && (instrPage>0)) instrPage--;
				break;
			// Only entries 3 and 4 have values to cycle, and both wrap. LEFT from Easy (0) gives
			// Hard (2), and LEFT from Military (0) gives Any (3). In the instructions view
			// activeOption stays 2, so these keys do nothing there.
			case LEFT:
				if (activeOption==3)
				{
					cpuLevel_option--;
					if (cpuLevel_option<0) cpuLevel_option=cpuLevel.length-1;
				}
				if (activeOption==4)
				{
					victoryType_option--;
					if (victoryType_option<0) victoryType_option=victoryType.length-1;
				}
				break;
			// RIGHT cycles forward with the same wrapping; for example, Hard (2) goes back to Easy
			// (0).
			case RIGHT:
				if (activeOption==3)
				{
					cpuLevel_option++;
					if (cpuLevel_option>=cpuLevel.length) cpuLevel_option=0;
				}
				if (activeOption==4)
				{
					victoryType_option++;
					if (victoryType_option>=victoryType.length) victoryType_option=0;
				}				
				break;
			case DOWN:
				if (drawType==0)
				{
					activeOption++;
					if (activeOption >= options.length) activeOption = 0;
				}
				// Instruction lines stop at the last index, 132, instead of wrapping.
				if ((drawType==1) && (instrPage<instructions.length-1)) instrPage++;				
				break;
		}
		repeatedSpeed = 1;
	    repaint();
	}
	
	/**
	 * Acts on the highlighted entry. Entries 0 and 1 set mil.loadGame to false or true and ask mil
	 * to show its canvas, entry 2 switches to the instructions view, and entry 5 calls mil.izlaz.
	 * Entries 3 and 4 do nothing on fire, since their values change only with LEFT and RIGHT.
	 * odabrano is set whichever entry is active.
	 */
	public void ispaliMetak()
		{
			odabrano=true;
			
			if (activeOption==0)
			{
				mil.loadGame=false;
				mil.prikaziCanvas();
			}
			if (activeOption==1)
			{
				mil.loadGame=true;
				mil.prikaziCanvas();
			}
			
			if (activeOption==2)
			{
				// The view switch repaints at once, and keyPressed repaints again after this
				// returns.
				drawType=1;
				repaint();
			}
			
			if (activeOption==5)
			{
				mil.izlaz();
			}			
		}	
	
	/**
	 * Clears with bojaBrisi, then draws the view chosen by drawType over the menu image. Ordinary
	 * rows use the small font and the highlighted row uses the medium font.
	 */
	public void paint(Graphics g)
	{
		g.setFont(GlobalVar.velikiFont);
		g.setColor(bojaBrisi);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		/// crtanje menija		
		if (drawType==0)
		{
			g.drawImage( menu,0,0,Graphics.TOP|Graphics.LEFT );
			
			g.setColor(255);
			g.setFont(GlobalVar.srednjiFont);
			g.drawRect(20,20,getWidth()-40,getHeight()-40);
			g.setColor(0xff0000);			
				
	           g.setFont(GlobalVar.velikiFont);
	           g.drawString("Tribe Evolver 2", getWidth()/2, 4, Graphics.HCENTER | Graphics.TOP);
							
			// Rows are 15 pixels apart, starting at y 21 inside the frame. So when entry 2 is
			// highlighted, its bar runs from y 51 to 66 and its text starts at y 52.
			for (int i=0; i<options.length; i++)
			{
			   g.setFont(GlobalVar.maliFont);
			   if (i==activeOption)
			   {
				   g.setColor(0xffff00);
				   g.fillRect(21,21+i*15,getWidth()-41,15);
				   g.setFont(GlobalVar.srednjiFont);
			   }
			   g.setColor(0xff0000);
			   g.drawString(options[i], getWidth()/2, 22+i*15, Graphics.HCENTER | Graphics.TOP);
			}
			g.setFont(GlobalVar.maliFont);
			g.drawString("Public Beta II.",25,120,Graphics.LEFT | Graphics.TOP);
			g.drawString("Send comments to:",25,132,Graphics.LEFT | Graphics.TOP);
			g.drawString("mobile@gamestudio.example",25,147,Graphics.LEFT | Graphics.TOP);
			g.drawString("mobile.gamestudio.example",25,159,Graphics.LEFT | Graphics.TOP);
			// The value of a setting appears 35 pixels above the bottom, and only while its entry
			// is highlighted.
			if (activeOption==3)
			{
				g.setFont(GlobalVar.srednjiFont);
				g.drawString(cpuLevel[cpuLevel_option], getWidth()/2, getHeight()-35, Graphics.HCENTER | Graphics.TOP);
			}
			if (activeOption==4)
			{
				g.setFont(GlobalVar.srednjiFont);
				g.drawString(victoryType[victoryType_option], getWidth()/2, getHeight()-35, Graphics.HCENTER | Graphics.TOP);
			}			
		}
		
		// crtanje uputstava
		if (drawType==1)
		{
			g.drawImage( menu,0,0,Graphics.TOP|Graphics.LEFT );
			g.setColor(255);
			g.drawRect(5,20,getWidth()-10,getHeight()-40);
			g.setColor(0xff0000);
				
			int prvi=Math.max(instrPage-10,0);
			// The bound is exclusive and capped at the array length.
			int zadnji=Math.min(prvi+11,instructions.length);
			for (int i=prvi; i<zadnji; i++)
			{
				   g.setFont(GlobalVar.maliFont);
				   if (i==instrPage)
				   {
					   g.setColor(0xffff00);
					   g.fillRect(6,21+(i-prvi)*15,getWidth()-11,15);
					   g.setFont(GlobalVar.srednjiFont);
				   }
				   g.setColor(0xff0000);				
					g.drawString(instructions[i], 6, 22+(i-prvi)*15, Graphics.LEFT | Graphics.TOP);
			}
			
			g.setFont(GlobalVar.maliFont);
			g.setColor(0);
			// Back is drawn twice, first in black one pixel left of and below the white copy,
			// which gives it a shadow.
			g.drawString("Back", getWidth()-1, 196, Graphics.TOP|Graphics.RIGHT);
			g.setColor(0xffffff);
			g.drawString("Back", getWidth(), 195, Graphics.TOP|Graphics.RIGHT);						
		}	
}
	
/**
 * This and the next two methods draw nothing on this canvas.
 */
public void repaintTitle(Graphics g)
{
}

public void repaintGround(Graphics g)
{
}

public void repaintEnergy(Graphics g)
{
}

}
