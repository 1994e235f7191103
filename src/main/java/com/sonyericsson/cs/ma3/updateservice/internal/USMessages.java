/*
 * Holds every user-facing text of the update wizard as a public static String field, filled from a
 * properties resource bundle for the chosen locale, with a fixed-locale bundle also passed as a
 * fallback. The static initializer first decodes the bundle base name and the log texts, then
 * creates the logger, then calls setLocale with the JVM default locale, so binding happens as soon
 * as the class loads. Each later setLocale call binds the fields again and records the locale of
 * the bundle actually loaded. getAllStrings reads the fields back by reflection, so a new public
 * static String field declared here is included automatically.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.generic.annotation.LocalizedMessages;
import com.sonyericsson.cs.generic.binding.ResourceBinder;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The localized messages for the Update Service application.
 * Holds values for all message properties of the bound resource bundle for the current locale.
 */
@LocalizedMessages
public class USMessages
{
    /**
     * Created in the static initializer before setLocale runs, because setLocale logs through it.
     */
    private static LoggerInterface logger;
    /**
     * Locale of the bundle actually loaded, which can differ from the one requested; it stays
     * unchanged when loading fails.
     */
    private static Locale locale;

    // ================================================
    // =============== Message fields start ===========
    // ================================================

	public static String BeforeUpdatingPhone;
	public static String MakeSurePhoneDisconnected;
	public static String MakeSureBatteryIsHalfFull;
	public static String BackupGoodIdea;
	public static String CheckUsbCable;

		// Button Labels
		public static String Button_Next;
		public static String Button_Previous;
		public static String Button_Back;
		public static String Button_Retry;
		public static String Button_Cancel;
		public static String Button_Exit;
		public static String Button_Yes;
		public static String Button_No;
		public static String Button_Ok;
		public static String Button_UpdateMore;

	public static String Product_SelectProduct;

	public static String Backup_Why;
	public static String Backup_HowToBackup;
	public static String Backup_BackupInfo;
	public static String Backup_How;
	public static String Backup_HowToBackupClose;

		// Storage Check
		public static String Storage_Title;
		public static String Storage_VerifyStorageHeading;
        public static String Storage_VerifyStorageInfo;
        public static String Storage_Verified;
        public static String Storage_StartPhone;
        public static String Storage_DisconnectUsbFromPhone;
        public static String Storage_CheckStatusBarLowMemory;
        public static String Storage_TipLowMemory;

		// Connection Check
		public static String Connect_ConnectingPhone;
		public static String Connect_ConnectingDevice;
		public static String Connect_CheckingConnectedPhone;
		public static String Connect_CheckingConnectedProduct;
		public static String Connect_UpdateProcessPhone;
		public static String Connect_UpdateProcessDevice;
		public static String Connect_ModifiedPhone;
		public static String Connect_UnsupportedProduct;
		public static String Connect_UnsupportedProductInfo;

		//Product Select
		public static String Product_SelectPhone;
		public static String Product_Select_By_Type;
		public static String Product_Select_Model;
		public static String Product_Go_Directly_To;

		public static String Startup_Welcome;
		public static String Startup_Initializing;
		public static String Startup_NoNetworkTitle;
		public static String Startup_NoNetworkMsg;

		/**
		 * Twenty separate numbered fields; getAllStrings returns each one as its own entry, the
		 * same as any other message field.
		 */
		public static String Number_1;
		public static String Number_2;
		public static String Number_3;
		public static String Number_4;
		public static String Number_5;
		public static String Number_6;
		public static String Number_7;
		public static String Number_8;
		public static String Number_9;
		public static String Number_10;
		public static String Number_11;
		public static String Number_12;
		public static String Number_13;
		public static String Number_14;
		public static String Number_15;
		public static String Number_16;
		public static String Number_17;
		public static String Number_18;
		public static String Number_19;
		public static String Number_20;

		//Path step labels
		public static String PathStep_Product;
		public static String PathStep_Connect;
		public static String PathStep_Confirm;
		public static String PathStep_Install;
		public static String PathStep_Finished;

		//Confirmation page
		public static String Confirm_UpToDatePhone;
		public static String Confirm_UpToDateProduct;
		public static String Confirm_UpToDateInfo;
		public static String Confirm_Install;
		public static String Confirm_Update;
		public static String Confirm_Reinstall;
		public static String Confirm_ReinstallInfo;
		public static String Confirm_UserDataNotLost;
		public static String Confirm_UserDataLost;
		public static String Confirm_UpdateAvailablePhone;
		public static String Confirm_UpdateAvailableProduct;
		public static String Confirm_UpdateAvailableInfoPhone;
		public static String Confirm_UpdateAvailableInfo;
		public static String Confirm_PopUpConfirmTitle;
		public static String Confirm_PopUpConfirmInfo;
		public static String Confirm_ConfirmInstallation;
		public static String Confirm_Note;
		public static String Confirm_SelectType;
		public static String Confirm_ChoiceUpdateInfo;
		public static String Confirm_ChoiceUpdateResetInfo;

