package com.galvinor.sa.desktop.licensesystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extraction of the Volume Serial Number from the operating system:
 *
 * This class provides a method to extract the Volume Serial Number of the disk
 * from the computer.
 */
public class VolumeSerialNumber {
    /* STATIC MEMBERS */
    private static String operatingSystem = System.getProperty("os.name");
    private static Logger logger = Logger.getLogger("com.galvinor.sa.desktop");
    /* STATIC METHODS */
    private VolumeSerialNumber() {}
    public static String getVolumeSerialNumber() {
        String serialNumber = "";
        String programName = "";
        String serialID = "";
        /* Parse the operating system name to determine the name of
         * the program to run to determine the Volume Serial Number of the
         * client computer as well as the text heading to look for
         * in the returned text.  For Windows 98 or Me we run
         * Command.com to get the vol utility; for all other Windows
         * systems we can run cmd.exe ---- a bit dodgy that we can't get
         * any serial numbers on other systems.
         */
        int nameLength = operatingSystem.length();
        /* Windows 98 or Me system */
        if (operatingSystem.toLowerCase().charAt(0) == 'w' && (operatingSystem.toLowerCase().charAt(nameLength - 1) == '8' || operatingSystem.toLowerCase().charAt(nameLength - 1) == 'e')) {
            /* Command.com is expected on the C: drive */
            programName = "C:\\Command.com /c vol";
            serialID = "Volume Serial Number is ";
        }
        /* Other Windows systems */
        else if (operatingSystem.toLowerCase().charAt(0) == 'w') {
            programName = "cmd.exe /c vol C:";
            serialID = "Volume Serial Number is ";
        }
        /* Run the program specified and parse the output to extract
         * the Volume Serial Number.
         */
        try {
            Process p = Runtime.getRuntime().exec(programName);
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = stdInput.readLine()) != null) {
                /* Get the data from the line containing the Serial Number */
                logger.log(Level.FINE, "LINE = " + line);
                if (line.indexOf(serialID) > 0) {
                    serialNumber = line.substring(line.indexOf(serialID) + serialID.length());
                    break;
                }
            }
            /* Close the stream */
            stdInput.close();
        }
        catch (IOException io) {
            logger.log(Level.SEVERE, "Volume Serial Number FAILED, IO Exception");
            logger.log(Level.SEVERE, "", io);
            return serialNumber;
        }
        /* Return the Serial Number */
        return serialNumber.trim();
    }
    public static long getVolumeSerialNumberNumber() {
        /* Get the Serial Number string */
        String volumeSerialNumberString = getVolumeSerialNumber();
        /* Strip the - and : out of the Serial Number string to get the hex number */
        volumeSerialNumberString = volumeSerialNumberString.replaceAll("-", "");
        volumeSerialNumberString = volumeSerialNumberString.replaceAll(":", "");
        /* Convert the Serial Number (hex) to decimal and return it */
        long volumeSerialNumber = 0;
        volumeSerialNumber = HexConverter.HexToDecimal(volumeSerialNumberString);
        return volumeSerialNumber;
    }
}
