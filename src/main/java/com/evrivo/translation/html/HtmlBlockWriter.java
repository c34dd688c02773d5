/*
 * Turns a dictionary article into HTML text appended to an ArticleHtmlBuilder. The article is a
 * linked chain of blocks: each block's firstChild points to the next block and its secondChild to
 * the previous one. prepareBlocks splits and merges text slices. markSearchWords highlights hits
 * and records which switch state holds them, and resolveSwitches uses those records, the saved
 * selections and BrandSpecs to settle titled switches. writeBlocks then walks the chain and hands
 * each block to writeBlock, which writes the matching opening or closing markup. The switch stacks
 * and maps, the nobr depth, the input-group flag, the test counters and the list-style cache are
 * fields shared by these calls. resolveSwitches must run before writing, because it sets the sound
 * filter and the saved selections.
 */
package com.evrivo.translation.html;

import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.TableFormat;
import com.evrivo.branding.favourites.FavouriteExtras;
import com.evrivo.core.ImageSource;
import com.evrivo.core.LocalHttpServer;
import com.evrivo.core.SearchMode;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.HiddenItems;
import com.evrivo.deluxe.en.ru.util.DeviceUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.jni.engine.TMetadataExtKey;
import com.evrivo.translation.ArticleHtmlBuilder;
import com.evrivo.translation.Highlighter;
import com.evrivo.translation.NavigationChain;
import com.evrivo.translation.ResultMode;
import com.evrivo.translation.SearchState;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.ViewMode;
import com.evrivo.translation.builder.HtmlBuilder;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;
import com.evrivo.translation.block.DivBlock;
import com.evrivo.translation.block.HblockKind;
import com.evrivo.translation.block.HideControlBlock;
import com.evrivo.translation.block.ImageBlock;
import com.evrivo.translation.block.LabelBlock;
import com.evrivo.translation.block.LiBlock;
import com.evrivo.translation.block.ListBlock;
import com.evrivo.translation.block.MediaBlock;
import com.evrivo.translation.block.MediaContainerBlock;
import com.evrivo.translation.block.MediaContainerBlock2;
import com.evrivo.translation.block.NoBrBlock;
import com.evrivo.translation.block.NumberedBlock;
import com.evrivo.translation.block.PhoneticBlock;
import com.evrivo.translation.block.PopupBlock;
import com.evrivo.translation.block.SizedBlock;
import com.evrivo.translation.block.SoundBlock;
import com.evrivo.translation.block.SwitchBaseBlock;
import com.evrivo.translation.block.SwitchBlock;
import com.evrivo.translation.block.SwitchControlBlock;
import com.evrivo.translation.block.SwitchStateBlock;
import com.evrivo.translation.block.TableBlock;
import com.evrivo.translation.block.TableCellBlock;
import com.evrivo.translation.block.TableRowBlock;
import com.evrivo.translation.block.TagDirection;
import com.evrivo.translation.block.TestInputBlock;
import com.evrivo.translation.block.TestTokenBlock;
import com.evrivo.translation.block.TextBlock;
import com.evrivo.translation.block.TextSliceBlock;
import com.evrivo.translation.block.ToggleBlock;
import com.evrivo.translation.block.UrlBlock;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

