package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame
                             implements CL_Constants
{
    /** the serialization id. */
    private static final long serialVersionUID = -5734243938589578280L;
    
    /** The image to be displayed on the splash screen. */
    public static Image splashImage = null;
    
    /** It the image is loaded. */
    public static boolean imageLoaded = false;
    
    /**
     * Construct a new splash screen.
     */
    public CL_SplashScreen() 
    {
        setTitle("PAPro");
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
        setUndecorated(false);
        
        setResizable(false);
        
        addWindowFocusListener(new WindowFocusListener()
        {
            @Override
            public void windowGainedFocus(WindowEvent e)
            {
                repaint();
            }
            
            @Override
            public void windowLostFocus(WindowEvent e)
            {
                repaint();
            }
        });
        
    }
    
    /**
     * Positions the window in the center of the screen.
     * @param width    the window width
     * @param height  the window height
     */
    public void positionAtCenter(int width, int height) 
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2,width,height);
    }
    
    /**
     * Paint the whole window to draw the image on the screen.
     * The image is already loaded from a static call.
     * @param g  the graphics
     */
    @Override
    public void paint(Graphics g) 
    {
        if (imageLoaded)
        {
            g.drawImage(splashImage, 0, 0, null);
            g.setColor(Color.BLACK);
            g.setFont(FONT_ARIAL_PLAIN_62); 
            g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 25, splashImage.getHeight(null) / 2 + 20 + 50);
        }
    }
    
    /**
     * Update the screen.
     */
    @Override
    public void update(Graphics g)
    {
        paint(g);
    }
}
