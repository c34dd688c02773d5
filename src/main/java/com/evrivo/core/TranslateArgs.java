/*
 * Serializable bundle of flags that control how a translation is shown: running heads, swipe
 * permission and blocking, whether it came from favourites and from which folder, the search mode,
 * and whether it was already consumed. Swiping is possible only when it is allowed and not
 * blocked.
 */
package com.evrivo.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TranslateArgs implements Serializable {

	private boolean mShowRunningHeads = true;
	private boolean mSwipeAllow = true;
	private boolean mSwipeBlocked = false;
	private boolean mFromFavourites = false;
	private List<String> mFavouriteFolder = new ArrayList<String>();
	private SearchMode searchType = SearchMode.UNDEFINED;
    private boolean consumed = false;

	public TranslateArgs() {
		super();
	}

	/**
	 * Copies running heads, the favourites flag, swipe permission and the consumed flag.
	 * searchType stays UNDEFINED and swipe blocking stays false. The folder list is shared with
	 * the source rather than copied, so changes to it show in both.
	 */
	public TranslateArgs(TranslateArgs anotherArgs) {
		this.mShowRunningHeads = anotherArgs.mShowRunningHeads;
		this.mFromFavourites = anotherArgs.mFromFavourites;
		this.mSwipeAllow = anotherArgs.mSwipeAllow;
		this.mFavouriteFolder = anotherArgs.mFavouriteFolder;
        this.consumed = anotherArgs.consumed;
	}

    public final SearchMode getSearchType() {
		return searchType;
	}

    public final void setSearchType(SearchMode searchType) {
		this.searchType = searchType;
	}

	/**
	 * @param fromFolder the mFavouriteFolder to set
	 */
	public final void setFavouriteFolder(List<String> fromFolder) {
		// Stores a copy, so later changes to the caller's list do not affect these arguments.
		this.mFavouriteFolder = new ArrayList<String>(fromFolder);
	}

	/**
	 * @param fromFavourites the mFromFavourites to set
	 */
	public final void setFromFavourites(boolean fromFavourites) {
		this.mFromFavourites = fromFavourites;
	}

	/**
	 * @param showRunningHead the mShowRunningHeads to set
	 */
	public final void setShowRunningHeads(boolean showRunningHead) {
		this.mShowRunningHeads= showRunningHead;
	}

	/**
	 * @return the mFromFavourites
	 */
	public final boolean isFromFavourites() {
		return mFromFavourites;
	}

	/**
	 * @return the mShowRunningHeads
	 */
	public final boolean isShowRunningHeads() {
		return mShowRunningHeads;
	}

	/**
	 * @param allow the mSwipeAllow to set
	 */
	public final void setSwipeAllowed(boolean allow) {
		mSwipeAllow = allow;
	}

	/**
	 * @return whether swiping is allowed and not blocked
	 */
	public final boolean canSwipe() {
		return mSwipeAllow && !mSwipeBlocked;
	}

    public final void setSwipeBlocked(boolean blocked) {
		mSwipeBlocked = blocked;
	}

	/**
	 * @return the mFavouriteFolder
	 */
	public final List<String> getFavouriteFolder() {
		return mFavouriteFolder;
	}

    public final boolean isConsumed() {
        return consumed;
    }

    /** @param cached whether the article of these arguments was shown already */
    public final TranslateArgs withCached(boolean cached) {
        // Returns this so calls can be chained, for example new TranslateArgs().withCached(true).
        consumed = cached;
        return this;
    }

    public final void markConsumed() {
        consumed = true;
    }

    @Override
	public final String toString() {
		// The consumed flag is not included in the string.
		return "TranslateArgs{" +
				"mShowRunningHeads=" + mShowRunningHeads +
				", mSwipeAllow=" + mSwipeAllow +
				", mSwipeBlocked=" + mSwipeBlocked +
				", mFromFavourites=" + mFromFavourites +
				", mFavouriteFolder=" + mFavouriteFolder +
				", mSearchType=" + searchType +
				'}';
	}
}