public final class HtmlBlockWriter extends ArticleRenderer {
    public static final BlockFilter DEFAULT_INSTANCE = new AcceptAllFilter();
    /**
     * Per open switch, the index of the state being visited.
     */
    private Stack<Integer> switchDepthStack = new Stack<>();
    /**
     * Stack of the switch-state blocks open at the current point of the walk. A state's opening
     * block pushes onto it and its closing block pops it, in both markSearchWords and writeBlock.
     */
    private Stack<SwitchStateBlock> switchStateStack = new Stack<>();
    /**
     * Filled by markSearchWords for switches with managedType 1. It maps the switch's thematic
     * value to the zero-based index of the state holding the first highlighted block found.
     * findSwitchIndex reads it back.
     */
    private Map<Integer, Integer> switchIndexByThematic = new TreeMap<>();
    /**
     * Maps a switch label to the index of the state that holds a highlight. A label is either the
     * title3 of a managedType 0 switch or any option of a switch control. markSearchWords also
     * rewrites entries so that every option of one control shares a single index.
     */
    private Map<String, Integer> switchIndexByLabel = new TreeMap<>();
    /**
     * Maps a switch control's depth value to the index of its highlighted state. It is filled
     * together with the label map in markSearchWords.
     */
    private Map<Integer, Integer> controlIndexByThematic = new TreeMap<>();
    /**
     * Filled by resolveSwitches. It maps the depth of each titled switch or control to its final
     * state index, which resolveSwitchIndex returns for blocks that carry a title.
     */
    private Map<Integer, Integer> resolvedIndexes = new TreeMap<>();
    /**
     * Saved per-thematic selections, loaded from Settings2 in resolveSwitches and indexed directly
     * by thematic value. resolveSwitches must therefore run before any untitled switch state
     * without a search hit is written.
     */
    private int[] switchSelections;
    /**
     * Number of nobr blocks open at the current point of the walk. writeBlock raises it on an
     * opening nobr block and lowers it on the closing one; inNoBreak reads it.
     */
    private int noBrDepth = 0;
    /**
     * Decides which sound blocks get a play icon. It is set from BrandSpecs in resolveSwitches, so
     * resolveSwitches must run before writeBlock reaches a sound block.
     */
    private BlockFilter soundFilter;
    /**
     * CSS list-style-type keywords accepted by getListStyle. A list whose text3 is not one of
     * these keywords gets no generated id and no CSS.
     */
    protected Set<String> listStyleTypes = new HashSet<>();
    /**
     * Cache of generated CSS ids per list block. first is the id of the ul or ol element; second
     * is the id of its li items and stays null unless the style is decimal.
     */
    protected Map<HideControlBlock, StringPair> listStyles;
    /**
     * Suffix for the next generated list id, so each cached list gets distinct ids, such as
     * list_ol_ul_0 followed by list_ol_ul_1.
     */
    protected int listStyleCounter;
    /**
     * True while a checkbox or radio test-input span is open. Text blocks written in that state
     * get no lookup anchor. writeBlocks and markSearchWords reset it to false.
     */
    private boolean inInputGroup;
    /**
     * Characters that escapeText replaces with fixed markup before any other conversion. The map
     * is loaded once from BrandSpecs in the constructor.
     */
    private Map<Character, String> specialCharEntities;
    /**
     * Receives all emitted markup. It also supplies the current word, the dictionary, the style
     * builder and the Android context used throughout.
     */
    private ArticleHtmlBuilder htmlWriter;
    /**
     * Holds the entries of the test opened by the most recent opening test block. Each new test
     * replaces it, and test-token blocks add to it.
     */
    private SearchState testSession;
    /**
     * Used as the span id and the input value of checkbox and radio inputs. It is zeroed when a
     * test opens and advanced after each such input, so the ids run 0, 1, 2 within one test.
     */
    private int inputCounter;
    /**
     * Fills the set of accepted list-style keywords, starts the list-style cache empty with its
     * counter at zero, and takes the character replacement map from BrandSpecs. navigationChain
     * goes to the parent constructor; the other methods walk the chain field starting from its
     * first block.
     */
    public HtmlBlockWriter(final ArticleHtmlBuilder context, final NavigationChain navigationChain) {
        super(navigationChain);
        listStyleTypes.add("none");
        listStyleTypes.add("disc");
        listStyleTypes.add("circle");
        listStyleTypes.add("square");
        listStyleTypes.add("decimal");
        listStyleTypes.add("decimal-leading-zero");
        listStyleTypes.add("lower-roman");
        listStyleTypes.add("upper-roman");
        listStyleTypes.add("lower-greek");
        listStyleTypes.add("lower-alpha");
        listStyleTypes.add("upper-alpha");
        listStyleTypes.add("lower-latin");
        listStyleTypes.add("upper-latin");
        listStyles = new HashMap<>();
        listStyleCounter = 0;
        inInputGroup = false;
        specialCharEntities = BrandSpecs.getInstance().getAccentLabels();
        this.htmlWriter = context;
    }
    /**
     * Walks forward from block through consecutive text blocks that have isText set, marking each
     * one highlighted when highlight is true. It returns the first block past that run, or null at
     * the end of the chain. For example, with word, word, separator it marks the two words and
     * returns the separator. A start block that is not word text is returned unchanged.
     */
    public static BaseBlock applyHighlight(final BaseBlock block, final boolean highlight) {
        BaseBlock result = block;
        while (result != null && result.type == BlockType.BlockTypeText && result.isText) {
            if (highlight) {
                result.isHighlighted = true;
            }
            result = result.firstChild;
        }
        return result;
    }
    /**
     * Returns the cached id pair for a list block. On the first request it creates the pair, but
     * only when text3 is an accepted keyword; otherwise it returns null. Creation writes CSS rules
     * straight into the output at the current position through appendRaw, so each list's rules
     * appear once, where that list is first met. TAG_TYPE becomes ul for level 0 and ol for every
     * other level.
     */
    private StringPair getListStyle(HideControlBlock listBlock) {
        StringPair listStyle = listStyles.get(listBlock);
        if (listStyle == null && listStyleTypes.contains(listBlock.text3)) {
            listStyle = new StringPair();
            listStyle.first = "list_ol_ul_" + listStyleCounter;
            listStyle.second = "item_li_" + listStyleCounter;
            // Advanced after both ids are built, so the next list gets the next suffix. The first
            // list gets list_ol_ul_0 and item_li_0.
            ++listStyleCounter;
            // Custom css for numbered style
            if ("decimal".equals(listBlock.text3)) {
                // Decimal lists get three rules: the list itself with no indent, each item as a
                // block indented by 2em, and an item ::before box 2em wide pulled back by 2em into
                // that indent.
                String listOlUlTemplate = "TAG_TYPE#TAG_ID{" + "list-style-type: LIST_STYLE_TYPE;" +
                        " margin-left: 0; padding-left: 0; margin-top:0em;}\n";
                String listOlUlRule = listOlUlTemplate
                        .replace("TAG_TYPE", listBlock.level == 0 ? "ul" : "ol")
                        .replace("LIST_STYLE_TYPE", listBlock.text3)
                        .replace("TAG_ID", listStyle.first);
                String itemLiTemplate = "TAG_TYPE li#TAG_ID{display: block; margin-left: 2em;margin-top:0.5em;}\n";
                String itemLiRule = itemLiTemplate
                        .replace("TAG_TYPE", listBlock.level == 0 ? "ul" : "ol")
                        .replace("TAG_ID", listStyle.second);
                String liIdTemplate = "TAG_TYPE li#TAG_ID:before {display: inline-block; width: 2em; height: 2em; margin-left: -2em; CONTENT_AND_COUNTERINCREMENT}\n";
                // Only non-zero levels show a number. There, content prints the counter named item
                // followed by a space, and counter-increment advances it. For level 0 the ::before
                // box stays empty.
                String liIdRule = liIdTemplate
                        .replace("TAG_TYPE", listBlock.level == 0 ? "ul" : "ol")
                        .replace("CONTENT_AND_COUNTERINCREMENT", listBlock.level == 0 ? "" : " content: counter(item) \" \";" + " counter-increment: item;")
                        .replace("TAG_ID", listStyle.second);
                htmlWriter.appendRaw(listOlUlRule);
                htmlWriter.appendRaw(itemLiRule);
                htmlWriter.appendRaw(liIdRule);
                listStyles.put(listBlock, listStyle);
            } else {
                // Every other keyword gets one rule with the list style and a 1em left margin.
                // second is set to null, so list items get no id and no counter offset.
                String cssListRule = "TAG_TYPE#TAG_ID{" + "list-style-type: LIST_STYLE_TYPE;" + " margin-left: 1em;}\n";
                cssListRule = cssListRule.replace("TAG_TYPE", listBlock.level == 0 ? "ul" : "ol")
                        .replace("LIST_STYLE_TYPE", listBlock.text3)
                        .replace("TAG_ID", listStyle.first);
                htmlWriter.appendRaw(cssListRule);
                listStyle.second = null;
                listStyles.put(listBlock, listStyle);
            }
        }
        return listStyle;
    }
    /**
     * Appends an inline display:none style unless title is abbr or gram_skeleton; for those two
     * titles the builder is returned untouched. It is used for hide bodies that start collapsed.
     */
    private static ArticleHtmlBuilder hideUnlessAbbr(final ArticleHtmlBuilder builder, final String title) {
        return !isHiddenStyleTag(title) ? builder.appendString(" style='display:none;'") : builder;
    }
    /**
     * Looks up the state index that markSearchWords recorded for a switch or a control. A switch
     * uses its thematic value when managedType is 1 and its title3 label when managedType is 0. A
     * control uses its depth first and falls back to the label of its first option. Returns null
     * when nothing was recorded, for other managedType values, and for any other block type.
     */
    private Integer findSwitchIndex(SwitchBaseBlock base) {
        Integer index = null;
        if (base.type == BlockType.EBlockTypeSwitch) {
            SwitchBlock switchBlock = (SwitchBlock) base;
            if (switchBlock.managedType == 1) {
                int thematic = switchBlock.thematic;
                index = switchIndexByThematic.get(thematic);
            } else if (switchBlock.managedType == 0) {
                String title = switchBlock.title3;
                index = switchIndexByLabel.get(title);
            }
        } else if (base.type == BlockType.EBlockTypeSwitchControl) {
            SwitchControlBlock controlBlock = (SwitchControlBlock) base;
            int depth = controlBlock.depth;
            index = controlIndexByThematic.get(depth);
            if (index == null && controlBlock.options.size() > 0) {
                String first = controlBlock.options.iterator().next();
                index = switchIndexByLabel.get(first);
            }
        }
        return index;
    }
    /**
     * Converts a packed colour to a CSS rgba() string. The value first goes through swapBytes, and
     * Color then splits the result into channels. Alpha is scaled to the range 0 to 1 with two
     * decimals, so an alpha of 128 prints as 0.50. Locale.ENGLISH keeps a dot as the decimal
     * separator whatever the device locale.
     */
    private static String colorToCss(final int color) {
        int cred = com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(color);
        return String.format(Locale.ENGLISH, "rgba(%d, %d, %d, %.2f)",
                android.graphics.Color.red(cred),
                android.graphics.Color.green(cred),
                android.graphics.Color.blue(cred),
                android.graphics.Color.alpha(cred) / 255.0);
    }
    /**
     * Concatenates the text of the run of consecutive word-text blocks that starts at block. With
     * onlyAllowLinks set, it returns null when block itself is not linkable and otherwise stops at
     * the first non-linkable block. A start block whose isText is false yields an empty string.
     * For example, linkable slices ice and berg followed by a separator give iceberg.
     */
    public static String getBlockText(final TextSliceBlock block, boolean onlyAllowLinks) {
        String result = null;
        if (onlyAllowLinks && !block.allowLink) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BaseBlock tmp = block;
        while (tmp != null
                && tmp.type == BlockType.BlockTypeText
                && tmp.isText
                && !(onlyAllowLinks && !tmp.allowLink)) {
            builder.append(tmp.text);
            tmp = tmp.firstChild;
        }
        result = builder.toString();
        return result;
    }
    /**
     * Builds the inline style declarations for a media container. Every fragment is appended with
     * a leading space, and float, flow, clear, width and height are always written. The result is
     * therefore never empty, and the final delete strips only the first space. Kind 7 skips
     * vertical-align, padding and margin; the background, gradient, float, size and display
     * settings apply to every kind.
     */
    private String mediaStyle(final MediaContainerBlock mediaContainerBlock) {
        StringBuilder builder = new StringBuilder();
        if (mediaContainerBlock.kind != 7) {
            String verticalAlign = "";
            // verticalAlign values 1, 2 and 3 give top, middle and bottom; any other value writes
            // no vertical-align.
            if (mediaContainerBlock.verticalAlign == 1) {
                verticalAlign = "top";
            } else if (mediaContainerBlock.verticalAlign == 2) {
                verticalAlign = "middle";
            } else if (mediaContainerBlock.verticalAlign == 3) {
                verticalAlign = "bottom";
            }
            if (!TextUtils.isEmpty(verticalAlign)) {
                builder.append(" vertical-align: ").append(verticalAlign).append(";");
            }
            // Non-empty values are joined in top, right, bottom, left order and empty ones are
            // skipped. For example, top 4px with left 2px produces padding: 4px 2px.
            if (!TextUtils.isEmpty(mediaContainerBlock.paddingTop)
                    || !TextUtils.isEmpty(mediaContainerBlock.paddingRight)
                    || !TextUtils.isEmpty(mediaContainerBlock.paddingBottom)
                    || !TextUtils.isEmpty(mediaContainerBlock.paddingLeft)) {
                builder.append(" padding:");
                if (!TextUtils.isEmpty(mediaContainerBlock.paddingTop)) {
                    builder.append(" ").append(mediaContainerBlock.paddingTop);
                }
                if (!TextUtils.isEmpty(mediaContainerBlock.paddingRight)) {
                    builder.append(" ").append(mediaContainerBlock.paddingRight);
                }
                if (!TextUtils.isEmpty(mediaContainerBlock.paddingBottom)) {
                    builder.append(" ").append(mediaContainerBlock.paddingBottom);
                }
                if (!TextUtils.isEmpty(mediaContainerBlock.paddingLeft)) {
                    builder.append(" ").append(mediaContainerBlock.paddingLeft);
                }
                builder.append(";");
            }
            // Same joining rule as padding, applied to the four margin values.
            if (!TextUtils.isEmpty(mediaContainerBlock.marginTop)
                    || !TextUtils.isEmpty(mediaContainerBlock.marginRight)
                    || !TextUtils.isEmpty(mediaContainerBlock.marginBottom)
                    || !TextUtils.isEmpty(mediaContainerBlock.marginLeft)) {
                builder.append(" margin:");
                if (!TextUtils.isEmpty(mediaContainerBlock.marginTop)) {
                    builder.append(" ").append(mediaContainerBlock.marginTop);
                }
                if (!TextUtils.isEmpty(mediaContainerBlock.marginRight)) {
                    builder.append(" ").append(mediaContainerBlock.marginRight);
                }
                if (!TextUtils.isEmpty(mediaContainerBlock.marginBottom)) {
                    builder.append(" ").append(mediaContainerBlock.marginBottom);
                }
                if (!TextUtils.isEmpty(mediaContainerBlock.marginLeft)) {
                    builder.append(" ").append(mediaContainerBlock.marginLeft);
                }
                builder.append(";");
            }
        }
        // A value of 0 counts as unset and writes no background-color.
        if (mediaContainerBlock.backgroundColor != 0) {
            builder.append(" background-color: ").append(colorToCss(mediaContainerBlock.backgroundColor)).append(";");
        }
        // Directions 1 to 8 map to CSS gradient directions; any other non-zero value writes an
        // empty direction. Start and end colours of 0 are left out. With direction 3 and only a
        // start colour, the output is linear-gradient(to bottom, rgba(...)).
        if (mediaContainerBlock.gradientDirection != 0) {
            builder.append(" background: linear-gradient(");
            String direction = "";
            switch (mediaContainerBlock.gradientDirection) {
                case 1:
                    direction = "to top";
                    break;
                case 2:
                    direction = "to left";
                    break;
                case 3:
                    direction = "to bottom";
                    break;
                case 4:
                    direction = "to right";
                    break;
                case 5:
                    direction = "to top left";
                    break;
                case 6:
                    direction = "to top right";
                    break;
                case 7:
                    direction = "to bottom left";
                    break;
                case 8:
                    direction = "to bottom right";
                    break;
                default:
                    break;
            }
            builder.append(direction);
            if (mediaContainerBlock.gradientStart != 0) {
                builder.append(", ").append(colorToCss(mediaContainerBlock.gradientStart));
            }
            if (mediaContainerBlock.gradientEnd != 0) {
                builder.append(", ").append(colorToCss(mediaContainerBlock.gradientEnd));
            }
            builder.append(");");
        }
        // floatSide 1 means left and 2 means right; every other value writes none.
        String floatSideString = "none";
        if (mediaContainerBlock.floatSide == 2) {
            floatSideString = "right";
        } else if (mediaContainerBlock.floatSide == 1) {
            floatSideString = "left";
        }
        builder.append(" float: ").append(floatSideString).append(";");
        String floatThemeString = "none";
        // flowSide 7 gives right and 8 gives left, and every other value gives none. The result is
        // written under the property name flow.
        if (mediaContainerBlock.flowSide == 7) {
            floatThemeString = "right";
        } else if (mediaContainerBlock.flowSide == 8) {
            floatThemeString = "left";
        }
        builder.append(" flow: ").append(floatThemeString).append(";");
        // clearSide 1, 2 and 3 give left, right and both; every other value writes none.
        String clearSideString = "none";
        if (mediaContainerBlock.clearSide == 1) {
            clearSideString = "left";
        } else if (mediaContainerBlock.clearSide == 2) {
            clearSideString = "right";
        } else if (mediaContainerBlock.clearSide == 3) {
            clearSideString = "both";
        }
        builder.append(" clear: ").append(clearSideString).append(";");
        // widthMode 1 forces full width and takes precedence over widthStr. When neither applies,
        // width falls back to auto; height does the same when heightStr is empty.
        if (mediaContainerBlock.widthMode == 1) {
            builder.append(" width: 100%;");
        } else if (!TextUtils.isEmpty(mediaContainerBlock.widthStr)) {
            builder.append(" width: ").append(mediaContainerBlock.widthStr).append(";");
        } else {
            builder.append(" width: auto;");
        }
        if (!TextUtils.isEmpty(mediaContainerBlock.heightStr)) {
            builder.append(" height: ").append(mediaContainerBlock.heightStr).append(";");
        } else {
            builder.append(" height: auto;");
        }
        // -1 means no background image. toImageUrl turns the image id into a local server URL,
        // which is then rebuilt with the http scheme keeping only its authority and path. Any
        // query or fragment in the server URI is dropped.
        if (mediaContainerBlock.bgImage != -1) {
            //use existing LocalHttpServer mechanism
            Uri imgUri = Uri.parse(toImageUrl(String.valueOf(mediaContainerBlock.bgImage)));
            Uri imageUri = new Uri.Builder().scheme("http").encodedAuthority(imgUri.getAuthority())
                    .encodedPath(imgUri.getPath()).build();
            builder.append(" background-image: url(").append(imageUri.toString()).append(");");
            String bgRepeat = "no-repeat";
            // bgRepeat 1 repeats horizontally, 2 vertically and 3 both ways; other values keep
            // no-repeat.
            if (mediaContainerBlock.bgRepeat == 1) {
                bgRepeat = "repeat-x";
            } else if (mediaContainerBlock.bgRepeat == 2) {
                bgRepeat = "repeat-y";
            } else if (mediaContainerBlock.bgRepeat == 3) {
                bgRepeat = "repeat";
            }
            builder.append(" background-repeat: ").append(bgRepeat).append(";");
        }
        // widthMode 2 adds a negative left margin on top of the width chosen above.
        if (mediaContainerBlock.widthMode == 2) {
            builder.append(" margin-left: -20;");
        }
        // displayMode 0 gives inline and 1 gives block; other values leave display unset.
        if (mediaContainerBlock.displayMode == 0) {
            builder.append(" display: inline;");
        } else if (mediaContainerBlock.displayMode == 1) {
            builder.append(" display: block;");
        }
        // Removes the leading space of the first fragment. The builder cannot be empty here,
        // because float is always appended.
        builder.delete(0, 1);
        return builder.toString();
    }
    /**
     * Asks the local HTTP server bound to the dictionary's metadata source for a URI built from
     * label and the canvas size, and returns it as a string. Image ids are passed as their decimal
     * text; toImageUrl passes a 0 by 0 canvas.
     */
    private String transcribe(final String label, int canvasWidth, int canvasHeight) {
        ImageSource source = htmlWriter.getDictionary().getMetadataSource();
        LocalHttpServer server = LocalHttpServer.getServer(source);
        String finalUri = server.textUri(new SpannableStringBuilder(label), canvasWidth, canvasHeight).toString();
        return finalUri;
    }
    /**
     * Writes one test input, or closes the group opened by an earlier one. A block with closeFlag
     * set only ends the span and clears inInputGroup. Otherwise the answers are joined with a
     * trailing bar, such as a|b| for answers a and b, and written as the input's class. inputType
     * 0 writes a text field sized to the current text size, 1 a checkbox and 2 a radio button; any
     * other type writes nothing.
     */
    private void writeTestInput(TestInputBlock block) {
        if (block.closeFlag) {
            inInputGroup = false;
            htmlWriter.appendString("</span>");
        } else {
            String[] answerArr = block.answerList;
            String answerList = null;
            if (answerArr != null) {
                if (answerArr.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : answerArr) {
                        sb.append(s).append("|");
                    }
                    answerList = sb.toString();
                }
            }
            // Only checkbox and radio inputs set inInputGroup and use a counter value. The text
            // field leaves the counter unchanged and keeps word links enabled.
            switch (block.inputType) {
                case 0: {
                    htmlWriter.appendString("<span>");
                    htmlWriter.appendString("<input type=\"text\" name=\"");
                    htmlWriter.appendString(block.group);
                    htmlWriter.appendString("\" id=\"input_text_id\" value=\"");
                    htmlWriter.appendString(block.initValue);
                    htmlWriter.appendString("\"");
                    writeClassAttr(answerList);
                    // The Settings2 text size is written as a percentage, so a setting of 120
                    // gives font-size:120%.
                    int textSize = Settings2.getTextSize();
                    htmlWriter.appendString(" style = 'font-size:");
                    htmlWriter.appendInt(textSize);
                    htmlWriter.appendString("%;'>");
                }
                break;
                case 1: {
                    // The span id and the input value carry the same counter value, for example 0
                    // for the first choice of a test.
                    htmlWriter.appendString("<span id=\"").appendInt(inputCounter).appendString("\" shdd-onclick=\"toggleInput()\">");
                    htmlWriter.appendString("<input type=\"checkbox\" name=\"");
                    htmlWriter.appendString(block.group);
                    htmlWriter.appendString("\" id=\"input_checkbox_id\" value=\"");
                    htmlWriter.appendInt(inputCounter);
                    htmlWriter.appendString("\"");
                    writeClassAttr(answerList);
                    htmlWriter.appendString(">");
                    // Advanced after writing, so the next choice gets the next number. Setting the
                    // flag marks the group open, so text written inside it is not wrapped in
                    // lookup anchors.
                    ++inputCounter;
                    inInputGroup = true;
                }
                break;
                case 2: {
                    htmlWriter.appendString("<span id=\"").appendInt(inputCounter).appendString("\" shdd-onclick=\"toggleInput()\">");
                    htmlWriter.appendString("<input type=\"radio\" name=\"");
                    htmlWriter.appendString(block.group);
                    htmlWriter.appendString("\" id=\"input_radio_id\" value=\"");
                    htmlWriter.appendInt(inputCounter);
                    htmlWriter.appendString("\"");
                    writeClassAttr(answerList);
                    htmlWriter.appendString(">");
                    ++inputCounter;
                    inInputGroup = true;
                }
                break;
            }
        }
    }
    /**
     * Writes block that contains only plain text result.
     */
    private void writeTextSpan(final TextSliceBlock text) {
        htmlWriter.appendString("<span class=\"S");
        htmlWriter.appendInt(text.styleIndex);
        htmlWriter.appendString("\">");
        // inBox is true, so the full character conversion applies. writeBlock routes only slices
        // whose isText is false here, such as separator slices.
        htmlWriter.appendString(escapeText(text, true));
        htmlWriter.appendString("</span>");
    }
    /**
     * Writes link tag in html.
     */
    private void writeLink(final SizedBlock link) {
        // An opening link block writes its anchor; a closing one writes only </a>.
        if (!link.isClosed) {
            // The linked-popup form applies when the next block is a closed SizedBlock and the
            // link's note is one of the two listed labels. The note text then becomes the visible
            // label inside the bordered box.
            boolean haveLinkedPopup = link.firstChild instanceof SizedBlock
                    && ((SizedBlock) link.firstChild).isClosed
                    && Arrays.asList(new String[]{"DUBBELGANGERS", "WOORDVORMEN"}).contains(link.note);
            if (haveLinkedPopup) {
                // A line break is added only when the previous block is not itself a SizedBlock.
                if (!(link.secondChild instanceof SizedBlock)) {
                    htmlWriter.appendString("<br />");
                }
                htmlWriter.appendString("<wbr/>");
                htmlWriter.appendString("<a");
                // default style
                htmlWriter.appendString(String.format(Locale.US, " style=\"color: black;border: solid black 1px;" +
                                "text-decoration: none; " +
                                "padding: 0px 5px 0px 5px; " +
                                "margin: 15px 5px 15px 0px; " +
                                "font-size: %d%%; %s\"",
                        Settings2.getTextSize(),
                        FontProvider.hasProvider() ? "" : "font-family:'" + BrandSpecs.getInstance().getFont(ViewMode.LINKED_POPUP, false, false, true) + "';"
                ));
                htmlWriter.appendString(linkOnclick(link));
                htmlWriter.appendString(">");
                // default table
                htmlWriter.appendString("<table border='1' bordercolor='black' cellpadding='5' " +
                        "cellspacing='0' " +
                        "style='border-collapse: collapse; " +
                        "margin: 7px " +
                        "10px 0px " +
                        "0px;" +
                        "'><tr><td>");
                // popup link
                htmlWriter.appendString(String.format(Locale.US,
                        "<span style=\"color: black; text-decoration: none; display: inline-block;" +
                                " margin-top: 5px;"
                                + "font-size: %d%%; %s\">",
                        Math.round(Settings2.getTextSize() * 0.6f),
                        FontProvider.hasProvider() ? "" : "font-family:'" + (BrandSpecs.getInstance().getFontOverride() == null ? "inherit" : BrandSpecs.getInstance().getFontOverride().family) + "';"
                ));
                htmlWriter.appendString(link.note);
            } else {
                // good old link
                htmlWriter.appendString("<a");
                // shdd-hl marks the anchor when the block right after the opening link is a
                // highlighted text slice.
                if ((link.firstChild instanceof TextSliceBlock) && link.firstChild.isHighlighted) {
                    htmlWriter.appendString(" shdd-hl");
                }
                htmlWriter.appendString(linkOnclick(link));
                htmlWriter.appendString(">");
            }
        } else {
            htmlWriter.appendString("</a>");
        }
    }
    /**
     * Writes the opening or the closing of a switch control; isFirst true marks the closing block.
     * Opening pushes a fresh zero counter onto switchDepthStack so that the following state blocks
     * count from 0. It then writes a div carrying the radio group title, the thematic value and a
     * click handler. Closing writes </div> and pops the counter if one is present.
     */
    private void writeSwitchControl(SwitchControlBlock swc) {
        if (!swc.isFirst) {
            switchDepthStack.push(0);
            htmlWriter.appendString("<div name=\"switchcontrol\"");
            htmlWriter.appendString(" style='display: ").appendString(swc.isLast ? "inline" : "block").appendString(";'");
            if (swc.title != null) {
                htmlWriter.appendString(" shdd-radio-group=\"").appendString(swc.title).appendString("\"");
            }
            htmlWriter.appendString(" shdd-thematic=\"");
            htmlWriter.appendInt(swc.thematic);
            htmlWriter.appendString("\"");
            {
                htmlWriter.appendString(" onclick=\"arguments[0].stopPropagation(); ");
                if (swc.title == null) {
                    htmlWriter.appendString("OnSwitchControlPressed(this)");
                } else {
                    BrandSpecs bs = BrandSpecs.getInstance();
                    int thematic = swc.thematic;
                    // With a title, the click handler receives the current index and the next one,
                    // wrapping around. A footer height of 5 with themeIndex 3 gives 2 and 0.
                    // themeIndex is used as a modulus, so it must be non-zero.
                    int currentThemeIndex = bs.getFooterHeight() % swc.themeIndex;
                    int switchIndex = (currentThemeIndex + 1) % swc.themeIndex;
                    htmlWriter.appendString("OnRadioButtonPressed(this");
                    htmlWriter.appendString(",").appendInt(currentThemeIndex);
                    htmlWriter.appendString(",").appendInt(switchIndex);
                    htmlWriter.appendString(")");
                }
                htmlWriter.appendString("\">");
            }
            // each option is understood as an option of manager's switch block.
            // the label is used to resolve switch manager state
            for (String option : swc.options) {
                // Option labels are HTML-encoded because they go inside a double-quoted attribute;
                // the spans have no content.
                htmlWriter.appendString("<span name=\"managedswitch\" shdd-label=\"");
                htmlWriter.appendString(TextUtils.htmlEncode(option));
                htmlWriter.appendString("\"></span>");
            }
        } else {
            htmlWriter.appendString("</div>");
            if (switchDepthStack.size() > 0) {
                switchDepthStack.pop();
            }
        }
    }
    /**
     * Writes beginning of the 'Hide' block in html.
     */
    private void writeHideBlockStart(final String title, final int index, final HblockKind blockKind) {
        // A body is managed when it is a simple block, or a controllable block while BrandSpecs is
        // not blocked. && binds tighter than ||, so the blocked flag never affects simple blocks.
        // Only managed bodies get name='hideblock'.
        boolean managed = blockKind.equals(HblockKind.ControllableHblock) && !BrandSpecs.getInstance().isBlocked() || blockKind.equals(HblockKind.SimpleHblock);
        htmlWriter.appendString("<span");
        if (!TextUtils.isEmpty(title)) {
            htmlWriter.appendString(" shdd-label='").appendString(title).appendString("'");
        }
        htmlWriter.appendString(" id='hide-body-").appendInt(index).appendString("'");
        if (managed) {
            htmlWriter.appendString(" name='hideblock'");
        }
        // The single & evaluates both sides and binds tighter than ||, so the test reads as
        // (linked and not a wildcard search) or dirty. In that case only abbr and gram_skeleton
        // bodies start hidden.
        if (htmlWriter.getCurrentWord().isLinked()
                & !SearchMode.WILDCARD.equals(htmlWriter.getCurrentWord().getBuffer().getSearchType())
                || htmlWriter.getCurrentWord().dirty) {
            hideIfAbbr(htmlWriter, title);
        } else {
            // Otherwise the open/closed setting decides. Managed bodies follow the Settings2 hide
            // mode and the others follow the BrandSpecs close mode. Open hides only abbr and
            // gram_skeleton bodies; any other mode hides every body except those two.
            if (managed) {
                if (Settings2.getHideMode().equals(TagDirection.Open)) {
                    hideIfAbbr(htmlWriter, title);
                } else {
                    hideUnlessAbbr(htmlWriter, title);
                }
            } else {
                if (BrandSpecs.getInstance().getCloseMode().equals(TagDirection.Open)) {
                    hideIfAbbr(htmlWriter, title);
                } else {
                    hideUnlessAbbr(htmlWriter, title);
                }
            }
        }
        htmlWriter.appendString(">");
    }
    /**
     * Writes one hidden or visible anchor whose href has the given scheme with urlPart as
     * authority and whose id is id followed by urlPart. The anchor wraps a square asset image of
     * the given size. For urlPart 3_17_2 the record button gets the scheme startrecord, the
     * authority 3_17_2 and the id record3_17_2.
     */
    private void writeRecordButton(final String urlPart, final int size, final boolean hidden, final String scheme, final String id, final String drawablePath) {
        htmlWriter.appendString("<a href=\"").appendString(new Uri.Builder().scheme(scheme).authority(urlPart).build().toString());
        htmlWriter.appendString("\" id=\"").appendString(id).appendString(urlPart);
        htmlWriter.appendString("\" ");
        if (hidden) {
            htmlWriter.appendString(" style='display:none;'>");
        }
        else {
            htmlWriter.appendString(" style='display:inline;'>");
        }
        // now here is image tag
        htmlWriter.appendString("<img style=\"vertical-align:middle;\" src=\"file:///android_asset/");
        htmlWriter.appendString(drawablePath);
        htmlWriter.appendString("\" border=\"0\" ");
        htmlWriter.appendString("width=\"");
        htmlWriter.appendInt(size);
        htmlWriter.appendString("\" ");
        htmlWriter.appendString("height=\"");
        htmlWriter.appendInt(size);
        htmlWriter.appendString("\" ");
        htmlWriter.appendString(" />");
        htmlWriter.appendString("</a>");
    }
    /**
     * True when uri contains inapp in any letter case; null or empty input gives false.
     */
    public static boolean isInApp(final String uri) {
        return !TextUtils.isEmpty(uri) && uri.toLowerCase(Locale.ENGLISH).contains("inapp");
    }
    /**
     * Chooses which state of a switch or control is shown. Titled blocks use the index that
     * resolveSwitches stored under their depth. Untitled blocks first use the state holding a
     * search hit. Failing that, they use the saved selection for their thematic value: for
     * managedType 1 switches, for managedType 0 switches visible for that thematic, and for
     * visible controls. The last fallback is the BrandSpecs footer height. The result is taken
     * modulo themeIndex, so a saved selection of 4 with three states gives 1.
     */
    private int resolveSwitchIndex(SwitchBaseBlock block) {
        final int realIndex;
        if (block.title != null) {
            realIndex = resolvedIndexes.get(block.depth);
        } else {
            Integer index = findSwitchIndex(block);
            if (index == null) {
                if (block.type == BlockType.EBlockTypeSwitch) {
                    SwitchBlock switchBlock = (SwitchBlock) block;
                    if ((switchBlock.managedType == 1)
                            || (switchBlock.managedType == 0 && BrandSpecs.getInstance().isVisibleFor(switchBlock.thematic))) {
                        // thematic is used directly as an index into the saved selections array,
                        // so it must lie within that array.
                        index = switchSelections[switchBlock.thematic];
                    }
                } else if (block.type == BlockType.EBlockTypeSwitchControl) {
                    if (BrandSpecs.getInstance().isVisibleFor(block.thematic)) {
                        index = switchSelections[block.thematic];
                    }
                }
            }
            if (index == null) {
                int thematic = block.thematic;
                BrandSpecs bs = BrandSpecs.getInstance();
                index = bs.getFooterHeight();
            }
            realIndex = index % block.themeIndex;
        }
        return realIndex;
    }
    /**
     * Appends display:none only when title is abbr or gram_skeleton and leaves every other body
     * visible; it is the inverse of hideUnlessAbbr.
     */
    private static ArticleHtmlBuilder hideIfAbbr(final ArticleHtmlBuilder builder, final String title) {
        return isHiddenStyleTag(title) ? builder.appendString(" style='display:none;'") : builder;
    }
    /**
     * With inBox false, returns the slice text unchanged. With inBox true, converts character by
     * character. Entries in the replacement map take precedence, angle brackets become entities
     * and line ends become <br/>. The listed wide-space characters become runs of &nbsp;. Slashes
     * and the listed punctuation characters are followed by <wbr/> break hints unless a nobr block
     * is open. A \r\n pair yields two <br/>.
     */
    private String escapeText(final TextSliceBlock textBlock, final boolean inBox) {
        String result;
        if (inBox) {
            StringBuffer result1 = new StringBuffer();
            for (int i = 0; i < textBlock.text.length(); ++i) {
                char ch = textBlock.text.charAt(i);
                if (specialCharEntities.containsKey(ch)) {
                    result1.append(specialCharEntities.get(ch));
                } else {
                    switch (ch) {
                        case '/':
                            result1.append("/");
                            if (!inNoBreak()) {
                                result1.append("<wbr/>");
                            }
                            break;
                        case '<':
                            result1.append("&lt;");
                            break;
                        case '>':
                            result1.append("&gt;");
                            break;
                        case '\ue001':
                        case '\u061f':
                        case '\u061e':
                        case '\u061b':
                        case '\u060c':
                            result1.append(ch);
                            if (!inNoBreak()) {
                                result1.append("<wbr/>");
                            }
                            break;
                        case '\n':
                        case '\r':
                            result1.append("<br/>");
                            break;
                        case '\u2000':
                        case '\u2002':
                            result1.append("&nbsp;&nbsp;&nbsp;");
                            break;
                        case '\u2001':
                        case '\u2003':
                            result1.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                            break;
                        case '\u2004':
                            // This character becomes &nbsp; only on devices that DeviceUtils
                            // flags; elsewhere it is kept.
                            if (DeviceUtils.needsSpecialHandling()) {
                                result1.append("&nbsp;");
                            } else {
                                result1.append(ch);
                            }
                            break;
                        case '\u2005':
                            result1.append("&nbsp;");
                            break;
                        // This character is kept and always followed by <wbr/>, even inside a nobr
                        // block, unlike the cases above.
                        case '\u200b':
                            result1.append("\u200b");
                            result1.append("<wbr/>");
                            break;
                        // Replaced by a different space character rather than by an entity.
                        case '\u2009':
                            result1.append("\u202f");
                            break;
                        default:
                            result1.append(ch);
                            break;
                    }
                }
            }
            result = result1.toString();
        } else {
            result = textBlock.text;
        }
        return result;
    }
    /**
     * Returns a class attribute naming the block's CSS style, padded with a space on each side, or
     * an empty string when the block has no CSS entry. Callers can therefore append the result
     * unconditionally.
     */
    private String classAttribute(BaseBlock block) {
        String attr = "";
        if (block.hasCssEntry()) {
            ArticleHtmlBuilder builder = htmlWriter;
            attr = " class=\"" + ArticleHtmlBuilder.styleClassName(block.cssId) + "\" ";
        }
        return attr;
    }
    /**
     * Builds a shdd-onclick attribute that navigates to a link: URI. The path is rows, id is
     * columns, type is span, self is true only for level 1, and the fragment is the URL-encoded
     * align value. For columns 5, span 0 and level 1 the query reads id=5&type=0&self=true.
     */
    private static String linkOnclick(SizedBlock linkBlock) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("link")
                .appendPath(String.valueOf(linkBlock.rows))
                .appendQueryParameter("id", String.valueOf(linkBlock.columns))
                .appendQueryParameter("type", String.valueOf(linkBlock.span))
                .appendQueryParameter("self", String.valueOf(linkBlock.level == 1))
                .fragment(URLEncoder.encode(linkBlock.align));
        return new StringBuilder()
                .append(" shdd-onclick=\"")
                .append("window.location='")
                .append(builder.build())
                .append("'\"")
                .toString();
    }
    /**
     * Exact, case-sensitive match against the two style titles that the hide helpers treat
     * specially.
     */
    private static boolean isHiddenStyleTag(final String title) {
        return "abbr".equals(title) || "gram_skeleton".equals(title);
    }
    /**
     * Writes a class attribute only when a value is given; writeTestInput passes null when there
     * are no answers.
     */
    private void writeClassAttr(String classAttr) {
        if (classAttr != null) {
            htmlWriter.appendString(" class=\"");
            htmlWriter.appendString(classAttr);
            htmlWriter.appendString("\"");
        }
    }
    /**
     * Replaces only the first occurrence of http, which is the scheme at the start of the server
     * URI, so the image URL uses the image scheme instead.
     */
    private String toImageUrl(final String imageId) {
        return transcribe(imageId, 0, 0).replaceFirst("http", "image");
    }
    /**
     * Shows the purchase banner at most once per word. The word is marked viewed before anything
     * is written, and the banner appears only when the builder reports that it is suppressed.
     * Colour resources are read as strings with their first three characters dropped, so a value
     * in #AARRGGBB form leaves RRGGBB after the written '#'.
     */
    private void writeDemoBanner() {
        if (!htmlWriter.getCurrentWord().isViewed()) {
            Resources resources = htmlWriter.getContext().getResources();
            htmlWriter.getCurrentWord().markViewed();
            if (htmlWriter.isSuppressed()) {
                htmlWriter.appendString("<div style='background:#")
                        .appendString(resources.getString(R.color.header_demo_bg_color).substring(3))
                        .appendString("; text-align:center; padding-top:6px;padding-bottom:6px;padding-left:10px;padding-right:10px; border:1px solid #")
                        .appendString(resources.getString(R.color.header_demo_border_color).substring(3))
                        .appendString("; border-radius:10px;'>")
                        .appendString(htmlWriter.getContext().getString(R.string.demo_entry_buy_info_part1))
                        .appendString("<br/>")
                        .appendString(htmlWriter.getContext().getString(R.string.demo_entry_buy_info_part2))
                        .appendString("</div>");
            }
        }
    }
    /**
     * Prepares the text blocks before writing. It clears the switch index maps, then walks the
     * chain once. When the current word is flagged, consecutive same-style text blocks are merged
     * and isText copies isWwwLink. Otherwise each text or phonetic block is split wherever word
     * characters and separator characters meet, with isText true for the word slices. Every text
     * slice then gets allowLink from the builder, except text blocks of a flagged word.
     */
    @Override
    public final void prepareBlocks() {
        // Reset controls
        switchIndexByThematic.clear();
        switchIndexByLabel.clear();
        controlIndexByThematic.clear();
        BaseBlock currentBlock = chain.getFirst();
        boolean isLinked = htmlWriter.getCurrentWord().isFlagged();
        while (currentBlock != null) {
            if (currentBlock.length > 0
                    && (currentBlock.type == BlockType.BlockTypeText
                    || currentBlock.type == BlockType.BlockTypePhonetic)) {
                // Flagged words take this path, and continue skips both the splitting and the
                // allowLink update below.
                if (isLinked && currentBlock.type == BlockType.BlockTypeText) {
                    // Merge with the previous block when it has the same style
                    if (currentBlock.secondChild != null
                            && currentBlock.secondChild.length > 0 &&
                            currentBlock.sameStyleAs(currentBlock.secondChild)) {
                        // The merged block replaces both neighbours in the chain: it takes the
                        // previous block's backward link and the current block's forward link, and
                        // each surviving neighbour is pointed at it. The style, link and web-link
                        // fields come from the current block. For example, same-style slices sea
                        // and side become one seaside block.
                        BaseBlock prevBlock = currentBlock.secondChild;
                        TextSliceBlock newBlock = new TextSliceBlock();
                        newBlock.length = prevBlock.length + currentBlock.length;
                        newBlock.text = prevBlock.text.concat(currentBlock.text);
                        newBlock.type = currentBlock.type;
                        newBlock.allowLink = currentBlock.allowLink;
                        newBlock.isWwwLink = currentBlock.isWwwLink;
                        newBlock.styleIndex = currentBlock.styleIndex;
                        newBlock.secondChild = prevBlock.secondChild;
                        newBlock.firstChild = currentBlock.firstChild;
                        if (newBlock.secondChild != null) {
                            newBlock.secondChild.firstChild = newBlock;
                        }
                        if (newBlock.firstChild != null) {
                            newBlock.firstChild.secondChild = newBlock;
                        }
                        NavigationChain chain = this.chain;
                        NavigationChain sameChain = this.chain;
                        currentBlock = newBlock;
                    }
                    // In this mode only web-link text counts as word text, so writeBlock sends all
                    // other text to writeTextSpan.
                    currentBlock.isText = currentBlock.isWwwLink;
                    currentBlock = currentBlock.firstChild;
                    continue;
                }
                // The first character decides whether the block starts as separator or word text.
                // The loop finds the first character of the other kind and splits there; the tail
                // becomes a new block linked right after, and the walk moves on to it. A block is
                // thus split at every change: if space and comma are separators, cat, dog ends up
                // as cat, then comma plus space, then dog.
                boolean isBreaker = htmlWriter.isWordSeparator(currentBlock.text.charAt(0));
                currentBlock.isText = !isBreaker;
                for (int j = 0; j < currentBlock.text.length(); ++j) {
                    if (isBreaker != htmlWriter.isWordSeparator(currentBlock.text.charAt(j))) {
                        TextSliceBlock slicedBlock = (TextSliceBlock) currentBlock;
                        // The split applies only when j lies within the block's recorded length.
                        // The head keeps its first j characters and has isText recomputed.
                        if (j < slicedBlock.length) {
                            TextSliceBlock newBlock = new TextSliceBlock(slicedBlock, j);
                            slicedBlock.length = j;
                            slicedBlock.text = slicedBlock.text.substring(0, j);
                            if (slicedBlock.firstChild != null) {
                                slicedBlock.firstChild.secondChild = newBlock;
                            }
                            newBlock.firstChild = slicedBlock.firstChild;
                            slicedBlock.firstChild = newBlock;
                            newBlock.secondChild = slicedBlock;
                            if (slicedBlock.length > 0) {
                                slicedBlock.isText = !htmlWriter.isWordSeparator(slicedBlock.text.charAt(0));
                            }
                        }
                        break;
                    }
                }
            }
            if (currentBlock instanceof TextSliceBlock) {
                currentBlock.allowLink = htmlWriter.shouldRenderBlock(currentBlock);
            }
            currentBlock = currentBlock.firstChild;
        }
    }
    /**
     * Writes the HTML for one block, chosen by its type. Most container types come as a pair of
     * blocks, and the isClosed, isFirst, isOn, isVisible or closeFlag field picks the opening or
     * closing half, so the chain must hold the halves in matching order. Types not listed write
     * nothing. The list and list-item types throw UnsupportedOperationException when the
     * configured list style is neither a table nor an HTML list.
     */
    @Override
    public final void writeBlock(BaseBlock currentBlock) {
        switch (currentBlock.type) {
            case BlockTypeText: {
                // Word text may be wrapped in a lookup anchor. secondChild is the previous block,
                // so openingLink holds only for the first linkable word of a run. It never holds
                // for web links or inside a checkbox or radio group.
                if (currentBlock.isText) {
                    TextSliceBlock textSlice = (TextSliceBlock) currentBlock;
                    // Will be true if next text block will not be linked
                    boolean linkCloseCondition = true;
                    boolean nextIsTextAlso = textSlice.secondChild != null &&
                            textSlice.secondChild.type == BlockType.BlockTypeText &&
                            textSlice.secondChild.allowLink &&
                            textSlice.secondChild.isText;
                    boolean openingLink = textSlice.allowLink
                            && !nextIsTextAlso
                            && !textSlice.isWwwLink
                            && !inInputGroup;
                    boolean linkOpened = false;
                    if (openingLink) {
                        // Scans the run forward to check whether all its slices share this slice's
                        // style. If they do, the anchor carries the style class and the slices
                        // skip their own span.
                        BaseBlock nextBlock = textSlice;
                        boolean sameStyleAll = true;
                        while (nextBlock != null
                                && nextBlock.type == BlockType.BlockTypeText
                                && nextBlock.allowLink
                                && nextBlock.isText) {
                            sameStyleAll = nextBlock.sameStyleAs(textSlice) & sameStyleAll;
                            nextBlock = nextBlock.firstChild;
                        }
                        linkOpened = sameStyleAll;
                        // Cannot be null here, because openingLink already requires this slice to
                        // be linkable. The run's text is URL-encoded for the g() call together
                        // with the slice's language.
                        String lookupWord = HtmlBlockWriter.getBlockText(textSlice, true);
                        if (lookupWord != null) {
                            String builder = "g('" + URLEncoder.encode(lookupWord) + "'," + textSlice.language + ");";
                            htmlWriter.appendString("<a shdd-onclick=\"");
                            htmlWriter.appendString(builder);
                            htmlWriter.appendString("\"");
                            if (sameStyleAll) {
                                htmlWriter.appendString(" class=\"S");
                                htmlWriter.appendInt(textSlice.styleIndex);
                                htmlWriter.appendString("\"");
                            }
                            htmlWriter.appendString("/>");
                        }
                    }
                    if (textSlice.isWwwLink) {
                        htmlWriter.appendString("<a shdd-onclick=\"window.location='");
                        String url = textSlice.text.trim();
                        if (url.contains("@")) {
                            htmlWriter.appendString("mailto:");
                        } else {
                            if (url.startsWith("http://")) {
                                url = url.substring(7);
                            }
                            if (!url.startsWith("https://")) {
                                htmlWriter.appendString("http://");
                            }
                        }
                        htmlWriter.appendString(url.contains("@") ? URLEncoder.encode(url) : Uri.encode(url, ":/?#").replace("'", "%27"));
                        htmlWriter.appendString("'\">");
                    }
                    if (!linkOpened) {
                        htmlWriter.appendString("<span class=\"S");
                        htmlWriter.appendInt(textSlice.styleIndex);
                        htmlWriter.appendString("\">");
                    }
                    if (textSlice.isHighlighted) {
                        htmlWriter.appendString("<span shdd-hl>");
                    }
                    // Word slices are written without character conversion; only non-word slices
                    // reach escapeText with inBox true.
                    htmlWriter.appendString(escapeText(textSlice, false));
                    if (textSlice.isHighlighted) {
                        htmlWriter.appendString("</span>");
                    }
                    if (!linkOpened) {
                        htmlWriter.appendString("</span>");
                    }
                    // The lookup anchor stays open while the next block is linkable word text. It
                    // is closed after the last slice of the run, or right after this slice when
                    // linkOpened is set, and never inside an input group.
                    if ((((textSlice.firstChild != null) &&
                            (textSlice.firstChild.type == BlockType.BlockTypeText) &&
                            (textSlice.firstChild.allowLink)) &&
                            (textSlice.firstChild.isText))) {
                        linkCloseCondition = false;
                    }
                    if ((textSlice.allowLink && linkCloseCondition || linkOpened) && !inInputGroup) {
                        htmlWriter.appendString("</a>");
                    }
                } else {
                    writeTextSpan((TextSliceBlock) currentBlock);
                }
            }
            break;
            case BlockTypePhonetic: {
                if (currentBlock.isText) {
                    // Phonetic word slices always get a plain style span and never a lookup
                    // anchor.
                    TextSliceBlock textSlice = (TextSliceBlock) currentBlock;
                    htmlWriter.appendString("<span class=\"S");
                    htmlWriter.appendInt(textSlice.styleIndex);
                    htmlWriter.appendString("\">");
                    htmlWriter.appendString(escapeText(textSlice, false));
                    htmlWriter.appendString("</span>");
                } else {
                    writeTextSpan((TextSliceBlock) currentBlock);
                }
            }
            break;
            case EBlockTypeLink: {
                writeLink((SizedBlock) currentBlock);
            }
            break;
            case EBlockTypeImage: {
                // Only the opening image block writes markup. An image with a negative index and
                // an extension key is served from the matching metadata extension, or from the
                // BrandSpecs stub when no extension is found. Every other image is read from the
                // engine.
                ImageBlock image = (ImageBlock) currentBlock;
                if (!image.isClosed) {
                    boolean imgIsExtImg = (image.imageIndex < 0) && (image.extKey != null);
                    StringBuilder imgBuf = new StringBuilder("");
                    if (imgIsExtImg) {
                        imgBuf.append("<img ");
                        imgBuf.append(classAttribute(image));
                        TMetadataExtKey imgExtKey = image.extKey;
                        ImageSource imgSrc = htmlWriter.getDictionary().getMetadataExtension(imgExtKey);
                        Uri imgUri = Uri.parse(imgSrc == null ? BrandSpecs.getInstance().getImageStub() : LocalHttpServer.getServer(imgSrc).imageUri(imgExtKey).toString());
                        imgBuf.append(" src=\"").append(imgUri).append("\"");
                        imgBuf.append("style='");
                        imgBuf.append(BrandSpecs.getInstance().getSuffixText());
                        imgBuf.append("'");
                        imgBuf.append("/>");
                    } else {
                        BrandSpecs prop = BrandSpecs.getInstance();
                        int showIndex = -1;
                        byte[] source = htmlWriter.getDictionary().getEngineBytes(image.imageIndex, showIndex);
                        float scaleFactor = DictionaryUtils.getDensityScale(false);
                        String widthStylePart;
                        String heightStylePart;
                        if (!TextUtils.isEmpty(image.showWidthStr) && !TextUtils.isEmpty(image.showHeightStr)) {
                            // Image have processed width and height, so we can insert their as is.
                            widthStylePart = image.showWidthStr;
                            heightStylePart = image.showHeightStr;
                        } else {
                            // Negative sizes mean unknown. When both are -1, the image is decoded
                            // only if BrandSpecs enables auto scroll. When exactly one is -1, the
                            // image is always decoded.
                            if (image.showWidthPx < 0 || image.showHeightPx < 0) {
                                boolean missingDimensions = image.showWidthPx == -1 && image.showHeightPx == -1;
                                if (missingDimensions) {
                                    if (prop.isAutoScroll()) {
                                        image.loadImage(source);
                                    }
                                } else {
                                    // in some situations we just need only one dimension
                                    if (image.showWidthPx == -1 || image.showHeightPx == -1) {
                                        // ask image to fill missing dimension
                                        image.loadImage(source);
                                    }
                                }
                            }
                            // Known sizes are scaled by the display density: 100 by 80 at scale
                            // 1.5 becomes 150px by 120px. SVG or XML sources keep their aspect
                            // ratio through width auto when BrandSpecs asks for it.
                            if (image.showWidthPx >= 0 && image.showHeightPx >= 0) {
                                int widthRealPx = Math.round(image.showWidthPx * scaleFactor);
                                boolean useAutoSize = DictionaryUtils.isXmlOrSvg(source) && prop.keepSvgAspectRatio();
                                widthStylePart = useAutoSize ? "auto" : Integer.toString(widthRealPx) + "px";
                                heightStylePart = Integer.toString(Math.round(image.showHeightPx * scaleFactor)) + "px";
                            } else {
                                widthStylePart = heightStylePart = "";
                            }
                        }
                        imgBuf.append("<img ");
                        imgBuf.append(classAttribute(image));
                        if (!TextUtils.isEmpty(widthStylePart) && !TextUtils.isEmpty(heightStylePart)) {
                            imgBuf.append("style='");
                            imgBuf.append("width:").append(widthStylePart).append("; ");
                            imgBuf.append("height:").append(heightStylePart).append(";");
                            imgBuf.append("'");
                        } else {
                            // When a size is still unknown, no size style is written. Only when
                            // both sizes are negative is the image capped to the container width.
                            if (image.showWidthPx < 0 && image.showHeightPx < 0) {
                                imgBuf.append("style='");
                                imgBuf.append("max-width: 100% !important; ");
                                imgBuf.append("'");
                            }
                        }
                        // The local server URL is requested with the scaled sizes, then rebuilt
                        // with the http scheme, keeping only its authority and path.
                        String url = transcribe(String.valueOf(image.imageIndex), Math.round(image.showWidthPx * scaleFactor), Math.round(image.showHeightPx * scaleFactor));
                        // use existing LocalHttpServer mechanism
                        Uri imgUrl = Uri.parse(url);
                        Uri finalUrl = new Uri.Builder().scheme("http").encodedAuthority(imgUrl.getAuthority()).encodedPath(imgUrl.getPath()).build();
                        imgBuf.append(" src=\"").append(finalUrl).append("\"");
                        imgBuf.append("/>");
                    }
                    // Wraps the image in a link to its full-size version when that version
                    // differs. A different full index links through toImageUrl. A full extension
                    // key that differs from the thumbnail's key links through the extimage scheme.
                    // Otherwise the bare image is written.
                    if ((image.fullImageIndex == -1) || (image.imageIndex == image.fullImageIndex)) {
                        if (image.fullExtKey == null) {
                            htmlWriter.appendString(imgBuf.toString());
                        } else {
                            if (image.fullExtKey.equals(image.extKey)) {
                                htmlWriter.appendString(imgBuf.toString());
                            } else {
                                TMetadataExtKey extKey = image.fullExtKey;
                                ImageSource imgSrc = htmlWriter.getDictionary().getMetadataExtension(extKey);
                                // Without a matching extension the target is built from the
                                // serialized key; otherwise the first http in the server's image
                                // URI is replaced by extimage.
                                String destURL = imgSrc == null
                                        ? "extimage://localhost/" + extKey.serialize()
                                        : LocalHttpServer.getServer(imgSrc).imageUri(extKey).toString().replaceFirst("http", "extimage");
                                htmlWriter.appendString("<a href=\"").appendString(destURL).appendString("\">");
                                htmlWriter.appendString(imgBuf.toString());
                                htmlWriter.appendString("</a>");
                            }
                        }
                    } else {
                        htmlWriter.appendString("<a href=\"").appendString(toImageUrl(String.valueOf(image.fullImageIndex))).appendString("\">");
                        htmlWriter.appendString(imgBuf.toString());
                        htmlWriter.appendString("</a>");
                    }
                }
            }
            break;
            case EBlockTypeSound: {
                // Sound icons are skipped for merged words. For other words, the word is marked as
                // having a sound, and soundFilter decides whether the icon is written. The icon is
                // square and sized floor(scale × header height), so 1.5 × 25 gives 37.
                MediaContainerBlock2 sndBlock = (MediaContainerBlock2) currentBlock;
                if (!sndBlock.isClosed) {
                    boolean isMerged = htmlWriter.getCurrentWord().isMerged();
                    if (!isMerged) {
                        if (htmlWriter.getCurrentWord() != null) {
                            htmlWriter.getCurrentWord().markSoundPlayed();
                        }
                        boolean eligibleForAction = soundFilter.accept(sndBlock);
                        if (eligibleForAction) {
                            float ratio = DictionaryUtils.getDefaultScale();
                            int size = (int) Math.floor(ratio * BrandSpecs.getInstance().getHeaderHeight());
                            htmlWriter.appendString("<img src='")
                                    .appendString(BrandSpecs.getInstance().getSoundIconUrl(sndBlock.label, size, htmlWriter.getContext()))
                                    .appendString("'");
                            htmlWriter.appendString(BrandSpecs.getInstance().getFooterText());
                            htmlWriter.appendString(" border=\"0\" width=\"")
                                    .appendInt(size).appendString("\" height=\"")
                                    .appendInt(size).appendString("\" ");
                            {
                                htmlWriter.appendString(" shdd-onclick=\"arguments[0].stopPropagation(); window.location='");
                                // Sounds with a caption and a source use the extsnd scheme, with
                                // rowSpan as the dictionary id, the caption as a query value and
                                // the URL-encoded source as the fragment. All other sounds use the
                                // sound scheme, with the current engine index and the block's
                                // level as the id.
                                if (!TextUtils.isEmpty(sndBlock.caption) && (sndBlock.src != null)) {
                                    int dictId = sndBlock.rowSpan;
                                    String option = sndBlock.caption;
                                    String link = sndBlock.src;
                                    htmlWriter.appendString("extsnd").appendString(":/")
                                            .appendInt(dictId)
                                            .appendString("?extDixtId=")
                                            .appendString(option)
                                            .appendString("#")
                                            .appendString(URLEncoder.encode(link));
                                } else {
                                    int dictId = htmlWriter.getDictionary().getCurrentEngineIndex();
                                    int blockId = sndBlock.level;
                                    htmlWriter.appendString("sound").appendString(":/")
                                            .appendInt(dictId)
                                            .appendString("?id=")
                                            .appendInt(blockId);
                                }
                                htmlWriter.appendString("';\"");
                            }
                            htmlWriter.appendString("/>");
                        }
                    }
                }
            }
            break;
            case EBlockTypeTable: {
                // The opening block writes a collapsed-border table. label becomes the width,
                // tokenValue the padding (2% by default) and value the border spacing.
                TextBlock table = (TextBlock) currentBlock;
                if (table.isClosed) {
                    htmlWriter.appendString("</table>");
                } else {
                    htmlWriter.appendString("<table");
                    htmlWriter.appendString(classAttribute(table));
                    htmlWriter.appendString(" style=\"border-collapse: collapse;");
                    if (!TextUtils.isEmpty(table.label)) {
                        htmlWriter.appendString(" width: ").appendString(table.label).appendString(";");
                    }
                    htmlWriter.appendString(" padding: ");
                    if (!TextUtils.isEmpty(table.tokenValue)) {
                        htmlWriter.appendString(table.tokenValue);
                    } else {
                        htmlWriter.appendString("2%");
                    }
                    htmlWriter.appendString(";");
                    if (!TextUtils.isEmpty(table.value)) {
                        htmlWriter.appendString(" border-spacing: ").appendString(table.value).appendString(";");
                    }
                    htmlWriter.appendString("\">");
                }
            }
            break;
            case EBlockTypeTableRow: {
                ToggleBlock row = (ToggleBlock) currentBlock;
                if (row.isClosed) {
                    htmlWriter.appendString("</tr>");
                } else {
                    htmlWriter.appendString("<tr");
                    htmlWriter.appendString(classAttribute(row));
                    htmlWriter.appendString(">");
                }
            }
            break;
            case EBlockTypeTableColumn: {
                // The width field is written as rowspan and height as colspan, each only when
                // positive; caption becomes the CSS width.
                MediaBlock cell = (MediaBlock) currentBlock;
                if (cell.isClosed) {
                    htmlWriter.appendString("</td>");
                } else {
                    htmlWriter.appendString("<td");
                    htmlWriter.appendString(classAttribute(cell));
                    if (cell.width > 0) {
                        htmlWriter.appendString(" rowspan=\"").appendString(String.valueOf(cell.width)).appendString("\"");
                    }
                    if (cell.height > 0) {
                        htmlWriter.appendString(" colspan=\"").appendString(String.valueOf(cell.height)).appendString("\"");
                    }
                    htmlWriter.appendString(" style=\"");
                    if (!TextUtils.isEmpty(cell.caption)) {
                        htmlWriter.appendString(" width: ").appendString(cell.caption).appendString(";");
                    }
                    String widthPart = "";
                    // rowIndex values 1 to 9 select a border style; any other value writes none.
                    switch (cell.rowIndex) {
                        case 4:
                            widthPart = "solid";
                            break;
                        case 9:
                            widthPart = "outset";
                            break;
                        case 8:
                            widthPart = "inset";
                            break;
                        case 6:
                            widthPart = "groove";
                            break;
                        case 2:
                            widthPart = "dotted";
                            break;
                        case 7:
                            widthPart = "ridge";
                            break;
                        case 1:
                            widthPart = "hidden";
                            break;
                        case 3:
                            widthPart = "dashed";
                            break;
                        case 5:
                            widthPart = "double";
                            break;
                    }
                    if (!TextUtils.isEmpty(widthPart)) {
                        htmlWriter.appendString(" border-style: ").appendString(widthPart).appendString(";");
                    }
                    // Border widths are parsed with SldStyleInfo and written only when parsing
                    // succeeds. href sets all sides; summary, mainText, subText and altText then
                    // set the top, bottom, left and right sides.
                    if (!TextUtils.isEmpty(cell.href)) {
                        Pair<Float, String> sizeInfo = SldStyleInfo.parseSize(cell.href, -1, false);
                        if (sizeInfo != null) {
                            htmlWriter.appendString(" border-width: ").appendString(SldStyleInfo.formatSize(sizeInfo)).appendString(";");
                        }
                    }
                    // Border and background colours are always written, whatever their values.
                    htmlWriter.appendString(" border-color: ").appendColor(cell.colIndex).appendString(";");
                    htmlWriter.appendString(" background: ").appendColor(cell.spanCount).appendString(";");
                    if (!TextUtils.isEmpty(cell.summary)) {
                        Pair<Float, String> sizeInfo = SldStyleInfo.parseSize(cell.summary, -1, false);
                        if (sizeInfo != null) {
                            htmlWriter.appendString(" border-top-width: ").appendString(SldStyleInfo.formatSize(sizeInfo)).appendString(";");
                        }
                    }
                    if (!TextUtils.isEmpty(cell.mainText)) {
                        Pair<Float, String> sizeInfo = SldStyleInfo.parseSize(cell.mainText, -1, false);
                        if (sizeInfo != null) {
                            htmlWriter.appendString(" border-bottom-width: ").appendString(SldStyleInfo.formatSize(sizeInfo)).appendString(";");
                        }
                    }
                    if (!TextUtils.isEmpty(cell.subText)) {
                        Pair<Float, String> sizeInfo = SldStyleInfo.parseSize(cell.subText, -1, false);
                        if (sizeInfo != null) {
                            htmlWriter.appendString(" border-left-width: ").appendString(SldStyleInfo.formatSize(sizeInfo)).appendString(";");
                        }
                    }
                    if (!TextUtils.isEmpty(cell.altText)) {
                        Pair<Float, String> sizeInfo = SldStyleInfo.parseSize(cell.altText, -1, false);
                        if (sizeInfo != null) {
                            htmlWriter.appendString(" border-right-width: ").appendString(SldStyleInfo.formatSize(sizeInfo)).appendString(";");
                        }
                    }
                    // startIndex values 0, 1 and 2 give left, center and right alignment; endIndex
                    // values 0, 1 and 2 give middle, top and bottom.
                    if (cell.startIndex == 0) {
                        htmlWriter.appendString(" text-align:left;");
                    } else if (cell.startIndex == 1) {
                        htmlWriter.appendString(" text-align:center;");
                    } else if (cell.startIndex == 2) {
                        htmlWriter.appendString(" text-align:right;");
                    }
                    if (cell.endIndex == 0) {
                        htmlWriter.appendString(" vertical-align:middle;");
                    } else if (cell.endIndex == 1) {
                        htmlWriter.appendString(" vertical-align:top;");
                    } else if (cell.endIndex == 2) {
                        htmlWriter.appendString(" vertical-align:bottom;");
                    }
                    htmlWriter.appendString("\">");
                }
            }
            break;
            case EBlockTypeParagraph: {
                // Paragraphs in MODE_TWO are right-to-left with embedded bidi and take their
                // indent as margin-right; all others are left-to-right with margin-left. title is
                // that side margin, caption the first-line indent, and url and alt the top and
                // bottom margins.
                TableRowBlock paragraph = (TableRowBlock) currentBlock;
                if (paragraph.isClosed) {
                    htmlWriter.appendString("</DIV>");
                } else {
                    htmlWriter.appendString("<DIV style=\"direction: ").appendString(
                            paragraph.columnCount == ResultMode.MODE_TWO
                                    ? "rtl; unicode-bidi: embed;"
                                    : "ltr;");
                    if (!TextUtils.isEmpty(paragraph.title)) {
                        htmlWriter.appendString(paragraph.columnCount == ResultMode.MODE_TWO ? " margin-right: " : " margin-left: ")
                                .appendString(paragraph.title)
                                .appendChar(';');
                    }
                    if (!TextUtils.isEmpty(paragraph.caption)) {
                        htmlWriter.appendString(" text-indent: ")
                                .appendString(paragraph.caption)
                                .appendChar(';');
                    }
                    if (!TextUtils.isEmpty(paragraph.url)) {
                        htmlWriter.appendString(" margin-top: ")
                                .appendString(paragraph.url)
                                .appendChar(';');
                    }
                    if (!TextUtils.isEmpty(paragraph.alt)) {
                        htmlWriter.appendString(" margin-bottom: ")
                                .appendString(paragraph.alt)
                                .appendChar(';');
                    }
                    // depth values 0 to 3 select left, center, right or justify; other values
                    // leave alignment unset.
                    switch (paragraph.depth) {
                        case 0:
                            htmlWriter.appendString(" text-align:left;");
                            break;
                        case 1:
                            htmlWriter.appendString(" text-align:center;");
                            break;
                        case 2:
                            htmlWriter.appendString(" text-align:right;");
                            break;
                        case 3:
                            htmlWriter.appendString(" text-align:justify;");
                            break;
                    }
                    htmlWriter.appendString("\">");
                }
            }
            break;
            case EBlockTypeDividerHorizontal: {
                htmlWriter.appendString("<hr>");
            }
            break;
            case EBlockTypeLabel: {
                // The closing block writes </a>. The opening block writes a named anchor from the
                // URL-encoded title. divMode 1 first opens a highlighted div and divMode 2 first
                // closes one, so one div can enclose several labels.
                ListBlock listBlock = (ListBlock) currentBlock;
                if (listBlock.isClosed) {
                    htmlWriter.appendString("</a>");
                } else {
                    if (listBlock.divMode == 1) {
                        htmlWriter.appendString("<div style=\"background-color:")
                                .appendString(BrandSpecs.getInstance().getHighlightHex())
                                .appendString("\">");
                    } else if (listBlock.divMode == 2) {
                        htmlWriter.appendString("</div>");
                    }
                    htmlWriter.appendString("<a id=\"")
                            .appendString(URLEncoder.encode(listBlock.title))
                            .appendString("\">");
                }
            }
            break;
            case EBlockTypeHide: {
                // A closing hide block ends the body span and marks the word bookmarked unless
                // BrandSpecs is blocked. An opening block writes markup only when it has a label
                // and is not reversed.
                SoundBlock hideBlock = (SoundBlock) currentBlock;
                if (hideBlock.isClosed) {
                    htmlWriter.appendString("</span>");
                    if (!BrandSpecs.getInstance().isBlocked()) {
                        htmlWriter.getCurrentWord().setBookmarked(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(hideBlock.label) && !hideBlock.isReversed) {
                        BrandSpecs prop = BrandSpecs.getInstance();
                        // When BrandSpecs is not enabled for the current dictionary, the body goes
                        // through writeHideBlockStart as a simple block, with size as its id.
                        if (!(prop.isEnabledAt(htmlWriter.getDictionary().getCurrentDictionaryId()))) {
                            writeHideBlockStart(hideBlock.label, hideBlock.size, HblockKind.SimpleHblock);
                            htmlWriter.getCurrentWord().setBookmarked(true);
                        } else {
                            // Labels hidden for the current product get a bare span, unless the
                            // word is dirty. Otherwise the body span is written with its label and
                            // id. It starts collapsed only for a word that is neither linked nor
                            // dirty while the hide mode is Close.
                            boolean hidden = HiddenItems.forProduct(LaunchApplication.getCurrentProduct()).isHidden(hideBlock.label) && !htmlWriter.getCurrentWord().dirty;
                            if (hidden) {
                                htmlWriter.appendString("<span>");
                            } else {
                                boolean openSingle = !htmlWriter.getCurrentWord().isLinked() && !htmlWriter.getCurrentWord().dirty && TagDirection.Close.equals(Settings2.getHideMode());
                                htmlWriter.appendString("<span shdd-label='").appendString(hideBlock.label).appendString("' ")
                                        .appendString("id='hide-body-").appendString(hideBlock.size + "' name='hideblock' ")
                                        .appendString(openSingle ? " style='display:none'>" : ">");
                                htmlWriter.getCurrentWord().setBookmarked(true);
                            }
                        }
                    }
                }
            }
            break;
            case EBlockTypeHideControl: {
                // A hide control writes the clickable head of a hide block. Its opening half
                // writes a marker comment, then a head span whose click calls MyShowHide with the
                // head id, the body id taken from level, and the search flag. Its closing half
                // ends the head and starts the body with the same level, so the two ids match.
                TableBlock hide = (TableBlock) currentBlock;
                if (hide.isClosed) {
                    // For a linked popup outside wildcard search with non-blank extra HTML,
                    // applyTemplate gets the extra headers along with the marker written when the
                    // head opened. A second call then maps the marker to an empty string.
                    boolean linkedPopup = htmlWriter.getCurrentWord().isLinked()
                            & !SearchMode.WILDCARD.equals(htmlWriter.getCurrentWord().getBuffer().getSearchType());
                    if (linkedPopup && !TextUtils.isEmpty(BrandSpecs.getInstance().getExtraHtml().trim())) {
                        Map<String, String> templateOpen = BrandSpecs.getInstance().getExtraHeaders();
                        htmlWriter.applyTemplate(templateOpen, "<!-- BEGIN-HIDE-HEAD -->");
                        Map<String, String> templateClose = new HashMap<String, String>();
                        templateClose.put("<!-- BEGIN-HIDE-HEAD -->", "");
                        htmlWriter.applyTemplate(templateClose, null);
                    }
                    htmlWriter.appendString("</span>");
                    writeHideBlockStart(hide.title, hide.level, HblockKind.ControllableHblock);
                } else {
                    htmlWriter.appendString("<!-- BEGIN-HIDE-HEAD -->");
                    String hideStr = String.valueOf(BrandSpecs.getInstance().isSearchEnabled());
                    htmlWriter.appendString("<span id='hide-head-").appendInt(hide.index)
                            .appendString("' style='cursor:pointer;' onclick=\"arguments[0].stopPropagation(); MyShowHide('hide-head-")
                            .appendInt(hide.index).appendString("', 'hide-body-").appendInt(hide.level).appendString("',")
                            .appendString(hideStr)
                            .appendString(");\">");
                }
            }
            break;
            case EBlockTypeInvisibleSeparator: {
                htmlWriter.appendString("<span class=\"fs\"> </span>");
            }
            break;
            case EBlockTypeTest: {
                // A block with isBold false starts a new test: a fresh SearchState takes the
                // block's position and the input counter restarts at 0. A block with isBold true
                // writes nothing.
                TableCellBlock block = (TableCellBlock) currentBlock;
                if (block.isBold) {
                    if (testSession != null && testSession.getSelected() == 3) {
                    }
                } else {
                    testSession = new SearchState();
                    testSession.setSelected(block.position);
                    inputCounter = 0;
                }
            }
            break;
            case EBlockTypeTestInput: {
                writeTestInput((TestInputBlock) currentBlock);
            }
            break;
            case EBlockTypeTestToken: {
                // Tokens are collected only while a test is open, and only from opening blocks.
                TestTokenBlock block = (TestTokenBlock) currentBlock;
                if (testSession != null && !block.closeFlag) {
                    testSession.addEntry(block);
                }
            }
            break;
            case EBlockPopupImage: {
                LiBlock imageBlock = (LiBlock) currentBlock;
                // Wraps the following content in a link to the image whose index is count.
                if (!imageBlock.isClosed) {
                    int index = imageBlock.count;
                    String url = toImageUrl(String.valueOf(index));
                    htmlWriter.appendString("<a href=\"");
                    htmlWriter.appendString(url);
                    htmlWriter.appendString("\">");
                } else {
                    htmlWriter.appendString("</a>");
                }
            }
            break;
            case EBlockUrl: {
                LabelBlock urlBlock = (LabelBlock) currentBlock;
                if (!urlBlock.isVisible) {
                    htmlWriter.appendString("<a href=\"");
                    {
                        ArticleHtmlBuilder writer = htmlWriter;
                        String url = urlBlock.label;
                        String appendString;
                        if (!url.contains(":")) {
                            Log.e("Evrivo", "Missed URI Scheme in url [" + url + "]. Probably database error.");
                            if (url.contains("@")) {
                                appendString = "mailto";
                                url = String.format("%s:%s", appendString, url);
                            } else {
                                appendString = "http";
                                url = String.format("%s://%s", appendString, url);
                            }
                        }
                        writer.appendString(url);
                    }
                    htmlWriter.appendString("\">");
                } else {
                    htmlWriter.appendString("</a>");
                }
            }
            break;
            case EUiElement: {
                NumberedBlock block = (NumberedBlock) currentBlock;
                // A UI element is handled only when it has a name, is not enabled, the word is not
                // merged and BrandSpecs allows it. Each handled block is added to the style
                // builder's list before its markup is written.
                if (!TextUtils.isEmpty(block.name) && block.isEnabled == false) {
                    boolean isAllowed = !htmlWriter.getCurrentWord().isMerged()
                            && BrandSpecs.getInstance().isTranslated(block, htmlWriter.getCurrentWord(), htmlWriter.getEnvironment());
                    if (isAllowed) {
                        List<NumberedBlock> list = htmlWriter.getStyleBuilder().getUiElementBlocks();
                        list.add(block);
                        htmlWriter.getStyleBuilder().setUiElementBlocks(list);
                        // Names containing inapp show the purchase banner. The three known names
                        // below write an icon or buttons, and any other name writes nothing more.
                        if (isInApp(block.name)) {
                            writeDemoBanner();
                        } else {
                            if ("sound_button".equals(block.name)) {
                                htmlWriter.getCurrentWord().markSoundPlayed();
                                // These icons use the same size as the sound icon, floor(scale ×
                                // header height). On click they stop propagation and call the
                                // Android bridge object.
                                float ratio = DictionaryUtils.getDefaultScale();
                                int size = (int) Math.floor(ratio * BrandSpecs.getInstance().getHeaderHeight());
                                htmlWriter.appendString("<img src='")
                                        .appendString(BrandSpecs.getInstance().getSoundIconUrl(null, size, htmlWriter.getContext()))
                                        .appendString("'");
                                htmlWriter.appendString(" style='vertical-align:text-bottom;margin-left:6px;'");
                                htmlWriter.appendString(" width='").appendInt(size).appendString("'");
                                htmlWriter.appendString(" height='").appendInt(size).appendString("'");
                                htmlWriter.appendString(" shdd-onclick='arguments[0].stopPropagation(); ");
                                htmlWriter.appendString("Android").appendString(".pronounce();'");
                                htmlWriter.appendString("/>");
                            } else if (block.name.startsWith("wordforms")) {
                                htmlWriter.getCurrentWord().disableExpandable();
                                float ratio = DictionaryUtils.getDefaultScale();
                                int size = (int) Math.floor(ratio * BrandSpecs.getInstance().getHeaderHeight());
                                htmlWriter.appendString("<img src='")
                                        .appendString(BrandSpecs.getMorphoIconUrl()).appendString("'");
                                htmlWriter.appendString(" style='vertical-align:text-bottom;margin-left:6px;'");
                                htmlWriter.appendString(" width='").appendInt(size).appendString("'");
                                htmlWriter.appendString(" height='").appendInt(size).appendString("'");
                                htmlWriter.appendString(" shdd-onclick='arguments[0].stopPropagation(); ");
                                htmlWriter.appendString("Android").appendString(".morpho();'");
                                htmlWriter.appendString("/>");
                            } else if ("practical_pronunciation".equals(block.name)){
                                // The four record and playback buttons share an id suffix made of
                                // the dictionary index, the word index and the block serial, such
                                // as 3_17_2. Only the record button can start visible, and only
                                // when BrandSpecs reports collapsible.
                                WordItem word = htmlWriter.getCurrentWord();
                                int wordIndex = word.getListId();
                                int dictIndex = word.getMinIndex();
                                int blockSerial = block.serialNumber;
                                String appendString = String.format(Locale.US, "%d_%d_%d", dictIndex, wordIndex, blockSerial);
                                boolean hidden = !BrandSpecs.getInstance().isCollapsible();
                                float ratio = DictionaryUtils.getDefaultScale();
                                int size = (int) Math.floor(ratio * BrandSpecs.getInstance().getHeaderHeight());
                                writeRecordButton(appendString, size, hidden, "startrecord", "record", "img/rec.png");
                                writeRecordButton(appendString, size, true, "startplay", "play", "img/play.png");
                                writeRecordButton(appendString, size, true, "stopplay", "stopplay", "img/stop_playback.png");
                                writeRecordButton(appendString, size, true, "stoprecord", "stoprecord", "img/stop_rec.png");
                            }
                        }
                    }
                }
            }
            break;
            case EBlockPopupArticle: {
                PhoneticBlock popupBlock = (PhoneticBlock) currentBlock;
                // On phones with large text, the block is written as an ordinary link followed by
                // the promo text. Otherwise the opening half writes an anchor calling
                // Android.showPopup with rows and columns, then the promo text.
                if (!LayoutUtils.isTablet() && BrandSpecs.getInstance().usesLargeText()) {
                    writeLink(popupBlock);
                    if (!popupBlock.isClosed) {
                        htmlWriter.appendString(BrandSpecs.getInstance().getPromoText());
                    }
                } else {
                    if (!popupBlock.isClosed) {
                        htmlWriter.appendString("<a shdd-onclick=\"")
                                .appendString("Android").appendString(".showPopup(")
                                .appendInt(popupBlock.rows)
                                .appendString(",")
                                .appendInt(popupBlock.columns)
                                .appendString(")\">");
                        htmlWriter.appendString(BrandSpecs.getInstance().getPromoText());
                    } else {
                        htmlWriter.appendString("</a>");
                    }
                }
            }
            break;
            case EBlockNoBr: {
                // The depth counter lets escapeText leave out break hints inside nested nobr
                // blocks; the <wbr/> after the closing tag allows a break right after the group.
                NoBrBlock noBr = (NoBrBlock) currentBlock;
                if (noBr.isClosed) {
                    htmlWriter.appendString("</nobr>");
                    htmlWriter.appendString("<wbr/>");
                    --noBrDepth;
                } else {
                    htmlWriter.appendString("<nobr>");
                    ++noBrDepth;
                }
            }
            break;
            case EBlockList: {
                // Table mode turns the list into a table of class list. HTML list mode picks ul
                // for level 0, ol for 1, a reversed ol for 2 and ul for any other level. It adds
                // the generated id when getListStyle returns one, and sets a start number from
                // rowspan when rowspan is positive.
                final HideControlBlock list = (HideControlBlock) currentBlock;
                if (TableFormat.AsHtmlTable.equals(BrandSpecs.getInstance().getListStyle())) {
                    if (!list.isClosed) {
                        htmlWriter.appendString("<table class=\"list\">");
                    } else {
                        htmlWriter.appendString("</table>");
                    }
                } else if (TableFormat.AsHtmlList.equals(BrandSpecs.getInstance().getListStyle())) {
                    if (!list.isClosed) {
                        if (list.level == 0) {
                            htmlWriter.appendString("<ul");
                        } else if (1 == list.level) {
                            htmlWriter.appendString("<ol");
                        } else if (2 == list.level) {
                            htmlWriter.appendString("<ol reversed");
                        } else {
                            htmlWriter.appendString("<ul");
                        }
                        StringPair listStyle = getListStyle(list);
                        if (listStyle != null) {
                            htmlWriter.appendString(" id=\"");
                            htmlWriter.appendString(listStyle.first);
                            htmlWriter.appendString("\"");
                        }
                        // With the custom decimal CSS, numbers come from the item counter, so the
                        // counter is reset to rowspan − 1 and the first increment shows rowspan.
                        // rowspan 3 gives counter-reset: item 2 and a first item numbered 3. Other
                        // lists use the start attribute.
                        if (list.rowspan > 0) {
                            if (listStyle != null && listStyle.second != null) {
                                // Custom css for numbered style
                                htmlWriter.appendString(" style=\"counter-reset: item " + (list.rowspan - 1) + ";\"");
                            } else {
                                htmlWriter.appendString(" start=\"");
                                htmlWriter.appendString(String.valueOf(list.rowspan));
                                htmlWriter.appendString("\"");
                            }
                        }
                        htmlWriter.appendString(">");
                    } else {
                        if (list.level == 0) {
                            htmlWriter.appendString("</ul>");
                        } else if (1 == list.level || 2 == list.level) {
                            htmlWriter.appendString("</ol>");
                        } else {
                            htmlWriter.appendString("</ul>");
                        }
                    }
                } else {
                    throw new UnsupportedOperationException();
                }
            }
            break;
            case EBlockLi: {
                PopupBlock block = (PopupBlock) currentBlock;
                // In table mode the bullet comes from rendering the item's popup list block with
                // its width and height. A non-empty bullet gives a bullet cell plus an item cell,
                // on a highlighted row when isHighlightedLabel is 1. An empty bullet gives a
                // single cell spanning both columns.
                if (TableFormat.AsHtmlTable.equals(BrandSpecs.getInstance().getListStyle())) {
                    String cache = "";
                    if (block.popup != null) {
                        cache = HtmlBuilder.renderPopup(block.popup, block.width, block.height);
                    }
                    if (!block.isClosed) {
                        if (!TextUtils.isEmpty(cache)) {
                            if (block.isHighlightedLabel == 1)
                                htmlWriter.appendString("<tr style=\"background-color:" + BrandSpecs.getInstance().getHighlightHex() + "\">");
                            else
                                htmlWriter.appendString("<tr>");
                            htmlWriter.appendString("<td class=\"bullet\">");
                            htmlWriter.appendString("<span class=\"S");
                            htmlWriter.appendInt(block.popup.colspan);
                            htmlWriter.appendString("\">");
                            htmlWriter.appendString(cache);
                            htmlWriter.appendString("</span></td><td class=\"listitem\">");
                        } else {
                            htmlWriter.appendString("<tr><td class=\"listitem\" colspan=\"2\">");
                        }
                    } else {
                        htmlWriter.appendString("</td></tr>");
                    }
                } else if (TableFormat.AsHtmlList.equals(BrandSpecs.getInstance().getListStyle())) {
                    // In list mode the item gets the style class and, for custom decimal lists,
                    // the generated item id. Its content div is pulled up 2em and left 0.5em to
                    // sit beside the 2em counter box that getListStyle created.
                    if (!block.isClosed) {
                        htmlWriter.appendString("<li");
                        if (block.popup != null) {
                            htmlWriter.appendString(" class=\"S");
                            htmlWriter.appendInt(block.popup.colspan);
                            htmlWriter.appendString("\"");
                        }
                        StringPair listStyle = block.popup != null ? getListStyle(block.popup) : null;
                        if ((listStyle != null) && (listStyle.second != null)) {
                            htmlWriter.appendString(" id=\"");
                            htmlWriter.appendString(listStyle.second);
                            htmlWriter.appendString("\"");
                        }
                        htmlWriter.appendString(">");
                        htmlWriter.appendString("<div");
                        if ((listStyle != null) && (listStyle.second != null)) {
                            // Custom css for numbered style
                            htmlWriter.appendString(" style=\"margin-top: -2em; margin-left: -0.5em;\"");
                        }
                        htmlWriter.appendString(">");
                    } else {
                        htmlWriter.appendString("</div>");
                        htmlWriter.appendString("</li>");
                    }
                } else {
                    throw new UnsupportedOperationException();
                }
            }
            break;
            case EBlockMediaContainer: {
                // Kind 8 containers become a right-floated, single-cell table, normally inside an
                // absolutely positioned 40px wrapper div. Every other kind becomes a div with
                // align and the mediaStyle declarations.
                MediaContainerBlock mediaBlock = (MediaContainerBlock) currentBlock;
                if (!mediaBlock.isClosed) {
                    if (mediaBlock.kind == 8) {
                        boolean divIsNeeded = true;
                        // The wrapper is skipped when outer is closed and outer's own outer
                        // container is kind 8; the builder flushes its pending HTML instead.
                        if (mediaBlock.outer != null
                                && mediaBlock.outer.isClosed
                                && mediaBlock.outer.outer != null
                                && mediaBlock.outer.outer.kind == 8) {
                            divIsNeeded = false;
                        }
                        if (divIsNeeded) {
                            htmlWriter.appendString("<div style=\"position: absolute; right: 0; width: 40px; max-width: 40px; margin-bottom:40px;\">");
                        } else {
                            htmlWriter.flushHtml();
                        }
                        htmlWriter.appendString("<table align=\"right\" ");
                        htmlWriter.appendString(" cellspacing=\"0\" ");
                        htmlWriter.appendString(" style=\" float: right; ");
                        htmlWriter.appendString(mediaStyle(mediaBlock));
                        htmlWriter.appendString("\"");
                        htmlWriter.appendString(">\n" +
                                "<tr max-width=\"40px\">\n" +
                                "<td max-height=\"40px\" max-width=\"40px\">\n");
                    } else {
                        StringBuilder blockBuilder = new StringBuilder();
                        blockBuilder.append("<div");
                        // Align
                        String align = "";
                        // align values 1, 2 and 3 give left, center and right; other values write
                        // no align attribute.
                        if (mediaBlock.align == 1) {
                            align = "left";
                        } else if (mediaBlock.align == 3) {
                            align = "right";
                        } else if (mediaBlock.align == 2) {
                            align = "center";
                        }
                        if (!TextUtils.isEmpty(align)) {
                            blockBuilder.append(" align=\"").append(align).append("\"");
                        }
                        // Style
                        String finalStyle = mediaStyle(mediaBlock);
                        if (!TextUtils.isEmpty(finalStyle)) {
                            blockBuilder.append(" style=\"").append(finalStyle).append("\"");
                        }
                        blockBuilder.append(">");
                        htmlWriter.appendString(blockBuilder.toString());
                    }
                } else {
                    // Closing ends the table cell, the table and the wrapper div only when the
                    // outer container is an open kind 8 container; otherwise a single div is
                    // closed.
                    boolean isDivRequired = mediaBlock.outer != null
                            && mediaBlock.outer.kind == 8
                            && !mediaBlock.outer.isClosed;
                    if (isDivRequired) {
                        htmlWriter.appendString("</td>\n" +
                                "</tr>\n" +
                                "</table></div>");
                    } else {
                        htmlWriter.appendString("</div>");
                    }
                }
            }
            break;
            case EInfoBlock: {
                // Records the block among the style builder's running heads and shows the purchase
                // banner when its url contains inapp. It writes no markup of its own.
                UrlBlock infoBlock = (UrlBlock) currentBlock;
                {
                    List<UrlBlock> infoBlocks = htmlWriter.getStyleBuilder().getRunningHeads();
                    infoBlocks.add(infoBlock);
                    htmlWriter.getStyleBuilder().setRunningHeads(infoBlocks);
                    if (isInApp(infoBlock.url)) {
                        writeDemoBanner();
                    }
                }
            }
            break;
            case EBlockTypeSwitch: {
                // The opening block pushes a zero state counter and writes a div holding the
                // label, the thematic value and managedType. The word is marked hidden for
                // managedType 1, or for managedType 0 switches visible for their thematic value.
                // The closing block (isFirst true) writes </div> and pops the counter.
                SwitchBlock sw = (SwitchBlock) currentBlock;
                if (!sw.isFirst) {
                    switchDepthStack.push(0);
                    htmlWriter.appendString("<div name='switchblock'")
                            .appendString(" style='display: ").appendString(sw.isLast ? "inline" : "block").appendString(";'");
                    if (!TextUtils.isEmpty(sw.title3)) {
                        htmlWriter.appendString(" shdd-label='").appendString(sw.title3).appendString("'");
                    }
                    htmlWriter.appendString(" shdd-thematic='").appendInt(sw.thematic).appendString("'").appendString(" shdd-managed-by='").appendInt(sw.managedType).appendString("'>");
                    if (sw.managedType == 1 || (sw.managedType == 0 && BrandSpecs.getInstance().isVisibleFor(sw.thematic))) {
                        htmlWriter.getCurrentWord().markHidden();
                    }
                } else {
                    htmlWriter.appendString("</div>");
                    if (switchDepthStack.size() > 0) {
                        switchDepthStack.pop();
                    }
                }
            }
            break;
            case EBlockTypeSwitchState: {
                // The opening block pushes the state and bumps the counter of the innermost open
                // switch. state keeps the value from before the bump, so the states of one switch
                // are numbered 0, 1, 2 in chain order. A state is hidden unless its number equals
                // the index chosen by resolveSwitchIndex; with index 1, only the second state
                // stays visible. A state outside any switch is numbered 0.
                SwitchStateBlock switchState = (SwitchStateBlock) currentBlock;
                if (!switchState.isOn) {
                    switchStateStack.push(switchState);
                    SwitchBaseBlock switchBlock = switchState.switchData;
                    int state = 0;
                    if (switchDepthStack.size() > 0) {
                        state = switchDepthStack.pop();
                        switchDepthStack.push(state + 1);
                    }
                    if (switchBlock != null) {
                        htmlWriter.appendString("<span name='switchstate'");
                        int chosen = resolveSwitchIndex(switchBlock);
                        if (state != chosen) {
                            htmlWriter.appendString(" style='display:none;'");
                        }
                        htmlWriter.appendString(">");
                    } else {
                        htmlWriter.appendString("<span>");
                    }
                } else {
                    htmlWriter.appendString("</span>");
                    if (switchStateStack.size() > 0) {
                        switchStateStack.pop();
                    }
                }
            }
            break;
            case EBlockTypeSwitchControl: {
                SwitchControlBlock swc = (SwitchControlBlock) currentBlock;
                writeSwitchControl(swc);
            }
            break;
            case EBlockTypeDiv: {
                // Writes <div> with the block's class attribute for the opening block, and </div>
                // for the closing block.
                DivBlock divBlock = (DivBlock) currentBlock;
                htmlWriter.appendString("<");
                if (divBlock.isClosed) {
                    htmlWriter.appendString("/");
                }
                htmlWriter.appendString("div");
                if (!divBlock.isClosed) {
                    htmlWriter.appendString(classAttribute(divBlock));
                }
                htmlWriter.appendString(">");
            }
            break;
        }
    }
    /**
     * Highlights the search words, plus any labels stored in the word's favourite extras. It then
     * replays the switch nesting over the chain to record which state of which switch holds a
     * highlighted block; the first hit per thematic value, label or control depth wins.
     * findSwitchIndex reads these maps, so this must run before resolveSwitches and writeBlocks
     * for hits to pick the visible states. Both stacks are cleared before and after the walk.
     */
    @Override
    public final void markSearchWords(final List<String> words) {
        BaseBlock current = chain.getFirst();
        new Highlighter(htmlWriter, this).highlight(words, current);
        WordItem word = htmlWriter.getCurrentWord();
        if (!TextUtils.isEmpty(word.getImageName())) {
            FavouriteExtras extras = FavouriteExtras.parse(word.getImageName());
            if (extras != null && !extras.getHighlightLabels().isEmpty()) {
                Highlighter.highlightPairs(extras.getHighlightLabels(), current);
            }
        }
        inInputGroup = false;
        // Resolve controls ordering
        switchIndexByThematic.clear();
        switchIndexByLabel.clear();
        controlIndexByThematic.clear();
        switchStateStack.clear();
        switchDepthStack.clear();
        while (current != null) {
            // Manage depth of switches
            if (current.type == BlockType.EBlockTypeSwitch || current.type == BlockType.EBlockTypeSwitchControl) {
                SwitchBaseBlock aSwitch = (SwitchBaseBlock) current;
                if (!aSwitch.isFirst) {
                    switchDepthStack.push(0);
                } else {
                    if (switchDepthStack.size() > 0) {
                        switchDepthStack.pop();
                    }
                }
            } else if (current.type == BlockType.EBlockTypeSwitchState) {
                SwitchStateBlock switchState = (SwitchStateBlock) current;
                if (!switchState.isOn) {
                    switchStateStack.push(switchState);
                    if (switchDepthStack.size() > 0) {
                        int state = switchDepthStack.pop();
                        switchDepthStack.push(state + 1);
                    }
                } else {
                    if (switchStateStack.size() > 0) {
                        switchStateStack.pop();
                    }
                }
            }
            // Manage indexes
            if (current.isHighlighted) {
                Stack<SwitchStateBlock> stateDeco = new Stack<>();
                Stack<Integer> depthDeco = new Stack<>();
                while (switchStateStack.size() > 0 && switchDepthStack.size() > 0) {
                    stateDeco.push(switchStateStack.pop());
                    depthDeco.push(switchDepthStack.pop());
                    SwitchStateBlock currentState = stateDeco.peek();
                    SwitchBaseBlock activeSwitch = currentState.switchData;
                    int currentDepth = depthDeco.peek() - 1;
                    if (activeSwitch != null && activeSwitch.type == BlockType.EBlockTypeSwitch) {
                        SwitchBlock switchBlock = (SwitchBlock) activeSwitch;
                        if (switchBlock.managedType == 1) {
                            int thematic = switchBlock.thematic;
                            if (!switchIndexByThematic.containsKey(thematic)) {
                                switchIndexByThematic.put(thematic, currentDepth);
                            }
                        } else {
                            if (switchBlock.managedType == 0) {
                                String title = switchBlock.title3;
                                if (!switchIndexByLabel.containsKey(title)) {
                                    switchIndexByLabel.put(title, currentDepth);
                                }
                            }
                        }
                    } else if (activeSwitch != null && activeSwitch.type == BlockType.EBlockTypeSwitchControl) {
                        SwitchControlBlock managerBlock = (SwitchControlBlock) activeSwitch;
                        int depth = managerBlock.depth;
                        // Rule by thematic
                        {
                            if (!controlIndexByThematic.containsKey(depth)) {
                                controlIndexByThematic.put(depth, currentDepth);
                            }
                        }
                        // Rule by label
                        for (String option : managerBlock.options) {
                            // Every option label of the control gets the same state index, unless
                            // an earlier hit already recorded that label.
                            if (!switchIndexByLabel.containsKey(option)) {
                                switchIndexByLabel.put(option, currentDepth);
                            }
                        }
                    }
                }
                // Pushing the temporaries back restores both stacks in their original order, so
                // the walk continues with the nesting intact.
                while (stateDeco.size() > 0) {
                    switchStateStack.push(stateDeco.pop());
                }
                while (depthDeco.size() > 0) {
                    switchDepthStack.push(depthDeco.pop());
                }
            }
            // Reorder label indexes by context of the control
            if (current.type == BlockType.EBlockTypeSwitchControl) {
                final SwitchControlBlock controlBlock = (SwitchControlBlock) current;
                Integer controlThemeState = null;
                for (final Map.Entry<String, Integer> themePair : switchIndexByLabel.entrySet()) {
                    for (final String option : controlBlock.options) {
                        if (option.equals(themePair.getKey())) {
                            controlThemeState = themePair.getValue();
                            break;
                        }
                    }
                }
                if (controlThemeState != null) {
                    int depth = controlBlock.depth;
                    controlIndexByThematic.put(depth, controlThemeState);
                    for (final String option : controlBlock.options) {
                        switchIndexByLabel.put(option, controlThemeState);
                    }
                }
            }
            current = current.firstChild;
        }
        switchStateStack.clear();
        switchDepthStack.clear();
    }
    /**
     * Loads the saved selections and the sound filter, then settles the visible state of every
     * titled switch and control and stores it in resolvedIndexes by depth. Titles link switches to
     * the controls that drive them. A title that resolves through a search hit binds to the
     * control offering that label; the remaining titles bind by priority, or else to their first
     * control. Each block's index is its control's base index, plus one in the cases below, taken
     * modulo themeIndex.
     */
    @Override
    public final void resolveSwitches() {
        switchSelections = Settings2.getSwitchBlockStates();
        soundFilter = BrandSpecs.getInstance().getTranslationMode();
        switchDepthStack.clear();
        switchStateStack.clear();
        resolvedIndexes.clear();
        // for storing mapping label -> appropriate switch
        Map<String, Pair<String, Integer>> labelsToSwitchMap = new TreeMap<String, Pair<String, Integer>>();
        // for storing appropriate switches for every usual label
        Map<String, Pair<SwitchBaseBlock, Integer>> labelsToControlMap = new TreeMap<String, Pair<SwitchBaseBlock, Integer>>();
        // for saving associated switch control
        List<SwitchBaseBlock> sortedLabelOwners = new ArrayList<SwitchBaseBlock>();
        BaseBlock currentBlock = chain.getFirst();
        while (currentBlock != null) {
            if (currentBlock.type == BlockType.EBlockTypeSwitch
                    || currentBlock.type == BlockType.EBlockTypeSwitchControl) {
                SwitchBaseBlock owner = (SwitchBaseBlock) currentBlock;
                String resolvedValue = owner.title;
                // Only opening blocks with a title take part, and they are kept in chain order.
                // The first block per title with a recorded search-hit index stores that index
                // together with its label: title3 for a switch, the first option for a control.
                if (resolvedValue != null && !owner.isFirst) {
                    sortedLabelOwners.add(owner);
                    if (!labelsToSwitchMap.containsKey(resolvedValue)) {
                        Integer index = findSwitchIndex(owner);
                        if (index != null) {
                            String resolvedTitle = null;
                            if (owner.type == BlockType.EBlockTypeSwitch) {
                                SwitchBlock switchBlock = (SwitchBlock) owner;
                                resolvedTitle = switchBlock.title3;
                            } else if (owner.type == BlockType.EBlockTypeSwitchControl) {
                                SwitchControlBlock controlBlock = (SwitchControlBlock) owner;
                                if (!controlBlock.options.isEmpty()) {
                                    resolvedTitle = controlBlock.options.iterator().next();
                                }
                            }
                            if (resolvedTitle != null) {
                                labelsToSwitchMap.put(resolvedValue, new Pair<String, Integer>(resolvedTitle, index));
                            }
                        }
                    }
                }
            }
            currentBlock = currentBlock.firstChild;
        }
        // A control claims its title from a search hit only when its own options include the label
        // stored for that title; the first such control in chain order wins.
        for (SwitchBaseBlock base : sortedLabelOwners) {
            if (base.type == BlockType.EBlockTypeSwitchControl) {
                SwitchControlBlock controlBlock = (SwitchControlBlock) base;
                String label = controlBlock.title;
                if (labelsToSwitchMap.containsKey(label) && !labelsToControlMap.containsKey(label)) {
                    String key = labelsToSwitchMap.get(label).first;
                    if (controlBlock.options.contains(key)) {
                        Integer index = labelsToSwitchMap.get(label).second;
                        labelsToControlMap.put(label, new Pair<SwitchBaseBlock, Integer>(base, index));
                    }
                }
            }
        }
        Map<String, Integer> controlPopularity = new TreeMap<String, Integer>();
        // Titles still unclaimed are assigned in two passes, with the footer height as base index.
        // Pass 0 counts controls per title and lets the one whose zero-based count equals the
        // word's priority claim the title: with priority 1, the second control titled T wins. Pass
        // 1 gives any title still unclaimed to its first control, for example when only two such
        // controls exist and the priority is 5.
        for (int pass = 0; pass < 2; ++pass) {
            for (SwitchBaseBlock owner : sortedLabelOwners) {
                if (owner.type == BlockType.EBlockTypeSwitchControl) {
                    SwitchControlBlock controlBlock = (SwitchControlBlock) owner;
                    String key = controlBlock.title;
                    if (!labelsToControlMap.containsKey(key)) {
                        boolean mayAffect = pass > 0;
                        if (pass == 0) {
                            int currentPacket = BrandSpecs.getInstance().getPriorityOf(htmlWriter.getCurrentWord());
                            int popularity = 0;
                            if (controlPopularity.containsKey(key)) {
                                popularity = controlPopularity.get(key);
                            }
                            if (popularity == currentPacket) {
                                mayAffect = true;
                            } else {
                                ++popularity;
                                controlPopularity.put(key, popularity);
                            }
                        }
                        if (mayAffect) {
                            int thematic = controlBlock.thematic;
                            BrandSpecs bs = BrandSpecs.getInstance();
                            Integer footerHeight = bs.getFooterHeight();
                            Pair<SwitchBaseBlock, Integer> pair = new Pair<SwitchBaseBlock, Integer>(controlBlock, footerHeight);
                            labelsToControlMap.put(key, pair);
                        }
                    }
                }
            }
        }
        // The base is the claiming control's index or, when no control claimed the title, the
        // footer height. After the passes every control title has a claim, so pair is set for
        // every control. A switch adds one when the claiming control's options lack its title3; a
        // control adds one when it is not the claimant. With base 2 and themeIndex 2, the claimant
        // shows state 0 and another control with the same title shows state 1.
        for (SwitchBaseBlock owner : sortedLabelOwners) {
            String label = owner.title;
            int index = owner.depth;
            Pair<SwitchBaseBlock, Integer> pair = labelsToControlMap.get(label);
            int footerHeight = pair != null ? pair.second : BrandSpecs.getInstance().getFooterHeight();
            if (pair != null && owner.type == BlockType.EBlockTypeSwitch) {
                SwitchBlock block = (SwitchBlock) owner;
                SwitchControlBlock controlBlock = (SwitchControlBlock) pair.first;
                if (!controlBlock.options.contains(block.title3)) {
                    ++footerHeight;
                }
            } else if (owner.type == BlockType.EBlockTypeSwitchControl) {
                SwitchControlBlock controlBlock = (SwitchControlBlock) owner;
                SwitchControlBlock resolvedControl = (SwitchControlBlock) pair.first;
                if (controlBlock != resolvedControl) {
                    ++footerHeight;
                }
            }
            // The key is the owner's depth, which resolveSwitchIndex reads back for titled blocks.
            // themeIndex is used as a modulus, so it must be non-zero.
            int resolvedIndex = footerHeight % owner.themeIndex;
            resolvedIndexes.put(index, resolvedIndex);
        }
    }
    /**
     * Runs the parent's writeBlocks, clears the input-group flag so no earlier group suppresses
     * links, then writes every block of the chain in order through writeBlock.
     */
    @Override
    public final void writeBlocks() {
        BaseBlock current = chain.getFirst();
        super.writeBlocks();
        inInputGroup = false;
        while (current != null) {
            writeBlock(current);
            current = current.firstChild;
        }
    }
    /**
     * The switch maps, stacks and resolved indexes held here are cleared by prepareBlocks,
     * markSearchWords and resolveSwitches, not by this method.
     */
    @Override
    public final void reset() {
        super.reset();
    }
    /**
     * True while at least one nobr block is open. escapeText then leaves out the <wbr/> hints it
     * would add after slashes and the listed punctuation characters.
     */
    final boolean inNoBreak() {
        return noBrDepth > 0;
    }
}
