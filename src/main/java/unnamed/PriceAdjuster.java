/*
 * Computes one price step with BigDecimal, so decimal prices step exactly. The Builder collects
 * the inputs, build does the arithmetic once, and the result is read back with getResult. Bad
 * input never throws: an unreadable unit falls back to the default unit and an unreadable price is
 * returned unchanged.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * One step up ("add") or down ("sub") of a price text by its unit (unitText, else the default
 * unit), not below the minimum; the result keeps the unit's decimals and at most maxLength
 * characters (else the price is left as it was).
 */
public final class PriceAdjuster {

    private final String result;

    private PriceAdjuster(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public static final class Builder {
        private String price;
        private int maxLength = Integer.MAX_VALUE;
        private double defaultUnit = 0.01;
        /**
         * Defaults to 0, so by default a step down stops at zero.
         */
        private double minValue;
        private String operation = "add";
        private String unitText;

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setDefaultUnit(double defaultUnit) {
            this.defaultUnit = defaultUnit;
            return this;
        }

        public Builder setMinValue(double minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setOperation(String operation) {
            this.operation = operation;
            return this;
        }

        public Builder setUnitText(String unitText) {
            this.unitText = unitText;
            return this;
        }

        public PriceAdjuster build() {
            BigDecimal unit;
            try {
                // stripTrailingZeros makes "0.010" count as two decimals, which later sets the
                // result's scale; a null or non-numeric unitText throws here and takes the default
                // unit.
                unit = new BigDecimal(unitText).stripTrailingZeros();
                // A zero or negative unit would not move the price in the asked direction, so it
                // is replaced by the default unit.
                if (unit.signum() <= 0) {
                    unit = BigDecimal.valueOf(defaultUnit);
                }
            } catch (RuntimeException e) {
                unit = BigDecimal.valueOf(defaultUnit);
            }
            BigDecimal value;
            try {
                value = new BigDecimal(price);
            } catch (RuntimeException e) {
                // A null or non-numeric price is passed back as it came.
                return new PriceAdjuster(price);
            }
            // Any operation other than exactly "sub" steps up.
            value = "sub".equals(operation) ? value.subtract(unit) : value.add(unit);
            BigDecimal min = BigDecimal.valueOf(minValue);
            if (value.compareTo(min) < 0) {
                value = min;
            }
            // A unit such as "10" becomes 1E+1 with scale -1 after stripping; clamping at 0 keeps
            // whole numbers. Example: price "10.5", unit "0.01", add gives 10.51, scale 2, text
            // "10.51".
            int scale = Math.max(unit.scale(), 0);
            String text = value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
            // When the text is longer than maxLength, the original price is kept whole instead of
            // a cut one.
            return new PriceAdjuster(text.length() > maxLength ? price : text);
        }
    }
}
