/*
 * Holds a reply's id, author nickname and content; toString labels the output UserReplyInfoModel
 * instead.
 */
package com.albevo.sdk.business.business.dynamic.model

data class ReplyAnswerInfoModel(
    var id: Int = 0,
    var nickname: String = "",
    var content: String = ""
) {
    override fun toString(): String {
        return "UserReplyInfoModel(id=$id, nickname=$nickname, content=$content)"
    }
}
