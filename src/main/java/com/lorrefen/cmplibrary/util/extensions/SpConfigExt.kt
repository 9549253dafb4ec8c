/*
 * Reads two SpConfig facts as functions: whether a campaign is configured, and the transition
 * flag.
 */
package com.lorrefen.cmplibrary.util.extensions

import com.lorrefen.cmplibrary.campaign.SpConfig
import com.lorrefen.cmplibrary.exception.CampaignType

internal fun SpConfig.isIncluded(campaign: CampaignType): Boolean = campaign in campaigns

internal fun SpConfig.hasTransitionCCPAAuth(): Boolean = transitionCCPAAuth
