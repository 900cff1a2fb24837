/*
 * Named Gson TypeToken subclass whose captured type is ImGiveGiftModel.
 */
package com.albevo.sdk.app.karaok.room

import com.google.gson.reflect.TypeToken
import com.albevo.sdk.app.karaok.protocol.ImGiveGiftModel

class GiveGiftTypeToken
    : TypeToken<ImGiveGiftModel>()
