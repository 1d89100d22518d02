/*
 * TextView that draws each line itself for text set through setCustomText. Lines are justified to
 * the full width, leftover height can be spread between lines or placed above the text, and the
 * text colour can fade into bgColor toward the bottom. setCustomText gives each line a fixed
 * height through FixedHeightSpan, so the spacing arithmetic in onDraw can work from the text size.
 * The first custom draw records every drawn line as a LineInfo in lines, and later draws replay
 * that list. onTextChanged, setCustomText and a changed layout empty the list so the next draw
 * measures again; other text falls back to ordinary TextView drawing.
 */
package com.lzx.sdk.reader_business.custom_view.readview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.AttributeSet;

import com.lzx.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MyTextView extends AppCompatTextView {

    /**
     * View height the current gradient shader was built for; when it differs from viewHeight,
     * onDraw builds a new shader.
     */
    private int gradientHeight;
    private int viewHeight;
    private boolean equallySpaced = true;
    private List<LineInfo> lines;
    private boolean alignOnlyOneLine;
    /**
     * Colour the bottom gradient fades into; it is read only when onDraw builds that gradient.
     */
    private int bgColor = 0;
    private boolean gravityBottom;
    private int gradientColor = 0;
    private boolean bottomGradient;

    /**
     * Reads no XML attributes, so equallySpaced stays true and the other flags stay false.
     */
    public MyTextView(Context context) {
        super(context);
        lines = new ArrayList<>();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attribute initialization
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        alignOnlyOneLine = a.getBoolean(R.styleable.MyTextView_alignOnlyOneLine, false);
        equallySpaced = a.getBoolean(R.styleable.MyTextView_equallySpaced, true);
        gravityBottom = a.getBoolean(R.styleable.MyTextView_gravityBottom, false);
        bottomGradient = a.getBoolean(R.styleable.MyTextView_bottomGradient, false);
        a.recycle();
        // onDraw paints with getPaint() directly, so the paint must carry the text colour; the
        // setTextColor override below keeps the two in step.
        setTextColor(getCurrentTextColor());
        lines = new ArrayList<>();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        getPaint().setColor(color);
    }

    public void setCustomText(CharSequence text) {

        if (text == null) {
            return;
        }
        // Forces every line to the text size in pixels. onDraw relies on this when it takes the
        // used height as line count times (text size + spacing).
        final int textSize = (int) getTextSize();
        SpannableStringBuilder ssb;
        if (text instanceof SpannableStringBuilder) {
            // A builder passed in is changed in place: the span is added to the caller's own
            // object.
            ssb = (SpannableStringBuilder) text;
            ssb.setSpan(new FixedHeightSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new FixedHeightSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lines.clear();
        setText(ssb);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Kept for the gradient in onDraw, which runs after layout.
        viewHeight = bottom - top;
        if (changed) {
            lines.clear();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the TextView constructor before lines is set.
        if (lines != null) {
            lines.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bottom gradient of the text color
        if (bottomGradient) {
            if (gradientHeight != viewHeight || gradientColor != bgColor) {
                int ch = getCurrentTextColor();
                // The gradient runs from 30% of the height down to the bottom, from the text
                // colour to bgColor, and CLAMP keeps the text colour above that band. In a 1000px
                // view, the fade spans y 300 to 1000.
                LinearGradient linearGradient = new LinearGradient(0, viewHeight / 10.0f
                        * 3, 0, viewHeight, ch, bgColor, Shader.TileMode.CLAMP);
                getPaint().setShader(linearGradient);
                gradientHeight = viewHeight;
            }
        }
        // With the default buffer type, setText stores span-carrying text such as setCustomText's
        // builder as a SpannedString. Plain strings stay String and skip the custom drawing.
        final CharSequence text = getText();
        if (!(text instanceof SpannedString)) { // Not set through setCustomText, restore default behavior
            super.onDraw(canvas);
            return;
        }

        // Once filled, lines is replayed as is. It is emptied when the text or the layout changes,
        // so the next draw lays out again.
        if (lines.size() > 0) {
            // Redraw the cached lines
            for (LineInfo line : lines) {
                // Type 1 lines are redrawn justified with their stored width; type 0 lines are
                // drawn plainly at the left padding.
                if (line.getType() == 1) {
                    drawJustifiedLine(canvas, line.getText2(), line.getBaseline(), line.getTextWidth());
                } else if (line.getType() == 0) {
                    canvas.drawText(line.getText2(),
                            getPaddingLeft(), line.getBaseline(), getPaint());
                }
            }
        } else {
            String textString = text.toString();
            final Layout layout = getLayout();


            int ls = 0;
            float bottomOffset = 0;
            //Adding extra space
            if (equallySpaced || gravityBottom) {
                int startLine = layout.getLineCount();
                for (int i = layout.getLineCount(); i > 0; i--) {
                    int lineStartPos = layout.getLineStart(i);
                    if (lineStartPos < textString.length()) {
                        startLine = i + 1;
                        break;
                    }
                }
                // Count the paragraph breaks ("\n\n")
                int index = 0;
                int searchFrom = 0;
                int line_eq = 0;
                // Counts each double newline that starts after offset 0. The search resumes one
                // character past each hit, so three newlines in a row count twice, and the loop
                // ends once indexOf returns -1.
                while (index >= 0) {
                    index = textString.indexOf("\n\n", searchFrom);
                    if (index > 0) {
                        line_eq++;
                    }
                    searchFrom = index + 1;
                }

                // Leftover height is the view height minus startLine lines of (text size +
                // spacing), with one text size given back per paragraph break, since those blank
                // lines are pulled up while drawing. With height 1000, 20 lines, size 40, spacing
                // 8 and 2 breaks: 1000 - (960 - 80) = 120, so ls = 6.
                bottomOffset = getHeight()
                        - (startLine * (getTextSize() + layout.getSpacingAdd()) - (float) line_eq
                        * getTextSize());

                if (bottomOffset > 0) {
                    ls = (int) (bottomOffset / startLine);
                }
                // Only gravityBottom keeps the leftover as a starting shift that pushes all text
                // down; otherwise only the per-line ls applies.
                if (gravityBottom && bottomOffset > 0) {
                    bottomOffset = (int) bottomOffset;
                } else {
                    bottomOffset = 0;
                }
            }
            float descendDiff = 0;

            for (int i = 0; i < layout.getLineCount(); i++) {

                float baseLine = layout.getLineBaseline(i) + getPaddingTop()
                        - descendDiff + bottomOffset;
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);
                // With alignOnlyOneLine, a single-line text is justified and cached through the
                // start/end overload.
                if (alignOnlyOneLine && layout.getLineCount() == 1) {
                    drawJustifiedLine(canvas, textString, baseLine, start, end);
                } else {
                    if (i == layout.getLineCount() - 1) {
                        // The last line runs to the end of the text and ends the loop. It is
                        // justified unless it ends in a newline, in which case it is drawn and
                        // cached as plain (type 0).
                        final String lastLineString = textString.substring(start);

                        if (lastLineString.endsWith("\n")) {
                            lines.add(new LineInfo(lastLineString, baseLine, 0, 0));
                            canvas.drawText(lastLineString,
                                    getPaddingLeft(), baseLine, getPaint());
                        } else {
                            final float lineWidth = DynamicLayout.getDesiredWidth(textString, start, end, getPaint());
                            lines.add(new LineInfo(lastLineString, baseLine, lineWidth, 1));
                            drawJustifiedLine(canvas, lastLineString, baseLine, lineWidth);
                        }
                        break;
                    } else {
                        final String line = textString.substring(start, end);
                        // A line holding only a newline is the blank line of a paragraph break;
                        // each later line moves up one text size, matching the line_eq discount
                        // above.
                        if (line.equals("\n")) {
                            descendDiff += getTextSize();
                        }
                        drawJustifiedLine(canvas, textString, baseLine, start, end);
                    }
                }
                if (equallySpaced) {
                    if (ls > 0) {
                        bottomOffset = bottomOffset + ls;
                    }
                }
            }
        }
    }

    private void drawJustifiedLine(Canvas canvas, String textString, float baseLine, int start, int end) {
        // Dynamic Layout  Split String
        final String lineString = textString.substring(start, end);
        final float lineWidth = DynamicLayout.getDesiredWidth(textString, start, end, this.getPaint());
        // Each line of text and the width
        lines.add(new LineInfo(lineString, baseLine, lineWidth, 1));
        drawJustifiedLine(canvas, lineString, baseLine, lineWidth);
    }

    /**
     * Spreads the free width evenly over the gaps between characters and draws the characters one
     * by one. With 600px of content width, a 570px line of 16 characters gets 30 / 15 = 2px after
     * each character. A single character, or a line ending in a newline, is drawn as is. A line
     * wider than the content width gives a negative gap, which draws the characters closer
     * together.
     */
    private void drawJustifiedLine(Canvas canvas, String lineString, float baseLine, float lineWidth) {
        if (lineString.length() < 1) {
            return;
        }
        float x = getPaddingLeft();

        final int gapCount = lineString.length() - 1;
        final boolean needScaleLine = !(lineString.charAt(lineString.length() - 1) == '\n')
                && !(gapCount == 0);

        if (!needScaleLine) {
            // Disable Justified
            canvas.drawText(lineString, getPaddingLeft(), baseLine, getPaint());
        } else {
            // Extra spacing after each character
            final float extraGap = (getMeasuredWidth() - lineWidth
                    - getPaddingLeft() - getPaddingRight()) / gapCount;

            for (int i = 0; i < lineString.length(); ++i) {
                final String c = String.valueOf(lineString.charAt(i));
                float cw = DynamicLayout.getDesiredWidth(c, this.getPaint());
                canvas.drawText(c, x, baseLine, getPaint());
                x += cw + extraGap;
            }
        }
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    /**
     * Cached drawing of one line: its text, baseline, measured width and type, where 1 means
     * justified and 0 means plain.
     */
    private class LineInfo {
        private String text;
        private float baseline;
        private float width;
        int type = 0;

        public LineInfo(String text, float baseline, float width, int type) {
            this.text = text;
            this.baseline = baseline;
            this.width = width;
            this.type = type;
        }

        public String getText2() {
            return text;
        }

        public float getBaseline() {
            return baseline;
        }

        public float getTextWidth() {
            return width;
        }

        public int getType() {
            return type;
        }
    }
}
