package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

/**
 * Instruction implementation for simple text.
 */
class InstructionText implements com.sonyericsson.cs.ma.fc.core.instruction.Instruction {
/**
 * String with text for the instruction.
 */
private final String text;
/**
 * Exception message, kept in encoded form and decoded when the class is loaded.
 */
private static final String MESSAGE = decode("");

/**
 * Decodes a text stored in encoded form.
 *
 * @param encoded
 *            the encoded text
 * @return the decoded text
 */
private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        final int key;
        switch (i % 5) {
            case 0:
                key = 118;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 25;
                break;
            default:
                key = 114;
                break;
        }
        chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
}

/**
 * Creates the instruction for the specified text.
 * If the text is null an exception is thrown.
 *
 * @param aText
 *            String with the instruction text.
 * @throws IllegalArgumentException
 *             if string is null.
 */
InstructionText(final String aText) throws IllegalArgumentException {
    if (aText == null) {
        throw new IllegalArgumentException(MESSAGE);
    }
    text = aText;
}

/**
 * Get instruction text.
 *
 * @return Text String primary used in the UI.
 */
public String getText() {
    return text;
}

/**
 * {@inheritDoc}
 */
@Override
public String toString() {
    return getText();
}

}
