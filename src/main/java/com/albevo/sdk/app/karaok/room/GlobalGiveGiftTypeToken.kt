/*
 * Named Gson TypeToken subclass whose captured type is ImGlobalGiveGiftModel.
 */
package com.albevo.sdk.app.karaok.room

import com.google.gson.reflect.TypeToken
import com.albevo.sdk.app.karaok.protocol.ImGlobalGiveGiftModel

class GlobalGiveGiftTypeToken
    : TypeToken<ImGlobalGiveGiftModel>()
