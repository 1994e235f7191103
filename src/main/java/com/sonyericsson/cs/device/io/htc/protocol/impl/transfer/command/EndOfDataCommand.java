/*
 * Encodes the EndOfData command as a text command with empty text.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

/**
 * Class for the EndOfData-command.
 *
 */
public class EndOfDataCommand
extends Command {

   @Override
   public byte[] encode() {
      return encodeText( "" );
   }

}
