/*
 * Receives startup status text and a completion fraction for display.
 */
package com.galvinor.sa.tp.gui;

public interface SplashScreenMessenger 
{
    public void statusMessage(String statusMessage);
    
    public void setProgress(float percentOfCompletion);
}
