/*
 * Mutable box for a single int, which reads as zero until setValue is called.
 */
package in.mtab.android.marutisuzuki.holders;

public class IntHolder
        {
            private int value;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
