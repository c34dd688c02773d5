package com.evrivo.translation.builder;

import android.text.SpannableStringBuilder;

import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;
import com.evrivo.translation.block.HideControlBlock;
import com.evrivo.translation.block.MediaContainerBlock;
import com.evrivo.translation.block.PopupBlock;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the blocks of an article sent by the engine and builds its page.
 */
public abstract class HtmlBuilder {
    private final Deque<MediaContainerBlock> openContainers = new ArrayDeque<>();
    private MediaContainerBlock lastContainer;
    private final Deque<HideControlBlock> openLists = new ArrayDeque<>();
    private final Map<HideControlBlock, Integer> itemCounts = new HashMap<>();

    public abstract HtmlBuilder startBuilding();

    public abstract HtmlBuilder endBuilding();

    public abstract String getResult();

    public abstract SpannableStringBuilder getSpannable();

    /**
     * Links nested containers and list items to their owners.
     */
    public boolean handleBlock(BaseBlock block) {
        if (block.type == BlockType.EBlockMediaContainer) {
            MediaContainerBlock container = (MediaContainerBlock) block;
            if (!container.isClosed) {
                container.outer = lastContainer;
                openContainers.push(container);
            } else {
                container.outer = openContainers.isEmpty() ? null : openContainers.pop();
            }
            lastContainer = container;
        } else if (block.type == BlockType.EBlockList) {
            HideControlBlock list = (HideControlBlock) block;
            if (!list.isClosed) {
                openLists.push(list);
                itemCounts.put(list, list.rowspan > 0 ? list.rowspan - 1 : 0);
            } else if (!openLists.isEmpty()) {
                itemCounts.remove(openLists.pop());
            }
        } else if (block.type == BlockType.EBlockLi) {
            PopupBlock item = (PopupBlock) block;
            if (!openLists.isEmpty()) {
                item.popup = openLists.peek();
                item.height = openLists.size() - 1;
                if (!item.isClosed) {
                    itemCounts.put(item.popup, itemCounts.get(item.popup) + 1);
                }
                item.width = itemCounts.get(item.popup);
            }
        }
        return true;
    }

    public void reset() {
        openContainers.clear();
        lastContainer = null;
        openLists.clear();
        itemCounts.clear();
    }

    protected String prepareText(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The bullet or number shown before item {@code number} of {@code list} nested {@code depth} deep.
     */
    public static String renderPopup(HideControlBlock list, int number, int depth) {
        if (list.text != null && !list.text.isEmpty() && !"none".equals(list.text3)) {
            return list.text;
        }
        String style = list.text3 != null ? list.text3
                : list.level == 0 ? (depth % 2 == 0 ? "disc" : "circle") : "decimal";
        switch (style) {
            case "none":
                return "";
            case "disc":
                return "\u2022";
            case "circle":
                return "\u25e6";
            case "square":
                return "\u25aa";
            case "decimal-leading-zero":
                return (number < 10 ? "0" : "") + number + ".";
            case "lower-roman":
                return toRoman(number).toLowerCase() + ".";
            case "upper-roman":
                return toRoman(number) + ".";
            case "lower-alpha":
            case "lower-latin":
                return (char) ('a' + (number - 1) % 26) + ")";
            case "upper-alpha":
            case "upper-latin":
                return (char) ('A' + (number - 1) % 26) + ")";
            case "lower-greek":
                return (char) ('\u03b1' + (number - 1) % 24) + ")";
            default:
                return number + ".";
        }
    }

    private static String toRoman(int number) {
        final int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        final String[] digits = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                number -= values[i];
                sb.append(digits[i]);
            }
        }
        return sb.toString();
    }
}
