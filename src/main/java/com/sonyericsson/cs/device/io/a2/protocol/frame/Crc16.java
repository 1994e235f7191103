/*
 * Computes a running 16-bit CRC, one byte at a time. update passes each array byte in order to
 * updateByte, which folds it into the crc field. getCrc reads that field without resetting it, so
 * one instance's result spans every update call made on it.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

public class Crc16
{
  private short crc = 0;

  public void update(byte[] data)
  {
    boolean flag = Message.flag;
    int i = 0;
    boolean checkBounds = !flag;
    while (true) {
      if (checkBounds) {
        if (i < data.length) {
          checkBounds = false;
          continue;
        }
        if (!flag) {
          return;
        }
      } else {
        updateByte(data[i]);
      }
      i++;
      checkBounds = true;
    }
  }

  // CRC-16 with polynomial 0x1021, most significant bit first
  protected void updateByte(byte newByte)
  {
    boolean flag = Message.flag;
    // Worked example, starting from crc 0 with byte 0x01: the XOR gives 0x0100, and the eighth
    // shift carries the top bit out, leaving 0x1021.
    this.crc ^= newByte << 8;
    byte bitsLeft = 8;
    while (true)
    {
      if ((this.crc & 0x8000) != 0) {
        this.crc = (short)(this.crc << 1 ^ 0x1021);
        if (flag)
          this.crc <<= 1;
      }
      else {
        this.crc <<= 1;
      }
      while (--bitsLeft <= 0) {
        if (!flag) {
          return;
        }
      }
    }
  }

  public short getCrc() { return this.crc; }

}
