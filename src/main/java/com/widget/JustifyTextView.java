/*
 * Draws a TextView's text itself, one character at a time, so that lines broken by wrapping have
 * their spare width spread between characters, while lines ending in a newline keep natural
 * spacing; onDraw does not call super.onDraw. onDraw resets per-frame fields, takes line breaks
 * from the TextView's own Layout and walks the lines, handing each to drawJustifiedSegment,
 * drawPlainLine or drawIndentedLine. These helpers share state through fields rather than
 * parameters, so baseline, lastWidth, lineIndex and charGap must already be set by onDraw when
 * they run. The last two lines are handled together so that a very short final line can take a
 * character from the line above.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.loader.AppLog2;

public class JustifyTextView extends TextView {

    /**
     * Spacing added after each character; it is set from the gap a justified line returns and
     * reused by drawPlainLine, so the plain line that follows keeps a similar letter spacing, and
     * it is cleared to 0 at the start of each draw.
     */
    private float charGap = 0f;

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public JustifyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * Per-draw state filled in by onDraw and read by the helpers: viewWidth is the measured width,
     * baseline the y of the line being drawn, and lineIndex doubles as the loop counter so
     * drawIndentedLine can tell whether it is on the last line.
     */
    private int viewWidth;
    private int baseline;
    private int lineHeight;
    private int lineCount;
    private int lineIndex = 0;
    private int nextLineIndex = 0;

    /**
     * Character ranges of the current and next layout line, plus lastWidth, the measured width of
     * the current line that drawJustifiedSegment subtracts from viewWidth to find the spare space.
     */
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    private float lastWidth;
    private String lastLine;
    private String nextLine;