		//Install page
		public static String Install_DownloadAndInstall;
		public static String Install_Downloading;
		public static String Install_DownloadCompleted;
		public static String Install_Installing;
		public static String Install_InstallingSoftwarePhone;
		public static String Install_InstallingSoftwareDevice;
		public static String Install_FinalizingInfo;
		public static String Install_DoNotDisconnectPhone;
		public static String Install_DoNotDisconnectDevice;
		public static String Install_PleaseBePatient;

		// Finished page
		public static String Finished_Finished;
		/**
		 * Fields without a group prefix, such as Update, are treated the same as prefixed ones,
		 * because getAllStrings selects fields by modifiers and type only.
		 */
		public static String Update;
		public static String UpdateCompleted;
		public static String Finished_PhoneUpdated;
		public static String Finished_NoUpdatesPhone;
		public static String Finished_NoUpdatesProduct;
		public static String Finished_NoUpdatesInfoPhone;
		public static String Finished_NoUpdatesInfoProduct;
		public static String Finished_ProductUpdated;
		public static String Finished_InstallationFailed;
		public static String Finished_MoreHelp;
		public static String Finished_UpdateFailed;
		public static String Finished_InstallationFailedRetryPhone;
		public static String Finished_InstallationFailedRetryProduct;
		public static String Finished_InstallationFailedPhoneLost;
		public static String Finished_InstallationSuccessful;
		public static String Finished_InstallationFailedProductLost;
		public static String Finished_InstallationFailedDownloadError;

		// Licence dialog
		public static String LicenseDialog_Title;

		//Language settings
		public static String LanguagePopUp_LanguageSettings;
		public static String LanguagePopUp_SelectLanguage;

		//Proxy login
		public static String ProxyLogin_LginErrorMessage;
		public static String ProxyLogin_LginErrorTitle;
		public static String ProxyLogin_LoginCancelButton;
		public static String ProxyLogin_LoginOKButton;
		public static String ProxyLogin_LoginPasswordLabel;
		public static String ProxyLogin_LoginTitle;
		public static String ProxyLogin_LoginUsernameLabel;

		//Already running dialog
		public static String AlreadyRunning_Info;
		public static String AlreadyRunning_Title;

		// PlayNow
		public static String PlayNow_DidYouWrite;
        public static String PlayNow_VoucherCode;
        public static String PlayNow_LastChanceWrite;
        public static String PlayNow_WriteDown;
        public static String PlayNow_Expires;
        public static String PlayNow_Charges;
        public static String PlayNow_ThankYou;
        public static String PlayNow_FindOut;
        public static String PlayNow_FindOutInfo ;

        // Errors
        public static String ProductTracker_FailedToCheckForUpdates;
        public static String ProductTracker_FailedToCheckForUpdatesInfo;

        public static String ProductTracker_FailedToDetectProduct;
        public static String ProductTracker_FailedToDetectProductInfo;

        public static String Application_Unavailable;
        public static String Application_UnavailableInfo;
        public static String Application_UnexpectedError;
        public static String Application_UnexpectedErrorInfo;

        public static String Application_Version;

        public static String USFrame_UpdateService;
        public static String USFrame_UpdateServicePro;

        // Welcome Page
        public static String  Welcome_Welcome;
        public static String  Welcome_BringTheLatestSoftware;
        public static String  Welcome_NoteLiveView;
        public static String  Welcome_BeforeYouStart;
        public static String  Welcome_Instruction;
        public static String  Welcome_Language;
        public static String  Welcome_RecommendBackup;
        public static String  Welcome_HowtoBackup;
        public static String  Welcome_Exit;
        public static String  Welcome_Start;
        public static String  Welcome_LicenseAgreementLink;

        // Form Factor Page
        public static String FormFactor_ShowAll;
        public static String FormFactor_ShowSlider;
        public static String FormFactor_ShowStick;
        public static String FormFactor_ShowClamshell;
        public static String FormFactor_ShowQwerty;
        public static String FormFactor_PcCard;
        public static String FormFactor_ShowPda;
        public static String FormFactor_ShowAccessories;
        public static String FormFactor_ShowSwivel;

        //Release Notes Page
        public static String ReleaseNotes_ReleaseNotes;
        public static String ReleaseNotes_MoreDetails;
        public static String ReleaseNotes_WhatsNew;
        public static String ReleaseNotes_UnsupportedLanguage;

        public static String Startup_ProgressInitializing;
        public static String Startup_ProgressServerConnect;
        public static String Startup_ProgressConfigureNetwork;
        public static String Startup_ProgressSynchronizing;
        public static String Startup_ProgressCheckingUpdates;
        // ================================================
        // ================Message fields end =============
        // ================================================

        // ================================================
        // ============Implementation start ===============
        // ================================================

