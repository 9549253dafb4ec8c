/*
 * Describes the metadata request body, one nullable USNAT section. With the default Json, each
 * field is written in declaration order, and a null is written as null rather than left out.
 */
package com.lorrefen.cmplibrary.data.network.model.optimized

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class MetaDataParamReq(val metadata: MetaDataArg)

@Serializable
internal data class MetaDataArg(val usnat: UsNatArg?) {
    @Serializable
    data class UsNatArg(
        val applies: Boolean?,
        val hasLocalData: Boolean?,
        val groupPmId: String?,
        val targetingParams: JsonObject?,
        val uuid: String?,
        val dateCreated: String?,
        val transitionCCPAAuth: Boolean?,
        val optedOut: Boolean?
    )
}
