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
    public boolean isClosed;
    public MediaContainerBlock outer;

    public MediaContainerBlock(int styleIndex, String text, BlockType blockType) {
        super(styleIndex, text, blockType);
    }
}
