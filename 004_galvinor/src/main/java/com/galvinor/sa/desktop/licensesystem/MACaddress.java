package com.galvinor.sa.desktop.licensesystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Extraction of the MAC address from the operating system:
 *
 * This class provides a method for extracting the network card's MAC address
 * from the computer, if there is one.  The MAC address can be given as a
 * string so that it may be displayed to a user, or as a number so that it can
 * be used in an arithmetic expression.
 */
public class MACaddress {
    /* STATIC MEMBERS */
    private static String operatingSystem = System.getProperty("os.name");
    /* STATIC METHODS */
    private MACaddress() {}
    public static String getMACaddress() {
        String address = "";
        String programName = "";
        String addressID = "";
        String patternID = "";
        /* Parse the operating system name to determine the name of
         * the program to run to determine the MAC address of the
         * client computer as well as the text heading to look for
         * in the returned text.  For Windows 98 or Me we run
         * ipconfig directly; for all other Windows systems we run
         * it through cmd.exe; for other systems we just hope they
         * use /sbin/ifconfig to get their MAC address
         * ---- a bit dodgy.
         */
        int nameLength = operatingSystem.length();
        /* Windows 98 or Me system */
        if (operatingSystem.toLowerCase().charAt(0) == 'w' && (operatingSystem.toLowerCase().charAt(nameLength - 1) == '8' || operatingSystem.toLowerCase().charAt(nameLength - 1) == 'e')) {
            programName = "ipconfig /all";
            addressID = "Physical Address";
            patternID = ": ";
        }
        /* Other Windows systems */
        else if (operatingSystem.toLowerCase().charAt(0) == 'w') {
            programName = "cmd.exe /c ipconfig /all";
            addressID = "Physical Address";
            patternID = ": ";
        }
        /* MacOS X */
        else if (operatingSystem.toLowerCase().charAt(0) == 'm') {
            programName = "/sbin/ifconfig";
            addressID = "ether ";
            patternID = "ether ";
        }
        /* Anything else */
        else {
            programName = "/sbin/ifconfig";
            addressID = "ether ";
            patternID = "ether ";
        }
        /* Run the program specified and parse the output to extract
         * the MAC address.
         */
        try {
            Process p = Runtime.getRuntime().exec(programName);
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = stdInput.readLine()) != null) {
                /* Get the data from the line containing the MAC address */
                if (line.indexOf(addressID) > 0) {
                    address = line.substring(line.indexOf(patternID) + patternID.length());
                    /* Some deactivated ethernet adapters report a MAC
                     * address of 44-45-53-54-00-00, which is skipped in
                     * favour of the next address found.
                     */
                    if (address.trim().equals("44-45-53-54-00-00")) {
                        address = "";
                        while ((line = stdInput.readLine()) != null) {
                            /* Get the data from the line containing the MAC address */
                            if (line.indexOf(addressID) > 0) {
                                address = line.substring(line.indexOf(patternID) + patternID.length());
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            /* Close the stream */
            stdInput.close();
        }
        catch (IOException ioe) {
            System.out.println("FAILED, IO Exception");
            ioe.printStackTrace();
            return address;
        }
        /* Return the MAC address */
        return address.trim().split("\\s+")[0];
    }
    public static long getMACaddressNumber() {
        /* Get the MAC address string */
        String MACaddressString = getMACaddress();
        /* Strip the - and : out of the MAC address string to get the hex number */
        MACaddressString = MACaddressString.replaceAll("-", "");
        MACaddressString = MACaddressString.replaceAll(":", "");
        /* Convert the MAC address (hex) to decimal and return it */
        long MACaddressNumber = 0;
        MACaddressNumber = HexConverter.HexToDecimal(MACaddressString);
        return MACaddressNumber;
    }
}
