/*
 * Shortens numbers with a K, M, B or T suffix, dividing by 1000 per step, and prints at most one
 * fraction digit.
 */
package com.zoho.charts.plot.formatter;

import java.text.DecimalFormat;
import java.util.Locale;

public class SIUnitFormat extends DecimalFormat {

    private static final String[] SUFFIX = {"", "K", "M", "B", "T"};

    public SIUnitFormat(){
        setMaximumFractionDigits(1);
    }

    public String siFormat(double value){

        int index=0;
        int maxIndex = SUFFIX.length-1;

        while((value <=-1000 || value >= 1000) && index<maxIndex){
            value /= 1000;
            index++;
        }

        // Rounds to six significant digits: 1234567 becomes 1.234567 after two divisions, then
        // 1.23457, printed as 1.2M.
        value=Double.valueOf(String.format(Locale.ENGLISH,"%g",value));

        setPositiveSuffix(SUFFIX[index]);
        setNegativeSuffix(SUFFIX[index]);

        return format(value);
    }
}
