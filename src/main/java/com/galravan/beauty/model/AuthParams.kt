/*
 * Holds authentication inputs: a required app id, plus an optional version code, version name,
 * user id and a map of model paths. The nested Builder takes the app id up front, gathers the
 * optional values through chained setters and copies them into an AuthParams when build is called.
 * Values left unset stay null.
 */
package com.galravan.beauty.model

class AuthParams(
    val appid: String,
    val userVersionCode: Int?,
    val userVersionName: String?,
    val uid: String?,
    val cvModelPath: Map<String, String>?
) {

    /**
     * Returns true for both a null map and an empty one, so callers need only one check.
     */
    fun isCvModelPathEmpty(): Boolean {
        return null == cvModelPath || cvModelPath.isEmpty()
    }

    class Builder(val appid: String) {
        private var userVersionCode: Int? = null
        private var userVersionName: String? = null
        private var uid: String? = null

        private var cvModelPath: Map<String, String>? = null

        /**
         * Each setter uses apply and returns the builder itself, so calls can be chained before
         * build.
         */
        fun setCvModelPath(cvModelPath: Map<String, String>?) = apply {
            this.cvModelPath = cvModelPath
        }

        fun setVersionCode(userVersionCode: Int?) = apply {
            this.userVersionCode = userVersionCode
        }

        fun setVersionName(userVersionName: String?) = apply {
            this.userVersionName = userVersionName
        }

        fun setUid(uid: String?) = apply {
            this.uid = uid
        }

        fun build() = AuthParams(appid, userVersionCode, userVersionName, uid, cvModelPath)
    }
}
