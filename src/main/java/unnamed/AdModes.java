/*
 * Two enums give each ad provider and each native ad mode a short text label, which toString
 * returns. For example, string concatenation with ADMOB yields "adm".
 */
package unnamed;

public class AdModes {

    public enum AdProvider {
        FAN("fan"),

        ADMOB("adm"),

        DFP("pub"),

        OFF("off");

        /**
         * Fixed at construction; getLabel and toString both return this value.
         */
        private final String label;

        AdProvider(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return getLabel();
        }

        public String getLabel() {
            return label;
        }
    }

    public enum NativeAdMode {
        ADVANCED("normal"),
        UNIFIED("unified"),
        OFF("off");

        private final String label;

        NativeAdMode(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return getLabel();
        }

        public String getLabel() {
            return label;
        }
    }
}
