/*
 * Input filter that keeps an edit only when the whole text it would produce parses as an integer
 * within two inclusive bounds.
 */
package com.alretor.ringoffire;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    private int min,max;

    public RangeInputFilter(String min, String max){
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);

    }
    /**
     * The bounds may come in either order: with min 250 and max 1, the second branch still accepts
     * 1 through 250.
     */
    private boolean isWithinRange(int min, int max, int val){
        if (max>min){
            return(val >= min && val <=max);
        } else {
            return (val >= max&&val<=min);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // Rebuilds the text as it would read after the edit (kept prefix, inserted slice, kept
            // suffix), so typing 7 after 12 tests 127.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isWithinRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // An empty string drops the inserted text, while null above keeps the edit as typed.
        return "";

    }


}
