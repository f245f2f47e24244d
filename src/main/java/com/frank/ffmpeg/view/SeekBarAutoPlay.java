/*
 * Draws a track with a band between a low and a high position, and lets the user move both across
 * the width, reporting them on a 0..maxProgress scale. Positions are held as pixel x-offsets of
 * thumb centres: onMeasure rebuilds them from the stored defaults, onDraw turns them back into
 * progress for the listener, and ACTION_UP saves them as the new defaults so later layout passes
 * keep the range. ACTION_DOWN classifies a touch through getAreaFlag, and that code decides what
 * the following ACTION_MOVE events move. setProgressHigh and setProgressLow place the range from
 * code without onDraw echoing it to the listener.
 */
package com.frank.ffmpeg.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lucky.audioedit.R;

import java.math.BigDecimal;

public class SeekBarAutoPlay extends View {

    private static final String TAG = "SeekBarPressure";
    /**
     * Hit-area codes from getAreaFlag; mFlag keeps the ACTION_DOWN code for the rest of the
     * gesture.
     */
    private static final int CLICK_ON_LOW = 1;
    private static final int CLICK_ON_HIGH = 2;
    private static final int CLICK_IN_LOW_AREA = 3;
    private static final int CLICK_IN_HIGH_AREA = 4;
    private static final int CLICK_OUT_AREA = 5;
    private static final int CLICK_INVAILD = 0;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarAutoPlay seekBar, double progressLow, double progressHigh);

        void onProgressBefore();

        void onProgressAfter();
    }

    private OnSeekBarChangeListener mBarChangeListener;

    private Drawable notScrollBarBg;
    private Drawable hasScrollBarBg;
    private Drawable mThumbLow;
    private Drawable mThumbHigh;

    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {
            android.R.attr.state_pressed, android.R.attr.state_window_focused
    };

    /**
     * View width in px, taken from the width spec in onMeasure; the constructor's 100 is replaced
     * on the first measure.
     */
    private int mScollBarWidth;
    private int mScollBarHeight;
    private int mThumbWidth;
    private int mThumbHeight;
    /**
     * X of each thumb centre in px, between mThumbWidth / 2 and mDistance + mThumbWidth / 2; touch
     * handling keeps low not above high.
     */
    private double mOffsetLow = 0;
    private double mOffsetHigh = 0;
    /**
     * Travel range of a thumb centre, width minus one thumb width. Progress is (offset -
     * mThumbWidth / 2) * maxProgress / mDistance, so with width 100 the centres run 4..96, and
     * offset 50 at maxProgress 100 gives 46 * 100 / 92 = 50.
     */
    private int mDistance = 0;

    private int mThumbMarginTop = 0;
    private int mFlag = 0;

    /**
     * Range in progress units that onMeasure turns into offsets; the setters and ACTION_UP update
     * it.
     */
    private double defaultScreenLow = 0;
    private double defaultScreenHigh = 100;
    private double maxProgress = 100;
    private int  currSeekStart = 0;
    private int  currSeekEnd = 100;

    /**
     * Set by the setters so the next onDraw does not report to the listener; cleared on
     * ACTION_DOWN only when a listener is set.
     */
    private boolean isEdit = false;
    private boolean isCanTouch = true;



    public SeekBarAutoPlay(Context context) {
        this(context, null);
    }

    public SeekBarAutoPlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarAutoPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        notScrollBarBg = resources.getDrawable(android.R.color.transparent);
        hasScrollBarBg = resources.getDrawable(R.color.trasnsWhite);
        mThumbLow = resources.getDrawable(R.color.colorWhite);
        mThumbHigh = resources.getDrawable(R.color.colorWhite);
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);

        mScollBarWidth = 100;
        mScollBarHeight = (int) (getResources().getDimension(R.dimen.dp70));
        // Raw pixels, not a dimension resource, so mThumbWidth / 2 is 4 in integer math.
        mThumbWidth = 8;
        mThumbHeight = (int) (getResources().getDimension(R.dimen.dp80));

    }


    /**
     * Rounds half-up to two decimals, so 46.666... becomes 46.67; the BigDecimal holds the
     * double's exact binary value, and the rounding acts on that.
     */
    public static double formatDouble(double d) {
        // A clip of length 0 gives 0 / 0 for every position: it stands at the start.
        if (Double.isNaN(d)) {
            return 0;
        }
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
            result = 100;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {

            result = 100;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private void refresh() {
        invalidate();
    }

    /**
     * Checks run in order, so where the thumbs overlap a tap counts as on the low thumb. Within
     * the thumb's vertical band, taps left of the low thumb or up to the midpoint of the two
     * offsets are low area, and taps past the midpoint are high area. With low 20, high 80 and a
     * half-thumb of 4, x 30 is low area (24 < 30 ≤ 50) and x 60 is high area. Other taps inside
     * the band and width give CLICK_INVAILD; the rest give CLICK_OUT_AREA.
     */
    public int getAreaFlag(MotionEvent event) {
        if (event.getY() >= mThumbMarginTop
                && event.getY() <= mThumbMarginTop + mThumbHeight
                && event.getX() >= mOffsetLow - mThumbWidth / 2
                && event.getX() <= mOffsetLow + mThumbWidth / 2) {
            return CLICK_ON_LOW;
        } else if (event.getY() >= mThumbMarginTop
                && event.getY() <= mThumbMarginTop + mThumbHeight
                && event.getX() >= mOffsetHigh - mThumbWidth / 2
                && event.getX() <= mOffsetHigh + mThumbWidth / 2) {
            return CLICK_ON_HIGH;
        } else if (event.getY() >= mThumbMarginTop
                && event.getY() <= mThumbMarginTop + mThumbHeight
                && ((event.getX() >= 0 && event.getX() < mOffsetLow - mThumbWidth / 2)
                || (event.getX() > mOffsetLow + mThumbWidth / 2 && event.getX() <= (mOffsetHigh + mOffsetLow) / 2))) {

            return CLICK_IN_LOW_AREA;
        } else if (event.getY() >= mThumbMarginTop
                && event.getY() <= mThumbMarginTop + mThumbHeight
                && ((event.getX() > (mOffsetHigh + mOffsetLow) / 2 && event.getX() < mOffsetHigh - mThumbWidth / 2)
                || (event.getX() > mOffsetHigh + mThumbWidth / 2 && event.getX() <= mScollBarWidth))) {
            return CLICK_IN_HIGH_AREA;
        } else if (event.getX() >= 0 && event.getX() <= mScollBarWidth
                && event.getY() >= mThumbMarginTop
                && event.getY() <= mThumbMarginTop + mThumbHeight) {

            return CLICK_INVAILD;
        } else {

            return CLICK_OUT_AREA;
        }

    }

    public int getSeekEnd() {
        return currSeekEnd;
    }

    public int getSeekStart() {
        return currSeekStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the track vertically on the thumb.
        int top = mThumbMarginTop + mThumbHeight / 2 - mScollBarHeight / 2;
        int bottom = top + mScollBarHeight;

        notScrollBarBg.setBounds(mThumbWidth / 2, top, mScollBarWidth - mThumbWidth / 2, bottom);

        notScrollBarBg.draw(canvas);

        hasScrollBarBg.setBounds((int) mOffsetLow, top, (int) mOffsetHigh, bottom);

        hasScrollBarBg.draw(canvas);

        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), mThumbMarginTop,
                (int) (mOffsetLow + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
        mThumbLow.draw(canvas);

        // With mOffsetLow 27, half-thumb 4, maxProgress 100 and mDistance 92 this gives 23 * 100 /
        // 92 = 25.0; the int casts below then drop any fraction.
        double progressLow = formatDouble((mOffsetLow - mThumbWidth / 2) * maxProgress / mDistance);
        double progressHigh = formatDouble((mOffsetHigh - mThumbWidth / 2) * maxProgress / mDistance);

        currSeekStart = (int) progressLow;
        currSeekEnd = (int) progressHigh;

        // Runs on every redraw, so during a drag the listener hears each move, while redraws
        // caused by the setters stay silent.
        if (mBarChangeListener != null && !isEdit) {
            mBarChangeListener.onProgressChanged(this, progressLow, progressHigh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mScollBarWidth = measureWidth(widthMeasureSpec);
        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;

        mOffsetLow = mThumbWidth / 2;

        mDistance = mScollBarWidth - mThumbWidth;

        // Built from the stored defaults, so a re-measure keeps the range: default low 25,
        // maxProgress 100 and mDistance 92 give 23 + 4 = 27.
        mOffsetLow = formatDouble(defaultScreenLow / maxProgress * mDistance) + mThumbWidth / 2;
        mOffsetHigh = formatDouble(defaultScreenHigh / maxProgress * mDistance) + mThumbWidth / 2;

        setMeasuredDimension(mScollBarWidth, mThumbMarginTop + mThumbHeight + 2);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true still consumes the gesture, so nothing changes while touch is off.
        if (!isCanTouch) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }

            // Only the two on-thumb codes move a thumb in ACTION_MOVE, so a tap in an area jumps
            // that thumb but a following move does not drag it.
            mFlag = getAreaFlag(event);

            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_IN_LOW_AREA) {
                mThumbLow.setState(STATE_PRESSED);

                // The low area lies left of the midpoint, so moving the low centre to the tap x
                // cannot pass the high one; the ends clamp to the centres' travel range.
                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mDistance + mThumbWidth / 2;
                } else {

                    mOffsetLow = formatDouble(event.getX());
                }
            } else if (mFlag == CLICK_IN_HIGH_AREA) {
                mThumbHigh.setState(STATE_PRESSED);

                if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Dragging low past high pushes high along with it; at the right end both meet at
            // mDistance + mThumbWidth / 2.
            if (mFlag == CLICK_ON_LOW) {

                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mDistance + mThumbWidth / 2;
                    mOffsetHigh = mOffsetLow;
                } else {
                    mOffsetLow = formatDouble(event.getX());

                    if (mOffsetHigh - mOffsetLow <= 0) {
                        if (mOffsetLow <= mDistance + mThumbWidth / 2) {
                            mOffsetHigh = mOffsetLow;
                        } else {
                            mOffsetHigh = mDistance + mThumbWidth / 2;
                        }
                    }
                }
            } else if (mFlag == CLICK_ON_HIGH) {

                // Dragging high into the left half-thumb moves both to the start, and dragging it
                // below low pulls low down with it.
                if (event.getX() < mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2;
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {

                    mOffsetHigh = formatDouble(event.getX());

                    if (mOffsetHigh - mOffsetLow <= 0) {
                        if (mOffsetHigh >= mThumbWidth / 2) {
                            mOffsetLow = mOffsetHigh;
                        } else {
                            mOffsetLow = mThumbWidth / 2;
                        }
                    }
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
            // The dragged range becomes the default, so the next measure keeps it.
            defaultScreenLow = (mOffsetLow - mThumbWidth / 2) * maxProgress / mDistance;
            defaultScreenHigh = (mOffsetHigh - mThumbWidth / 2) * maxProgress / mDistance;

            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        // Always true, so this view keeps getting the rest of the gesture.
        return true;
    }

    public void setCanTouch(boolean canTouch) {
        this.isCanTouch = canTouch;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.mBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Sets the scale as well as the high end, so progress / maxProgress is 1 and the high thumb
     * lands at the right end; a progress of 0 gives 0 / 0, which formatDouble maps to 0, the
     * start. Call it before setProgressLow so the low value uses the new scale.
     */
    public void setProgressHigh(double progress) {
        maxProgress = progress;
        defaultScreenHigh = progress;
        currSeekEnd = (int)progress;
        mOffsetHigh = formatDouble(progress / maxProgress * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }

    /**
     * Uses the current maxProgress: after setProgressHigh(300) on a 100 px view,
     * setProgressLow(60) gives 60 / 300 * 92 = 18.4, so mOffsetLow is 22.4.
     */
    public void setProgressLow(double progress) {
        defaultScreenLow = progress;
        mOffsetLow = formatDouble(progress / maxProgress * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }


}
