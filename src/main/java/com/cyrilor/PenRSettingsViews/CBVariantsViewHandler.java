package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Paint;

// shared state of the views that show a symbol's stored writing variants
public class CBVariantsViewHandler {
    Context context;
    final Object pathLock = new Object();
    final Paint paint = new Paint();

    public int iconRes;
    public int dialogTitleRes;
    public int firstActionRes;
    public int secondActionRes;
    public int thirdActionRes;
    public int cancelTextRes;

    public CBVariantsViewHandler(Context context) {
        super();
        cancelTextRes = android.R.string.cancel;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.context = context;
    }
}
