package com.evrivo.deluxe.en.ru.ivs;

import com.torvibex.component.billing.model.ActivatedSerial;

import java.util.Comparator;

/**
 * Sorts ActivatedSerial values by end date, latest first. Both arguments must be ActivatedSerial,
 * or the casts below throw ClassCastException.
 */
final class ExpiryComparator implements Comparator {
    ExpiryComparator() {
    }

    /**
     * Orders by end date, latest first; a missing end date counts as the latest.
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        ActivatedSerial a = (ActivatedSerial) lhs;
        ActivatedSerial b = (ActivatedSerial) rhs;
        Long endLhs = a.getEndDate() == null ? Long.MAX_VALUE : a.getEndDate().longValue();
        Long endRhs = b.getEndDate() == null ? Long.MAX_VALUE : b.getEndDate().longValue();
        // The operands are reversed to give descending order. Two serials without an end date
        // compare equal, since both map to Long.MAX_VALUE.
        return endRhs.compareTo(endLhs);
    }
}
