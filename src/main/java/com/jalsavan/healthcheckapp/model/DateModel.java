/*
 * Turns an eight-digit yyyyMMdd string into MM/dd text kept with a label.
 */
package com.jalsavan.healthcheckapp.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateModel {
    public final String shortDate;
    public final String label;

    public DateModel(String dateTime, String label) throws ParseException {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd");
        // Unparseable text throws ParseException. The default lenient parser rolls out-of-range
        // fields over instead of rejecting them.
        Date date = sdf1.parse(dateTime);

        this.shortDate = sdf2.format(date);
        this.label = label;
    }
}
