package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.view.View;

import com.cyrilor.PenNative.VariantTrajectory;

final class TrajectoryView extends View {
    public char symbol = '\u0000';
    public int usage = -1;
    public int count = -1;
    public int order = -1;

    private Path[] paths = null;

    public VariantTrajectory trajectory = null;
    final CBVariantsViewHandler handler;
    public Context context = null;
    private boolean initialized = false;
    private float matrix[] = new float[16];
    int currentIndex = -1;
    int currentPoint = -1;
    private boolean outlined = false;

    AlertDialog dialog;


    public TrajectoryView(CBVariantsViewHandler caller, Context ctx, VariantTrajectory traj, int order, int count, boolean outlined) {
        super(ctx);
        this.handler = caller;

        this.context = ctx;
        this.requestLayout();

        this.order = order;
        this.count = count;
        this.outlined = outlined;

        if ((traj != null) &&
                (traj.x_ != null) &&
                (traj.y_ != null)) {
            trajectory = traj;
            symbol = trajectory.symb_;
            usage = trajectory.usage_;
        }

        this.setOnClickListener(new TrajectoryClickListener(this));
        this.setOnLongClickListener(new TrajectoryLongClickListener(this));
    }

    // Builds the stroke paths; when not drawing the whole trajectory, stops at the
    // current stroke/point and advances that position for the next call.
    public final boolean buildPaths(boolean allTrajectory)
    {
        if (this.trajectory == null) return false;

        float pvx = 0; float pvy = 0;
        float cx = 1.0f, cy = 1.0f;
        if (this.trajectory.gab_unit_x > 0) {
            cx = ((float)(this.getWidth())) / this.trajectory.gab_unit_x; 
        }
        if (this.trajectory.gab_unit_y > 0) {
            cy = ((float)(this.getHeight())) / this.trajectory.gab_unit_y; 
        }

        boolean does_quad = false;
        int stroke_count = Math.min(this.trajectory.x_.length, this.trajectory.y_.length);
        if (allTrajectory == false) {
            stroke_count = Math.min(stroke_count, this.currentIndex + 1);
        }

        this.paths = new Path[stroke_count];

        for (int strokeIndex = 0; strokeIndex < stroke_count; strokeIndex++) {
            if (allTrajectory == false && strokeIndex > this.currentIndex) { break; }
           
            this.paths[strokeIndex] = new Path();
            if ((this.trajectory.x_[strokeIndex] == null) || (this.trajectory.y_[strokeIndex] == null)) continue;

            int ptCount = Math.min(this.trajectory.x_[strokeIndex].length, this.trajectory.y_[strokeIndex].length);

            if (ptCount > 0) {
                pvx = this.trajectory.x_[strokeIndex][0] * cx;
                pvy = this.trajectory.y_[strokeIndex][0] * cy;
                this.paths[strokeIndex].moveTo(pvx, pvy); 
            }
            if (ptCount == 1) {
                this.paths[strokeIndex].lineTo(1+pvx, 1+pvy); 
            }

            does_quad = false;
            for (int pointIndex = 1; ((pointIndex) + 1) < ptCount; pointIndex++) {
                if (allTrajectory == false && strokeIndex == this.currentIndex && pointIndex > this.currentPoint) { break; }

                float new_x, new_y;
                new_x = this.trajectory.x_[strokeIndex][pointIndex];
                new_y = this.trajectory.y_[strokeIndex][pointIndex];
                new_x *= cx; new_y *= cy;

                float dx = Math.abs(new_x - pvx);
                float dy = Math.abs(new_y - pvy);
                
                if (dx >= 4.0f || dy >= 4.0f)  {
                    this.paths[strokeIndex].quadTo(pvx, pvy, (new_x + pvx) / 2.0f, (new_y + pvy) / 2.0f); 
                    pvx = new_x; pvy = new_y; does_quad = true;
                } 
                else if ((does_quad == false) && (pointIndex + 2) == ptCount) {
                    this.paths[strokeIndex].lineTo(1 + pvx, 1 + pvy); 
                    does_quad = true;
                }
            }

            if ((ptCount >= 2) && (allTrajectory || strokeIndex < currentIndex || ptCount - 1 <= this.currentPoint)) {
                this.paths[strokeIndex].lineTo(
                        this.trajectory.x_[strokeIndex][ptCount - 1] * cx, 
                        this.trajectory.y_[strokeIndex][ptCount - 1] * cy);
            }

            if (allTrajectory == false) {
                if (this.currentPoint < (ptCount - 1)) {
                    this.currentPoint += 10;
                }  else {
                    if (strokeIndex == this.currentIndex) {
                        this.currentPoint = 1;
                        int ix = Math.min(this.trajectory.x_.length, this.trajectory.y_.length);
                        if (this.currentIndex < ix - 1) {
                            this.currentIndex++;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);

        if (this.initialized != true) {
            this.matrix[0] = 3; this.matrix[1] = 3; this.matrix[2] = this.getWidth() - 3; this.matrix[3] = 3;
            this.matrix[4] = this.getWidth() - 3; this.matrix[5] = 3; this.matrix[6] = this.getWidth() - 3; this.matrix[7] = this.getHeight() - 3;
            this.matrix[8] = this.getWidth() - 3; this.matrix[9] = this.getHeight() - 3; this.matrix[10] = 3; this.matrix[11] = this.getHeight() - 3;
            this.matrix[12] = 3; this.matrix[13] = this.getHeight() - 3; this.matrix[14] = 3; this.matrix[15] = 3;

            synchronized(this.handler.pathLock)
            {
                buildPaths(true);
            }
            initialized = true;
        }
        
        this.handler.paint.setColor(0xFF909090);
        this.handler.paint.setStrokeWidth(1);
        this.handler.paint.setPathEffect(new DashPathEffect(new float[] {10,10}, 0));
        canvas.drawLine(0, this.getHeight() / 3, this.getWidth(), this.getHeight() / 3, this.handler.paint);
        canvas.drawLine(0, this.getHeight()*2 / 3, this.getWidth(), this.getHeight()*2/3, this.handler.paint);
        if (this.outlined) {
            this.handler.paint.setPathEffect(null);
            this.handler.paint.setColor(0xFF909090);
            this.handler.paint.setStrokeWidth(2);
            Path outlinePath = new Path();
            outlinePath.moveTo(0, 0);
            outlinePath.lineTo(this.getWidth(), 0);
            outlinePath.lineTo(this.getWidth(), this.getHeight());
            outlinePath.lineTo(0, this.getHeight());
            outlinePath.close();
            canvas.drawPath(outlinePath, this.handler.paint);
        }

        this.handler.paint.setColor(Color.BLUE);
        this.handler.paint.setStrokeWidth(6);
        this.handler.paint.setPathEffect(null);

        if (this.paths != null) {
            synchronized(this.handler.pathLock)
            {
                for (int i = 0, len = this.paths.length; i < len; i++) {
                    canvas.drawPath(this.paths[i], this.handler.paint);
                }
            }
        }

        this.handler.paint.setColor(Color.RED);
        if (this.symbol == '\0') return;
        if (this.usage != 1 && this.usage != 2) return;

        if (this.usage == 1 || this.usage == 2) {
            canvas.drawLine(0, 0, this.getWidth(), this.getHeight(), this.handler.paint); }
        if ( this.usage == 2) {
            canvas.drawLine(this.getWidth(), 0, 0, this.getHeight(), this.handler.paint); }
    }
}
