/*
 * Holds the configuration and the mutable consent state that createMetadataArg reads: the auth ID,
 * the stored USNAT consent and the CCPA consent status. All three start null, meaning none known,
 * and are set from outside.
 */
package com.lorrefen.cmplibrary.campaign

import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.exposed.CcpaStatus

/** The campaign state the library keeps. */
internal class CampaignManager(val spConfig: SpConfig) {
    var authId: String? = null
    var usNatConsentData: UsNatConsentData? = null
    var ccpaConsentStatus: CcpaConsentStatus? = null
}

/** The campaigns configured; transitionCCPAAuth: USNAT takes over the CCPA auth. */
internal data class SpConfig(val campaigns: Set<CampaignType>, val transitionCCPAAuth: Boolean = false)

internal data class UsNatConsentData(val uuid: String?)

internal data class CcpaConsentStatus(val status: CcpaStatus?, val dateCreated: String?)
