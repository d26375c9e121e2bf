/*
 * Encodes the bytes written to it as Base64 text on a wrapped stream. write packs each byte into a
 * 24-bit buffer, and on every third byte encodeBlock turns the buffer into four alphabet
 * characters. close encodes any one or two leftover bytes with padding before closing the wrapped
 * stream, so close must be called or the tail is lost.
 */
package base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {

  private OutputStream out = null;
  /**
   * Holds up to three pending input bytes in bits 23..0, and bufferCount says how many of them are
   * valid.
   */
  private int buffer = 0;
  private int bufferCount = 0;
  private int lineCount = 0;
  private int lineLength = 0;

  public Base64OutputStream(OutputStream out, int lineLength) {
    this.out = out;
    this.lineLength = lineLength;
  }

  protected void encodeBlock () throws IOException {
    if (bufferCount > 0) {
      // lineCount grows by 4 per block, so a CRLF is written only when it lands exactly on
      // lineLength, e.g. after 19 blocks for 76. A lineLength of 0 or less disables wrapping.
      if (lineLength > 0 && lineCount == lineLength) {
        out.write("\r\n".getBytes());
        lineCount = 0;
      }
      // each output char takes six bits of the 24-bit buffer; missing input bytes become padding
      char b1 = Base64Table.ALPHABET.charAt(buffer << 8 >>> 26);
      char b2 = Base64Table.ALPHABET.charAt(buffer << 14 >>> 26);
      char b3 = bufferCount < 2 ? Base64Table.PAD : Base64Table.ALPHABET.charAt(buffer << 20 >>> 26);
      char b4 = bufferCount < 3 ? Base64Table.PAD : Base64Table.ALPHABET.charAt(buffer << 26 >>> 26);
      out.write(b1);
      out.write(b2);
      out.write(b3);
      out.write(b4);
      lineCount += 4;
      bufferCount = 0;
      buffer = 0;
    }
  }


  @Override
  public void close() throws IOException {
    encodeBlock();
    out.close();
  }

  @Override
  public void write(int i) throws IOException {
    // pack the byte into the 24-bit buffer, most significant byte first
    buffer |= (i & 0xFF) << (16 - bufferCount * 8);
    bufferCount++;
    if (bufferCount == 3) {
      encodeBlock();
    }
  }

}
