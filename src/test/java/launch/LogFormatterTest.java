/*
 * Checks LogFormatter's decode against known PID results and the fault-code text layout. A helper
 * builds byte arrays from ints, so values over 127 can be written as they read.
 */
package launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogFormatterTest {

	private final LogFormatter codec = new LogFormatter(null);

	private String decode(int pid, int... bytes) {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low eight bits, so 0xF8 becomes the byte -8, which decode masks
			// back to 248.
			data[i] = (byte) bytes[i];
		}
		return new String(codec.decode((byte) pid, data));
	}

	@Test
	public void pageStreamsUseTheMode01Formulas() {
		assertEquals("1726", decode(0x0C, 0x1A, 0xF8, 0, 0));   // rpm (256A+B)/4
		assertEquals("88", decode(0x0D, 88, 0, 0, 0));          // km/h
		assertEquals("-40", decode(0x05, 0, 0, 0, 0));          // coolant A-40
		assertEquals("50", decode(0x0F, 90, 0, 0, 0));          // intake air A-40
		assertEquals("-60", decode(0x0E, 8, 0, 0, 0));          // timing advance A/2-64
		assertEquals("12.34", decode(0x10, 0x04, 0xD2, 0, 0));  // MAF (256A+B)/100
		assertEquals("100", decode(0x11, 255, 0, 0, 0));        // throttle A*100/255
		assertEquals("0.64", decode(0x14, 128, 0, 0, 0));       // O2 voltage A/200
		assertEquals("-100", decode(0x06, 0, 0, 0, 0));         // fuel trim (A-128)*100/128
		// 0x35E8 is 13800 and 13800 / 1000 prints as "13.80". Parsing it back as a float gives
		// "13.8".
		assertEquals("13.8", String.valueOf(Float.parseFloat(decode(0x42, 0x35, 0xE8, 0, 0)))); // module voltage
	}

	@Test
	public void faultCodesGetTheirLetterAndFourHexDigits() {
		assertEquals("P0123", decode(2, 0x01, 0x23));
		assertEquals("C1A2B", decode(2, 0x5A, 0x2B));
		assertEquals("B0001", decode(2, 0x80, 0x01));
		// 0xFF has top bits 11, which pick U. The low bits 0x3F with B = 0xFF give 3FFF.
		assertEquals("U3FFF", decode(2, 0xFF, 0xFF));
		// the fault list drops a code whose text is shorter than 6 characters
		assertTrue(new String(codec.getText(0x0123, 6)).startsWith("P0123 "));
		// 0x147 is a named monitor, and the padding adds six spaces on top of its name.
		assertTrue(codec.getText(0x147, 3).length >= 6);
	}
}
