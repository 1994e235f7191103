/*
 * Decides whether an update is AVAILABLE, NOT_AVAILABLE or a REINSTALL by comparing each itemized
 * file identifier with the selected versions. getUpdateOption walks the itemized identifiers in
 * order and asks getFileState to classify each one. It stops at the first OLDER, CORRUPT or
 * MISSING state; otherwise the result depends on whether any file came back NEWER. getFileState
 * matches identifiers by category and passes the version comparison to the injected
 * RevisionComparator, the only instance field, which is set once in the constructor.
 */
package com.sonyericsson.cs.ma3.common.updateoption;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.identifiers.FileIdentifiers;
import com.sonyericsson.cs.ma3.common.revision.RevisionComparator;
import com.sonyericsson.cs.ma3.common.revision.RevisionLogicException;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         <p>
 *         The class can be used to determine which update option is available
 * 
 */
public class UpdateOptionResolver {

    // encoded texts, decoded once when the class is loaded
    private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };
    private final static Logger logger = LoggerFactory.getLogger(UpdateOptionResolver.class);
    /**
     * Orders two revision values; getFileState maps its 0 and 1 results onto EQUAL and NEWER.
     */
    private final RevisionComparator revisionComparator;

    /**
     * <p>
     * Create the resolver
     * </p>
     * 
     * @param revisionComparator
     *            - the comparator used
     */
    public UpdateOptionResolver(final RevisionComparator revisionComparator) {
        this.revisionComparator = revisionComparator;
    }

    /**
     * <p>
     * Determine the update option
     * </p>
     * 
     * @param selectedVersion
     *            - versions the itemized files are compared with
     * @param packageFileIdentifiers
     *            - file identifiers of the update package
     * @param itemizeFileIdentifiers
     *            - categories and versions for each itemized file
     * @return the update option
     */
    public UpdateOption getUpdateOption(final Collection<DataIdentifier> selectedVersion,
            final Collection<DataIdentifier> packageFileIdentifiers,
            final Collection<DataIdentifier> itemizeFileIdentifiers) {

        // fullDevice is computed from the package identifiers and only changes the outcome when a
        // file is OLDER or CORRUPT, where it turns that case into NOT_AVAILABLE.
        boolean fullDevice = FileIdentifiers.hasIdentifier(texts[8], texts[7],
                packageFileIdentifiers.toArray(new DataIdentifier[packageFileIdentifiers.size()]));

        boolean updateNeeded = false;

        // With nothing itemized there is nothing to compare, so an update is offered; a null
        // collection is accepted here.
        if (itemizeFileIdentifiers == null || itemizeFileIdentifiers.size() == 0) {
            return UpdateOption.AVAILABLE;
        }

        // Order matters: the first file that is OLDER, CORRUPT or MISSING decides the result, so a
        // NEWER file earlier in the list does not stop a later MISSING one from giving
        // NOT_AVAILABLE.
        for (DataIdentifier dataIdentifier : itemizeFileIdentifiers) {
            UpdateOptionCalculator.FILE_STATE fileState = getFileState(dataIdentifier, selectedVersion);

            switch (fileState) {
            case EQUAL:
                break;
            case NEWER:
                updateNeeded = true;
                break;
            case OLDER:
            case CORRUPT:
                if (fullDevice) {
                    return UpdateOption.NOT_AVAILABLE;
                }
                return UpdateOption.AVAILABLE;
            case MISSING:
                return UpdateOption.NOT_AVAILABLE;
			default:
				throw new RuntimeException(texts[6] + fileState);
            }
        }

        if (updateNeeded) {
            return UpdateOption.AVAILABLE;
        }

        // Reached only when every itemized file is EQUAL; for example, two files that both match
        // their selected versions give REINSTALL, while one EQUAL and one NEWER give AVAILABLE
        // above.
        return UpdateOption.REINSTALL;
    }

    /**
     * Returns the state for the first entry in itemizedVersions whose category equals the
     * identifier's, ignoring case; later entries with the same category are never examined.
     */
    UpdateOptionCalculator.FILE_STATE getFileState(final DataIdentifier dataIdentifier, final Collection<DataIdentifier> itemizedVersions) {

        for (DataIdentifier dataIdentifierContainedByServerPackage : itemizedVersions) {
            if (dataIdentifierContainedByServerPackage.aIdentifierCategory.equalsIgnoreCase(dataIdentifier.aIdentifierCategory)) {
                try {
                    logger.debug(texts[2] + dataIdentifierContainedByServerPackage.getValue() + texts[4]
                            + dataIdentifier.getValue() + texts[1] + dataIdentifier.aIdentifierCategory
                            + "");
                    // The identifier's own value is the first argument, so a result of 1 means it
                    // ranks above the matched version; only exactly 1 yields NEWER, and any other
                    // nonzero result falls through to OLDER.
                    int compareResult = revisionComparator.compare(dataIdentifier.getValue(),
                            dataIdentifierContainedByServerPackage.getValue());

                    if (compareResult == 0) {
                        return UpdateOptionCalculator.FILE_STATE.EQUAL;
                    }
                    else if (compareResult == 1) {
                        return UpdateOptionCalculator.FILE_STATE.NEWER;
                    }
                    return UpdateOptionCalculator.FILE_STATE.OLDER;
                } catch (RevisionLogicException e) {
                    // the message is assembled but never written to the log
                    String invalidRevisionMessage = texts[3] + dataIdentifier.getValue() + texts[5]
                            + dataIdentifierContainedByServerPackage.getValue() + texts[1]
                            + dataIdentifierContainedByServerPackage.getCategory() + texts[0];
                    // A revision the comparator rejects marks the file CORRUPT instead of ending
                    // the whole resolution with an exception.
                    return UpdateOptionCalculator.FILE_STATE.CORRUPT;
                }
            }
        }
        // No entry shares the category, which getUpdateOption turns into NOT_AVAILABLE.
        return UpdateOptionCalculator.FILE_STATE.MISSING;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo five, so applying it
     * twice returns the input.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 117;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 15;
                break;
            default:
                key = 5;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared canonical String instance for each decoded text.
        return new String(chars).intern();
    }
}
