/*
 * Draws a horizontal progress bar as a rounded filled bar, a percentage label just past its end
 * and a rounded track over the rest of the width, all on one centre line. Colours, heights, text
 * size and margin come from XML attributes read once in the constructor. onMeasure sizes the view
 * from those values, and onDraw lays out the three parts from the current progress and width. One
 * Paint serves every part, so each part sets its colour before drawing.
 */
package com.symedor.zipunzip.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.symedor.zipunzip.R;

public class CustomHorizontalProgresView extends ProgressBar {

    private int progressHeight;
    private int backgroundHeight;
    protected int secondaryColor;
    protected int textColor;
    protected int textSize;
    protected int textMargin;


    protected int progressColor;

    protected Paint paint = new Paint();


    public CustomHorizontalProgresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        // Set here as well as in onDraw, because measureHeight reads the text metrics before any
        // draw.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    public CustomHorizontalProgresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void readAttributes(AttributeSet attrs){

        // attribute indices within the CustomHorizontalProgresStyle styleable
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalProgresStyle);
        secondaryColor = attributes.getColor(R.styleable.CustomHorizontalProgresStyle_hp_track_color,0xFFD3D6DA);
        progressColor = attributes.getColor(R.styleable.CustomHorizontalProgresStyle_hp_progress_color,0xFFFC00D1);
        // The bar heights default to 10dp and the text size to 10sp, converted to pixels; the text
        // margin default of 10 is taken as raw pixels.
        progressHeight = (int) attributes.getDimension(R.styleable.CustomHorizontalProgresStyle_hp_progress_height,
                dpToPx(getContext(),10));

        backgroundHeight =  (int) attributes.getDimension(R.styleable.CustomHorizontalProgresStyle_hp_track_height,
                dpToPx(getContext(),10.0f));

        textColor = attributes.getColor(R.styleable.CustomHorizontalProgresStyle_hp_text_color,0xFFD3D6DA);
        textSize = (int) attributes.getDimension(R.styleable.CustomHorizontalProgresStyle_hp_text_size,
                spToPx(getContext(),10));
        textMargin = (int) attributes.getDimension(R.styleable.CustomHorizontalProgresStyle_hp_text_margin,10);
        attributes.recycle();
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size ProgressBar measured with one computed from this view's own bar and
        // text sizes.
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The origin moves to the vertical centre, so the bars span half their height either side
        // of the top padding.
        canvas.translate(0,getHeight()/2);
        // The filled fraction; progress 40 with max 100 gives 0.4.
        float scale =getProgress()* 1.0f/getMax();
        int textWidth = (int) paint.measureText(getProgress()+"%");

        // The label and its margin are kept out of the span the bar can fill, so at 100% the label
        // still fits: width 500, no padding, label 40 and margin 10 give 0.4 × 450 = 180.
        float progressEndX = scale *(getWidth() - getPaddingLeft() - getPaddingRight() - textWidth -textMargin);

        paint.setColor(progressColor);
        paint.setStrokeWidth(progressHeight);
        canvas.drawRoundRect(new RectF(getPaddingLeft(),getPaddingTop()-progressHeight/2,(int)progressEndX
                ,getPaddingTop()+progressHeight/2),
                15.0f,15.0f, paint);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Moving the baseline down by half of ascent plus descent centres the label vertically on
        // the bar's centre line.
        int offset = (int) -((paint.descent() + paint.ascent()) / 2);
        canvas.drawText(getProgress()+"%",textMargin /2+progressEndX,
                getPaddingTop()+offset,paint);

        // The track is drawn only when room is left after the bar, label and margin; at 100% in
        // the example, 450 + 40 + 10 = 500 is not below 500, so it is skipped.
        if (progressEndX + textWidth+ textMargin < getWidth() - getPaddingLeft() - getPaddingRight()){
            paint.setColor(secondaryColor);
            paint.setStrokeWidth(backgroundHeight);
            // The track runs from just after the label to the same right limit the bar uses, 230
            // to 450 at 40% in the example.
            canvas.drawRoundRect(new RectF(progressEndX + textWidth + textMargin,
                            getPaddingTop()-backgroundHeight /2,
                    getWidth() - getPaddingLeft() - getPaddingRight() - textWidth -textMargin,
                    getPaddingTop()+backgroundHeight /2),15.0f,15.0f, paint);
        }

        canvas.restore();
    }

    /**
     * @param context 上下文
     * @return px
     */
    public static int dpToPx(Context context, float dpVal) {
        // Converts using the display density and truncates; 10dp at density 2 gives 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * @param context 上下文
     * @return px
     */
    public static int spToPx(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
    }

    protected int measureWidth(int measureSpec){
        int mode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int WIDTH_DEFAULT = dpToPx(getContext(),200.0f);
        // An exact spec keeps its size, an unspecified one gets 200dp, and an at-most spec gets
        // the smaller of 200dp and its limit; at density 2, an at-most spec of 600 gives 400.
        switch (mode){
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                specSize = WIDTH_DEFAULT;
                break;
            default:
                specSize = Math.min(WIDTH_DEFAULT,specSize);
                break;
        }

        return specSize;
    }

    protected int measureHeight(final int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (mode){
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                // Content height is the taller of the label and the thicker bar, plus vertical
                // padding; a label of 30, bars of 20 and padding of 8 top and bottom give 46.
                specSize = Math.max((int) (paint.descent()- paint.ascent()),
                        Math.max(progressHeight,backgroundHeight))
                        +getPaddingTop()+getPaddingBottom();
                break;
            default:
                specSize = Math.min(Math.max((int) (paint.descent()- paint.ascent()),
                        Math.max(progressHeight,backgroundHeight))
                        +getPaddingTop()+getPaddingBottom(),specSize);
                break;
        }
        return specSize;
    }
}
