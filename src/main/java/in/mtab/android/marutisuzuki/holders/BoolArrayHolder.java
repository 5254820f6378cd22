/*
 * Mutable box for one boolean array, stored and returned by reference without copying.
 */
package in.mtab.android.marutisuzuki.holders;

public class BoolArrayHolder
    {
        private boolean[] flags;

        public boolean[] getFlags() {
            return flags;
        }

        public void setFlags(boolean[] flags) {
            this.flags = flags;
        }
    }
