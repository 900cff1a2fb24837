package com.albevo.sdk.business.db

/**
 * Flat contract of typed values; getters taking a second argument pass it as the fallback for a
 * missing key.
 */
interface PersistentStore {
    fun getIntA(): Int
    fun putIntA(key: String, value: Int)
    fun getIntB(): Int
    fun putFlagA(flag: Boolean)
    fun putFlagB(flag: Boolean)
    fun getFlagA(): Boolean
    fun setFlagC(flag: Boolean)
    fun putIntFlag(key: Int, flag: Boolean)
    fun putNamedFlag(key: String, flag: Boolean)
    fun setFlagD(flag: Boolean)
    fun putNamedFlagB(key: String, flag: Boolean)
    fun isFlagE(): Boolean
    fun removeKey(key: String)
    fun getStringA(): String
    fun isFlagF(): Boolean
    fun putString(key: String, value: String)
    fun getStringB(value: String): String
    fun isFlagG(): Boolean
    fun getFlagNamed(key: String, flag: Boolean): Boolean
    fun setFlagH(flag: Boolean)
    fun setIntA(v: Int)
    fun setIntB(value: Int)
    fun getIntC(): Int
    fun isIntFlag(key: Int): Boolean
    fun putNamedFlagC(key: String, flag: Boolean)
    fun isFlagI(): Boolean
    fun putLong(key: String, value: Long)
    fun getFlagNamedB(key: String, value: Boolean): Boolean
    fun getFlagNamedC(key: String, value: Boolean): Boolean
    /**
     * The second argument is returned when no value exists under key.
     */
    fun getLong(key: String, value: Long): Long
    fun getIntNamed(key: String): Int
    fun setIntC(value: Int)
}
