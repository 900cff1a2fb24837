/*
 * Groups a type string, its parameters and resource names, all nullable.
 */
package com.talvetra.doki.media.entity

class MakeMetaData {
    var type: String? = null
    var parameters: MakeParameters? = null
    var resourceNames: List<String>? = null
}
