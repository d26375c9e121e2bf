/*
 * Holds the 64 encoding characters in index order, plus the padding character, as shared
 * constants.
 */
package base64;

/**
 * The standard Base64 alphabet (RFC 4648) and its padding character.
 */
class Base64Table {

  static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  static final char PAD = '=';
}
