package com.talvetra.doki.media.entity

/**
 * Describe: 美颜
 */
object BeautyFaceType
