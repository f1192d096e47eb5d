/*
 * Draws a line chart of two value series, red for the player and blue for the CPU, and returns to
 * the IgraCanvas on any key. The series come from getData, which stores the arrays and computes
 * their minima and maxima. paint needs getData to have been called first, because the constructor
 * does not keep its x and y arguments. Values are plotted unscaled, as pixel heights up from the
 * bottom of the screen.
 */
import javax.microedition.lcdui.Graphics;

public class GraphCanvas extends OmikronCanvas
{
	// boje
	public int bojaBrisi = 0x8c949c;
	private int bojaPisi = 0x333333;
	private int bojaActive = 0xffff00;
	private int bojaMsg = 0xff3300;

	private IgraCanvas mil;
	private String Naslov;
	
	int maxX;
	int maxY;
	int minY;
	int minX;
	int fullMax;
	int fullMin;
	
	boolean crtaj=true;
	int[] x;
	int[] y;
	
	GraphCanvas(IgraCanvas mil, int[] x, int[] y, String Naslov)
	{
		this.mil = mil;
		this.Naslov=Naslov;
	}

	/**
	 * Scans both arrays up to the length of x, so y must be at least that long. fullMax and
	 * fullMin give the range over both series. Minima start at 100000, so larger values never
	 * lower them.
	 */
	public void getData(int[] x, int[] y)
	{
		maxX=0;
		maxY=0;
		minY=100000;
		minX=100000;
		for (int i=0; i<x.length; i++)
		{
			if (x[i]>maxX)
				maxX=x[i];
			if (y[i]>maxY)
				maxY=y[i];
			if (x[i]<minX)
				minX=x[i];
			if (y[i]<minY)
				minY=y[i];
		}
		
		// mjerilo za graf
		fullMax=maxX;
		if (maxY>maxX)
			fullMax=maxY;
		fullMin=minX;
		if (minY<minX)
			fullMin=minY;
		this.x=x;
		this.y=y;
	}
	
	/**
	 * Any key returns to the owning game canvas.
	 */
	protected void keyPressed( int keyCode )
	{
		mil.setThisCurrent();
	}
	
	public void paint(Graphics g)
	{
		g.setColor(bojaBrisi);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(GlobalVar.maliFont);
		g.drawString(Naslov,0,0,Graphics.LEFT | Graphics.TOP);
		g.setColor(bojaActive);

		// Segment width is the screen width divided by the number of points, with a minimum of one
		// pixel; a width of 176 with 20 points gives 8.
		int sirinaCrtice=Math.max(getWidth()/x.length,1);
		int xPos=0;

		// crtanje grafa snage na ekran
		int xOffset=0;
		int yB=0;
		int yO=0;
		int vrijednostiNaOsiY=10;
		// svaka koja vrijednost se ispisuje uz graf
		int fact=y.length/vrijednostiNaOsiY;
		if (fact==0)
			fact=1;

		for (int i=1; i<x.length; i++)
		{
			// Each value v is drawn at height getHeight()-v, so 0 lies on the bottom edge and
			// larger values rise.
			yB=getHeight()-x[i-1];
			yO=getHeight()-x[i];			
			g.setColor(0xff0000);
			g.drawLine(xPos,yB+xOffset,xPos+sirinaCrtice,yO+xOffset);
			if (i%fact==0)
			{
				g.setColor(0xff0000);				
				g.drawString(Integer.toString(x[i-1]),xPos,yB+3+xOffset,Graphics.LEFT | Graphics.TOP);
			}					
			
			yB=getHeight()-y[i-1];
			yO=getHeight()-y[i];
			g.setColor(255);
			g.drawLine(xPos,yB+xOffset,xPos+sirinaCrtice,yO+xOffset);

			if (i%fact==0)
			{
				g.setColor(255);				
				g.drawString(Integer.toString(y[i-1]),xPos,yB+3+xOffset,Graphics.LEFT | Graphics.TOP);
			}					
							
			xPos+=sirinaCrtice;
		}

		g.setFont(GlobalVar.srednjiFont);			
		g.setColor(0xff0000);
		g.drawLine(10,25,30,25);
		g.drawString("player",35,20,Graphics.LEFT | Graphics.TOP);
		g.setColor(255);
		g.drawLine(80,25,100,25);
		g.drawString("CPU1",105,20,Graphics.LEFT | Graphics.TOP);
		g.setColor(bojaActive);
		g.setFont(GlobalVar.velikiFont);
		g.drawString("Strength graph", getWidth()/2, 0, Graphics.HCENTER | Graphics.TOP);
		g.setFont(GlobalVar.maliFont);
		g.setColor(0);
		g.drawString("Back", getWidth()-1, 196, Graphics.TOP|Graphics.RIGHT);
		g.setColor(0xffffff);
		g.drawString("Back", getWidth(), 195, Graphics.TOP|Graphics.RIGHT);			
	}
}
