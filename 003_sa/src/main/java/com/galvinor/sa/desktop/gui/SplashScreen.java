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
 * Class that maintains the <i>splash screen</i>.
 */
public class SplashScreen extends JWindow {

  private Image splashImage;
  private String status;
  private boolean paintCalled = false;

  /**
   * Constructor for SplashScreen that shows the given image centred on the screen.
   *
   * @param splashImage the image
   * @param stat the initial status text
   */
  public SplashScreen(Image splashImage, String stat) {

    MediaTracker mt = new MediaTracker(this);
    this.splashImage = splashImage;

    mt.addImage(this.splashImage, 0);

    // Make the root and layered panes transparent so the image shows
    getRootPane().setOpaque(false);
    getLayeredPane().setOpaque(false);

    try {
      // Blocks until the image has loaded, so the width and height read below are its real size
      // rather than -1 for unknown.
      mt.waitForID(0);
    } catch (InterruptedException e) {
    }

    status = stat;

    int imgWidth = splashImage.getWidth(this);
    int imgHeight = splashImage.getHeight(this);

    setSize(imgWidth, imgHeight);

    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window: a 1920-wide screen and 400-wide image give x = 760.
    setLocation((screen.width - imgWidth) / 2, (screen.height - imgHeight) / 2);

    // Show the window
    toFront();
    setVisible(true);

    // Off the event thread, wait until the splash screen has been painted
    if (!EventQueue.isDispatchThread()) {
      // Waits only off the event thread, since paint runs there and waiting on it would block the
      // paint that ends the wait.
      synchronized (this) {
        // The loop covers a paint that came before wait and wakeups with no paint.
        while (!paintCalled) {
          try {
            wait();
          }
          // Ignore and continue...
          catch (InterruptedException e) {
          }
        }
      }
    }
  }

  @Override
  public void update(Graphics g) {
    g.setColor(getForeground());
    paint(g);
  }

  @Override
  public void paint(Graphics g) {
    g.drawImage(splashImage, 0, 0, this);
    g.setColor(Color.BLACK);
    g.drawString(status, 30, splashImage.getHeight(this) - 20);

    // Only the first paint sets the flag and wakes waiters; later repaints skip this.
    if (!paintCalled) {
      paintCalled = true;
      // Notify waiting threads
      // that splash has been painted
      synchronized (this) {
        notifyAll();
      }
    }
  }

  public static JFrame splash(Image splashImage, String status) {
    final JFrame frame = new JFrame();

    final SplashScreen splash = new SplashScreen(splashImage, status);

    splash.toFront();
    splash.setVisible(true);

    // Off the event thread, wait until the splash screen has been painted
    if (!EventQueue.isDispatchThread()) {
      synchronized (splash) {
        while (!splash.paintCalled) {
          try {
            splash.wait();
          }
          // Ignore and continue...
          catch (InterruptedException e) {
          }
        }
      }
    }

    return frame;
  }

  public void statusMessage(String message) {
    status = message;
    repaint();
  }

  /**
   * Does nothing.
   */
  public void setProgress(float progress) {}
}
