/*
 * Maps each character on its own, so the result has the same length as the input, and null stays
 * null.
 */
package unnamed;

/**
 * Stock names as the app compares them: full-width letters, digits and signs turned half-width
 * (so "ＴＣＬ科技" and "TCL科技" are one name).
 */
public class StockNameUtil {

    public static String format(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // The ideographic space U+3000 lies outside the full-width block, so it is mapped
            // separately.
            if (c == '\u3000') {
                c = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                // U+FF01 to U+FF5E sit 0xFEE0 above ASCII '!' to '~'; for example, 'Ｔ' U+FF34
                // becomes 'T' U+0054.
                c = (char) (c - 0xFEE0);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
