/*
 * RxJava function that turns a list of bonus history DTOs into DayStat objects, one per entry and
 * in the same order. It splits each date string by fixed character positions into year, month and
 * day.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory;

import com.gartebex.mapping.dto.BonusHistoryDto;
import com.gartebex.model.DayStat;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class BonusHistoryEntriesMapper implements io.reactivex.rxjava3.functions.Function {
    public static final BonusHistoryEntriesMapper INSTANCE = new BonusHistoryEntriesMapper();

    private BonusHistoryEntriesMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be an ArrayList of BonusHistoryDto; any other type fails this cast with
        // ClassCastException.
        Iterable<BonusHistoryDto> entries = (ArrayList<BonusHistoryDto>) obj;
        // Presized to the list's own size because an ArrayList is a collection; the default of 10
        // applies only to other iterables.
        ArrayList<DayStat> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (BonusHistoryDto entry : entries) {
            // year, month and day are cut out of the date string; a part that cannot be read becomes 0
            int year;
            try {
                // Keeps characters 0 to 3. A date shorter than four characters makes removeRange
                // throw IndexOutOfBoundsException, so year becomes 0.
                year = Integer.parseInt(StringsKt.removeRange(entry.getDate(), 4, entry.getDate().length()).toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                year = 0;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                year = 0;
            }
            int month;
            try {
                // Keeps characters 5 and 6: cut at 7, then drop the first five. For the string
                // 1234-56-78 this yields 56.
                month = Integer.parseInt(StringsKt.removeRange(StringsKt.removeRange(entry.getDate(), 7, entry.getDate().length()).toString(), 0, 5)
                        .toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                month = 0;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                month = 0;
            }
            int day;
            try {
                // Takes everything from index 8 to the end, so any text after the day part makes
                // the parse fail and day becomes 0.
                day = Integer.parseInt(StringsKt.removeRange(entry.getDate(), 0, 8).toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                day = 0;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                day = 0;
            }
            // The raw date string is kept alongside the parsed numbers, and the amounts and trip
            // count are passed straight from the DTO.
            list.add(new DayStat(entry.getDate(), year, month, day, entry.getAccrued(), entry.getSpent(), entry.getBalance(), entry.getTripCount()));
        }
        return list;
    }
}
