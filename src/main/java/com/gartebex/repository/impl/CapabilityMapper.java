/*
 * Maps a BonusInfo response into a Balance. The amount is copied over, and the capability type and
 * amount limits are read from the optional nested balance model. A missing balance or type name
 * falls back to VOLUNTARY. A type name that matches no CapabilityType constant throws
 * NoSuchElementException.
 */
package com.gartebex.repository.impl;

import com.gartebex.CapabilityType;
import com.gartebex.mapping.dto.BalanceNetworkModel;
import com.gartebex.mapping.dto.BonusInfo;
import com.gartebex.model.Balance;

import io.reactivex.rxjava3.functions.Function;

import java.math.BigDecimal;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class CapabilityMapper implements Function {
    public static final CapabilityMapper INSTANCE = new CapabilityMapper();

    @Override
    public final Object apply(Object o) {
        BonusInfo bonusInfo = (BonusInfo) o;
        BigDecimal amount = bonusInfo.getAmount();
        BalanceNetworkModel balance = bonusInfo.getBalance();
        CapabilityType capabilityType;
        // A null balance and a null type name both take the default branch below.
        if ((balance == null ? null : balance.getCapabilityType()) != null) {
            String typeName = bonusInfo.getBalance().getCapabilityType();
            CapabilityType[] types = CapabilityType.values();
            int i = 0;
            // Linear search over the enum constants in declaration order, stopping at the first
            // whose getCapabilityType() equals the name. For example, a name equal to the third
            // constant's type ends the loop with i at 3.
            do {
                if (i >= types.length) {
                    // Reached only after all constants have been compared without a match.
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                capabilityType = types[i];
                i++;
            } while (!Objects.equals(capabilityType.getCapabilityType(), typeName));
        } else {
            capabilityType = CapabilityType.VOLUNTARY;
        }
        // Each limit is read on its own and becomes null when the balance is absent, so a missing
        // balance leaves min, max and preset amounts all null.
        BalanceNetworkModel minBalance = bonusInfo.getBalance();
        BigDecimal minAmount = minBalance == null ? null : minBalance.getMinAmount();
        BalanceNetworkModel maxBalance = bonusInfo.getBalance();
        BigDecimal maxAmount = maxBalance == null ? null : maxBalance.getMaxAmount();
        BalanceNetworkModel presetBalance = bonusInfo.getBalance();
        BigDecimal[] presetAmounts = presetBalance == null ? null : presetBalance.getPresetAmounts();
        return new Balance(amount, capabilityType, minAmount, maxAmount, presetAmounts);
    }

    private CapabilityMapper() {}
}
