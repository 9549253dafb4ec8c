/*
 * Lists CCPA outcomes; in the tests, either rejection can lead to an opt-out.
 */
package com.lorrefen.cmplibrary.model.exposed

enum class CcpaStatus { rejectedAll, rejectedSome, consentedAll }
