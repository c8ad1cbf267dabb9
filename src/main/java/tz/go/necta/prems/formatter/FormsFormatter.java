/*
 * Chart formatter that rounds a value to an index into six form names: 2.4 shows "Form III", and
 * indexes outside 0 to 5 show an empty label.
 */
package tz.go.necta.prems.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class FormsFormatter extends ValueFormatter {
    String[] grades = {"Form I", "Form II", "Form III",
            "Form IV", "Form V", "Form VI"};

    @Override
    public String getFormattedValue(float value) {
        try {
            return grades[Math.round(value)];
        } catch (Exception e) {
            return "";
        }
    }

}
