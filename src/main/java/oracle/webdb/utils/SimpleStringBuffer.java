/*
 * Wraps a StringBuilder of a chosen starting capacity so that string and int appends return the
 * same buffer and chain into one final toString call.
 */
package oracle.webdb.utils;

/**
 * An unsynchronized string buffer whose appends chain.
 */
public class SimpleStringBuffer {

	private final StringBuilder mBuffer;

	public SimpleStringBuffer(int capacity) {
		mBuffer = new StringBuilder(capacity);
	}

	public SimpleStringBuffer append(String value) {
		mBuffer.append(value);

		return this;
	}

	public SimpleStringBuffer append(int value) {
		mBuffer.append(value);

		return this;
	}

	public String toString() {
		return mBuffer.toString();
	}
}
