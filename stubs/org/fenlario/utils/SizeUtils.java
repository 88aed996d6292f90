/* Stand-in for the platform's size parser: "1.5GB", "512M", "2TiB", "100" (bytes) into a byte count (units of 1024). */
package org.fenlario.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SizeUtils {
    private static final Pattern SIZE = Pattern.compile("([0-9]*\\.?[0-9]+)([KMGTPE]?)(I?B?)");

    public static double sizeStringToBytes2(String size) {
        Matcher m = SIZE.matcher(size.trim().toUpperCase(Locale.ROOT));
        if (!m.matches()) {
            throw new IllegalArgumentException(String.format("not a size: %s", size));
        }
        int power = m.group(2).isEmpty() ? 0 : "KMGTPE".indexOf(m.group(2)) + 1;
        return Double.parseDouble(m.group(1)) * Math.pow(1024, power);
    }
}
