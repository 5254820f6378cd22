/*
 * Pairs a label with an index, both fixed by the constructor since no setters exist; isEnabled
 * returns the enabled flag, which starts false.
 */
package in.mtab.android.marutisuzuki.values;

public class TaggedValue
    {

        private boolean enabled = false;
        private String label;
        private int index;
        private String statusCode = "0";

        public TaggedValue(String label, int index) {
            this.label = label;
            this.index = index;
        }


        public boolean isEnabled() {
            return enabled;
        }

        public int getIndex() {
            return index;
        }
        public String getLabel() {
            return label;
        }
    }
