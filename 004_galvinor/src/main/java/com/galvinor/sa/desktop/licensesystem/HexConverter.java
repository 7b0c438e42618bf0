/*
 * Converts between a non-negative long and a hexadecimal digit string, using the same digit-count
 * and place-value method as the base-36 converter but with powers of 16. HexToDecimal is the step
 * that MACaddress.getMACaddressNumber and VolumeSerialNumber.getVolumeSerialNumberNumber apply
 * after they strip '-' and ':' from the text they read.
 */
package com.galvinor.sa.desktop.licensesystem;

/**
 * Hex Conversion Functions:
 *
 * This class provides 2 functions to convert Decimal numbers into Hexadecimal
 * and Hexadecimal numbers into Decimal.
 */
public class HexConverter {
    /* STATIC METHODS */
    private HexConverter() {}
    /**
     * Returns the hex digits of decimalNumber, most significant first, and an empty string for 0
     * or any negative value. Example: 255 has two digits because 255/16 >= 1 but 255/256 < 1; the
     * first digit is floor(255/16) = 15, which leaves 255 - 240 = 15 for the second.
     */
    public static String DecimalToHex(long decimalNumber) {
        String hexNumber = "";
        int numDigits = 0;
        /* Determine total number of digits */
        while ((decimalNumber / Math.pow(16.0, numDigits)) >= 1)
            numDigits++;
        /* Loop for each digit from most significant to least */
        for (int digit = numDigits - 1; digit >= 0; digit--) {
            /* Determine value of digit */
            int value = 0;
            value = (int)Math.floor(decimalNumber / Math.pow(16.0, digit));
            decimalNumber -= (value * (long)Math.pow(16.0, digit));
            /* Extract hex character and append to result string */
            hexNumber += (getDecimalNumberAsHex(value));
        }
        /* Return the result string */
        return hexNumber;
    }
    /**
     * Adds each character's value times 16 raised to its distance from the right end. Example:
     * "ff" gives 15*16 + 15 = 255. An empty string gives 0.
     */
    public static long HexToDecimal(String hexNumber) {
        int numDigits = hexNumber.length();
        long decimalNumber = 0;
        for (int digit = 0; digit < numDigits; digit++) {
            /* Determine digit value */
            long value = (long)Math.pow(16.0, numDigits - digit - 1);
            value *= getHexDigitAsDecimal(hexNumber.charAt(digit));
            /* Add digit to running decimal number */
            decimalNumber += value;
        }
        /* Return the decimal number */
        return decimalNumber;
    }
    /* PRIVATE HELPER METHODS */
    private static int getHexDigitAsDecimal(char digit) {
        // Accepts letter digits in either case. A space, and any other character not listed,
        // counts as 0 while still taking a place, so " f" gives 0*16 + 15 = 15.
        int value = 0;
        if (digit == '0')
            value = 0;
        else if (digit == '1')
            value = 1;
        else if (digit == '2')
            value = 2;
        else if (digit == '3')
            value = 3;
        else if (digit == '4')
            value = 4;
        else if (digit == '5')
            value = 5;
        else if (digit == '6')
            value = 6;
        else if (digit == '7')
            value = 7;
        else if (digit == '8')
            value = 8;
        else if (digit == '9')
            value = 9;
        else if (digit == 'A')
            value = 10;
        else if (digit == 'B')
            value = 11;
        else if (digit == 'C')
            value = 12;
        else if (digit == 'D')
            value = 13;
        else if (digit == 'E')
            value = 14;
        else if (digit == 'F')
            value = 15;
        else if (digit == 'a')
            value = 10;
        else if (digit == 'b')
            value = 11;
        else if (digit == 'c')
            value = 12;
        else if (digit == 'd')
            value = 13;
        else if (digit == 'e')
            value = 14;
        else if (digit == 'f')
            value = 15;
        else if (digit == ' ')
            value = 0;
        return value;
    }
    /**
     * Each value in 0..15 gets its own code; any other value falls through to the starting code
     * used for 0.
     */
    private static char getDecimalNumberAsHex(int digit) {
        int code = 0x30;
        if (digit == 0)
            code = 0x30;
        else if (digit == 1)
            code = 0x31;
        else if (digit == 2)
            code = 0x32;
        else if (digit == 3)
            code = 0x33;
        else if (digit == 4)
            code = 0x34;
        else if (digit == 5)
            code = 0x35;
        else if (digit == 6)
            code = 0x36;
        else if (digit == 7)
            code = 0x37;
        else if (digit == 8)
            code = 0x38;
        else if (digit == 9)
            code = 0x39;
        else if (digit == 10)
            code = 0x41;
        else if (digit == 11)
            code = 0x42;
        else if (digit == 12)
            code = 0x43;
        else if (digit == 13)
            code = 0x44;
        else if (digit == 14)
            code = 0x45;
        else if (digit == 15)
            code = 0x46;
        return (char)code;
    }
}
