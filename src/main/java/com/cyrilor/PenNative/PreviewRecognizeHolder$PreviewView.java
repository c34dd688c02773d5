/*
 * Renders the live preview of handwritten strokes into an offscreen bitmap, and each draw copies
 * that bitmap to the screen. drawPreview takes the holder's strokes and the per-stroke corrections
 * (x and y offsets and a slant tangent) filled in by the native preview call, shears and scales
 * each stroke to fit between the paddings, then posts an invalidate. onDraw builds the paint and
 * the density-scaled paddings on its first call, and onSizeChanged swaps in a bitmap of the new
 * size. Bitmap and canvas are touched under the holder's strokesLock.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class PreviewRecognizeHolder$PreviewView extends View {

    PreviewRecognizeHolder holder;
    Paint paint;
    /**
     * Offscreen target that drawPreview paints into through canvas; it is replaced on a size
     * change and copied to the screen in onDraw.
     */
    private Bitmap bitmap;
    Canvas canvas;
    /**
     * Set by the first onDraw; until then drawPreview does nothing, since the paint and paddings
     * are not yet set up.
     */
    boolean initialized;

    public PreviewRecognizeHolder$PreviewView(PreviewRecognizeHolder holder, Context context) {
        super(context);
        bitmap = null;
        canvas = null;
        initialized = false;
        this.holder = holder;
        setEnabled(false);
    }

    /**
     * someInt is how many leading strokes to draw: a negative value or one above the stroke count
     * means all of them, and it is also capped at the length of the corrections arrays. Passing 0
     * leaves a cleared preview.
     */
    void drawPreview(int someInt) //drawing of preview strokes happens here.
    {
        int i, j, width, height;
        float tg, x, y, r, m_y, dx, cos, scale;
        int x_corr, y_corr;

        if (initialized) {
            holder.baselineOffset = holder.inputView.getDisplayOffset();

            synchronized (holder.strokesLock) {
                // Clearing comes before any early return, so a failed size or range check still
                // leaves the preview empty.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(holder.strokeColor);

                Path path = new Path();
                int len = holder.strokes.size();

                if (len < someInt || someInt < 0)
                    someInt = len;

                if (holder.corrections.addx.length < someInt)
                    someInt = holder.corrections.addx.length;

                // Sentinel bounds; with no strokes they stay inverted, so the ranges below come
                // out negative.
                float minX = 1000000;
                float maxX = 0;
                float minY = 1000000;
                float maxY = 0;
                float blyd = 0;
                float blyp = 0;

                height = getHeight();
                width = getWidth();

                if (height <= holder.topPadding + holder.bottomPadding || width <= 0)
                    return;

                // Leftmost corrected x of each stroke, the pivot about which that stroke is
                // sheared in both passes.
                float[] x_shift = new float[someInt];

                for (i = 0; i < someInt; i++) {
                    len = ((ArrayList) holder.strokes.get(i)).size();
                    x_corr = holder.corrections.addx[i];
                    y_corr = holder.corrections.addy[i];
                    tg = holder.corrections.tg[i];

                    // Cosine of the slant whose tangent is tg; it is 1 when tg is 0.
                    cos = (float) (1 / Math.sqrt(1 + tg * tg));

                    x = 0;

                    for (j = 0; j < len; j++) {
                        dx = ((point) ((ArrayList) holder.strokes.get(i)).get(j)).x + x_corr;

                        if (j != 0) {
                            if (dx < x)
                                x = dx;
                        } else
                            x = dx;
                    }

                    for (j = 0; j < len; j++) {
                        r = x_corr + ((point) ((ArrayList) holder.strokes.get(i)).get(j)).x;
                        m_y = y_corr + ((point) ((ArrayList) holder.strokes.get(i)).get(j)).y;

                        // Shear about the stroke's leftmost point: y moves by minus the distance d
                        // from the pivot times tg, and x moves to pivot + d/cos. With tg 0.75 (cos
                        // 0.8), a point 8 units right of the pivot rises by 6 and lands 10 units
                        // right of it.
                        m_y = m_y + (-(r - x) * tg);
                        r = r + (cos > 0 ? (r - x) * (1 / cos - 1) : 0);

                        if (r < minX) minX = r;
                        if (r > maxX) maxX = r;
                        if (m_y < minY) minY = m_y;
                        if (m_y > maxY) maxY = m_y;
                    }

                    // Baselines come from the first stroke's top edge plus the native offsets; at
                    // this point minY still holds only the first stroke's minimum.
                    if (i == 0) {
                        blyd = minY + holder.corrections.blyd;
                        blyp = minY + holder.corrections.blyp;
                    }
                    x_shift[i] = x;
                }
                // Without native baselines, the bottom and top of the whole bounding box serve as
                // the two lines.
                if (holder.corrections.baselines_undefined) {
                    blyd = maxY;
                    blyp = minY;
                }

                float rangeY = maxY - minY;
                float rangeX = maxX - minX;

                // A negative range (nothing drawn) or a single point has nothing to scale, so only
                // the cleared canvas is shown.
                if (rangeY < 0 || rangeX < 0 || (rangeY == 0 && rangeX == 0)) {
                    postInvalidate();
                    return;
                }

                // mlist is the usable height; ml, md and ld are the bands above blyp, below blyd
                // and between the two.
                float mlist = height - holder.topPadding - holder.bottomPadding;
                float ml = blyp - minY;
                float md = maxY - blyd;
                float ld = blyd - blyp;

                float mm = md > ml ? md : ml;
                mm = ld > mm ? ld : mm;

                // The tallest band is made to fit a third of the usable height, without ever
                // enlarging. With mlist 90 and a tallest band of 60, scale is 90/180 = 0.5; with a
                // band under 30, scale stays 1.
                if (mm < mlist / 3) {
                    scale = 1;
                } else
                    scale = mlist / (mm * 3);

                // Puts blyd at two thirds of the usable height: blyd maps to topPadding +
                // scale*(ml+ld) + yd, which equals topPadding + 2*mlist/3.
                float yd = 2 * mlist / 3 - (scale * (ml + ld));

                for (i = 0; i < someInt; i++) {
                    x_corr = holder.corrections.addx[i];
                    y_corr = holder.corrections.addy[i];
                    tg = holder.corrections.tg[i];

                    cos = (float) (1 / Math.sqrt(1 + tg * tg));
                    Log.i("PenReader", "stroke " + i + " x_corr = " + x_corr + " y_corr = " + y_corr + " tg = " + tg + " cos = " + cos);

                    len = ((ArrayList) holder.strokes.get(i)).size();

                    for (j = 0; j < len; j++) {
                        x = ((point) ((ArrayList) holder.strokes.get(i)).get(j)).x;
                        y = ((point) ((ArrayList) holder.strokes.get(i)).get(j)).y;

                        // Same shear as the first pass, recomputed from raw coordinates and this
                        // stroke's pivot, then shifted so minX lands at leftPadding.
                        r = x_corr + x + (cos > 0 ? (x_corr + x - x_shift[i]) * (1 / cos - 1) : 0);
                        m_y = y_corr + y + (-(x_corr + x - x_shift[i]) * tg);

                        x = (r - minX) * scale + holder.leftPadding;
                        y = (m_y - minY) * scale + holder.topPadding + yd;

                        if (holder.useBaselineOffset)
                            x += holder.baselineOffset;

                        // moveTo then lineTo the same point gives a one-point stroke a zero-length
                        // segment, which the round cap draws as a dot.
                        if (j == 0)
                            path.moveTo(x, y);

                        path.lineTo(x, y);
                    }

                    // Each stroke is drawn and the path reset, so separate strokes are never
                    // joined by a line.
                    canvas.drawPath(path, paint);
                    path.reset();
                }
                // postInvalidate is used because drawPreview is called from the preview thread and
                // from timer tasks, not only the UI thread.
                postInvalidate();

            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // First draw: build the stroke paint, convert the dp paddings to pixels and create the
        // bitmap if the view already has a size.
        if (!initialized) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(holder.strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(holder.strokeWidth);

            float density = this.getResources().getDisplayMetrics().density;
            // Densities outside 0.75 to 1.5 are treated as 1, so the paddings keep their dp
            // values.
            if ((double) density < 0.75D || (double) density > 1.5D) {
                density = 1;
            }

            holder.topPadding = holder.topPaddingDp * density;
            holder.bottomPadding = holder.bottomPaddingDp * density;
            holder.leftPadding = holder.leftPaddingDp * density;

            synchronized (holder.strokesLock) {
                if (this.getWidth() > 0 && this.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                    this.canvas = new Canvas(bitmap);
                }
            }

            initialized = true;
        }

        canvas.drawColor(16777215);
        // Color and width are set again on every draw, so changes to the holder's public fields
        // show up.
        paint.setColor(holder.strokeColor);
        paint.setStrokeWidth(holder.strokeWidth);

        synchronized (holder.strokesLock) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

        // A redraw flagged by clearPreview or finishPreview is passed on to the input view once,
        // after the bitmap is shown.
        if (holder.redrawPending) {
            holder.redrawPending = false;
            holder.inputView.onPaneChanged();
        }

    }

    /**
     * Replaces the bitmap with one of the new size, copying the old image at the origin so content
     * survives the resize; a zero size keeps the old bitmap.
     */
    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        if (newWidth > 0 && newHeight > 0) {
            synchronized (holder.strokesLock) {
                Bitmap tempBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(tempBitmap);
                if (bitmap != null && oldWidth > 0 && oldHeight > 0) {
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }

                bitmap = tempBitmap;
            }
        }
    }

}
