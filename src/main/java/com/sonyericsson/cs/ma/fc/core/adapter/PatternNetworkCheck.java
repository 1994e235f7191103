/*
 * A network condition that holds when the address given by the IpPatternProvider matches that
 * provider's pattern, tested with the NetworkInfo singleton's address matcher.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.network.IpPatternProvider;
import com.sonyericsson.cs.network.check.NetworkCondition;

import java.util.regex.Pattern;

/**
 * {@link NetworkCondition} implementation
 *
 *
 */
class PatternNetworkCheck implements NetworkCondition {
    final ServiceAdapter owner;
    private final IpPatternProvider ipPatternProvider;

    /**
     * Constructor
     *
     * @param owner {@link ServiceAdapter}
     * @param ipPatternProvider {@link IpPatternProvider}
     */
    PatternNetworkCheck(ServiceAdapter owner, IpPatternProvider ipPatternProvider) {
        this.owner = owner;
        this.ipPatternProvider = ipPatternProvider;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        // The pattern and the address are both read from the provider on each call, so changes in
        // the provider apply to the next check.
        Pattern pattern = ipPatternProvider.getPattern();

        return com.sonyericsson.cs.network.address.NetworkInfo.getInstance().getAddressMatcher().matches(ipPatternProvider.getAddress(), pattern);
    }
}
