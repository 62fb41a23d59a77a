/*
 * Converts between lists of stock-group sns, lists of BlockInfo and the comma-ended hex sort
 * string; extractSns feeds isSameList, and parseSortSns reads back what snsToString and
 * blocksToSnString write.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions of stock-group sort strings. A sort string lists group sns as upper-case hex, each
 * followed by a comma: sns 233 and 234 give "E9,EA,".
 */
public class JsonUtils {

    /** Sns to a sort string; null entries are skipped. */
    public static String snsToString(List<Integer> sns) {
        StringBuilder sb = new StringBuilder();
        if (sns != null) {
            for (Integer sn : sns) {
                if (sn != null) {
                    // Radix 16, then upper case: 233 gives "e9", then "E9"; every entry, the last
                    // one too, ends with a comma.
                    sb.append(Integer.toString(sn, 16).toUpperCase()).append(',');
                }
            }
        }
        return sb.toString();
    }

    /** The groups' sns (their types) to a sort string; null groups are skipped. */
    public static String blocksToSnString(List<BlockInfo> blocks) {
        StringBuilder sb = new StringBuilder();
        if (blocks != null) {
            for (BlockInfo block : blocks) {
                if (block != null) {
                    sb.append(block.getTypeHex()).append(',');
                }
            }
        }
        return sb.toString();
    }

    /** The groups' sns (their types), in order; null groups are skipped. */
    public static List<Integer> extractSns(List<BlockInfo> blocks) {
        List<Integer> sns = new ArrayList<Integer>();
        if (blocks != null) {
            for (BlockInfo block : blocks) {
                if (block != null) {
                    sns.add(block.getType());
                }
            }
        }
        return sns;
    }

    /**
     * A sort string back to sns, in order. Empty entries and entries that are not hex are
     * skipped; a null or empty string gives an empty list.
     */
    public static List<Integer> parseSortSns(String sortStr) {
        List<Integer> sns = new ArrayList<Integer>();
        if (sortStr == null || sortStr.length() == 0) {
            return sns;
        }
        // split drops the trailing empty piece after the last comma, and trim allows spaces, so
        // "E9, EA," gives [233, 234].
        for (String part : sortStr.split(",")) {
            String hex = part.trim();
            if (hex.length() == 0) {
                // Empty pieces come from doubled commas such as "E9,,EA".
                continue;
            }
            try {
                sns.add(Integer.parseInt(hex, 16));
            } catch (NumberFormatException e) {
                // not a group sn
            }
        }
        return sns;
    }

    /**
     * True when both lists hold the same groups (by sn, their type), in any order: a reordered
     * list is the same list.
     */
    public static boolean isSameList(List<BlockInfo> first, List<BlockInfo> second) {
        List<Integer> firstSns = extractSns(first);
        List<Integer> secondSns = extractSns(second);
        // Equal sizes plus one removal per sn make this a multiset check, so duplicates count:
        // [233, 233] against [233, 234] fails on the second 233.
        if (firstSns.size() != secondSns.size()) {
            return false;
        }
        for (Integer sn : firstSns) {
            // sn is an Integer, so remove(Object) runs and deletes that value, not the element at
            // index sn.
            if (!secondSns.remove(sn)) {
                return false;
            }
        }
        return true;
    }
}
