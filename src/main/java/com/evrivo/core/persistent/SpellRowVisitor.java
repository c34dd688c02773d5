/*
 * Callback that receives each statistics row read by SpellStatistics.forEachInRange.
 */
package com.evrivo.core.persistent;

import com.evrivo.deluxe.en.ru.spell_game.SpellStatisticsEntry;

public interface SpellRowVisitor
{
	public void onEntry(SpellStatisticsEntry entry);
}
