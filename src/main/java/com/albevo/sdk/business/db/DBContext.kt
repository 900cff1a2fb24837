/*
 * Process-wide holder for data-layer objects: two lateinit stores assigned from outside, and two
 * repositories created lazily on first use.
 */
package com.albevo.sdk.business.db

import app.live.repo.DynamicRepository
import com.albevo.sdk.app.karaok.business.KaraokeLocalStore

object DBContext {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var repository: LiveRepository

    /**
     * The Lazy itself is exposed, so callers read it through value.
     */
    val liveDBRepository: Lazy<KaraokeLocalStore> = lazy { KaraokeLocalStore() }

    lateinit var persistent: PersistentStore

    private val liveDynamicRepositoryImpl: DynamicRepository by lazy { DynamicRepository() }

    fun getLiveDynamicRepository(): DynamicRepository = liveDynamicRepositoryImpl
}
