/*
 * Builds the US national privacy campaign's metadata argument and turns a metadata request into
 * JSON. createMetadataArg copies a UsNatArg and takes the uuid and CCPA state from
 * CampaignManager. It may set transitionCCPAAuth, or set optedOut and dateCreated. stringify
 * encodes through the shared JsonConverter inside check, so an encoding error becomes an Either
 * rather than a throw.
 */
package com.lorrefen.cmplibrary.data.network.model.optimized

import com.lorrefen.cmplibrary.campaign.CampaignManager
import com.lorrefen.cmplibrary.core.Either
import com.lorrefen.cmplibrary.data.network.converter.JsonConverter
import com.lorrefen.cmplibrary.data.network.converter.converter
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.exposed.CcpaStatus
import com.lorrefen.cmplibrary.util.check
import com.lorrefen.cmplibrary.util.extensions.hasTransitionCCPAAuth
import com.lorrefen.cmplibrary.util.extensions.isIncluded
import kotlinx.serialization.encodeToString

internal fun MetaDataArg.UsNatArg.createMetadataArg(campaignManager: CampaignManager): MetaDataArg.UsNatArg {

    // These locals shadow the receiver's properties, so they can be changed while the receiver
    // stays as it is.
    var transitionCCPAAuth = transitionCCPAAuth
    var optedOut = optedOut
    var dateCreated = dateCreated
    // The receiver's own uuid is dropped: the result gets the stored USNAT uuid, or null when no
    // USNAT consent data is held.
    val uuid = campaignManager.usNatConsentData?.uuid
    val ccpaConsent = campaignManager.ccpaConsentStatus
    if (campaignManager.spConfig.isIncluded(CampaignType.USNAT)) {
        // The auth transition wins over the opt-out branch; when it applies, optedOut and
        // dateCreated keep the receiver's values.
        if (campaignManager.authId != null && campaignManager.spConfig.hasTransitionCCPAAuth()) {
            transitionCCPAAuth = true
        } else if (ccpaConsent != null &&
            campaignManager.usNatConsentData == null &&
            (ccpaConsent.status == CcpaStatus.rejectedSome || ccpaConsent.status == CcpaStatus.rejectedAll)
        ) {
            // For example, with USNAT included, no authId, a stored CCPA status of rejectedAll and
            // no USNAT data yet, the result has optedOut true and the CCPA consent's dateCreated.
            optedOut = true
            dateCreated = ccpaConsent.dateCreated
        }
    }
    // The arguments are positional, so their order must match the UsNatArg constructor.
    return MetaDataArg.UsNatArg(
        applies,
        hasLocalData,
        groupPmId,
        targetingParams,
        uuid,
        dateCreated,
        transitionCCPAAuth,
        optedOut
    )
}

internal fun MetaDataParamReq.stringify(): String {
    val either = check {
        val parser = JsonConverter.converter
        parser.encodeToString(this@stringify)
    }
    // A failed encoding falls back to an empty JSON object
    val json = when (either) {
        is Either.Right -> either.r
        is Either.Left -> null
    }
    return json ?: "{}"
}
