/*
 * Collects handwritten strokes on a view, draws them with older strokes faded toward the
 * background, and passes them to a native recognizer through timer tasks. Touch events build a
 * Path and a list of timestamped points. finishStroke either queues the stroke while a recognition
 * pass runs, or moves it into the committed lists and starts a repeating idle timer task.
 * onRecognitionFinished then feeds queued strokes into a new pass, schedules a release task, or
 * clears the pane, depending on paneContent and the flags. strokeLock guards recognition state and
 * stroke lists, pathLock guards the path lists read by onDraw, and nativeLock serializes native
 * calls, each of which first stops any running recognition.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

// Base class for PenReader Views
public class DrawInputViewBase extends View {

	/**
	 * Read through getPositions; no code shown here assigns it, so the getter returns null unless
	 * something else sets it.
	 */
	private recognizeInPositionsResult positions[] = null;
	public RectF bounds = new RectF();
	int cursorStart = -1;
	int cursorEnd = -1;
	protected String language;
	protected PrefixListManager prefixList = null;
	
	public final PrefixListManager getPrefixList() { return prefixList; }

	String prefix = "";
	boolean dumpEnabled = false;
	public boolean recognizeEnabled = false;
	protected PreviewRecognizeHolder previewHolder = new PreviewRecognizeHolder(this);

	/**
	 * Pane content mode copied into the recognizer parameters; value 3 also selects the
	 * queue-while-recognizing behaviour in the touch and timer code.
	 */
	public short paneContent = 3;	
	protected boolean useDict = true;
	protected boolean recognizePhrases = false;
	protected boolean useCursive = true;
	protected boolean usePrompt = true;
	/**
	 * Passed as use_x_shift when non-zero; when it is 0 and paneContent is not 3, strokes are
	 * drawn without age fading.
	 */
	protected short xShift = 2;
	protected boolean wordAccumulator = false;
	protected boolean dictFunction = false;
	protected boolean dictFunctionOff = false;
	
	private boolean touchPending = false;
	private boolean timerArmed = false; 

	/**
	 * Set when a touch may start a stroke while idle and cleared once the stroke is handed on;
	 * onRecognitionFinished sets it to hold off the release timer.
	 */
	protected boolean touchPending2 = false;
	/**
	 * True while a native pass runs; new strokes then go to pendingStrokes/pendingPaths instead of
	 * strokes/finishedPaths.
	 */
	protected boolean recognizing = false;
	protected boolean touchLocked = false;
	protected boolean timerReady = false;
	/**
	 * Set when a stroke begins during recognition with paneContent 3; cleared once pending strokes
	 * are merged.
	 */
	protected boolean pendingClear = false;
	private Path strokePath;
	private float lastX, lastY;
	/**
	 * Committed strokes, each an ArrayList of point objects, in drawing order, parallel to
	 * finishedPaths.
	 */
	protected ArrayList strokes;
	protected Path activePath;
	List finishedPaths;
	List pendingPaths;
	private Paint paint;
	private ArrayList currentStroke;
	ArrayList pendingStrokes;
	MegaGraphResult megaGraph = new MegaGraphResult();	
	protected int strokeColor = Color.GREEN;
	private int canvasColor = 0xAAFFFFFF;
	protected float strokeLength;
	protected int strokeWidth = 11;
	private boolean initialized = false;

	public final MegaGraphResult getMegaGraph() {
		return megaGraph;
	}

	/**
	 * strokeLock guards recognizing, touchPending2 and the stroke lists; pathLock guards the path
	 * lists drawn in onDraw; nativeLock serializes calls into NativeFunctionsHolder.
	 */
	protected Object strokeLock = new Object();
	protected Object pathLock = new Object();
	Object nativeLock = new Object();
	/**
	 * Per-stroke time rows cleared with the native pane and deep-copied into dumpData by
	 * copyTimeDataForDump.
	 */
	long[][] timeData; 

	protected Timer idleTimer = null;
	
	// timer for the delayed task after recognition
 	protected Timer delayTimer = null;
	 
 	protected Timer extraTimer = null;
	 
	protected int maxWaitMs = 6000;
 	protected long lastTouchTime = 0;
 	private boolean quadPending = false;
 	
	public int delayMs = 1000; // 1 second
	public int shortDelayMs = 300; // 300 msec
	
	protected void onRecognizeStart() {};
	
	protected void onDumpSaved (String pathname) {};
	
	protected boolean shouldIgnoreEvent (MotionEvent event) {
		return false;
	}
	
	protected void onViewReady () {};
	
	protected void onPaneChanged () {};
	
	protected void onReset() {}
	
	protected void onPaneUpdate() {}
		
	protected String getDumpBaseName() {
		String result = dumpFilePath("En");
		return result;
	}
	
	/**
	 * Stops a running pass first; if one was stopped and word accumulation is on, the native
	 * accumulation is reverted before the symbol is added, so the change applies to a settled
	 * state.
	 */
	public final int addLastSymbol(char sym) {
		int result;
		boolean prev_recognition_stopped = stopRecognition();
		synchronized (nativeLock) {
			if (prev_recognition_stopped && wordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			result = NativeFunctionsHolder.crAddLastSymbolToWordBegs(sym, isLastSymbol() ? (short)1 : 0);
		}
		return result;
	}
	
	public boolean isLastSymbol() {
		return false;
	}
	
	// values are in range 0-255
	private int strokeColorAt(int idx, int total_cnt) {
		// Blends strokeColor over canvasColor by stroke age and returns an opaque colour; the
		// canvas alpha is ignored. Example with green 0xFF00FF00 on 0xAAFFFFFF and two finished
		// strokes (total 3): idx 1 gives case 1, alpha 0xAA=170, red=(170*0+85*255)/255=85, so
		// 0xFF55FF55; idx 0 gives alpha 0x77, paler still.
		int result = strokeColor;
		if (paneContent == 0 || idx == -1 || (paneContent != 3 && xShift == 0)) {
			result = strokeColor;
		} else {
			int alpha = 255;
			switch (total_cnt - idx - 1) {
				case 0: alpha = 0xDD; break;
				case 1: alpha = 0xAA; break;
				case 2: alpha = 0x77; break;
				case 3: alpha = 0x44; break;
				default: alpha = 0x22;
			}
			int stroke_red = (strokeColor & 0x00FF0000) / (1 << 16);; 
			int stroke_green = (strokeColor & 0x0000FF00) / (1 << 8);; 
			int stroke_blue = (strokeColor & 0x000000FF); 
			int bg_red = (canvasColor & 0x00FF0000) / (1 << 16);; 
			int bg_green = (canvasColor & 0x0000FF00) / (1 << 8);; 
			int bg_blue = (canvasColor & 0x000000FF);
			int res_red = (alpha*stroke_red + (255 - alpha)*bg_red)/255; 
			int res_green = (alpha*stroke_green + (255 - alpha)*bg_green)/255; 
			int res_blue = (alpha*stroke_blue + (255 - alpha)*bg_blue)/255; 
			result = 0xFF000000 + (res_red << 16) + (res_green << 8) + res_blue;
		}
		return result;
	}
	
	public final void setPreviewHold(boolean hold) {
		previewHolder.setPreviewEnabled(hold);			
	}
	
	public final void setPreviewActive(boolean active) {
		previewHolder.active = active;
	}
	
	protected static String dumpFilePath (String lang) {
		String result;
   		// Builds a file name of the form day.month.year_lang_pane_dump plus an optional number and
   		// .swr, in a folder under external storage that is created if missing.
   		String external_path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filename = external_path + "/PenReader";
		File dir_path = new File(filename);
		if (!dir_path.exists())
			dir_path.mkdirs();
		
		Calendar calendar = Calendar.getInstance();
		String date_str = calendar.get(Calendar.DAY_OF_MONTH) +
		"." + (calendar.get(Calendar.MONTH) + 1) +
		"." + calendar.get(Calendar.YEAR);
		String base_filename = date_str + "_" + lang + "_" + "pane_dump";
		File[] files = dir_path.listFiles();
		String tail = "";
		if (files != null) {
			int max_file_id = -1;
			// An exact base-name match counts as id 0; otherwise the text between the base name
			// and .swr is parsed as the id. With base.swr and base2.swr present the max is 2, so
			// the tail is 3; with no matching files max stays -1, becomes 0, and no tail is added.
			for (File f : files) {
				if (f.getName().endsWith(".swr")) {
					if (f.getName().startsWith(base_filename)) {
						if (f.getName().length() == base_filename.length() + ".swr".length()) {
							if (max_file_id < 0) max_file_id = 0;
						} else {
							String tmp = f.getName().substring(base_filename.length());;
							tmp = tmp.substring(0, tmp.length() - ".swr".length());
							Log.i("PenReader", "end of filename = " + tmp); 
							int id = Integer.valueOf(tmp);
							if (id > max_file_id) max_file_id = id;
						}
					}
				}
			}
			max_file_id++;
			if (max_file_id > 0) {
				tail = max_file_id + "";
			}
		}
		result = base_filename + tail + ".swr";
		result = filename + "/" + result;
		Log.i("PenReader", "dump filename = " + result);
		return result;
	}
	
	// keeps a copy of the pane time data for a later dump
	static void copyTimeDataForDump(DrawInputViewBase base) {
		// Only when dumping is on: each row is copied so later changes to timeData do not reach
		// the dump; a null or empty timeData leaves dumpData null.
		if (base.dumpEnabled) {
			if (base.timeData != null && base.timeData.length != 0) {
				int length = base.timeData.length;
				base.dumpData = new long[length][];
				for (int i = 0; i < length; ++i) {
					long[] row = base.timeData[i];
					base.dumpData[i] = new long[row.length];
					for (int j = 0; j < row.length; ++j) {
						base.dumpData[i][j] = row[j];
					}
				}
			} else {
				base.dumpData = null;
			}
		}
	}
	
	/**
	 * The native dump call receives the copied time data; a missing native library
	 * (UnsatisfiedLinkError) skips the save callback and toast, and dumpData is dropped either way
	 * so a second call does not write it again.
	 */
	public final void dumpPane() {
		if (dumpEnabled) {
			String filename = getDumpBaseName();
			if (dumpData != null && dumpData.length > 0) {
				try {
					NativeFunctionsHolder.crDumpPane(dumpData, filename);
					onDumpSaved(filename);
					Toast.makeText(context, "!!!Warning pane dump renamed, filepath is: " + filename, Toast.LENGTH_LONG).show();
				} catch(UnsatisfiedLinkError err) {}
			}
			dumpData = null;
		}
	}
	
	
	/**
	 * Called lazily from the first onDraw; onTouchEvent ignores input until then, so the path and
	 * list fields are never null when touch handling uses them.
	 */
	protected void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        strokePath = new Path();
        activePath = strokePath;
        finishedPaths = new LinkedList();
        pendingPaths = new LinkedList();
        currentStroke = new ArrayList();
        
        strokes = new ArrayList();
        pendingStrokes = new ArrayList();
	}
	
	protected final boolean hasXShift() {
		return xShift != 0;
	}
	
	protected final boolean isWordAccumulator() {
		return wordAccumulator;
	}
	
	protected final boolean isPromptEnabled() {
		return usePrompt || wordAccumulator;
	}
		
	public final void setPreviewMode(int mode) {
		previewHolder.strokeWidth = mode;
		
	}
	
	/**
	 * Only raises fields to non-zero values and leaves the rest as the caller set them. Example
	 * with paneContent 2, useCursive and usePrompt on, xShift 2: use_dict 1, use_cursive 1,
	 * use_prompt 3, use_x_shift 2.
	 */
	public final void applyParameters(RecognizeParameters parameters) {
		parameters.pane_content = paneContent;
		if (useDict || useCursive)
			parameters.use_dict = 1;
		if (useCursive && (paneContent == 2 || paneContent == 1))
			parameters.use_cursive = 1;
		if (((usePrompt && paneContent != 0) || wordAccumulator) && (useDict || useCursive))
			parameters.use_prompt = 3;
		if (hasXShift())
			parameters.use_x_shift = xShift;
		if (wordAccumulator)
			parameters.use_word_accumulator = 1;
		if (dictFunction && !dictFunctionOff)
			parameters.use_dict_function = 1;
		if (isLastSymbol())
			parameters.keep_best_accumulated = 1;
		if (isPhraseMode())
			parameters.recognize_phrases_as_words = 1;
	}
	
	
	public float getDisplayOffset() {
		float offset = 0.0f;
		return offset;
	}

	/**
	 * Under strokeLock, decides whether the view is idle. When busy, the touch is refused (false)
	 * unless paneContent is 3 and fewer than 3 strokes are queued; in that case it is accepted and
	 * pendingClear is set. The idle timer is cancelled only when no pass is running, and a new
	 * path and point list are started at the clamped touch point.
	 */
	protected boolean onTouchStart (float x, float y) {
		boolean result = false;
		Logger.log("touch start enter");
		boolean busy;
		synchronized (strokeLock) {
			if (!recognizing && !touchLocked) {
				touchPending2 = true;
				busy = false;
			} else {
				busy = true;
			}
		}
		if (busy) {
			if (pendingStrokes.size() >= 3 || paneContent != 3) {
				touchPending2 = false;
				pendingClear = false;
				return result;
			}
			if (paneContent == 3)
				pendingClear = true;
		}
		if (idleTimer != null && !recognizing)
			idleTimer.cancel();
		strokeLength = 0;
		strokePath = new Path();
		activePath = strokePath;
		strokePath.moveTo(x, y);
		lastX = x;
		lastY = y;
		currentStroke = new ArrayList(256);
		currentStroke.add(new point(x, y, SystemClock.elapsedRealtime()));
		return true;
	}
	
	protected boolean isPhraseMode() {
		return false;
	}
	
	protected final boolean isCursiveMode() {
		return false;
	}
	
	protected boolean isInvalidStroke() {
		return false;
	}

	/**
	 * Draws finished paths oldest first, then pending ones continuing the same index so fading
	 * stays in order, then the active stroke at index -1 in full strokeColor; the total includes
	 * one extra slot for the active stroke. pathLock is held because finishStroke and
	 * onRecognitionFinished change these lists under the same lock.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!initialized) {
			initPaints();
			initialized = true;
		}
		
		canvas.drawColor(canvasColor);
		paint.setStrokeWidth(strokeWidth);
	    synchronized (pathLock) {
		    int fp_size = 0;
		    int pp_size = 0;
		    if (finishedPaths != null) {
		    	fp_size = finishedPaths.size();
		    }
		    if (pendingPaths != null) {
		    	pp_size = pendingPaths.size();
		    }
	    	if (finishedPaths != null) {
	    		for (int i = 0; i < fp_size; ++i) {
		    		paint.setColor(strokeColorAt(i, fp_size + pp_size + 1));
			        canvas.drawPath((Path) finishedPaths.get(i), paint);
	    		}
	    	}
	    	if (pendingPaths != null) {
	    		for (int i = 0; i < pp_size; ++i) {
		    		paint.setColor(strokeColorAt(i + fp_size, fp_size + pp_size + 1));
			        canvas.drawPath((Path) pendingPaths.get(i), paint);
	    		}
	    	}
	    	paint.setColor(strokeColorAt(-1, fp_size + pp_size + 1));
	        if (activePath != null)
	        	canvas.drawPath(activePath, paint);
	    }
	   }

	/**
	 * An empty point list, an ignored event or an invalid stroke ends here with true and nothing
	 * committed; the latter two also clear the preview.
	 */
	private boolean finishStroke(MotionEvent event, boolean isCancelled) {
		boolean result = true;
		if (currentStroke.size() == 0)
			return result;
		
		if (shouldIgnoreEvent(event)) {
			previewHolder.clearPreview();
			return result;
		}
		if (isInvalidStroke()) {
			previewHolder.clearPreview();
			return result;
		}

		strokePath.lineTo(lastX, lastY);
		// When no quadTo segment was added (a tap or very small movement), a 4px diagonal tail
		// gives the path visible length; near the right or bottom edge it is flipped inward, e.g.
		// lastX = width-2 gives nx = width+2, which becomes width-6.
		if (!quadPending) {
			// tiny vertical stroke fix
			 float od = 4;
			 float nx = lastX + od;
			 float ny = lastY + od;
			 if (nx >= getWidth()) nx -= 2*od;
			 if (ny >= getHeight()) ny -= 2*od;
			 strokePath.lineTo(nx, ny);
        }
		quadPending = false;
        paint.setColor(strokeColor);
        activePath = null;
        ((point)currentStroke.get(currentStroke.size() - 1)).time = SystemClock.elapsedRealtime();
        previewHolder.addStrokeForPreview(currentStroke);
		// While recognizing, the stroke is only queued; otherwise earlier queued strokes are
		// committed first so both strokes and finishedPaths keep drawing order, then the new
		// stroke.
		boolean pending_mode = false;
		synchronized (strokeLock) {
			if (recognizing) {
				if (!isCancelled)
					pendingStrokes.add(currentStroke);
            	synchronized (pathLock) {
            		if (!isCancelled)
            			pendingPaths.add(strokePath);
                }
            	pending_mode = true;
            	touchPending2 = false;
        	}
            else {
            	int size = pendingStrokes.size();
            	int i;
            	for (i = 0; i < size; ++i) {
            		strokes.add((ArrayList)pendingStrokes.get(i));
            	}
            	if (!isCancelled)
            		strokes.add(currentStroke);
            	pendingClear = false;
            	pendingStrokes.clear();

            	synchronized (pathLock) {
	            	for (i = 0; i < size; ++i) {
	            		finishedPaths.add((Path)pendingPaths.get(i));
	            	}
	            	pendingPaths.clear();
            		if (!isCancelled)
            			finishedPaths.add(strokePath);
            	}
            	pending_mode = false;
            }
        }
		if (pending_mode) {
			touchPending2 = false;
		}
		else {
            // The idle task repeats every 1000ms; with paneContent 3 it starts at once, otherwise
            // after shortDelayMs, or at once for a cancelled stroke. Scheduling exceptions are
            // dropped, leaving no task running.
            if (idleTimer != null) {
            	idleTimer.cancel();
            }
            idleTimer = new Timer(true);
            synchronized (strokeLock) {
            	lastTouchTime = SystemClock.elapsedRealtime();
                try {
    				if (paneContent != 3)
    					idleTimer.schedule(new DrawInputViewBase$UpdateTimeTask(this), !isCancelled ? shortDelayMs : 0, 1000);
    				else
    	            	idleTimer.schedule(new DrawInputViewBase$UpdateTimeTask(this), 0, 1000);
    						
    			} catch (IllegalArgumentException e) {
    			} catch (IllegalStateException e) {
    			}		
        		touchPending2 = false;
        	}
        }
		return result;
	}
	
	// called when a recognition pass is over
	static void onRecognitionFinished(DrawInputViewBase base) {
		// Ends a pass: clears committed strokes and calls onPaneUpdate. With paneContent 3 and
		// queued strokes, they become the committed set, a new idle task starts at once, and
		// recognizing is set again so new touches keep queuing.
		boolean handled;
		synchronized (base.strokeLock) {
			base.touchPending2 = false;
			base.recognizing = false;
			if (base.strokes != null)
				base.strokes.clear();
			base.onPaneUpdate();
			int size = base.pendingStrokes.size();
			if (base.paneContent == 3 && size > 0) {
				if (base.delayTimer != null)
					base.delayTimer.cancel();
				if (base.idleTimer != null)
					base.idleTimer.cancel();
				base.idleTimer = new Timer(true);
				base.idleTimer.schedule(new DrawInputViewBase$UpdateTimeTask(base), 0, 1000);
				for (int i = 0; i < size; ++i) {
					base.strokes.add((ArrayList)base.pendingStrokes.get(i));
				}
				synchronized (base.pathLock) {
					for (int i = 0; i < size; ++i) {
						base.finishedPaths.add((Path)base.pendingPaths.get(i));
					}
					base.pendingPaths.clear();
				}
				base.pendingClear = false;
				base.pendingStrokes.clear();
				base.recognizing = true;
				handled = true;
			} else if (base.paneContent == 3 && base.pendingClear && size == 0) {
				base.touchPending2 = true;
				handled = true;
			} else {
				handled = false;
			}
			// Outside pane content 3, the pane is cleared after every pass when the prompt is off,
			// paneContent is 0, or word accumulation is on.
			if ((!base.isPromptEnabled() || base.paneContent == 0 || base.wordAccumulator) && base.paneContent != 3) {
				base.stopAndClear();
				handled = true;
			}
		}
		if (!handled) {
			// With paneContent 3 and nothing else handled, a ReleaseTimeoutTask is scheduled after
			// delayMs if timerReady is set and no touch or pass is active; without timerReady the
			// strokes are cleared and the view redrawn.
			if (base.paneContent == 3 && base.timerReady) {
				synchronized (base.strokeLock) {
					if (!base.touchPending2 && !base.recognizing) {
						if (base.delayTimer != null)
							base.delayTimer.cancel();
						base.delayTimer = new Timer(true);
						base.lastTouchTime = SystemClock.elapsedRealtime();
						try {
							base.delayTimer.schedule(new ReleaseTimeoutTask(base), base.delayMs, 1000);
						} catch (IllegalArgumentException e) {
						} catch (IllegalStateException e) {
						}
					}
				}
			} else if (base.paneContent == 3) {
				base.clearStrokes();
				base.invalidate();
			}
		}
	}
	
	protected final boolean looksLikeScribble(boolean allow_package) {
		boolean result = false;
		// Only a single stroke with nothing committed, queued or awaiting the timer is checked;
		// the allow_package flag disables the check.
		if (!allow_package && !timerReady && !pendingClear && (strokes == null || strokes.size() == 0)) {
			// do not allow scribble recognition on packages
			// of multiple strokes
			int points_cnt = currentStroke.size();
			// Reads the first point before the loop, so currentStroke must contain at least one
			// point when the check runs.
			float minx = ((point)currentStroke.get(0)).x;
			float maxx = ((point)currentStroke.get(0)).x;
			float miny = ((point)currentStroke.get(0)).y;
			float maxy = ((point)currentStroke.get(0)).y;
			float last_x = ((point)currentStroke.get(0)).x;
			float last_y = ((point)currentStroke.get(0)).y;
			float total_len = 0;
			for (int i = 1; (i < points_cnt); i++) {
				float cur_x = ((point)currentStroke.get(i)).x;
				float cur_y = ((point)currentStroke.get(i)).y;
				if (cur_x > last_x) { // only forward move counted
					// Adds only rightward x travel. is_circle is true when that exceeds a tenth of
					// the width, so a result of true needs a mostly leftward stroke more than 4
					// times wider than tall and over 40px wide: x from 300 to 100 with 10px height
					// gives travel 0 ≤ 20, 200 > 40, so true.
					total_len += cur_x - last_x; 
				}
				if (cur_x < minx)
					minx = cur_x;
				if (cur_x > maxx)
					maxx = cur_x;
				if (cur_y < miny)
					miny = cur_y;
				if (cur_y > maxy)
					maxy = cur_y;
				last_x = cur_x;
				last_y = cur_y;
			}
			boolean is_circle = total_len > (maxx - minx) / 10;
			if (!is_circle && points_cnt > 1) {
				if ((maxx - minx) > ((maxy - miny) * 4.0f) && (maxx - minx) > 40.0f) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns false before the first draw so nothing is recorded before initPaints has run. Only Y
	 * is clamped into the view height.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!initialized)
			return false;
		
 	    TouchEventWrapper touchEvent = new TouchEventWrapper(event);
	    // Get the current touch event position, but check boundaries
	    float newX = touchEvent.x;
	    float newY = touchEvent.y;
	    if (newY > getHeight()) newY = getHeight();
	    if (newY < 0) newY = 0;
        boolean result = true;
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	{
	        		result = onTouchStart(newX, newY);
		    		lastTouchX = newX;
		    		lastTouchY = newY;
		    		invalidate();
		    		return result;
	        	}
	        case MotionEvent.ACTION_MOVE:
	    		boolean invalidate = false;
	        	if (newX == lastTouchX && newY == lastTouchY) {
		    		break;
			    }
			    // Take the difference between the previous touch event and the new one
			    float x_diff = newX - lastTouchX;
			    float y_diff = newY - lastTouchY;
			    if (x_diff < 0) x_diff = -x_diff;
			    if (y_diff < 0) y_diff = -y_diff;
			    // Approximates distance as (dx+dy+max)/2; dx 6, dy 8 gives 11, which is at least
			    // 10, so the view redraws. lastTouchX/Y move only on a redraw, so small moves add
			    // up until they reach 10.
			    float dist_evaluation = (x_diff + y_diff + (x_diff > y_diff ? x_diff : y_diff))/2;
			    if (dist_evaluation >= 10) {
	    			invalidate = true;
			    }
        	    float dx = Math.abs(newX - lastX);
        	    float dy = Math.abs(newY - lastY);
		        // Length is measured from the last recorded point, which moves only when either
		        // axis changes by 4px or more; only then is a point kept and a quadratic segment
		        // drawn to the midpoint, with the previous point as control for a smooth curve.
		        strokeLength += (dx + dy + Math.max(dx, dy))/2; 
                if (dx >= 4 || dy >= 4) {
                	strokePath.quadTo(lastX, lastY, (newX + lastX)/2, (newY + lastY)/2);
                	quadPending = true;
                    lastX = newX;
                    lastY = newY;
                    ((ArrayList)currentStroke).add(new point(lastX, lastY, SystemClock.elapsedRealtime()));
                }
	    		if (invalidate) {
	    			// re-draw 
	    			invalidate(); 
	    			lastTouchX = newX;
	    			lastTouchY = newY;
	    			return true;
	    		}
	    	    break;
	    	case MotionEvent.ACTION_CANCEL:
	    	// Cancel and up both finish the stroke as a normal, non-cancelled stroke.
	    	case MotionEvent.ACTION_UP:
        		result = finishStroke(event, false);
		        invalidate();
		        return result;
	    }
		return result;
	}
	
	public final int getCursorStart() {
		return cursorStart;
	}
	
	public final int getCursorEnd() {
		return cursorEnd;
	}
	
	long dumpData[][];
	
	public final recognizeInPositionsResult[] getPositions() {
		return positions; 
	}

	private float lastTouchX = 0;
	private float lastTouchY = 0;
	
	Context context = null;

	public Handler handler = new RecognitionHandler(this);	

	/**
	 * Dumping is switched on when a force_dump file exists in the external dump folder at
	 * construction time.
	 */
	public  DrawInputViewBase(Context context, AttributeSet attrs) {
		super(context, attrs); 
		this.context = context;
		String str_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PenReader/force_dump";
		File file = new File(str_path);
		boolean exists = file.exists();
		dumpEnabled = dumpEnabled || exists;
	}
	
	/**
	 * Unlike the prefix and suffix helpers, reverts native accumulation whenever a running pass
	 * was stopped, regardless of wordAccumulator, then clears the native pane and drops timeData.
	 */
	private int clearPaneNative() {
		int result = 0;
		boolean prev_recognition_stopped = stopRecognition();
		synchronized (nativeLock) {
			if (prev_recognition_stopped)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			result = NativeFunctionsHolder.crClearPane((short)0);
			timeData = null;
		}
		return result;
	}
	
	public final void resetFlags() {
		touchPending2 = false;
		recognizing = false;
		pendingClear = false;
		touchLocked = false;
		timerReady = false;
		timerArmed = false;
	}
	
	/**
	 * Drops queued strokes and paths without committing them; unlike clearStrokes it takes no
	 * lock.
	 */
	public final void clearPending() {
		if (pendingStrokes != null)
			pendingStrokes.clear();
		if (pendingPaths != null)
			pendingPaths.clear();
	}
	
	// force clear strokes without repaint
	public final void clearStrokes() {
		// Committed strokes and finished paths go, the native pane is cleared and the preview
		// reset; queued strokes are kept, and the caller must invalidate to see the change.
		if (strokes != null)
			strokes.clear();
		synchronized (pathLock) {
			if (finishedPaths != null)
				finishedPaths.clear();
		}
		clearPaneNative();
		previewHolder.clearPreview();
	}
	
	/**
	 * Cancels both timers before clearing so a scheduled task does not run against the emptied
	 * pane, then requests a redraw.
	 */
	public final void stopAndClear() {
		if (idleTimer != null)
			idleTimer.cancel();
		if (delayTimer != null)
			delayTimer.cancel();
		clearStrokes();
		invalidate();
	}
	
	/**
	 * Returns true only if a pass was running at the call; the native stop happens under
	 * strokeLock so recognizing cannot change meanwhile, and the preview is stopped in every case.
	 */
	public final boolean stopRecognition() {
		boolean result = false;
		synchronized (strokeLock) {
			if (recognizing) {
				result = true;
				NativeFunctionsHolder.crStopRecognition((short)0);
			}
		}
		previewHolder.stopRecognition();
		return result;
	}
	
	public final View getPreviewView() {
		return previewHolder.previewView;
	}
	
	public final char[] getBestSuffix() {
		char[] result = null;
		boolean prev_recognition_stopped = stopRecognition();
		synchronized (nativeLock) {
			if (prev_recognition_stopped && wordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			result = NativeFunctionsHolder.crGetBestSuffix();
		}
		return result;
	}
	
	/**
	 * Same stop, optional revert, then native call pattern as addLastSymbol, with the native
	 * result returned unchanged.
	 */
	public final int setSuffixWord(char[] suffix_word) {
		int result = 0;
		boolean prev_recognition_stopped = stopRecognition();
		synchronized (nativeLock) {
			if (prev_recognition_stopped && wordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			result = NativeFunctionsHolder.crSetSuffixWord(suffix_word);
		}
		return result;
	}
	
	/**
	 * The native call always receives 1 as its final argument; context_idx and start_symbol are
	 * passed through as given.
	 */
	public final int setPrefixWord(char[] prefix_word, short context_idx, short start_symbol) {
		int result = 0;
		boolean prev_recognition_stopped = stopRecognition();
		synchronized (nativeLock) {
			if (prev_recognition_stopped && wordAccumulator)
				NativeFunctionsHolder.crMakeRevertAccumulation();
			result = NativeFunctionsHolder.crSetPrefixWord(prefix_word, context_idx, start_symbol, (short)1);
		}
		return result;
	}
}
