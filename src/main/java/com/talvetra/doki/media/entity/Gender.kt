/*
 * Integer codes for gender, with UNCERTAIN as zero.
 */
package com.talvetra.doki.media.entity

object Gender {
    val UNCERTAIN = 0
    val MALE = 1
    val FEMALE = 2
}