    private static final String[] strings;
    /**
     * A plain static boolean, false until assigned; getAllStrings reads it and
     * LocalizedName.toString writes it.
     */
    public static boolean flag;

    static {
        // decodes the texts; each character is xor-ed with a key cycling every five positions
        String[] encoded = { "", "", "", "", "", "" };
        // Decoded texts are kept in strings by index. Entry 4 is the bundle base name and entry 5
        // names the fallback locale. Entries 0, 2 and 3 build the info log line, and entry 1
        // prefixes the error log.
        String[] decoded = new String[6];
        for (int n = 0; n < encoded.length; n++) {
            char[] out = encoded[n].toCharArray();
            int length = out.length;
            int i = 0;
            while (i < length) {
                int key;
                // i % 5 picks the key, so positions 0, 5 and 10 share one key, and position 7 uses
                // the case-2 key.
                switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                	key = 54;
                    break;
                case 2:
                	key = 89;
                    break;
                case 3:
                	key = 67;
                    break;
                default:
                    key = 11;
                    break;
                }
                // XOR maps each char to exactly one char, so each decoded text has the same length
                // as its input.
                out[i] = (char) (out[i] ^ key);
                i++;
            }
            // intern() makes each decoded text the canonical pooled instance.
            decoded[n] = new String(out).intern();
        }
        strings = decoded;
        // The order matters: strings and logger must both be set before setLocale, which reads
        // them.
        logger = LoggingHandler.createLogger();
        // The first binding uses the JVM default locale; callers may switch later through
        // setLocale.
        setLocale(Locale.getDefault());
    }

	/**
	 * Sets the locale for which the messages should be presented.
	 * @param locale the requested locale
	 */
	public static void setLocale(Locale locale)
	{
		try
		{
            // The Control passed here governs lookup of the requested bundle only; the default
            // bundle below uses the standard lookup.
            final MessagesBundleControl control = new MessagesBundleControl();
			// getBundle throws MissingResourceException when no bundle matches. That skips the
			// rest of the try, so the fields and the locale keep their previous values.
			final ResourceBundle resourceBundle = PropertyResourceBundle.getBundle(strings[4], locale, control);
			// A second bundle for the fixed locale named by strings[5], given to the binder as the
			// default source alongside the requested one.
			final ResourceBundle defaultResourceBundle = PropertyResourceBundle.getBundle(strings[4], new Locale(strings[5]));
			// A fresh binder is made on each call. bind receives the class itself because the
			// message fields are static and no instance exists.
			final ResourceBinder resourceBinder = new ResourceBinder();
			resourceBinder.bind(
				USMessages.class,
				resourceBundle,
				defaultResourceBundle);

			// Records the locale of the bundle that was found rather than the argument, so
			// getLocale reports what was actually loaded.
			USMessages.locale = resourceBundle.getLocale();
			// Logs the loaded locale and the requested one, joined by decoded texts 0, 2 and 3.
			logger.info(new StringBuilder(
            		strings[0]).append(USMessages.locale).append(strings[2]).append(locale).append(strings[3]).toString());
        }
        catch (MissingResourceException e)
        {
        	// The failure is logged with error code EC_B6_000 and not rethrown. Callers, including
        	// the static initializer, continue with whatever the fields held before, which is null
        	// during class loading.
        	logger.error(ErrorCodes.EC_B6_000, new StringBuilder(strings[1]).append(e.getMessage()).toString(), e);
        }
	}

	/**
	 * @return the currently set locale
	 */
	public static Locale getLocale()
	{
		// Null only if the first setLocale call, run at class load, found no bundle.
		return locale;
	}

    /**
     * All members are static, so the class is never instantiated.
     */
    private USMessages(){
    }

    /**
     * @return the values of all public static message fields
     */
    public static String[] getAllStrings(){
    	boolean previous = flag;
        // getDeclaredFields covers only this class and returns fields in no specified order, so
        // the result need not follow declaration order.
        Field [] fields = USMessages.class.getDeclaredFields();

        // Values are collected in a list first because the number of matching fields is known only
        // after filtering.
        List<String> result = new ArrayList<String>();
        if (previous) {
            PageFlags.flag = !PageFlags.flag;
        }
        for (final Field field : fields) {
            // Modifiers must match exactly, so only fields that are public and static with no
            // other modifier pass. This excludes the private logger, locale and strings, and any
            // public static final field. The String type check excludes flag.
            if (field.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) &&
            		field.getType() == String.class) {
            	try {
					// The fields are static, so get takes null; a field that is still null adds a
					// null entry.
					result.add((String)field.get(null));
				} catch (IllegalAccessException e) {
					// Not expected for public fields of this public class; the exception is
					// wrapped unchecked so the method needs no throws clause.
					throw new RuntimeException(e);
				}
            }
        }
        // Returns an exactly sized array of the collected values, empty if no field matched.
        return result.toArray(new String[result.size()]);
    }
}
