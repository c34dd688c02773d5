/*
 * Serializable word entry that saved lists are deserialized into. Most fields use default
 * serialization, while the transient direction and list type are written after them as three ints
 * by writeObject and read back in the same order by readObject. A sealed flag, which is not
 * serialized, makes most setters and getSoundId throw IllegalArgumentException once it is set.
 * equals and hashCode let ListRestorer find an entry's position in its list with indexOf.
 */
package com.evrivo.core.persistent.restore;

import com.evrivo.core.LanguagePair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class WordItem4xPhrasebook implements Serializable {

    /**
     * Java serialization rejects a stream whose stored serialVersionUID differs from this value,
     * so it must stay unchanged for saved lists to load.
     */
    static final long serialVersionUID = -667419604217021821L;

    static {
        new WordItem4xPhrasebook(new WordItem4xPhrasebook());
    }

	private int id = -1;
	
	private int pictureId;
	
    private String word;

    private String wordSecondary;
    
    private boolean hasHierarhy;
    
    private int soundId;
    
    private int wordId;

    /**
     * Transient because writeObject stores it as its ordinal rather than through default
     * serialization.
     */
    private transient WordListType typeList;
        
    private int indexList;

    private boolean additionalInfo = false;
    
    private String labelTag = null;

    private boolean supportLink = true;
    
    /**
     * Transient, so every deserialized item starts unsealed.
     */
    private transient boolean sealed;
    
    /**
     * Stored by writeObject as two language ids.
     */
    private transient LanguagePair direction;
    
    /**
     * ListRestorer treats a path with more than one element as a catalog entry.
     */
    private ArrayList<Integer> path;
    
    /**
     * Not transient, so it is serialized as an enum constant, which Java matches by constant name.
     */
    private WordListType realTypeList;
    
    private int realIndexList;
    
    private boolean merged;
    
    private boolean isSearchItem;
    
    private int globalIndex;

    private boolean isLocked = false;

    private boolean hasDemoHeader;
    
    /**
     * Copies each field except sealed, so the copy is unsealed; the path list is shared, not
     * duplicated.
     */
    public WordItem4xPhrasebook (WordItem4xPhrasebook wi) {
    	id = wi.id;
        pictureId = wi.pictureId;
        word = wi.word;
        hasHierarhy = wi.hasHierarhy;
        soundId = wi.soundId;
        wordId = wi.wordId;
        typeList = wi.typeList;
        indexList = wi.indexList;
        additionalInfo = wi.additionalInfo;
        labelTag =  wi.labelTag;
        direction = wi.direction;
        path = wi.path;
        realTypeList = wi.realTypeList;
        realIndexList = wi.realIndexList;
        isSearchItem = wi.isSearchItem;
        merged = wi.merged;
        supportLink = wi.supportLink;
        globalIndex = wi.globalIndex;
        realIndexList = wi.realIndexList;
        isLocked = wi.isLocked;
        hasDemoHeader = wi.hasDemoHeader;
        wordSecondary = wi.wordSecondary;
    }
    
	public WordItem4xPhrasebook() {
	}

	/**
	 * Once setSealed(true) is called, guarded setters and getSoundId throw. setLabelTag,
	 * setSupportedLink, setLock, setHasDemoHeader, setWordSecondary and setSealed are not guarded.
	 */
	private void checkSeal() {
    	if (sealed)
    		throw new IllegalArgumentException();
    }
	private void readObject(java.io.ObjectInputStream in)
		    throws IOException, ClassNotFoundException {
		    
			// Must run first, and the reads below must match writeObject's order exactly, or the
			// ints would be taken from the wrong place in the stream.
			in.defaultReadObject();

		    int direction1 = in.readInt();
		    int direction2 = in.readInt();
		    
		    // -1 in either slot means no direction; for example 3 and -1 yields null, not a
		    // partial pair.
		    if (direction1 != -1 && direction2 != -1) 
		    	direction = new LanguagePair(direction1, direction2);
		    else
		    	direction = null;
		    
		    int t = in.readInt();
		    
		    if (t != -1) {
		    	// Looks up by ordinal, so reordering WordListType would change the restored type.
		    	// Any value other than -1 that lies outside the enum's range throws
		    	// ArrayIndexOutOfBoundsException.
		    	typeList = WordListType.values()[t];
		    } else {
		    	typeList = null;
		    }
	}
	
	@SuppressWarnings("boxing")
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		
		// A null direction writes -1 in both slots, which readObject maps back to null.
		s.writeInt (direction != null ? direction.getFirst().id : -1);
	    s.writeInt (direction != null ? direction.getSecond().id : -1);
	    s.writeInt (typeList != null ? typeList.ordinal() : -1);   
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final WordItem4xPhrasebook other = (WordItem4xPhrasebook) obj;

		// tr becomes true when the list indices differ. Each side uses realIndexList if its
		// realTypeList is RegularSearch and indexList otherwise; for example, a RegularSearch item
		// with realIndexList 5 matches a non-search item with indexList 5.
		boolean tr=false;
		if (realTypeList == WordListType.eWordListType_RegularSearch){
			if (other.realTypeList == WordListType.eWordListType_RegularSearch){
				tr=realIndexList != other.realIndexList;
			}else
				tr=realIndexList != other.indexList;
		}else{
			if (other.realTypeList == WordListType.eWordListType_RegularSearch){
				tr=indexList != other.realIndexList;
			}else
				tr=indexList != other.indexList;
		}
		if (tr)
			return false;		
		
		// After the list check, globalIndex, soundId, direction and word must all match; id,
		// pictureId and path are not compared.
		if (globalIndex != other.globalIndex)
			return false;
		if (soundId != other.soundId)
			return false;
		if (direction == null) {
			if (other.direction != null)
				return false;
		} else if (!direction.equals(other.direction))
			return false;
		if (word == null) {
			if (other.word != null)
				return false;
		} else if (!word.equals(other.word))
			return false;
		return true;
	} 

    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + pictureId;
		result = prime * result + ((word == null) ? 0 : word.hashCode());
		result = prime * result + soundId;
		result = prime * result + globalIndex;
		result = prime * result + (direction == null ? 0 : direction.toString().hashCode());
		
		return result;
	}

	public LanguagePair getDirection() {
 		return direction;
 	}

 	public int getGlobalIndex() {
 		return globalIndex;
 	}
    
     public int getId() {
  		return id;
  	}
     
    public int getIndexList() {
  		return indexList;
  	}

    public String getLabelTag() {
  		return labelTag;
  	}
  	
  	public ArrayList<Integer> getPath() {
  		return path;
  	}
 	
    public int getPictureId() {
  		return pictureId;
  	}
    
  	public int getRealIndexList() {
  		return realIndexList;
  	}
  	
  	public WordListType getRealTypeList() {
  		return realTypeList;
  	}
  	  	
  	public int getSoundId() {
  		// Unlike the other getters, this throws IllegalArgumentException on a sealed item.
  		checkSeal();
  		return soundId;
  	}

    public WordListType getTypeList() {
  		return typeList;
  	}

    public String getWord() {
  		return word;
  	}
  	
  	public int getWordId() {
  		return wordId;
  	}

    public String getWordSecondary() {
  		return wordSecondary;
  	}

    public boolean hasDemoHeader() {
		return hasDemoHeader;
	}

  	public boolean hasHierarhy() {
  		return hasHierarhy;
  	}
  	
  	public boolean hasLabel () {
    	return labelTag != null;
    }
  	
  	public boolean hasPicture() {
		// -1 marks no picture; a new item's pictureId is 0, so it reports a picture until one is
		// set.
		return pictureId != -1;
	}

  	public boolean isAdditionalInfo() {
  		return additionalInfo;
  	}
  	
  	public boolean isLink() {
  		return supportLink;
  	}
  	
  	public boolean isLocked() {
  		return isLocked;
  	}
  	
  	public boolean isMerged() {
  		return merged;
  	}
  	
  	public boolean isSealed() {
  		return sealed;
  	}
  	
  	public boolean isSearchItem() {
  		return isSearchItem;
  	}
  	
  	public void setAdditionalInfo(boolean additionalInfo) {
  		checkSeal();
  		
  		this.additionalInfo = additionalInfo;
  	}

    public void setDirection(LanguagePair direction) {
  		checkSeal();
  		
  		this.direction = direction;
  	}

 	public void setGlobalIndex(int index) {
 		checkSeal();
 		
 		globalIndex = index;
 	}
    
	public void setHasDemoHeader(boolean hasDemoHeader) {
		this.hasDemoHeader = hasDemoHeader;
	}
    
	public void setHierarhy(boolean h) {
  		checkSeal();
  		
  		hasHierarhy = h;
  	}
	
	public void setId(int id) {
		checkSeal();
		
		this.id = id;
	}
	
    public void setIndexList(int indexList) {
  		checkSeal();
  		
  		this.indexList = indexList;
  	}

    public void setLabelTag(String label) {
  		labelTag = label;
  	}
    
    public void setLock() {
    	isLocked = true;
    }
    
    public void setMerged(boolean merged) {
  		checkSeal();
  		
  		this.merged = merged;
  	}
    
    public void setPath(ArrayList<Integer> path) {
  		checkSeal();
  		
  		this.path = path;
  	}
 
	public void setPictureId(int pictureId) {
		checkSeal();
		
		this.pictureId = pictureId;
	}
	
	public void setRealIndexList(int realIndexList) {
		checkSeal();
		
		this.realIndexList = realIndexList;
	}
	
	public void setRealTypeList(WordListType realTypeList) {
		checkSeal();
		
		this.realTypeList = realTypeList;
	}

	public void setSealed(boolean sealed) {
  		// Not guarded by checkSeal, so a sealed item can be unsealed again.
  		this.sealed = sealed;
  	}
	
	public void setSearchItem(boolean isSearchItem) {
  		checkSeal();
  		
  		this.isSearchItem = isSearchItem;
  	}

	public void setSoundId(int soundId) {
		checkSeal();
		
		this.soundId = soundId;
	}

	public void setSupportedLink(boolean supportedLink) {
  		supportLink = supportedLink;
  	}

    public void setTypeList(WordListType typeList) {
  		checkSeal();
  		
  		this.typeList = typeList;
  	}

    public void setWord(String word) {
  		checkSeal();
  		
  		this.word = word;
  	}

	public void setWordId(int wordId) {
		checkSeal();
		
		this.wordId = wordId;
	}

    public void setWordSecondary(String wordSecondary) {
		this.wordSecondary = wordSecondary;
	}

    
	@Override
	public String toString() {    
			// Gives Object's default form: class name, '@' and the hex value of hashCode above.
			return super.toString();
	}          
}
