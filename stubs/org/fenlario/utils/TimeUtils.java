/* Stand-in for the platform's time helpers. */
package org.fenlario.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class TimeUtils {
    // Today's date, short form (e.g. 20250131).
    public static String getShortDateFormat() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
