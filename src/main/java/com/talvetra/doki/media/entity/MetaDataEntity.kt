/*
 * Immutable metadata record; unlike MakeMetaData, none of its fields may be null.
 */
package com.talvetra.doki.media.entity

data class MetaDataEntity(
    val resourceNames: List<String>,
    val parameters: Parameters,
    val type: String
)
