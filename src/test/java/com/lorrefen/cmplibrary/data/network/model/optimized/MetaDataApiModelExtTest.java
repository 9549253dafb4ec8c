/*
 * Checks how createMetadataArg rewrites a given USNAT argument from a CampaignManager's state, and
 * how stringify writes the request. Each case builds a manager with USNAT optionally configured,
 * the transition flag, an auth ID and a CCPA status dated "ccpa-date". Each case then compares
 * whole argument objects, so any changed field fails the test. The cases show an order of
 * precedence. First, transition with an auth ID. Then, CCPA rejection without stored USNAT
 * consent. Otherwise, the given fields stay, and uuid always comes from storage.
 */
package com.lorrefen.cmplibrary.data.network.model.optimized;

import static com.lorrefen.cmplibrary.data.network.model.optimized.MetaDataApiModelExtKt.createMetadataArg;
import static org.junit.Assert.assertEquals;

import com.lorrefen.cmplibrary.campaign.CampaignManager;
import com.lorrefen.cmplibrary.campaign.CcpaConsentStatus;
import com.lorrefen.cmplibrary.campaign.SpConfig;
import com.lorrefen.cmplibrary.campaign.UsNatConsentData;
import com.lorrefen.cmplibrary.exception.CampaignType;
import com.lorrefen.cmplibrary.model.exposed.CcpaStatus;

import org.junit.Test;

import java.util.Collections;

public class MetaDataApiModelExtTest {

    /**
     * Its uuid and date differ from the stored ones, so each assertion shows which source a field
     * came from.
     */
    private static final MetaDataArg.UsNatArg GIVEN = arg("given-uuid", "given-date", false, false);

    private static MetaDataArg.UsNatArg arg(String uuid, String dateCreated, boolean transitionCCPAAuth, boolean optedOut) {
        // Fixes applies, hasLocalData, groupPmId and targetingParams, so every expectation also
        // checks that these pass through unchanged.
        return new MetaDataArg.UsNatArg(true, false, "pm-1", null, uuid, dateCreated, transitionCCPAAuth, optedOut);
    }

    private static CampaignManager manager(boolean usNatIncluded, boolean transition, String authId, CcpaStatus ccpaStatus) {
        CampaignManager manager = new CampaignManager(new SpConfig(
                usNatIncluded ? Collections.singleton(CampaignType.USNAT) : Collections.emptySet(), transition));
        // Kotlin properties are set through their generated setters; a null status leaves no
        // stored CCPA consent.
        manager.setAuthId(authId);
        manager.setCcpaConsentStatus(ccpaStatus == null ? null : new CcpaConsentStatus(ccpaStatus, "ccpa-date"));
        return manager;
    }

    @Test
    public void ccpaRejectionWithoutUsNatConsentOptsOut() {
        // rejectedSome counts like rejectedAll: the date comes from the CCPA consent, and the uuid
        // from storage, which is empty here.
        assertEquals(arg(null, "ccpa-date", false, true), createMetadataArg(GIVEN, manager(true, false, null, CcpaStatus.rejectedSome)));
        assertEquals(arg(null, "ccpa-date", false, true), createMetadataArg(GIVEN, manager(true, false, "auth", CcpaStatus.rejectedAll)));
    }

    @Test
    public void authIdWithTransitionSetsTransitionCCPAAuth() {
        // Transition plus an auth ID marks the hand-over and keeps the given date, without opting
        // out.
        assertEquals(arg(null, "given-date", true, false), createMetadataArg(GIVEN, manager(true, true, "auth", CcpaStatus.rejectedAll)));
    }

    @Test
    public void otherCasesKeepTheGivenFieldsAndTakeTheStoredUuid() {
        CampaignManager stored = manager(true, false, null, CcpaStatus.rejectedAll);
        stored.setUsNatConsentData(new UsNatConsentData("stored-uuid"));
        // Stored USNAT consent prevents the opt-out even with rejectedAll, and its uuid replaces
        // the given one.
        assertEquals(arg("stored-uuid", "given-date", false, false), createMetadataArg(GIVEN, stored));
        assertEquals(arg(null, "given-date", false, false), createMetadataArg(GIVEN, manager(true, false, null, CcpaStatus.consentedAll)));
        assertEquals(arg(null, "given-date", false, false), createMetadataArg(GIVEN, manager(true, false, null, null)));
        // Without USNAT configured, even transition plus an auth ID changes nothing except the
        // uuid, which becomes null.
        assertEquals(arg(null, "given-date", false, false), createMetadataArg(GIVEN, manager(false, true, "auth", CcpaStatus.rejectedAll)));
    }

    @Test
    public void stringifyWritesTheRequestAsJson() {
        // Shows that null targetingParams is written explicitly and that fields keep their
        // declaration order.
        assertEquals("{\"metadata\":{\"usnat\":{\"applies\":true,\"hasLocalData\":false,\"groupPmId\":\"pm-1\",\"targetingParams\":null,"
                + "\"uuid\":\"given-uuid\",\"dateCreated\":\"given-date\",\"transitionCCPAAuth\":false,\"optedOut\":false}}}",
                MetaDataApiModelExtKt.stringify(new MetaDataParamReq(new MetaDataArg(GIVEN))));
    }
}
