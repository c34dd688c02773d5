/*
 * Keeps the strokes shown in the live preview, runs the native preview recognition on them and
 * passes the result to the preview view. addStrokeForPreview appends a stroke, sizes the
 * correction arrays to the stroke count and starts a PreviewRecognizeTask thread; finishPreview,
 * called once the main recognition has run, draws the recognized strokes, waits waitMillis and
 * then drops them. The strokes list is shared with the view and the task under strokesLock, and
 * recognizeLock lets one preview task run at a time.
 */
package com.cyrilor.PenNative;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public class PreviewRecognizeHolder {

	DrawInputViewBase inputView;
	private boolean enabled = false;
	public boolean useBaselineOffset = false;
	public int strokeWidth = 1;
	public int strokeColor = Color.BLACK;
	PreviewRecognizeHolder$PreviewView previewView;
	PreviewCorrections corrections;
	ArrayList strokes;
	/**
	 * Guards strokes, the corrections arrays and the view's bitmap and canvas.
	 */
	Object strokesLock;
	Object recognizeLock;
	public int waitMillis;
	float baselineOffset;
	float topPaddingDp;
	float bottomPaddingDp;
	float topPadding;
	float bottomPadding;
	float leftPaddingDp;
	float leftPadding;
	RecognizeParameters parameters;
	/**
	 * Set by the main recognition; a preview task that finds it true skips its work.
	 */
	public boolean mainRecognitionActive = false;
	public boolean active = true;
	boolean redrawPending;

	public PreviewRecognizeHolder(DrawInputViewBase inputView) {
		super();
		this.corrections = new PreviewCorrections();
		this.strokes = new ArrayList();
		this.strokesLock = new Object();
		this.recognizeLock = new Object();
		// Time in ms that finishPreview keeps the recognized strokes on screen before erasing
		// them.
		this.waitMillis = 300;
		this.baselineOffset = 0.0F;
		this.topPaddingDp = 3.0F;
		this.bottomPaddingDp = 3.0F;
		this.topPadding = this.topPaddingDp;
		this.bottomPadding = this.bottomPaddingDp;
		this.leftPaddingDp = 10.0F;
		this.leftPadding = this.leftPaddingDp;
		this.parameters = new RecognizeParameters();
		this.mainRecognitionActive = false;
		this.redrawPending = false;
		this.previewView = null;
		this.inputView = inputView;
		this.previewView = new PreviewRecognizeHolder$PreviewView(this, this.inputView.getContext());
	}

	public final void clearPreview() {
		synchronized(this.strokesLock) {
			this.strokes.clear();
		}

		if(this.enabled) {
			this.previewView.drawPreview(0);
			this.redrawPending = true;
		}

	}

	/**
	 * eraseCount is the number of leading strokes that the main recognition consumed.
	 */
	public final void finishPreview(int eraseCount) {
		if(!this.enabled) {
			synchronized(this.strokesLock) {
				this.strokes.clear();
			}
		} else {
			synchronized(this.strokesLock) {
				this.corrections.baselines_undefined = false;
				NativeFunctionsHolder.GetPreviewStrokesParameters(this.corrections, (short)0);
			}

			this.inputView.onPaneUpdate();
			// Drawing eraseCount strokes shows only the ones the recognition used.
			this.previewView.drawPreview(eraseCount);

			try {
				Thread.sleep((long)this.waitMillis);
			} catch (InterruptedException e) {
				Log.d("PR PreviewError", "Waiting didnt work!!");
				e.printStackTrace();
			}

			// Strokes past the first eraseCount are kept for the next recognition, otherwise the
			// list is emptied. With 5 strokes and eraseCount 3, the last 2 remain.
			if(this.strokes.size() > eraseCount) {
				synchronized(this.strokesLock) {
					for(int i = 0; i < eraseCount; ++i) {
						this.strokes.remove(0);
					}
				}
			} else {
				synchronized(this.strokesLock) {
					this.strokes.clear();
				}
			}

			// Drawing 0 strokes clears the preview.
			this.previewView.drawPreview(0);
			this.redrawPending = true;
		}

	}

	public final void addStrokeForPreview(ArrayList newStroke) {
		if(this.enabled) {
			synchronized(this.strokesLock) {
				this.strokes.add(newStroke);
			}

			Log.i("PenReader", "Process preview after stroke called");
			if(!this.enabled) {
				synchronized(this.strokesLock) {
					this.strokes.clear();
				}
			} else {
				this.mainRecognitionActive = false;
				this.inputView.onPaneUpdate();
				synchronized(this.strokesLock) {
					this.strokes.size();
					// The correction arrays are resized to the new stroke count before the task
					// fills them, and baselines_undefined makes drawPreview use the bounding box
					// until native values arrive.
					this.corrections.addx = new int[this.strokes.size()];
					this.corrections.addy = new int[this.strokes.size()];
					this.corrections.tg = new float[this.strokes.size()];
					this.corrections.baselines_undefined = true;
				}

				// A preview recognition still running natively is stopped before the new task
				// starts.
				this.stopRecognition();
				this.inputView.applyParameters(this.parameters);
				(new Thread(new PreviewRecognizeTask(this))).start();
				Log.i("PenReader", "recognize for preview");
			}
		}

	}

	public final void setPreviewEnabled(boolean newState) {
		if(newState) {
			// Enabling sets up the native side used by the preview calls, which all pass 1 as the
			// last argument.
			NativeFunctionsHolder.crInit(null, null, 0L, 0L, null, null, (short)1);
		}

		// stopRecognition runs while enabled still has its old value, so only a preview that was
		// on gets stopped.
		this.stopRecognition();
		this.enabled = newState;
	}

	public final void stopRecognition() {
		if(this.enabled) {
			NativeFunctionsHolder.crStopRecognition((short)1);
		}

	}

}
