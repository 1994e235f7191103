/*
 * Holds one product record in a serializable form, aliased to the XML element "Product" for
 * XStream. The full constructor takes domain objects and stores them flat: code lists become lists
 * of strings through toString, and enum values become strings through EnumCodec.encode. Each
 * getter rebuilds domain values from those strings on every call, building new code objects with
 * their String constructors and decoding enums with EnumCodec.decode. The protected constructor
 * leaves the manufacturer-code list null, so every reader of that list checks for null first.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma.domain.EnumCodec;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.k;
import com.sonyericsson.cs.ma.domain.product.m;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@XStreamAlias("Product")
public class DataProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aId;
    public long aProductVersionNumber;
    public long aProductLastUpdated;
    public String aDisplayName;
    public long aIconId;
    public DataIdentifier[] aModelIdentifiers;
    public DataIdentifier aInstructionIdentifier;
    public String aProductTypeTag;
    public String aFormFactorTag;
    public long aRTLDate;
    // Codes and enum values are kept in their string form for serialization
    private final List<String> aTAC8List;
    private List<String> aManufCodeList;
    private String aCommunicationMode;
    private final String aFlashModeButton;
    private final String aSocketType;
    private final String aName;
    private final String aInstructionType;
    private final String aFormFactor;
    private final String aPhysicalLayout;
    private final String aSocketPlacement;
    private boolean aReqExUnitBeforeCust;

    /**
     * An empty product, filled in by deserialization.
     */
    protected DataProduct() {
        // Only the TAC8 list gets an empty list here; the manufacturer-code list stays null until
        // deserialization fills it.
        aTAC8List = new LinkedList<String>();
        // Final fields must be assigned on every constructor path, so they start as null in this
        // constructor.
        aFlashModeButton = aSocketType = aName = aInstructionType = aFormFactor = aPhysicalLayout = aSocketPlacement = null;
    }

    /**
     * Parameter order differs from field order: the type argument is stored as the display name,
     * and name goes to aName.
     */
    public DataProduct(final long id, final String name, final long version, final long productLastUpdated
        , final String type, final long iconId, final DataIdentifier[] modelIdentifiers
        , final DataIdentifier instructionIdentifier, final String productTypeTag, final String formFactorTag
        , final long RTLDate, final List<m> tac8codes, final List<k> manufCodes
        , final CommunicationMode communicationMode
        , final FlashModeButton flashModeButton, final SocketType socketType, final SocketPlacement socketPlacement
        , final FormFactor formFactor
        , final PhysicalLayout physicalLayout, final InstructionType instructionType
        , final boolean exchangeUnitRequiredBeforeCustomization) {
        aId = id;
        aName = name;
        aProductVersionNumber = version;
        aProductLastUpdated = productLastUpdated;
        aDisplayName = type;
        aIconId = iconId;
        aModelIdentifiers = modelIdentifiers;
        aInstructionIdentifier = instructionIdentifier;
        aProductTypeTag = productTypeTag;
        aFormFactorTag = formFactorTag;
        aRTLDate = RTLDate;
        aTAC8List = new LinkedList<String>();
        // Each code is stored as its toString text, and getTAC8List later rebuilds it with the
        // String constructor, so the two must round-trip.
        for (m tac8code : tac8codes) {
            aTAC8List.add(tac8code.toString());
        }

        aManufCodeList = new LinkedList<String>();
        // A null manufacturer list is stored as an empty list rather than null.
        if (manufCodes != null) {
            for (k manufCode : manufCodes) {
                aManufCodeList.add(manufCode.toString());
            }
        }

        // Each enum is stored as the string from EnumCodec.encode, and the matching getter below
        // decodes it with the same codec.
        aCommunicationMode = EnumCodec.encode(communicationMode);
        aFlashModeButton = EnumCodec.encode(flashModeButton);
        aSocketType = EnumCodec.encode(socketType);
        aInstructionType = EnumCodec.encode(instructionType);
        aFormFactor = EnumCodec.encode(formFactor);
        aPhysicalLayout = EnumCodec.encode(physicalLayout);
        aSocketPlacement = EnumCodec.encode(socketPlacement);

        aReqExUnitBeforeCust = exchangeUnitRequiredBeforeCustomization;
    }

    /**
     * Returns a new list of newly built objects on each call, so changing the result does not
     * change the stored strings.
     */
    public List<m> getTAC8List() {
        final List<m> tac8list = new LinkedList<m>();
        for (String tac8 : aTAC8List) {
            tac8list.add(new m(tac8));
        }
        return tac8list;
    }

    public List<k> getManufCodeList() {
        final List<k> manufCodeList = new LinkedList<k>();
        // The null check covers instances made by the protected constructor, which never sets this
        // list.
        if (aManufCodeList != null) {
            for (String manufCode : aManufCodeList) {
                manufCodeList.add(new k(manufCode));
            }
        }
        return manufCodeList;
    }

    /**
     * Merges TAC8 codes and manufacturer codes into one HashSet, so equal entries appear once,
     * going by the elements' own equals and hashCode.
     */
    public Set<ModelNumber> getModelNbrs() {
        final Set<ModelNumber> productModelNumberSet = new HashSet<ModelNumber>();
        for (final m tac8 : getTAC8List()) {
            productModelNumberSet.add(tac8);
        }
        // Reads the raw strings directly instead of calling getManufCodeList, with the same null
        // guard.
        if (aManufCodeList != null) {
            for (String manufCode : aManufCodeList) {
                productModelNumberSet.add(new k(manufCode));
            }
        }
        return productModelNumberSet;
    }

    /**
     * This getter and the six below it decode on every call, so each call runs EnumCodec.decode
     * again.
     */
    public CommunicationMode getCommunicationMode() {
        return EnumCodec.decode(CommunicationMode.class, aCommunicationMode);
    }

    public FlashModeButton getFlashModeButton() {
        return EnumCodec.decode(FlashModeButton.class, aFlashModeButton);
    }

    public SocketType getSocketType() {
        return EnumCodec.decode(SocketType.class, aSocketType);
    }

    public PhysicalLayout getPhysicalLayout() {
        return EnumCodec.decode(PhysicalLayout.class, aPhysicalLayout);
    }

    public SocketPlacement getSocketPlacement() {
        return EnumCodec.decode(SocketPlacement.class, aSocketPlacement);
    }

    public InstructionType getInstructionType() {
        return EnumCodec.decode(InstructionType.class, aInstructionType);
    }

    public FormFactor getFormFactor() {
        return EnumCodec.decode(FormFactor.class, aFormFactor);
    }

    public String getName() {
        return aName;
    }

    public boolean isExchangeUnitRequiredBeforeCustomization() {
        return aReqExUnitBeforeCust;
    }

    /**
     * Returns false as soon as one of six decoded values is null: communication mode, flash mode
     * button, socket type, form factor, instruction type or physical layout. Socket placement is
     * not part of this check.
     */
    public boolean isEnumValuesSet() {
        if (getCommunicationMode() == null || getFlashModeButton() == null || getSocketType() == null
                || getFormFactor() == null || getInstructionType() == null || getPhysicalLayout() == null) {
            return false;
        }

        return true;
    }
}
