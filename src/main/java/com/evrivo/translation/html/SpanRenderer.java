/*
 * Writes span tags into an ArticleHtmlBuilder and tracks two flags for callers. The inside flag is
 * set by openSpan and cleared by closeSpan. The hidden flag is set by openStyledSpan and cleared
 * by closeStyledSpan. setCurrentBlock must come before isLinkVisible, moveToNext or
 * openStyledSpan, because they read the current block.
 */
package com.evrivo.translation.html;

import android.text.TextUtils;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.translation.ArticleHtmlBuilder;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.TextSliceBlock;

class SpanRenderer {
	protected ArticleHtmlBuilder writer;
	private BaseBlock currentBlock;

	private String pendingClose = null;
	private String closeTag = "";
	private String openTag = "";
	private boolean inside;
	private boolean hidden;

	public SpanRenderer( ArticleHtmlBuilder writer ) {
		this.writer = writer;
		inside = false;
		hidden = false;

		// Set here so that closeSpan writes a closing tag even before any openSpan.
		pendingClose = "</span>";
		openTag = "<span shdd-cref>";
		closeTag = "</span>";
	}

	void closeSpan() {
		writer.appendString( pendingClose );
		setInside( false );
	}

	void openSpan( BaseBlock cur ) {

		// A TextSliceBlock at offset 1 gets a bare span, and every other block gets openTag with
		// its attribute.
		if ( cur instanceof TextSliceBlock && ( (TextSliceBlock) cur ).offset == 1 ) {
			writer.appendString( "<span>" );
		} else {
			writer.appendString( openTag );
		}

		pendingClose = closeTag;
		setInside( true );
	}

	public void setHidden( boolean state ) {
		hidden = state;
	}

	final void setCurrentBlock( BaseBlock block ) {
		currentBlock = block;
	}

	public void setInside( boolean state ) {
		inside = state;
	}

	public boolean isLinkVisible() {
		return currentBlock.allowLink && ( writer.getCurrentWord() == null || writer.getCurrentWord().isExpandable() );
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isInside() {
		return inside;
	}

	final boolean moveToNext() {
		boolean result = false;
		// Descends to the first child, not a sibling. With no child, the current block stays and
		// false is returned.
		if ( currentBlock.firstChild != null ) {
			currentBlock = currentBlock.firstChild;
			result = true;
		}

		return result;
	}

	final BaseBlock getCurrentBlock() {
		return currentBlock;
	}

	final void openStyledSpan() {
		String style = BrandSpecs.getInstance().getEmptyArticleText( currentBlock, writer.getCurrentWord().isBrandDefault() );
		// Style index 3 with an empty style gives <span class="S3">, and with style s it gives
		// <span class="S3" style='s'>. Unlike isLinkVisible, this needs a non-null current word.
		writer.appendString( "<span class=\"S" ).appendInt( currentBlock.styleIndex );
		if ( !TextUtils.isEmpty( style ) ) {
			writer.appendString( "\" style='" ).appendString( style ).appendString( "'>" );
		} else {
			writer.appendString( "\">" );
		}
		setHidden( true );
	}

	final void closeStyledSpan() {
		writer.appendString( "</span>" );
		setHidden( false );
	}
}
