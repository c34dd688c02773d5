package com.evrivo.translation.block;

public final class MediaContainerBlock extends BaseBlock {
    public int kind;
    public int align;
    public int verticalAlign;
    public int backgroundColor;
    public int gradientDirection;
    public int gradientStart;
    public int gradientEnd;
    public int floatSide;
    public int flowSide;
    public int clearSide;
    public int widthMode;
    public String widthStr;
    public String heightStr;
    public int bgImage = -1;
    public int bgRepeat;
    public int displayMode;
    public String marginTop;
    public String marginRight;
    public String marginBottom;
    public String marginLeft;
    public String paddingTop;
    public String paddingRight;
    public String paddingBottom;
    public String paddingLeft;
    public int zoomToFull;
    public int interactivity;
    public int shadow;
    public int overlaySrc;
    public int overlayPos;
    public int baseline;
    public int borderStyle;
    public String borderSize;
    public int borderColor;
    public boolean isClosed;
    public MediaContainerBlock outer;

    public MediaContainerBlock(int styleIndex, String text, BlockType blockType) {
        super(styleIndex, text, blockType);
    }
}
