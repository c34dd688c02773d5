/*
 * An ApiController whose close() injects the block-hiding script into the settings fragment's web
 * view and starts control mode with the product's hidden ids; open and reset do nothing and
 * isAvailable always reports true.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.catalog2.HiddenItems;
import com.evrivo.translation.ApiController;

final class HideBlocksScriptLoader
  implements ApiController
{
  final SettingsHideBlocksControlFragment fragment;

  HideBlocksScriptLoader(SettingsHideBlocksControlFragment fragment)
  {
    this.fragment = fragment;
  }

  // Keeps a value intact inside a single-quoted JavaScript literal
  private static String escapeJs(String value)
  {
    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
    // doubled again.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
  }

  // Injects the block-hiding helper script and marks the currently hidden blocks
  @Override
  public final void close()
  {
    // The script builds window.hbs over all elements named hideblock, grouped by their shdd-label
    // attribute. control greys each block's background, strikes every block through, clears the
    // strike for each label in the semicolon-separated list, and makes a click toggle the strike
    // on all blocks sharing the clicked label, reporting the new struck state through hbs.changed.
    // preview instead hides every block and shows the listed labels. Both call hbs.done after 100
    // ms; changed and done are the names of JsBridge's JavaScript methods.
    this.fragment.webView.loadUrl("javascript:{if (!('hbs' in window)) window.hbs = {};hbs.blocks = document.getElementsByName('hideblock');hbs.hideAll = function(name, hide) {for (var i=0; i<this.blocks.length; i++) if (this.blocks[i].getAttribute('shdd-label') == name) this.hideSingle(this.blocks[i], hide);};hbs.hideSingle = function(el, hide) { el.style.setProperty('display', hide ? 'none' : null); };hbs.lineAll = function(name, through) {for (var i=0; i<this.blocks.length; i++) if (this.blocks[i].getAttribute('shdd-label') == name) this.lineSingle(this.blocks[i], through);};hbs.lineSingle = function(el, through) { el.style.setProperty('text-decoration', through ? 'line-through' : null); };hbs.control = function(items) {var l = function(e) {var t = e.target; while (!t.hasAttribute('shdd-label')) { t = t.parentElement == null ? t.parentNode : t.parentElement; }var b = t.style.getPropertyValue('text-decoration') == 'line-through';var n = t.getAttribute('shdd-label');hbs.lineAll(n, !b);hbs.changed(n, !b);};for (var i=0; i<this.blocks.length; i++) {var b = this.blocks[i];hbs.background(b, '#efefef');this.lineSingle(b, true);b.onclick = l;}var itemsAr = items.split(';');for (var i=0; i<itemsAr.length; this.lineAll(itemsAr[i++], false));window.setTimeout(function() {hbs.done();}, 100);};hbs.preview = function(items) {for (var i=0; i<this.blocks.length; this.hideSingle(this.blocks[i++], true));var itemsAr = items.split(';');for (var i=0; i<itemsAr.length; this.hideAll(itemsAr[i++], false));window.setTimeout(function() {hbs.done();}, 100);};hbs.background = function(item, value) {if (item.children.length == 0) {item.style.setProperty('background', value);return;}var els = []; for (var i=0;i<item.children.length; els.push(item.children[i++]));do { var el = els.pop();if (el.childNodes.length == 1 && el.firstChild instanceof Text && el.firstChild.nodeValue == ' ') {el.style.setProperty('position', 'relative');el.style.setProperty('z-index', '-1');}el.style.setProperty('background', value);for (var i=0; i<el.children.length; els.push(el.children[i++]));} while (els.length > 0);};hbs.control('"
        + escapeJs(HiddenItems.forProduct(LaunchApplication.getCurrentProduct()).getHiddenIds()) + "');}");
  }

  @Override
  public final boolean isAvailable()
  {
    return true;
  }

  @Override
  public final void open()
  {
  }

  @Override
  public final void reset()
  {
  }
}
