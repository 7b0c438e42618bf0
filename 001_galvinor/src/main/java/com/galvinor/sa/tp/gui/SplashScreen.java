/*
 * Shows a borderless window sized to an image and centered on screen, with a status string drawn
 * over it. The constructor waits for the image to load, shows the window and, when not on the
 * event thread, blocks until the first paint has happened; paint sets the shared flag and wakes
 * the waiters. statusMessage swaps the text and repaints.
 */
package com.galvinor.sa.tp.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;

public class SplashScreen extends Window implements SplashScreenMessenger 
{
    private Image splashImage;
    private String status;
    private boolean paintCalled = false;
    
    public SplashScreen(Frame f, Image image, String s) 
    {
        super(f);
        MediaTracker t = new MediaTracker(this);
        splashImage = image;
        t.addImage(image, 0);
        try 
        {
            t.waitForID(0);
        } 
        catch (InterruptedException ex) 
        {}
        
        status = s;
        
        // The sizes come from the image after the tracker wait; example: a 400x300 image on a
        // 1024x768 screen is placed at (312, 234).
        int width = image.getWidth(this);
        int height = image.getHeight(this);
        
        setSize(width, height);
        
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        
        Dimension screenSize = toolkit.getScreenSize();
        
        setLocation((screenSize.width - width)/2, (screenSize.height - height)/2);
        
        toFront();
        
        show();
        
        // Waiting on the event thread would block the very thread that has to run paint, so the
        // wait is skipped there.
        if(!EventQueue.isDispatchThread()) 
        {
            synchronized(this) 
            {
                while(!paintCalled) 
                {
                    try 
                    {
                        wait();
                    } 
                    catch (InterruptedException ex) 
                    {}
                }
            }
        }
    }
    
    /**
     * Skips the default background clear and draws the image straight over the window.
     */
    public void update(Graphics g) 
    {
        g.setColor(getForeground());
        paint(g);
    }
    
    public void paint(Graphics g) 
    {
        g.drawImage(splashImage, 0, 0, this);
        
        g.setColor(Color.white);

        g.drawString(status, 130, 195);
        
        if(!paintCalled) 
        {
            paintCalled = true;
            synchronized(this) 
            {
                notifyAll();
            }
        }
    }
    
    /**
     * Creates a hidden owner frame and returns it, so the caller can dispose it, which also
     * disposes the splash window it owns.
     */
    public static Frame splash(Image image, String s) 
    {
        System.out.println(image);
        
        Frame f = new Frame();
        SplashScreen w = new SplashScreen(f, image, s);
        w.toFront();
        w.show();
        
        if(!EventQueue.isDispatchThread()) 
        {
            synchronized(w) 
            {
                while(!w.paintCalled) 
                {
                    try 
                    {
                        w.wait();
                    } 
                    catch (InterruptedException ex) 
                    {}
                }
            }
        }
        return f;
    }
    
    public void statusMessage(String s) 
    {
        status = s;
        repaint();
    }
    
    public void setProgress(float f) 
    {
    }
}
