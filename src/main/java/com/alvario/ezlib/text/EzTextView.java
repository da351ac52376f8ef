/*
 * Wraps every setText so that each case-insensitive match of the accel string is coloured with a
 * foreground span. Matches never overlap, because the scan resumes after each hit. A new accel
 * string or colour affects only text set afterwards, since the spans are built inside setText.
 */
package com.alvario.ezlib.text;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView that colours each occurrence of the accel string (ignoring case) in the text it is given.
public class EzTextView extends TextView {
    private String accel = "";
    private int accelColor = Color.RED;

    public EzTextView(Context context) {
        super(context);
    }

    public EzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccelString(String s) {
        accel = s == null ? "" : s;
    }

    public void setAccelColor(int color) {
        accelColor = color;
    }

    public void setMultiLine(boolean multi) {
        setSingleLine(!multi);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // accel is still null while TextView's constructor sets the first text
        if (text == null || accel == null || accel.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableString span = new SpannableString(text);
        String str = text.toString();
        int n = accel.length();
        for (int i = 0; i + n <= str.length(); i++) {
            if (!str.regionMatches(true, i, accel, 0, n)) continue;
            span.setSpan(new ForegroundColorSpan(accelColor), i, i + n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For example, accel "aa" in "aaa" colours only 0..2. This jump plus the loop's i++
            // resumes the scan right after the match.
            i += n - 1;
        }
        // The buffer type is always SPANNABLE here, whatever type was requested.
        super.setText(span, BufferType.SPANNABLE);
    }
}
