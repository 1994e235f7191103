/*
 * Registers the HTC protocol service when the OSGi bundle starts. start wraps the bundle context
 * in a ProtocolServiceUtilityImpl and adds a new HtcProtocolService under serviceName. The static
 * initializer builds serviceName once, at class load, so it is set before start can run. stop does
 * nothing.
 */
package com.sonyericsson.cs.device.io.htc.protocol;

import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.Command;
import com.sonyericsson.cs.device.io.htc.protocol.service.HtcProtocolService;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.annotation.Marker;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator for the HTC protocol bundle.
 *
 */
@Marker
public class Activator
implements BundleActivator {

   /**
    * Set once in the static block and interned, so every start call registers under the same name.
    */
   private static final String serviceName;
   /**
    * Public, static and mutable, with a default of 0. This class never assigns it; while it stays
    * nonzero, each start call bumps Command.startCount.
    */
   public static int startCount;

   static {
      // XOR-decodes the encoded string
      char[] chars = "".toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         // The key depends only on i % 5, so characters 0, 5, 10 and so on share a key.
         switch ( i % 5 ) {
            case 0:
               key = 101;
               break;
            case 1:
               key = 97;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 122;
               break;
            default:
               key = 39;
               break;
         }
         // XOR with the same key twice gives back the original character, so this loop maps in
         // both directions.
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      serviceName = new String( chars ).intern();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void start( BundleContext context )
   throws Exception {
      ProtocolServiceUtilityImpl protocolService = new ProtocolServiceUtilityImpl( context );
      // A new HtcProtocolService instance is made and registered on every start.
      protocolService.addProtocolService( serviceName, new HtcProtocolService() );
      if ( startCount != 0 ) {
         Command.startCount++;
      }
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public void stop( BundleContext context )
   throws Exception {
   }

}
