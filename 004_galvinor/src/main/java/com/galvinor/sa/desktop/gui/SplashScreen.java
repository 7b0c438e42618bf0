package com.galvinor.sa.desktop.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * Manages a splash screen when the program is initializing.
 */
public class SplashScreen extends JWindow implements SplashScreenMessenger {

    /** Image shown on the splash screen. */
    private Image splashImage;

    /** Will be drawn at the bottom of the screen. */
    private String status;

    /** Used for thread synchronization on startup. */
    private boolean paintCalled = false;

    /**
     * Creates a new SplashScreen with the given image and shows it,
     * waiting until it has been painted once.
     * @param splashImage Main (small) splash image.
     * @param status Will be drawn at the bottom of the screen.
     */
    public SplashScreen(Image splashImage,
                        String status) {
        // The tracker makes sure the image is fully loaded before its size is read below.
        MediaTracker tracker = new MediaTracker(this);

        this.splashImage = splashImage;
        tracker.addImage(splashImage, 0);

        // The root and layered panes are non-opaque so they do not fill a background over the area
        // the image covers.
        this.getRootPane().setOpaque(false);
        this.getLayeredPane().setOpaque(false);
        
        // Wait until images are preloaded
        // IMPORTANT: Must use MediaTracker for all images!
        try {
            // Blocks until image ID 0 has loaded. An interrupt ends the wait early.
            tracker.waitForID(0);
        } catch (InterruptedException e) { }

        this.status = status;

        // Window size is taken from the image, so the splash exactly fits the picture.
        int width = splashImage.getWidth(this);
        int height = splashImage.getHeight(this);

        setSize(width, height);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - width) / 2,
                    (screenSize.height - height) / 2);
        this.toFront();
        this.show();

        // The wait is skipped on the event dispatch thread. Waiting there would block the very
        // paint that sets paintCalled, and the call would never return.
        if (!EventQueue.isDispatchThread()) {
            synchronized(this) {
                // The loop rechecks the flag under the lock. This covers spurious wakeups and a
                // paint that happens before wait() is reached.
                while (!paintCalled) {
                    try {
                        wait();
                    } catch (InterruptedException e) { }
                }
            }
        }
    }

    /**
     * This code is faster than the default implementation,
     * which fills the background, then redraws the foreground
     * over it.
     * Assumes that the whole window is covered,
     * so does not fill the background here.
     * @param graphics Graphics context in which to render to.
     */
    public void update(Graphics graphics) {
        // The background fill is skipped; paint draws the image over the whole window.
        graphics.setColor(getForeground());
        paint(graphics);
    }

    /**
     * Renders this object in the given graphics context.
     * @param graphics Graphics context in which to render to.
     */
    public void paint(Graphics graphics) {

        graphics.drawImage(splashImage, 0, 0, this);

        // Draw the status message.
        graphics.setColor(Color.BLACK);
        // The status text baseline sits 30 pixels in from the left and 30 above the image bottom,
        // e.g. y = 270 for a 300-high image.
        graphics.drawString(status, 30, splashImage.getHeight(this) - 30);

        // If this is the first time paint was called,
        // let the main thread get back into its program logic.
        if (!paintCalled) {
            // The first paint releases any thread waiting in the constructor or in splash().
            paintCalled = true;
            synchronized(this) { notifyAll(); }
        }
    }

    /**
     * Shows a splash screen, returns a JFrame for
     * an application to use as a parent component for dialog boxes.
     * Waits until the splash screen has been painted once.
     * @param splashImage Main (small) splash image.
     * @param status Will be displayed at the bottom of the splash screen.
     * @return JFrame that can be used for parent components for dialog boxes.
     */
    public static JFrame splash(Image splashImage, String status) {

        // This frame is never shown. It only serves as an owner for dialog boxes.
        JFrame parentJFrame = new JFrame();

        SplashScreen splashWindow = new SplashScreen(splashImage, status);

        splashWindow.toFront();
        splashWindow.show();

        // The constructor has already waited for the first paint off the dispatch thread, so this
        // loop normally exits at once.
        if (!EventQueue.isDispatchThread()) {
            synchronized(splashWindow) {
                while (!splashWindow.paintCalled) {
                    try {
                        splashWindow.wait();
                    } catch (InterruptedException e) { }
                }
            }
        }

        return parentJFrame;
    }

    /**
     * Used to send messages from a program's initialization routines
     * to this splash screen so that the user can learn the status
     * of earlier activities.
     * @param status Will be shown at the bottom of the splash screen.
     */
    public void statusMessage(String status) {
        this.status = status;
        // repaint() schedules paint on the event dispatch thread, which draws the new status.
        this.repaint();
    }

    /**
     * Not used.
     * @param floatProgress Not used.
     */
    public void setProgress(float floatProgress) { }
}
