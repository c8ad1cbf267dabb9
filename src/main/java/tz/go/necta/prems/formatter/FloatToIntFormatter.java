/*
 * Chart value formatter that rounds each float to the nearest integer, so 2.5 shows as "3".
 */
package tz.go.necta.prems.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class FloatToIntFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
