package com.cyrilor.PenNative;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrawInputViewBase$UpdateTimeTask extends TimerTask
{
    private DrawInputViewBase owner;
    
    public DrawInputViewBase$UpdateTimeTask(final DrawInputViewBase owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.idleTimer.cancel();
        SystemClock.elapsedRealtime();
        boolean busy = false;
        synchronized (this.owner.strokeLock) {
            if (!this.owner.touchPending2 && !this.owner.touchLocked) {
                this.owner.recognizing = true;
            }
            else {
                busy = true;
            }
        }
        if (busy) {
            if (this.owner.delayTimer != null) {
                this.owner.delayTimer.cancel();
            }
            this.owner.recognizing = false;
        }
        else {
            synchronized (this.owner.nativeLock) {
                this.owner.previewHolder.stopRecognition();
                this.owner.previewHolder.mainRecognitionActive = true;
                final int size = this.owner.strokes.size();
                final RectF bounds = this.owner.bounds;
                final RectF bounds2 = this.owner.bounds;
                final float zeroX = 0.0f;
                bounds2.right = zeroX;
                bounds.left = zeroX;
                final RectF bounds3 = this.owner.bounds;
                final RectF bounds4 = this.owner.bounds;
                final float zeroY = 0.0f;
                bounds4.bottom = zeroY;
                bounds3.top = zeroY;
                if (size != 0) {
                    for (int i = 0; i < size; ++i) {
                        for (int pointCount = ((ArrayList)this.owner.strokes.get(i)).size(), p = 0; p < pointCount; ++p) {
                            final long x = (long)((point)((ArrayList)this.owner.strokes.get(i)).get(p)).x;
                            final long y = (long)((point)((ArrayList)this.owner.strokes.get(i)).get(p)).y;
                            if (i == 0 && p == 0) {
                                final RectF bounds5 = this.owner.bounds;
                                final RectF bounds6 = this.owner.bounds;
                                final float startX = x;
                                bounds6.left = startX;
                                bounds5.right = startX;
                                final RectF bounds7 = this.owner.bounds;
                                final RectF bounds8 = this.owner.bounds;
                                final float startY = y;
                                bounds8.top = startY;
                                bounds7.bottom = startY;
                            }
                            else {
                                final RectF bounds9 = this.owner.bounds;
                                bounds9.left = Math.min(bounds9.left, x);
                                final RectF bounds10 = this.owner.bounds;
                                bounds10.right = Math.max(bounds10.right, x);
                                final RectF bounds11 = this.owner.bounds;
                                bounds11.top = Math.min(bounds11.top, y);
                                final RectF bounds12 = this.owner.bounds;
                                bounds12.bottom = Math.max(bounds12.bottom, y);
                            }
                        }
                    }
                }
                Log.i("PenReader", "strokes cnt = " + size);
                if (size != 0) {
                    this.owner.timeData = new long[size][];
                    for (int k = 0; k < size; ++k) {
                        final int size2 = ((ArrayList)this.owner.strokes.get(k)).size();
                        this.owner.timeData[k] = new long[2 * size2 + 2];
                        for (int l = 0; l < size2; ++l) {
                            final long x = (long)((point)((ArrayList)this.owner.strokes.get(k)).get(l)).x;
                            final long y = (long)((point)((ArrayList)this.owner.strokes.get(k)).get(l)).y;
                            this.owner.timeData[k][2 * l] = x;
                            this.owner.timeData[k][2 * l + 1] = y;
                        }
                        this.owner.timeData[k][2 * size2] = ((point)((ArrayList)this.owner.strokes.get(k)).get(0)).time;
                        this.owner.timeData[k][2 * size2 + 1] = ((point)((ArrayList)this.owner.strokes.get(k)).get(size2 - 1)).time;
                    }
                    if (this.owner.prefix.equals("")) {
                        try {
                            Log.i("PenReader", "addStroke " + this.owner.timeData.length);
                            NativeFunctionsHolder.crAddStroke(this.owner.timeData, size, this.owner.cursorStart, this.owner.cursorEnd, this.owner.paneContent, (short)0);
                        }
                        catch (UnsatisfiedLinkError ignored) {}
                    }
                    else {
                        try {
                            NativeFunctionsHolder.crAddStrokeFromFile(this.owner.prefix);
                        }
                        catch (UnsatisfiedLinkError ignored) {}
                    }
                }
                DrawInputViewBase.copyTimeDataForDump(this.owner);
                try {
                    this.owner.language = "";
                    final char[] array = new char[256];
                    final RecognizeParameters recognizeParameters = new RecognizeParameters();
                    recognizeParameters.pane_content = this.owner.paneContent;
                    if (this.owner.useDict) {
                        recognizeParameters.use_dict = 1;
                    }
                    if (this.owner.useCursive && this.owner.useDict && (this.owner.paneContent == 2 || this.owner.paneContent == 1)) {
                        recognizeParameters.use_cursive = 1;
                    }
                    if ((this.owner.usePrompt && this.owner.paneContent != 0 || this.owner.isWordAccumulator()) && (this.owner.useDict || this.owner.useCursive)) {
                        recognizeParameters.use_prompt = 4;
                    }
                    if (this.owner.hasXShift()) {
                        recognizeParameters.use_x_shift = this.owner.xShift;
                    }
                    if (this.owner.isWordAccumulator()) {
                        recognizeParameters.use_word_accumulator = 1;
                    }
                    if (this.owner.isCursiveMode()) {
                        recognizeParameters.use_accumulated_wrap = 1;
                    }
                    if (this.owner.dictFunction && !this.owner.dictFunctionOff) {
                        recognizeParameters.use_dict_function = 1;
                    }
                    if (this.owner.isLastSymbol()) {
                        recognizeParameters.keep_best_accumulated = 1;
                    }
                    if (this.owner.isPhraseMode()) {
                        recognizeParameters.recognize_phrases_as_words = 1;
                    }
                    NativeFunctionsHolder.crGetShiftState((short)0);
                    (this.owner.extraTimer = new Timer()).schedule(new CountdownTask(this.owner), this.owner.maxWaitMs, 1000L);
                    if (size != 0) {
                        final long currentTimeMillis = System.currentTimeMillis();
                        NativeFunctionsHolder.crRecognize(array, this.owner.megaGraph, this.owner.delayMs, this.owner.prefixList, this.owner.getPositions(), recognizeParameters, (short)0);
                        final long currentTimeMillis2 = System.currentTimeMillis();
                        Log.i("PenReader", "elapsed recognize = " + (currentTimeMillis2 - currentTimeMillis));
                    }
                    this.owner.extraTimer.cancel();
                    this.owner.previewHolder.finishPreview(size);
                    for (int index = 0; index < 256; ++index) {
                        final char c = array[index];
                        if (c == '\0') {
                            break;
                        }
                        if (!this.owner.isPromptEnabled()) {
                            if (c == '\b') {
                                if (this.owner.language.length() == 0) {
                                    this.owner.onViewReady();
                                    continue;
                                }
                                this.owner.language = this.owner.language.substring(0, this.owner.language.length() - 1);
                                continue;
                            }
                            else if (c == '\r') {
                                final DrawInputViewBase owner = this.owner;
                                owner.language = owner.language + "\n";
                                continue;
                            }
                            else if (c == '\t') {
                                final DrawInputViewBase owner2 = this.owner;
                                owner2.language += "\t";
                                continue;
                            }
                            else if (c == '\u001d') {
                                this.owner.onRecognizeStart();
                                continue;
                            }
                        }
                        final DrawInputViewBase owner3 = this.owner;
                        owner3.language += String.valueOf(c);
                    }
                    if (this.owner.paneContent == 3 && this.owner.megaGraph.parser_status_ == '\0') {
                        this.owner.timerReady = false;
                        if (this.owner.finishedPaths != null && !this.owner.finishedPaths.isEmpty()) {
                            boolean hasPending = false;
                            synchronized (this.owner.pathLock) {
                                this.owner.finishedPaths.clear();
                                if (this.owner.pendingPaths != null && !this.owner.pendingPaths.isEmpty()) {
                                    hasPending = true;
                                }
                            }
                            if (hasPending) {
                                this.owner.postInvalidate();
                            }
                        }
                    }
                    else if (this.owner.paneContent == 3 && this.owner.megaGraph.parser_status_ == '\u0001') {
                        this.owner.timerReady = true;
                        if (this.owner.megaGraph.kill_all_strokes_ == '\0') {
                            final List list = new LinkedList();
                            synchronized (this.owner.pathLock) {
                                if (this.owner.finishedPaths != null && !this.owner.finishedPaths.isEmpty()) {
                                    final char kill_first_n_stokes_ = this.owner.megaGraph.kill_first_n_stokes_;
                                    for (int count = this.owner.finishedPaths.size(), index = 0; index < kill_first_n_stokes_ && index < count; ++index) {
                                        this.owner.finishedPaths.remove(0);
                                    }
                                }
                                if (!this.owner.finishedPaths.isEmpty()) {
                                    final Iterator<Path> iterator = this.owner.finishedPaths.iterator();
                                    while (iterator.hasNext()) {
                                        list.add(iterator.next());
                                    }
                                }
                                if (!this.owner.pendingPaths.isEmpty()) {
                                    final Iterator<Path> iterator2 = this.owner.pendingPaths.iterator();
                                    while (iterator2.hasNext()) {
                                        list.add(iterator2.next());
                                    }
                                }
                            }
                            if (!list.isEmpty()) {
                                this.owner.postInvalidate();
                            }
                        }
                    }
                    if (this.owner.strokes != null) {
                        this.owner.strokes.clear();
                    }
                }
                catch (UnsatisfiedLinkError ignored) {}
            }
            final Message message = new Message();
            message.what = 1111;
            this.owner.handler.sendMessage(message);
        }
    }
}