/**==== 辅助函数 ====**/
    /**
     * 两端对齐绘制一行，把剩余宽度平均分配到字符之间，返回字符间距
     */
    private float drawJustifiedSegment(Canvas canvas           ,
                                     String line             ,
                                     float  textWidth        ,
                                     int    baseline         ,
                                     float startOffset       ) {
        float charWidth;
        // Callers pass 0 or the width of a prefix they already drew, so drawing continues right
        // after it.
        float startX = startOffset;

        // Only lines longer than three characters that begin with two ASCII spaces take this path;
        // a prefix is drawn, startX moves past it, and the spaces are then cut so they are not
        // spread out.
        if(startsWithIndent(line)){
            canvas.drawText(Base64DecryptUtils.decrypt(new byte[]{}, 17)     ,
                    startX             ,
                    baseline           ,
                    getPaint()         );
            startX += StaticLayout.getDesiredWidth(Base64DecryptUtils.decrypt(new byte[]{}, 67), getPaint());

            // 去掉行首的 2 个空格
            line = line.substring(2);
        }

        String content = line;
        // Counted after the ASCII spaces are removed but before the full-width pair below is split
        // off, so that pair still counts toward the divisor.
        int charCount = content.length() - 1;

        // A leading pair of U+3000 full-width spaces is drawn as one piece with no added gap,
        // keeping its natural width; this needs at least three characters.
        if (content.length() > 2
                && content.charAt(0) == '\u3000' && content.charAt(1) == '\u3000') {
            // 如果前两个字符为全角空格，则不需要再额外缩进
            String firstTwo = content.substring(0, 2);
            charWidth = StaticLayout.getDesiredWidth(firstTwo, getPaint());
            // 绘制首两个字符
            canvas.drawText(firstTwo                 ,
                    startX                   ,
                    baseline       ,
                    getPaint()               );
            startX += charWidth;
            content = content.substring(2);
        }

        float extraSpace = viewWidth - textWidth;
        // Example: viewWidth 300, textWidth 270 and an 11-character line give 30 / 10 = 3 px added
        // after every character, so the last glyph ends near the right edge.
        float spaceBetweenChars = extraSpace / (float) charCount;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            String ch = String.valueOf(c);
            charWidth = StaticLayout.getDesiredWidth(ch, getPaint());
            // 绘制单个字符
            canvas.drawText(ch                      ,
                    startX                  ,
                    baseline                    ,
                    getPaint()              );
            // 更新位置
            startX += charWidth + spaceBetweenChars;
        }

        // The gap is returned so callers can store it in charGap for the next plain line.
        return spaceBetweenChars;
    }

    /**
     * Simulates the per-character advance plus gap from startX without drawing, and trims the gap
     * if the result reaches the view edge; null or empty text returns the gap unchanged.
     */
    private float computeGapSpacing(String txt, float gap, float startX) {
        float charWidth;
        float viewWidth = this.viewWidth;
        if (txt != null && !TextUtils.isEmpty(txt)) {
            String lastChar = txt.substring(txt.length() - 1);
            float lastCharWidth = StaticLayout.getDesiredWidth(lastChar, getPaint());
            for (int i = 0; i < txt.length(); i++) {
                char c = txt.charAt(i);
                String ch = String.valueOf(c);
                charWidth = StaticLayout.getDesiredWidth(ch, getPaint());
                startX += charWidth + gap;
            }
            // The last character's width is added on top of the full advance; if that reaches
            // viewWidth the gap is cut by a third once, for example 3 becomes 3 - 1 = 2.
            if ((startX + lastCharWidth) >= viewWidth) {
                gap = gap - gap / 3;
            }
        }

        return gap;
    }

    /**
     * 重置布局状态
     */
    private void resetLayoutState() {
        // Called first in every onDraw so nothing from the previous frame carries over; baseline
        // must be 0 here because onDraw adds the text size to it to get the first line's baseline.
        baseline = 0;
        charGap = 0f;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lastWidth = 0;
        lastLine = "";
        nextLine = "";
        lineHeight = 0;
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * 绘制缩进段落
     */
    private void drawIndentedLine(Canvas canvas, String lineText, float y) {
        // Text shorter than two characters is skipped and nothing is drawn for it.
        if (lineText == null || lineText.isEmpty() || lineText.length() < 2) return;

        String indentPart = lineText.substring(0, 2);
        String bodyPart = lineText.substring(2);

        // The two lead characters are drawn at x 0 using the y argument, while the body is drawn
        // by helpers that read the baseline field; onDraw passes baseline as y, so both match.
        canvas.drawText(indentPart, 0, y, getPaint());

        // The offset is the sum of each lead character's own width, matching the per-character
        // advance used elsewhere.
        float xOffset = StaticLayout.getDesiredWidth(indentPart.substring(0, 1), getPaint())
                + StaticLayout.getDesiredWidth(indentPart.substring(1, 2), getPaint());



        // Reads lineIndex, lineCount and lastWidth as onDraw left them; the body is justified
        // unless it ends in a newline or this is the last line.
        if (isSoftWrapped(bodyPart) && lineIndex != lineCount - 1) {
            charGap = drawJustifiedSegment(canvas, bodyPart, lastWidth, baseline, xOffset);
        } else {
            drawPlainLine(canvas, bodyPart, xOffset);
        }
    }

    /**
     * 判断是否以缩进开始
     */
    private boolean startsWithIndent(String line) {
        // Example: "  ab" qualifies, "  a" is too short, and " a b" lacks the second space.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * 绘制普通行（带字符间距）
     */
    private void drawPlainLine(Canvas canvas, String text, float xOffset) {

        // A justified line wider than the view yields a negative gap; it is clamped to 0 before
        // reuse so characters are not pushed together.
        charGap = (charGap < 0) ? 0 : charGap;
        charGap = computeGapSpacing(text, charGap, xOffset);
        // 逐个字符绘制
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String charStr = String.valueOf(c);
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            // Drawn at the baseline field, not a parameter, so the caller must have set baseline
            // first.
            canvas.drawText(charStr, xOffset, baseline, getPaint());
            xOffset += charWidth + charGap;
        }
    }

    /**
     * 检查是否为数字标号项（如 "1." 开头）
     */
    private boolean isNumberedItem(String text) {
        // Only a single digit followed by a dot matches, and the text needs more than two
        // characters: "1.abc" is true, while "1." and "12.x" are false.
        if (text == null) return false;
        return !text.isEmpty() &&
                text.length() > 2 &&
                Character.isDigit(text.charAt(0)) &&
                text.charAt(1) == '.';
    }


    /**
     * 判断是否是自动换行（即不是以换行符结尾）
     */
    private boolean isSoftWrapped(String line) {
        // Layout lines that end a paragraph include their '\n', so a line without it was broken by
        // wrapping; null or empty text counts as not wrapped.
        if (line == null || line.length() == 0) return false;
        char lastChar = line.charAt(line.length() - 1);
        return lastChar != '\n';
    }

/**Override **/

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        resetLayoutState();

        // 获取 TextView 对象
        TextView textView = this;
        // 获取 Paint 对象
        TextPaint textPaint = textView.getPaint();
        // Colour and drawable state are copied onto the paint each frame because characters are
        // drawn with getPaint() directly.
        int textColor = textView.getCurrentTextColor();
        textPaint.setColor(textColor);
        textPaint.drawableState = textView.getDrawableState();
        // Measured width is the right edge that justified lines are spread to.
        viewWidth = textView.getMeasuredWidth();
        // 获取要绘制的文本
        String txt = textView.getText().toString();


        // 计算基线
        baseline = (int) (this.baseline + getTextSize());
        // Debug log that includes the text length.
        AppLog2.debugWithStack(
                Base64DecryptUtils.decrypt(new byte[]{}, 84),
                HexDecryptUtils.decrypt(new byte[]{}, 149) + (txt != null ? txt.length() + "" : Base64DecryptUtils.decrypt(new byte[]{}, 103))
                );

            // 获取 Layout 对象
            Layout layout = textView.getLayout();
            // 判断 Layout 是否为空
            if (null == layout) return;
            // 获取 Paint 对象的 FontMetrics 对象
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // 计算行高
            lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // 计算行高
            lineHeight = (int) (lineHeight * layout.getSpacingMultiplier()
                    + layout.getSpacingAdd());
            // lineHeight above is the font's ascent-to-descent height rounded up, scaled by the
            // layout's spacing multiplier plus spacing add; for example 20.4 rounds to 21, and a
            // multiplier of 1.2 with add 0 gives 25 after truncation.
            lineCount = layout.getLineCount();
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 240) + lineCount);

            // A single line is drawn in one call at x 0 with no justification; with zero lines
            // nothing is drawn.
            if (lineCount == 1) {
                // 如果行数为 1 则直接绘制文本
                canvas.drawText(txt, 0, baseline, getPaint());
            } else if (lineCount > 1) {
                // 判断行数是否大于 1
                boolean isSingleLineParagraph = lineCount == 2;  // 是否为两行段落

                // The loop ends at the break after the last two lines are drawn, or when lineIndex
                // reaches lineCount.
                for (; lineIndex < lineCount; lineIndex++) {
                    // 遍历每一行文本
                    nextLineIndex = lineIndex + 1;
                    // At the second-to-last line, both remaining lines are drawn and the loop
                    // stops, so the loop body does not visit the last line on its own.
                    if (nextLineIndex == lineCount - 1) {
                        // 如果当前是倒数第二行
                        AppLog2.debugWithStack(
                                Base64DecryptUtils.decrypt(new byte[]{}, 163),
                                HexDecryptUtils.decrypt(new byte[]{}, 123)
                        );
                        // 获取当前行和下一行的起始和结束索引
                        lineStart = layout.getLineStart(lineIndex);
                        lineEnd = layout.getLineEnd(lineIndex);
                        nextLineStart = layout.getLineStart(nextLineIndex);
                        nextLineEnd = layout.getLineEnd(nextLineIndex);

                        AppLog2.debugWithStack(
                                HexDecryptUtils.decrypt(new byte[]{}, 133),
                                Base64DecryptUtils.decrypt(new byte[]{}, 103)
                                        + lineStart + Base64DecryptUtils.decrypt(new byte[]{}, 174)
                                        + lineEnd

                        );
                        AppLog2.debugWithStack(
                                HexDecryptUtils.decrypt(new byte[]{}, 42),
                                HexDecryptUtils.decrypt(new byte[]{}, 25)
                                        + nextLineStart + HexDecryptUtils.decrypt(new byte[]{}, 172)
                                        + nextLineEnd + HexDecryptUtils.decrypt(new byte[]{}, 242)
                                        + (nextLineEnd - nextLineStart)

                        );

                        // A final line of fewer than three characters that follows a wrapped line
                        // takes that line's last character; for example, lines "abcdefg" (10 to
                        // 17) and "hi" (17 to 19) become lastLine "abcdef" and nextLine "ghi".
                        if (nextLineEnd - nextLineStart < 3 && isSoftWrapped(txt.substring(lineStart, lineEnd))) {
                            // 如果最后一行少于 3 个字符
                            AppLog2.debugWithStack(
                                    HexDecryptUtils.decrypt(new byte[]{}, 238),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 94)
                            );
                            // 计算当前行的宽度和内容
                            lastWidth = StaticLayout.getDesiredWidth(txt,
                                    lineStart,
                                    lineEnd - 1, textPaint);
                            lastLine = txt.substring(lineStart, lineEnd - 1);
                            nextLine = txt.substring(nextLineStart - 1, nextLineEnd);
                            AppLog2.debugWithStack(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 226),
                                    HexDecryptUtils.decrypt(new byte[]{}, 237)
                                            + nextLine + Base64DecryptUtils.decrypt(new byte[]{}, 215)
                                            + lastLine + Base64DecryptUtils.decrypt(new byte[]{}, 67) + lastWidth
                            );
                        } else {
                            AppLog2.debugWithStack(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 130),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 21)
                            );
                            // 计算当前行的宽度和内容
                            lastWidth = StaticLayout.getDesiredWidth(txt, lineStart, lineEnd, textPaint);
                            // Otherwise both lines keep the ranges the Layout chose.
                            lastLine = txt.substring(lineStart, lineEnd);
                            nextLine = txt.substring(nextLineStart, nextLineEnd);
                            AppLog2.debugWithStack(
                                    HexDecryptUtils.decrypt(new byte[]{}, 15),
                                    HexDecryptUtils.decrypt(new byte[]{}, 95)
                                            + nextLine + HexDecryptUtils.decrypt(new byte[]{}, 240)
                                            + lastLine + Base64DecryptUtils.decrypt(new byte[]{}, 128) + lastWidth
                            );
                        }

                        // In a two-line text whose first line starts like "1.", that line goes
                        // through drawIndentedLine so its two lead characters are drawn apart from
                        // the body.
                        if (isSingleLineParagraph && isNumberedItem(lastLine)) {
                            AppLog2.debugWithStack(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 39),
                                    HexDecryptUtils.decrypt(new byte[]{}, 207));
                            AppLog2.debugWithStack(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 27),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 4)
                                            + lastLine + HexDecryptUtils.decrypt(new byte[]{}, 82)
                                            + lastWidth + HexDecryptUtils.decrypt(new byte[]{}, 213)
                                            + (baseline)
                            );
                            drawIndentedLine(canvas     ,
                                    lastLine    ,
                                    baseline);
                        } else if (isSoftWrapped(lastLine)) {
                            // A wrapped penultimate line is spread to the full width, and the
                            // returned gap is kept so the final line is drawn with about the same
                            // spacing.
                            charGap = drawJustifiedSegment(
                                    canvas                  ,
                                    lastLine               ,
                                    lastWidth              ,
                                    baseline               ,
                                    0f
                            );
                        } else {
                            drawPlainLine(canvas, lastLine, 0f);
                        }
                        // The final line is drawn plain at the next baseline, reusing charGap from
                        // the line above.
                        baseline += lineHeight;
                        drawPlainLine(canvas, nextLine, 0f);
                        break;
                    }
                    // 计算每一行文本的宽度和总字符数
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    // Each earlier line is measured over its full range, including any trailing
                    // newline.
                    lastWidth = StaticLayout.getDesiredWidth(txt,
                            lineStart,
                            lineEnd, textPaint);
                    AppLog2.debugWithStack(
                            HexDecryptUtils.decrypt(new byte[]{}, 217),
                            HexDecryptUtils.decrypt(new byte[]{}, 7)
                                    + (lineEnd - lineStart) + HexDecryptUtils.decrypt(new byte[]{}, 19)
                                    + lineStart + HexDecryptUtils.decrypt(new byte[]{}, 231)
                                    + lineEnd);
                    lastLine = txt.substring(lineStart, lineEnd);

                    // Only the first line is checked for a numbered lead.
                    if (lineIndex == 0 && isNumberedItem(lastLine)) {
                        AppLog2.debugWithStack(
                                Base64DecryptUtils.decrypt(new byte[]{}, 56),
                                Base64DecryptUtils.decrypt(new byte[]{}, 69)
                        );
                        AppLog2.debugWithStack(
                                HexDecryptUtils.decrypt(new byte[]{}, 228),
                                HexDecryptUtils.decrypt(new byte[]{}, 213)
                                        + lastLine + Base64DecryptUtils.decrypt(new byte[]{}, 220)
                                        + lastWidth + Base64DecryptUtils.decrypt(new byte[]{}, 82)
                                        + baseline
                        );
                        drawIndentedLine(canvas, lastLine, baseline);
                    } else {
                        // Wrapped lines are justified, while lines ending a paragraph are drawn
                        // plain with the gap left from the last justified line.
                        if (isSoftWrapped(lastLine) && lineIndex != lineCount - 1) {
                            charGap = drawJustifiedSegment(canvas, lastLine, lastWidth, baseline, 0f);
                        } else {
                            drawPlainLine(canvas, lastLine, 0f);
                        }
                        // Advancing here and continuing skips the shared advance below, so each
                        // line moves the baseline once.
                        baseline += lineHeight;
                        continue;
                    }
                    // Reached only after a numbered first line has been drawn by drawIndentedLine.
                    baseline += lineHeight;
                }
            }
    }
}
