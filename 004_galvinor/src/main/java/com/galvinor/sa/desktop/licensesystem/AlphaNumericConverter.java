/*
 * Converts between a non-negative long and a base-36 digit string in both directions, with no
 * state shared between calls. DecimalToAlphaNumeric counts the digits by testing powers of 36,
 * then takes off digits from most to least significant and turns each value into a character
 * through getDecimalNumberAsAlpha. AlphaNumericToDecimal walks the string from left to right,
 * weights each character's value from getAlphaDigitAsDecimal by its power of 36, and adds the
 * results. Letters are read in either case, so a string decodes to the same number whatever case
 * its letters use.
 */
package com.galvinor.sa.desktop.licensesystem;

/**
 * Alphanumeric Conversion Functions:
 *
 * This class provides 2 functions to convert Decimal numbers into Alphanumeric
 * and Alphanumeric numbers into Decimal.
 */
public class AlphaNumericConverter {
    /* STATIC METHODS */
    private AlphaNumericConverter() {}
    /**
     * Builds the base-36 digits of decimalNumber, most significant first. An input of 0 or any
     * negative value fails the first loop test, so the result is an empty string rather than a
     * single zero digit. Example: 100 gives two digits, the value 2 (100 / 36 floored) followed by
     * the value 28 (100 - 72).
     */
    public static String DecimalToAlphaNumeric(long decimalNumber) {
        String alphaNumber = "";
        // Ends as the smallest n with 36^n greater than decimalNumber, which is the digit count;
        // for 100 the test passes at n = 0 and n = 1 and fails at 1296, giving 2.
        int numDigits = 0;
        /* Determine total number of digits */
        while ((decimalNumber / Math.pow(36.0, numDigits)) >= 1)
            numDigits++;
        /* Loop for each digit from most significant to least */
        for (int digit = numDigits - 1; digit >= 0; digit--) {
            /* Determine value of digit */
            int value = 0;
            // Counts how many whole times the current place value fits into what remains; because
            // the remainder is always below 36^(digit+1), the result lies in 0..35.
            value = (int)Math.floor(decimalNumber / Math.pow(36.0, digit));
            // Removes this digit's share so the next, lower place sees only the remainder; without
            // this step every later digit would be computed from the full number.
            decimalNumber -= (value * (long)Math.pow(36.0, digit));
            /* Extract alpha character and append to result string */
            alphaNumber += (getDecimalNumberAsAlpha(value));
        }
        /* Return the result string */
        return alphaNumber;
    }
    /**
     * Reads alphaNumber as base 36 with the first character as the most significant digit.
     * Example: "10" gives 1*36 + 0*1 = 36. An empty string returns 0, and a null argument fails on
     * length(). Characters outside 0-9, A-Z and a-z add nothing because their digit value is 0,
     * but they still count towards the length and so raise the weight of every digit before them.
     */
    public static long AlphaNumericToDecimal(String alphaNumber) {
        int numDigits = alphaNumber.length();
        long decimalNumber = 0;
        for (int digit = 0; digit < numDigits; digit++) {
            /* Determine digit value */
            long value = (long)Math.pow(36.0, numDigits - digit - 1);
            // Multiplies the place value 36^(numDigits - digit - 1) by the digit's value, so the
            // last character gets a weight of 1.
            value *= getAlphaDigitAsDecimal(alphaNumber.charAt(digit));
            /* Add digit to running decimal number */
            decimalNumber += value;
        }
        /* Return the decimal number */
        return decimalNumber;
    }
    /* PRIVATE HELPER METHODS */
    private static int getAlphaDigitAsDecimal(char digit) {
        // Maps a base-36 digit character to 0..35, with 'A'-'Z' and 'a'-'z' both giving 10..35.
        // Any other character keeps the default of 0, so it is read as a zero digit rather than
        // rejected.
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
        else if (digit == 'G')
            value = 16;
        else if (digit == 'H')
            value = 17;
        else if (digit == 'I')
            value = 18;
        else if (digit == 'J')
            value = 19;
        else if (digit == 'K')
            value = 20;
        else if (digit == 'L')
            value = 21;
        else if (digit == 'M')
            value = 22;
        else if (digit == 'N')
            value = 23;
        else if (digit == 'O')
            value = 24;
        else if (digit == 'P')
            value = 25;
        else if (digit == 'Q')
            value = 26;
        else if (digit == 'R')
            value = 27;
        else if (digit == 'S')
            value = 28;
        else if (digit == 'T')
            value = 29;
        else if (digit == 'U')
            value = 30;
        else if (digit == 'V')
            value = 31;
        else if (digit == 'W')
            value = 32;
        else if (digit == 'X')
            value = 33;
        else if (digit == 'Y')
            value = 34;
        else if (digit == 'Z')
            value = 35;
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
        else if (digit == 'g')
            value = 16;
        else if (digit == 'h')
            value = 17;
        else if (digit == 'i')
            value = 18;
        else if (digit == 'j')
            value = 19;
        else if (digit == 'k')
            value = 20;
        else if (digit == 'l')
            value = 21;
        else if (digit == 'm')
            value = 22;
        else if (digit == 'n')
            value = 23;
        else if (digit == 'o')
            value = 24;
        else if (digit == 'p')
            value = 25;
        else if (digit == 'q')
            value = 26;
        else if (digit == 'r')
            value = 27;
        else if (digit == 's')
            value = 28;
        else if (digit == 't')
            value = 29;
        else if (digit == 'u')
            value = 30;
        else if (digit == 'v')
            value = 31;
        else if (digit == 'w')
            value = 32;
        else if (digit == 'x')
            value = 33;
        else if (digit == 'y')
            value = 34;
        else if (digit == 'z')
            value = 35;
        return value;
    }
    /**
     * Maps a digit value in 0..35 to the character code listed for it. A value outside 0..35
     * matches no branch and keeps the starting code, the same one used for 0, so it is encoded as
     * a zero digit.
     */
    private static char getDecimalNumberAsAlpha(int digit) {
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
            code = 0x61;
        else if (digit == 11)
            code = 0x62;
        else if (digit == 12)
            code = 0x63;
        else if (digit == 13)
            code = 0x64;
        else if (digit == 14)
            code = 0x65;
        else if (digit == 15)
            code = 0x66;
        else if (digit == 16)
            code = 0x67;
        else if (digit == 17)
            code = 0x68;
        else if (digit == 18)
            code = 0x69;
        else if (digit == 19)
            code = 0x6A;
        else if (digit == 20)
            code = 0x6B;
        else if (digit == 21)
            code = 0x6C;
        else if (digit == 22)
            code = 0x6D;
        else if (digit == 23)
            code = 0x6E;
        else if (digit == 24)
            code = 0x6F;
        else if (digit == 25)
            code = 0x70;
        else if (digit == 26)
            code = 0x71;
        else if (digit == 27)
            code = 0x72;
        else if (digit == 28)
            code = 0x73;
        else if (digit == 29)
            code = 0x74;
        else if (digit == 30)
            code = 0x75;
        else if (digit == 31)
            code = 0x76;
        else if (digit == 32)
            code = 0x77;
        else if (digit == 33)
            code = 0x78;
        else if (digit == 34)
            code = 0x79;
        else if (digit == 35)
            code = 0x7A;
        return (char)code;
    }
}
