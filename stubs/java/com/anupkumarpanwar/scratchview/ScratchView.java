package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the scratch-card view library, which no registry serves; written from what
 * ScratchRewardAdapter calls. A grey cover lies over the card and a finger wipes it away: the
 * cover is a grid of cells, each cleared when the finger passes near it. After every wipe the
 * listener's onRevealPercentChangedListener() gets the revealed share (0 to 1), and onRevealed()
 * is called once the whole card shows.
 */
public class ScratchView extends View {

    private static final int GRID = 20;

    private final boolean[] cleared = new boolean[GRID * GRID];
    private final Paint coverPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int clearedCount;
    private IRevealListener revealListener;

    /**
     * onRevealed(view) when the card is fully revealed, onRevealPercentChangedListener(view,
     * share) with the revealed share after each wipe.
     */
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.rgb(176, 190, 197));
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                if (!cleared[row * GRID + column]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth,
                            (row + 1) * cellHeight, coverPaint);
                }
            }
        }
        if (clearedCount == 0) {
            canvas.drawText("Scratch here", getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            wipe(event.getX(), event.getY());
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    /**
     * Clears every cell whose centre lies within the finger's reach of (x, y).
     */
    private void wipe(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || clearedCount == cleared.length) {
            return;
        }
        float reach = Math.min(width, height) / 6f;
        boolean changed = false;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                float dx = (column + 0.5f) * width / GRID - x;
                float dy = (row + 0.5f) * height / GRID - y;
                int cell = row * GRID + column;
                if (!cleared[cell] && dx * dx + dy * dy <= reach * reach) {
                    cleared[cell] = true;
                    clearedCount++;
                    changed = true;
                }
            }
        }
        if (!changed) {
            return;
        }
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, clearedCount / (float) cleared.length);
            if (clearedCount == cleared.length) {
                revealListener.onRevealed(this);
            }
        }
    }
}
