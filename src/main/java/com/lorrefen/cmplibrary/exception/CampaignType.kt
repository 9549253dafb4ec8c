/*
 * Names the three consent campaigns an SpConfig may include.
 */
package com.lorrefen.cmplibrary.exception

enum class CampaignType { GDPR, CCPA, USNAT }
