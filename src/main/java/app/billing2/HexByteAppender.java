package app.billing2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Appends one byte to the builder as two hex digits, high nibble first, so 0x3c gives "3C".
 */
public final class HexByteAppender extends AbstractFunction1 implements Serializable {
	public final HexDigitTable table;
	public final scala.collection.mutable.StringBuilder builder;

	public HexByteAppender(HexDigitTable table, scala.collection.mutable.StringBuilder builder) {
		this.table = table;
		this.builder = builder;
	}

	@Override
	public final Object apply(Object b) {
		byte value = BoxesRunTime.unboxToByte(b);
		// The mask undoes sign extension: byte 0xF0 is -16, -16 >> 4 is -1, and the mask turns
		// that into 15.
		builder.append(table.digits[(value >> 4) & 0xF]);
		// foreach drops the returned builder.
		return builder.append(table.digits[value & 0xF]);
	}
}
