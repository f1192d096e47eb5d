import java.io.IOException;
import java.io.InputStream;

public class LoadLand
{
	public int[][] land;
	public int titleX;
	public int titleY;
	public int loptaX;
	public int loptaY;
	
	//ovo sve ispod je inicijalizacija
	public LoadLand(String filename, int WIDTH, int HEIGHT)
	{
		InputStream map = getClass().getResourceAsStream(filename);
        byte bufer[]=new byte[2700];
        land = new int[HEIGHT][WIDTH+2];
        
        try
        {
        	// read may return fewer bytes than asked for, so it is called until the file ends
        	int read=0;
        	int n=0;
        	while (map != null && n >= 0 && read < 2700)
        	{
        		n=map.read(bufer, read, 2700-read);
        		if (n > 0) read+=n;
        	}
        	if (map != null)
        		map.close();
		} catch (IOException e)
		{
		}
        
		// znakovi '0'-'9' u datoteci postaju vrijednosti 0-9
		for (int i=0; i<HEIGHT; i++)
		{
			for (int j=0; j<WIDTH+2; j++)
            {
 	   			// Subtracting 48, the code of '0', turns digit characters into 0 to 9; bytes not
 	   			// read stay 0 and become -48.
 	   			land[i][j]=bufer[i*(WIDTH+2)+j]-48;
			}
		}
	}
}
