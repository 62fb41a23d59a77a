/*
 * Builder.build computes one stepped volume and keeps it as an int result. The builder's defaults
 * are unit 100, at most 9 digits, minimum 0 and operation add.
 */
package unnamed;

/**
 * One step up ("add") or down ("sub") of a volume text by the unit: an empty or unreadable volume
 * steps from 0; the result is not below the minimum and keeps at most maxLength digits (else the
 * volume is left as it was).
 */
public final class VolumeAdjuster {

    private final int result;

    private VolumeAdjuster(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public static final class Builder {
        private String volume;
        private int maxLength = 9;
        private int unit = 100;
        private int minValue;
        private String operation = "add";

        public Builder setVolume(String volume) {
            this.volume = volume;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setUnit(int unit) {
            this.unit = unit;
            return this;
        }

        public Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setOperation(String operation) {
            this.operation = operation;
            return this;
        }

        public VolumeAdjuster build() {
            long value;
            try {
                // A null volume throws a NullPointerException, which the RuntimeException catch
                // turns into 0, like an unreadable number.
                value = Long.parseLong(volume.trim());
            } catch (RuntimeException e) {
                value = 0;
            }
            long old = value;
            // Any operation other than "sub" adds. "250" with unit 100 gives 350 for add and 150
            // for sub, and "50" sub with minimum 0 gives -50, raised to 0.
            value = "sub".equals(operation) ? value - unit : value + unit;
            if (value < minValue) {
                value = minValue;
            }
            // With 9 digits allowed, 999999950 plus 100 is 1000000050, which has ten digits, so
            // the old value is kept.
            if (String.valueOf(value).length() > maxLength || value > Integer.MAX_VALUE) {
                value = old;
            }
            return new VolumeAdjuster((int) value);
        }
    }
}
