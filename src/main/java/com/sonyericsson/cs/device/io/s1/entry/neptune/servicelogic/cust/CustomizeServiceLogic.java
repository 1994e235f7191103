/*
 * Runs a customization job over an S1 protocol channel: it uploads a loader and three software
 * images, rewrites a fixed set of TA units, sends a TA file, then records statistics and shuts the
 * device down. The constructor resolves the protocol service from the bundle context. execute
 * takes the channel from the request and stores it in a field that readUnitData then uses. Every
 * step runs in one try, so the first exception ends the sequence with SERVICE_FAILED, and the five
 * parameter streams are closed in finally whatever the outcome.
 */
package com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFile;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class CustomizeServiceLogic implements ServiceLogic
{
	/**
	 * Keys used by position for the protocol service lookup, the software property, the log
	 * message, the parameter files and the shutdown argument.
	 */
	private static final String[] strings;
	private static final LoggerInterface log;

	private S1Protocol protocol;
	private GenericCommunicationChannel channel;

	public static int flag;

	static
	{
		final String[] p$ = new String[9];
		p$[0] = "";
		p$[1] = "";
		p$[2] = "";
		p$[3] = "";
		p$[4] = "";
		p$[5] = "";
		p$[6] = "";
		p$[7] = "";
		p$[8] = "";
		strings = p$;
		log = LoggingHandler.createLogger();
	}

	/**
	 * The looked-up service is cast to S1Protocol, so any other protocol implementation fails here
	 * with ClassCastException.
	 */
	public CustomizeServiceLogic() throws InvalidSyntaxException
	{
		int counter;

		counter = Activator.mode;
		final BundleContext context = FrameworkUtil.getBundle( this.getClass() ).getBundleContext();
		protocol = (S1Protocol) new ProtocolServiceUtilityImpl( context ).getProtocolService( strings[0] );

		if( counter != 0 )
			CustomizeServiceLogic.flag++;
	}

	/**
	 * Each call builds a new instance with its own protocol lookup and channel field, so that
	 * field is not shared between instances.
	 */
	@Override
	public ServiceLogic createInstance() throws InvalidSyntaxException
	{
		return new CustomizeServiceLogic();
	}

	@Override
	public ServiceResult execute( final ServiceLogicContext request, final ServiceLogicParameters files )
	{
		// Captured before any device work and written back incremented at the end, but only when
		// flag is nonzero.
		int counter = Activator.mode;
		ServiceResult serviceResult = new ServiceResult( ServiceResultType.NOT_APPLICABLE );
		this.channel = request.getChannel();
		InputStream s1ShellStream = null;
		InputStream baseLineStream = null;
		InputStream customNamespaceStream = null;
		InputStream customContentStream = null;
		InputStream taFileStream = null;

		final TessFile s1Shell = files.getParameter( TessFile.class, strings[4] );
		final TessFile baseLine = files.getParameter( TessFile.class, strings[7] );
		final TessFile customNamespace = files.getParameter( TessFile.class, strings[6] );
		final TessFile customContent = files.getParameter( TessFile.class, strings[5] );
		final TessFile taFile = files.getParameter( TessFile.class, strings[3] );
		try
		{
			// All five streams are opened before anything is sent, so if an open throws, nothing
			// has reached the device yet.
			s1ShellStream = files.openStream( s1Shell );
			baseLineStream = files.openStream( baseLine );
			customNamespaceStream = files.openStream( customNamespace );
			customContentStream = files.openStream( customContent );
			taFileStream = files.openStream( taFile );

			// The loader goes first, then its version query, then the images in this order:
			// baseline, custom namespace, custom content.
			protocol.sendSinLoader( channel, s1ShellStream );
			protocol.getLoaderVersion( channel );
			protocol.sendSinFile( channel, baseLineStream );
			protocol.sendSinFile( channel, customNamespaceStream );
			protocol.sendSinFile( channel, customContentStream );

			// The unit writes below run between this openTa and the closeTa after sendTAFile.
			protocol.openTa( channel, 1 );

			// intToBytes packs the constant into the 4-byte payload for unit 3520.
			final byte[] cursorSet = ByteUtils.intToBytes( 0x44464D52, 4, false );
			final TAUnit cursorSetUnit = new TAUnit( 3520, cursorSet );
			protocol.writeTaUnit( channel, cursorSetUnit );

			final int securityLevel = 4;
			// new byte[4] gives four zero bytes; securityLevel is the payload length, not a value
			// stored in the unit.
			final TAUnit saveSecurityLevelTAUnit = new TAUnit( 2212, new byte[securityLevel] );
			protocol.writeTaUnit( channel, saveSecurityLevelTAUnit );

			if( request.isTagActivation() )
			{
				// Only when the request asks for tag activation: unit 2201 gets the value 1 packed
				// into four bytes.
				final byte[] tagActivation = ByteUtils.longToBytes( 1, 4, false );
				final TAUnit tagActivationUnit = new TAUnit( 2201, tagActivation );
				protocol.writeTaUnit( channel, tagActivationUnit );
			}

			// Clear the first 20 bytes of unit 2010, or write an empty one if it is too short
			final byte[] tagUnitContent = readUnitData( 2010 );
			// Example: a 32-byte unit has bytes 0–19 zeroed and keeps bytes 20–31. A failed read
			// returns a 1-byte array, which takes the else branch and writes 20 zero bytes.
			if( tagUnitContent.length > 19 )
			{
				final int tenDigitTagLength = 20;
				for( int i = 0; i < tenDigitTagLength; i++ )
					tagUnitContent[i] = 0;
				protocol.writeTaUnit( channel, new TAUnit( 2010, tagUnitContent ) );
			}
			else
				protocol.writeTaUnit( channel, new TAUnit( 2010, new byte[20] ) );

			// Unit 2020 is overwritten with four zero bytes unconditionally.
			protocol.writeTaUnit( channel, new TAUnit( 2020, new byte[4] ) );

			// An empty modification list goes with the TA file, which is built from the fifth
			// stream while it is still open.
			final ModifyDataContent[] contents = {};
			final TAFile taFileContents = new TAFile( taFileStream );

			protocol.sendTAFile( channel, taFileContents, taFile.getId(), contents );
			protocol.closeTa( channel );
			// Unit 2002 is written in its own open/close cycle, after the TA file has been sent
			// and TA closed.
			protocol.openTa( channel, 1 );

			final byte[] reboot = new byte[4];
			final TAUnit rebootUnit = new TAUnit( 2002, reboot );
			protocol.writeTaUnit( channel, rebootUnit );
			protocol.closeTa( channel );

			// Statistics errors are swallowed inside storeSoftwareInfo, so they cannot turn a
			// finished job into SERVICE_FAILED; shutdown is the last device step.
			storeSoftwareInfo( request.getStatisticsUtil(), baseLine, customContent );
			protocol.shutdown( channel, strings[8] );

			serviceResult = new ServiceResult( ServiceResultType.SUCCESSFUL );
		}
		catch( final Exception e )
		{
			// Any exception, including one from opening a stream, skips the remaining steps and is
			// kept in the result.
			serviceResult = new ServiceResult( ServiceResultType.SERVICE_FAILED, e );
		}
		finally
		{
			StreamUtils.closeInputStream( s1ShellStream );
			StreamUtils.closeInputStream( baseLineStream );
			StreamUtils.closeInputStream( customNamespaceStream );
			StreamUtils.closeInputStream( customContentStream );
			StreamUtils.closeInputStream( taFileStream );
		}

		if( CustomizeServiceLogic.flag != 0 )
			Activator.mode = counter + 1;
		return serviceResult;
	}

	/**
	 * Records name (property strings[1]) and version of the baseline as SW1 and of the custom
	 * content as SW2. One try covers both, so an error on SW1 also skips SW2 and is only logged.
	 */
	private void storeSoftwareInfo( final StatisticsUtil statistics, final TessFile baseLine,
			final TessFile customContent )
	{
		try
		{
			final String sw1Name = baseLine.getProperty( strings[1] );
			final String sw1Version = baseLine.getVersion();
			statistics.storeSoftwareAfter( StatisticsUtil.SoftwareComponent.SW1, sw1Name, sw1Version );

			final String sw2Name = customContent.getProperty( strings[1] );
			final String sw2Version = customContent.getVersion();
			statistics.storeSoftwareAfter( StatisticsUtil.SoftwareComponent.SW2, sw2Name, sw2Version );
		}
		catch( final Exception e )
		{
			log.info( strings[2] );
		}
	}

	/**
	 * Reads over the channel field, so it must run after execute has set it. Any read error yields
	 * a one-byte zero array, which execute treats as too short.
	 */
	private byte[] readUnitData( final long unitnumber )
	{
		byte[] tagUnitContent;
		try
		{
			final TAUnit tagUnit = protocol.readTaUnit( channel, unitnumber );
			tagUnitContent = tagUnit.getUnitData();
		}
		catch( final Exception e )
		{
			final int minimumOneByteLength = 1;
			tagUnitContent = new byte[minimumOneByteLength];
		}
		return tagUnitContent;
	}
}
