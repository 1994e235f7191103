/*
 * Holds a fixed set of six named parameters on top of ParamTable's key/value store. Values come in
 * through create (via the private six-argument constructor), through the row-array constructor, or
 * through the inherited parse. They are read back by key through the six getters. checkKey turns
 * away any key outside the six while parsing, and commit then requires every one of the six to be
 * non-empty.
 */
package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ParamRecord
  extends ParamTable
{
  public static final String keyFirst;
  public static final String keySecond;
  public static final String keyThird;
  public static final String keyFourth;
  public static final String keyFifth;
  public static final String keySixth;
  /**
   * Message fragments that checkKey joins with the rejected key and the list of accepted keys.
   */
  private static final String[] messages;
  
  /**
   * Runs once at class load, so all six keys and the messages are ready before any constructor,
   * getter or checkKey call uses them.
   */
  static
  {
    keySecond = decode("");
    keyFirst = decode("");
    keyThird = decode("");
    keyFifth = decode("");
    keyFourth = decode("");
    keySixth = decode("");
    messages = new String[] { decode(""), decode(""), decode(""), decode("") };
  }
  
  // Strings are stored XOR-masked with a five-character key.
  private static String decode(String encoded)
  {
    // The mask cycles with position, e.g. index 7 gives 7 % 5 = 2 and mask 94; XOR with the same
    // mask reverses itself, and intern returns the shared instance of the result.
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 124;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 94;
          break;
        case 3:
          mask = 1;
          break;
        default:
          mask = 43;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }
    return new String(chars).intern();
  }
  
  public ParamRecord() {}
  
  /**
   * putValue ignores null arguments, so a null passed to create leaves that key absent and its
   * getter returns ParamTable.defaultValue.
   */
  private ParamRecord(String first, String second, String third, String fourth, String fifth, String sixth)
  {
    putValue(keyFirst, first);
    putValue(keySecond, second);
    putValue(keyThird, third);
    putValue(keyFourth, fourth);
    putValue(keyFifth, fifth);
    putValue(keySixth, sixth);
  }
  
  /**
   * Copies each row's name and value without running checkKey, so rows may carry keys other than
   * the six.
   */
  public ParamRecord(DataScriptRowParamValue[] values)
  {
    super(values);
  }
  
  public static ParamRecord create(String first, String second, String third, String fourth, String fifth, String sixth)
  {
    return new ParamRecord(first, second, third, fourth, fifth, sixth);
  }
  
  /**
   * Each getter goes through lookup, so a missing key yields ParamTable.defaultValue rather than
   * null.
   */
  public String getFirst()
  {
    return lookup(keyFirst);
  }
  
  public String getSecond()
  {
    return lookup(keySecond);
  }
  
  public String getThird()
  {
    return lookup(keyThird);
  }
  
  public String getFourth()
  {
    return lookup(keyFourth);
  }
  
  public String getFifth()
  {
    return lookup(keyFifth);
  }
  
  public String getSixth()
  {
    return lookup(keySixth);
  }
  
  @Override
  protected void checkKey(String key)
    throws ParamException
  {
    // parse calls this for every key before validating or storing its value, so a single unknown
    // key aborts the whole parse.
    if ((!key.equals(keyFirst)) && (!key.equals(keySecond)) && (!key.equals(keyThird)) && (!key.equals(keyFourth)) && (!key.equals(keyFifth)) && (!key.equals(keySixth))) {
      throw new ParamException(new StringBuilder(messages[0]).append(key).append(messages[2]).append(messages[1]).append(keyFirst).append(messages[3]).append(keySecond).append(messages[3]).append(keyThird).append(messages[3]).append(keyFourth).append(messages[3]).append(keyFifth).append(messages[3]).append(keySixth).append("").toString());
    }
  }
  
  @Override
  protected void commit()
    throws ParamException
  {
    // Runs at the end of parse; when the table was empty before parsing, values holds the parsed
    // pairs only temporarily, so this check sees exactly what was parsed, with defaultValue
    // standing in for absent keys.
    ParamWriter.requireNotEmpty(keyFirst, lookup(keyFirst));
    ParamWriter.requireNotEmpty(keySecond, lookup(keySecond));
    ParamWriter.requireNotEmpty(keyThird, lookup(keyThird));
    ParamWriter.requireNotEmpty(keyFourth, lookup(keyFourth));
    ParamWriter.requireNotEmpty(keyFifth, lookup(keyFifth));
    ParamWriter.requireNotEmpty(keySixth, lookup(keySixth));
  }
  
  @Override
  protected void store(String key, String value) {}
  
  @Override
  public String[] resolveNames(String nameIn)
  {
    return null;
  }
}
