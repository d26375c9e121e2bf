/*
 * Turns raw OBD mode 01 reply bytes into display text and keeps no state between calls, so the
 * methods can be called in any order. decode picks a formula by PID from the first two data bytes
 * and prints the result through number, except PID 2, which goes through dtcText. getText builds
 * either a fault-code text or a monitor name and pads it.
 */
package launch;

import android.content.Context;

import java.util.Locale;

/**
 * OBD-II mode 01 codec: turns a PID's A B C D bytes into decimal text (SAE J1979 formulas),
 * fault-code bytes into their text (P0123) and gives the texts of codes and readiness monitors.
 */
public class LogFormatter {

	/**
	 * Indexed by the top two bits of A, so the index is always 0 to 3.
	 */
	private static final String[] DTC_LETTERS = { "P", "C", "B", "U" };

	/**
	 * The context is not kept, so null is accepted.
	 */
	public LogFormatter(Context context) {
	}

	/**
	 * PID 2 gives the fault-code text of [A, B]; every other PID gives its value as ASCII
	 * decimal text, e.g. 0C with 0x1A 0xF8 gives "1726".
	 */
	public byte[] decode(byte pid, byte[] data) {
		int p = pid & 0xFF;
		// Missing bytes read as 0, so a short or empty array never throws. The mask makes 0xF8
		// read as 248, not -8.
		int a = data.length > 0 ? data[0] & 0xFF : 0;
		int b = data.length > 1 ? data[1] & 0xFF : 0;
		int ab = a * 256 + b;
		if (p == 0x02) {
			return dtcText(a, b).getBytes();
		}
		double v;
		switch (p) {
		case 0x04: case 0x11: case 0x2C: case 0x2E: case 0x2F: case 0x45:
		case 0x47: case 0x48: case 0x49: case 0x4A: case 0x4B: case 0x4C:
			v = a * 100.0 / 255;
			break;
		case 0x05: case 0x0F: case 0x46:
			v = a - 40;
			break;
		case 0x06: case 0x07: case 0x08: case 0x09: case 0x2D:
			// Centred on 128: A = 0 gives -100, 128 gives 0 and 255 gives 99.22 after rounding.
			v = (a - 128) * 100.0 / 128;
			break;
		case 0x0A:
			v = a * 3;
			break;
		case 0x0C:
			v = ab / 4.0;
			break;
		case 0x0E:
			v = a / 2.0 - 64;
			break;
		case 0x10:
			v = ab / 100.0;
			break;
		case 0x14: case 0x15: case 0x16: case 0x17: case 0x18: case 0x19: case 0x1A: case 0x1B:
			v = a / 200.0;
			break;
		case 0x1F: case 0x21: case 0x31: case 0x4D: case 0x4E:
			v = ab;
			break;
		case 0x22:
			v = ab * 0.079;
			break;
		case 0x23:
			v = ab * 10;
			break;
		case 0x24: case 0x25: case 0x26: case 0x27: case 0x28: case 0x29: case 0x2A: case 0x2B:
		case 0x34: case 0x35: case 0x36: case 0x37: case 0x38: case 0x39: case 0x3A: case 0x3B:
		case 0x44:
			v = ab * 2.0 / 65536;
			break;
		case 0x32:
			// The cast reads AB as signed, so 0xFFFC gives -4 / 4 = -1.
			v = ((short) ab) / 4.0;
			break;
		case 0x3C: case 0x3D: case 0x3E: case 0x3F:
			v = ab / 10.0 - 40;
			break;
		case 0x42:
			v = ab / 1000.0;
			break;
		case 0x43:
			v = ab * 100.0 / 255;
			break;
		default:
			// 0B, 0D, 30, 33 and the bit-coded PIDs: the value is A itself.
			v = a;
			break;
		}
		return number(v).getBytes();
	}

	/**
	 * The text of a fault code (table 6, id = A * 256 + B) or of a readiness monitor (table 3),
	 * at least 6 characters long.
	 */
	public byte[] getText(int id, int table) {
		String text;
		if (table == 6) {
			text = dtcText(id >> 8 & 0xFF, id & 0xFF);
		} else {
			text = monitorName(id);
		}
		// The six spaces keep the length at 6 or more even for an empty name, and nothing trims
		// them afterwards.
		return (text + "      ").getBytes();
	}

	/** The value as hex text of at least digits digits, e.g. 3072 with 3 gives "C00". */
	public String format(int value, int digits) {
		// Math.max keeps the width at 1 or more, so zero or negative digits still give a valid
		// zero-padded pattern. Wider values are never cut: 3072 with 2 still gives "C00", and -1
		// gives "FFFFFFFF".
		return String.format(Locale.US, "%0" + Math.max(digits, 1) + "X", value);
	}

	private static String dtcText(int a, int b) {
		// Worked example: A = 0x5A has top bits 01, which picks C. Its low six bits 0x1A with B =
		// 0x2B give 0x1A2B, so the text is C1A2B.
		return DTC_LETTERS[a >> 6] + String.format(Locale.US, "%04X", (a & 0x3F) * 256 + b);
	}

	private static String number(double v) {
		// Whole values print with no decimal point, so 88.0 gives "88". Any other value is rounded
		// to two places, so 100/3 gives "33.33".
		if (v == Math.rint(v)) {
			return Long.toString((long) v);
		}
		return String.format(Locale.US, "%.2f", v);
	}

	private static String monitorName(int id) {
		switch (id) {
		case 0x124: return "Misfire";
		case 0x125: return "Fuel System";
		case 0x126: return "Components";
		case 0x140: return "Catalyst";
		case 0x141: return "Heated Catalyst";
		case 0x142: return "Evaporative System";
		case 0x143: return "Secondary Air System";
		case 0x144: return "A/C Refrigerant";
		case 0x145: return "Oxygen Sensor";
		case 0x146: return "Oxygen Sensor Heater";
		case 0x147: return "EGR System";
		case 0x160: return "NMHC Catalyst";
		case 0x161: return "NOx Aftertreatment";
		case 0x163: return "Boost Pressure";
		case 0x165: return "Exhaust Gas Sensor";
		case 0x166: return "PM Filter";
		case 0x167: return "EGR/VVT System";
		// Unknown ids print as hex, e.g. 0x1A0 gives "Monitor 1A0".
		default: return "Monitor " + Integer.toHexString(id).toUpperCase(Locale.US);
		}
	}
}
