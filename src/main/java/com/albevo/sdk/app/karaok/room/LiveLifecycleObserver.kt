package com.albevo.sdk.app.karaok.room

import androidx.lifecycle.LifecycleOwner

/** 绑定到 LifecycleOwner 的接口 */
fun interface LiveLifecycleObserver { fun bindLifecycle(owner: LifecycleOwner) }
