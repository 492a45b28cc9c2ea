/*
 * Stores an int as the value plus a random offset in [0, 1500000) chosen per instance, and the
 * getters subtract that offset; for example, setting 7 with offset 1000 stores 1007 and reads back
 * 7.
 */
package app.reboot;

import java.util.Random;

public class ScrambledInt {

    public int value;
	public int offset = new Random().nextInt(1500000);

    public ScrambledInt(int valueToScramble) {
        value = valueToScramble + offset;
    }

    public String getValueString() {
        return String.valueOf(value - offset);
    }

    public void setValue(int valueToScramble) {
        value = valueToScramble + offset;
    }

    public int getValue() {
        return value - offset;
    }

}
