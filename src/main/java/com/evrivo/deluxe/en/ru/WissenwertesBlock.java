package com.evrivo.deluxe.en.ru;

public final class WissenwertesBlock {
    public final boolean isFolder;
    public final int listId;
    public final String title;

    public WissenwertesBlock(boolean isFolder, int listId, String title) {
        this.isFolder = isFolder;
        this.listId = listId;
        this.title = title;
    }
}
