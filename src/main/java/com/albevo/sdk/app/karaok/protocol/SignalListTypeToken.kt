/*
 * Gson type token that keeps List<SignalProtocol?> as the element type for parsing.
 */
package com.albevo.sdk.app.karaok.protocol

import com.google.gson.reflect.TypeToken

class SignalListTypeToken : TypeToken<List<SignalProtocol?>?>() {
}
