package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.errors.ErrorCodes;

import java.util.Arrays;

/**
 * Parse memstick data and extract metadata records.
 * 
 */
public class MemStickRecordParser {

	private static LoggerInterface logger = LoggingHandler.createLogger();

	private static final int RECORD_HEADER_LENGTH = 1;
	private static final int RECORD_HEADER_INDEX_LENGTH = 1;
	private static final int RECORD_HEADER_INDEX_LENGTH_1 = 2;
	private static final int RECORD_HEADER_INDEX_LENGTH_2 = 3;
	private static final int RECORD_HEADER_INDEX_LENGTH_3 = 4;
	private static final int RECORD_HEADER_INDEX_LENGTH_4 = 5;
	private static final int RECORD_HEADER_INDEX_LENGTH_5 = 6;

	/**
	 * Parse memstick data and extract individual metadata records.
	 * 
	 * Each found metadata record will be extracted from {@code data} and placed to
	 * {@code output}. Data of a record that does not fit is moved to the front of {@code data}.
	 * 
	 * @param data
	 *            the file data.
	 * @param alreadyRead
	 *            how much already has been read from {@code data}
	 * @param output
	 *            that bytearray to write extracted file data.
	 * @return the result
	 */
	public ParseResult parseRecords(byte[] data, int alreadyRead, byte[] output) {
		ParseResult result;
		boolean alternateFlow = Flags.alternateFlow;
		if (isValidBuffer(data, output)) {
			int recordPosition = 0;
			int recordHeader = getHeaderDigit(data, recordPosition);
			int recordLength = getRecordLength(data, recordPosition);
			int writePosition = 0;
			boolean incompleteLastRecord = true;
			while (incompleteLastRecord) {
				// Stop when the record lies outside the input or does not fit in the output
				if (recordHeader == 9 || recordPosition >= data.length || recordLength < 0
				        || writePosition + recordLength > output.length) {
					break;
				}
				int nextRecordPosition = recordPosition
				        + (RECORD_HEADER_INDEX_LENGTH_2 + recordHeader + RECORD_HEADER_LENGTH);
				if (recordHeader != 0) {
					if (alreadyRead > 0) {
						// Already read data
						if (recordLength > alreadyRead) {
							// Part of record already read, read only unread data
							nextRecordPosition += alreadyRead;
							recordLength -= alreadyRead;
							alreadyRead = 0;
							if (alternateFlow) {
								nextRecordPosition += recordLength;
								alreadyRead -= recordLength;
								recordLength = 0;
							}
						} else { // Whole record already read, only skip record
							nextRecordPosition += recordLength;
							alreadyRead -= recordLength;
							recordLength = 0;
						}
					}

					if (nextRecordPosition < 0 || recordLength < 0
					        || nextRecordPosition > data.length - recordLength
					        || writePosition > output.length - recordLength) {
						break;
					}
					System.arraycopy(data, nextRecordPosition, output, writePosition, recordLength);
					writePosition += recordLength;

				}
				recordPosition = nextRecordPosition + (recordLength + RECORD_HEADER_LENGTH);
				recordHeader = getHeaderDigit(data, recordPosition);
				if (recordHeader == 9) {
					incompleteLastRecord = false;
					break;
				}
				recordLength = getRecordLength(data, recordPosition);
				if (alternateFlow) {
					incompleteLastRecord = false;
					break;
				}
			}
			if (incompleteLastRecord) {
				// Copy all unparsed data to the front of the data array
				byte[] remaining = Arrays.copyOfRange(data, Math.min(recordPosition, data.length),
				        data.length);
				System.arraycopy(remaining, 0, data, 0, remaining.length);
				result = new ParseResult(remaining.length, writePosition);
			} else { // no more parsable data
				result = new ParseResult(0, writePosition);
			}
		} else { // invalid input data
			result = new ParseResult(0, 0);
		}
		return result;
	}

	private boolean isValidBuffer(byte[] data, byte[] output) {
		if (data == null || output == null) {
			logger.warn(ErrorCodes.EC_C1_01F, "");
			return false;
		} else if (data.length == 0) { // empty buffer
			return false;
		} else if (getHeaderDigit(data, 0) == 9) { // last record marker
			return false;
		}

		return true;
	}

	/**
	 * Determine length of data record. Special empty records are also handled here.
	 * 
	 * @param destinationData
	 *            memstick data to determine record length within
	 * @param recordHeaderPosition
	 *            current position within {@code destinationData}.
	 */
	private int getRecordLength(byte[] destinationData, int recordHeaderPosition) {
		int recordHeaderDigit = getHeaderDigit(destinationData, recordHeaderPosition);
		if (recordHeaderPosition < 0
		        || destinationData.length <= recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_1) {
			return -1;
		}
		if (recordHeaderDigit == 0
		        && destinationData.length > recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_5
		        && ByteUtils.signedByteToUnsignedByte(destinationData[recordHeaderPosition
		        + RECORD_HEADER_INDEX_LENGTH_2]) == 0
		        && ByteUtils.signedByteToUnsignedByte(
		                destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_3]) == 0x19
		        && ByteUtils.signedByteToUnsignedByte(
		                destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_4]) == 0xDA
		        && ByteUtils.signedByteToUnsignedByte(
		                destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_5]) == 0xDF) {
			if (ByteUtils.signedByteToUnsignedByte(
			        destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_1]) == 0x10) {
				logger.warn(ErrorCodes.EC_C1_00B, "");
				return 0x1e - (recordHeaderDigit + 2);
			} else if (ByteUtils.signedByteToUnsignedByte(
			        destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_1]) == 0x1F) {
				logger.warn(ErrorCodes.EC_C1_00C, "");
				return 0x23 - (recordHeaderDigit + 2);
			}
		}
		return getPayloadLength(destinationData, recordHeaderPosition) - (recordHeaderDigit + 2);
	}

	private int getPayloadLength(byte[] destinationData, final int recordHeaderPosition) {
		return ByteUtils.signedByteToUnsignedByte(
		        destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH_1]);
	}

	/**
	 * Header length digit.
	 */
	private int getHeaderDigit(byte[] destinationData, int recordHeaderPosition) {
		int digit = -1;
		if (destinationData.length > recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH) {
			digit = ByteUtils
			        .signedByteToUnsignedByte(destinationData[recordHeaderPosition + RECORD_HEADER_INDEX_LENGTH])
			        - '0';
		}
		return digit;
	}

}
