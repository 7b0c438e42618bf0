package com.galvinor.sa.desktop.gui;

/**
 * Provides messaging capability for a component,
 * such as a splash screen during program initialization.
 */
public interface SplashScreenMessenger {

    /**
     * This method uses a String parameter for messages
     * that will be displayed.
     * @param status Will be displayed at the bottom of the splash screen.
     */
    public void statusMessage(String status);

    /**
     * This method uses a float parameter for animation,
     * the parameter is to be between 0 and 1 (inclusive);
     * a value of .5 would imply that the task is half-way done (i.e. a
     * progress bar would show 50% complete).
     * @param progress Displays the progress, from zero to one.
     */
    public void setProgress(float progress);
}
