/*
 * LineHeightSpan that forces each line it covers to a fixed pixel height by rescaling the font's
 * ascent and descent.
 */
package com.lzx.sdk.reader_business.custom_view.readview;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedHeightSpan implements LineHeightSpan {
    private final int lineHeight;

    public FixedHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence charSequence,
                             int start , int end ,
                             int spanstartv , int lineHeight ,
                             Paint.FontMetricsInt fontMetricsInt) {
        final int originHeight = fontMetricsInt.descent - fontMetricsInt.ascent;

        // Guards the division below when the metrics have no height.
        if (originHeight <= 0) {
            return;
        }

        // Descent keeps its share and ascent takes the rest. With ascent -30, descent 10 and
        // lineHeight 48, the ratio is 1.2, descent becomes 12 and ascent -36.
        final float ratio = this.lineHeight * 1.0f / originHeight;
        fontMetricsInt.descent = Math.round(fontMetricsInt.descent * ratio);
        fontMetricsInt.ascent = fontMetricsInt.descent - this.lineHeight;
    }
}
