/*
 * Lays its children out in a grid of square cells, columnCount wide, putting each child in the
 * first free block that fits its spans and adding lines at the bottom when none does. onMeasure
 * runs this placement pass without touching the children, only to count lines, and takes the
 * height from that count. onLayout reruns the pass to measure and position every child. The
 * needsLayout flag, set on size or column changes and cleared by each pass, decides whether
 * onMeasure may reuse the last count.
 */
package com.draritia.bildwoerterbuch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrivo.deluxe.en.ru.StyleableAttrs;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class ReorderGridLayout extends ViewGroup {

	private final static String TAG = ReorderGridLayout.class.getSimpleName();

	/**
	 * Cells across the width; the width is divided by it to get the edge of one square cell.
	 */
	private int columnCount = 4;
	/**
	 * Number of grid lines found by the last placement pass; onMeasure multiplies it by the cell
	 * edge to get the height.
	 */
	private int rowCount;
	private boolean needsLayout = true;

	public ReorderGridLayout(Context context) {
		super(context);
	}

	public ReorderGridLayout(Context context, AttributeSet attr) {
		super(context, attr);
		readAttributes(attr);
	}

	public ReorderGridLayout(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		readAttributes(attr);
	}

	/**
	 * The typed array is obtained and recycled without reading any value, so the column count
	 * stays 4 after inflation.
	 */
	private void readAttributes(AttributeSet attr) {
		TypedArray array = getContext().obtainStyledAttributes(attr,
				StyleableAttrs.ReorderGridLayout);
		columnCount = 4;
		array.recycle();
	}

	/**
	 * Placement pass. The grid is indexed [across][line]: the first index runs over columnCount
	 * and maps to x, and the second grows one line at a time and maps to y. So lp.rowSpan is a
	 * child's width in cells and lp.columnSpan its height. With doLayout false only the line count
	 * is needed, so l and r may be 0.
	 */
	private void layoutChildren(boolean changed, int l, int r, boolean doLayout) {
		// Nothing changed and no layout was asked for, so the earlier rowCount is kept.
		if (!changed && !doLayout) {
			needsLayout = false;
			return;
		}

		int[][] matrix = new int[columnCount][0];
		int cellSize = (r - l) / columnCount;
		int children = getChildCount();
		for (int childIndex = 0; childIndex < children; childIndex++) {
			final View child = getChildAt(childIndex);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A child wider than the grid can never fit, so it gets no cells and is not laid out.
			if (lp.rowSpan > columnCount) {
				continue;
			}

			// take the first free block of cells; add one more line to the grid when none fits
			Point position = null;
			while (true) {
				final int rowSpan = lp.rowSpan;
				final int columnSpan = lp.columnSpan;
				column: for (int column = 0; column < matrix[0].length
						- (columnSpan - 1); column++) {
					row: for (int row = 0; row < matrix.length
							- (rowSpan - 1); row++) {

						for (int x = 0; x < rowSpan; x++)
							for (int y = 0; y < columnSpan; y++)
								if (matrix[row + x][column + y] >= 0)
									continue row;

						for (int x = 0; x < rowSpan; x++)
							for (int y = 0; y < columnSpan; y++)
								matrix[row + x][column + y] = childIndex;
						position = new Point(row, column);
						break column;

					}

				}
				if (position != null)
					break;
				// Grow by one line with every new cell set to -1 (free), then rescan from the top.
				int[][] newMatrix = new int[matrix.length][matrix[0].length + 1];
				for (int i = 0; i < matrix.length; i++) {
					System.arraycopy(matrix[i], 0, newMatrix[i], 0,
							matrix[i].length);
					newMatrix[i][matrix[i].length] = -1;
				}
				matrix = newMatrix;
			}

			if (doLayout) {

				// Point.x holds the across index and Point.y the line: a 400 px wide grid with 4
				// across has a cell edge of 100, so index (2,1) gives left 200 and top 100.
				int left = position.x * cellSize;
				int top = position.y * cellSize;
				int width = cellSize * lp.rowSpan;
				int height = cellSize * lp.columnSpan;
				// Measured exactly to the block size so the child fills its cells.
				child.measure(
						MeasureSpec.makeMeasureSpec(width,
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height,
								MeasureSpec.EXACTLY));
				child.layout(left, top, left + width, top + height);

			}

		}
		// With no children the grid never grows, so this is 0 and the measured height becomes 0.
		rowCount = matrix[0].length;
		needsLayout = false;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// ViewGroup replaces params that fail this check with ones from generateLayoutParams(p),
		// which the cast in the placement pass relies on.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected void onLayout(boolean hasChanged, int l, int t, int r, int b) {

		layoutChildren(hasChanged, l, r, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int width, height;
		if (widthSpecMode == MeasureSpec.AT_MOST
				|| widthSpecMode == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// With no size limit a fallback width of 100 is used.
			width = 100;
		}

		// Counts lines without positioning children; when needsLayout is false it returns at once
		// and the last rowCount is reused.
		layoutChildren(needsLayout, 0, 0, false);

		// The height spec is not consulted. E.g. width 400 with 4 across and 5 single cells: 2
		// lines times 100 gives 200.
		height = rowCount * (width / columnCount);

		setMeasuredDimension(width, height);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public int row = -1;
		public int column = -1;
		public int columnSpan = 1;
		public int rowSpan = 1;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			TypedArray array = c.obtainStyledAttributes(attrs,
					StyleableAttrs.ReorderGridLayout);
			// Spans are set to 1 whatever the XML holds.
			columnSpan = 1;
			rowSpan = 1;
			array.recycle();
		}

		public LayoutParams(ViewGroup.LayoutParams params) {
			super(params);
		}

		public LayoutParams() {
			super(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forces the next onMeasure to rerun the placement pass.
		needsLayout = true;
	}

	/**
	 * Changing the cells across reflows every child, so the flag is set and a new layout
	 * requested.
	 */
	public void setColumnCount(int count) {
		columnCount = count;
		needsLayout = true;
		requestLayout();
	}

	public void setSelection(int i) {
		// Selection is cleared on every child first, so at most one stays selected; an index out
		// of range, or LayoutUtils.isTablet() returning false, leaves none selected.
		dispatchSetSelected(false);
		View v = getChildAt(i);
		if (v != null && LayoutUtils.isTablet()) {
			v.setSelected(true);
		}
	}

	public void setSizeChanged(boolean needsLayout) {
		// Passing false lets the next onMeasure reuse the current rowCount instead of recounting.
		this.needsLayout = needsLayout;
	}
}
