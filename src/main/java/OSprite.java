/*
 * Animated sprite holding one image per frame, a screen position, a world position, energy and a
 * type tag. The constructor loads frames imagefile0.png up to imagefile(count-1).png into a
 * Vector. nextFrame and prevFrame step currentIndex around the frames, and paint or paintOne draws
 * the current frame. checkCollision tests one point of this sprite against another sprite's box.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class OSprite
{
	private int count,width, height;
	private int currentIndex;
	private int x, y;
	private Vector images = new Vector();
	private int worldX,worldY;
	private int energy=0;
	public String type="";
	
	// da se zna da li crtati (ako nije vidljiv)
	public boolean visible=true;
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getCountFrames()
	{
		return count;
	}
	
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	public void setCurrentIndex(int currentIndex)
	{
		this.currentIndex=currentIndex;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public void setX(int x)
	{
		this.x=x;
	}
	
	public void setY(int y)
	{
		this.y=y;
	}

	public int getWorldX()
	{
		return worldX;
	}
	
	public int getWorldY()
	{
		return worldY;
	}
	
	public void setWorldX(int x)
	{
		this.worldX=x;
	}
	
	public void setWorldY(int y)
	{
		this.worldY=y;
	}	

	public void setEnergy(int x)
	{
		this.energy=x;
	}
	
	public int getEnergy()
	{
		return energy;
	}	
	
	/**
	 * Wraps after the last frame: with count 3 the index runs 0, 1, 2, 0.
	 */
	public void nextFrame()
	{
		currentIndex++;
		if (currentIndex==count)
			currentIndex=0;
	}
	
	/**
	 * Wraps before the first frame: with count 3, stepping back from 0 gives 2.
	 */
	public void prevFrame()
	{
		currentIndex--;
		if (currentIndex<0)
			currentIndex=count-1;
	}	
	
	public void paint(Graphics g)
	{
		g.drawImage((Image)images.elementAt(currentIndex), getX(), getY(), Graphics.TOP|Graphics.LEFT);
	}

	public void paintOne(Graphics g, int X, int Y)
	{
		g.drawImage((Image)images.elementAt(currentIndex), X, Y, Graphics.TOP|Graphics.LEFT);
	}	
	
	/**
	 * A frame that cannot be read is kept as a blank image of width by height, so the Vector
	 * always holds count frames and currentIndex stays valid.
	 */
	OSprite(String imagefile, int count, int width, int height, String type)
	{
			String filename = "";
			
			this.count = count;
			this.width = width;
			this.height = height;
			this.currentIndex = 0;
			this.x = 0;
			this.y = 0;
			
			for (int i = 0; i < count; i++)
			{
				filename = imagefile+Integer.toString(i)+".png";
				Image im = Image.createImage(width,height); 
				try 
				{
					im = Image.createImage(filename);
				} catch (IOException e)
				{
				}
				images.addElement(im);
			}
		
			this.type=type;
	}
	
  /**
   * Tests whether this sprite's position plus the offsets lies inside the other sprite's box,
   * edges included. For a box at (10,10) sized 16, coordinates 10 to 26 match. A hidden object
   * never collides.
   */
  public boolean checkCollision(OSprite object, int xOffset, int yOffset)
  {
	  boolean collision = false;
   if ((getX()+xOffset >= object.getX()) &&
       (getX()+xOffset <= object.getX()+object.getWidth())  &&
       (getY()+yOffset >= object.getY()) &&
       (getY()+yOffset <= object.getY()+object.getHeight()))
     {
         collision = true;
     }
   
   if (!object.visible) collision=false;
   
   return collision;
  }
}
