/*
 * Request parameters for obtaining an AI sign string. Every text field defaults to null, and Type
 * and CompanyID default to 0.
 */
package com.ixlevel.checkin.vo.`in`

data class GetAiSignStrIn(
    var company: String? = null,
    var product: String? = null,
    var imagename: String? = null,
    var unique: String? = null,
    var online: String? = null,
    var dog: String? = null,
    var registrationCode: String? = null,
    var name: String? = null,
    var sentence: String? = null,
    var isWords: String? = null,
    var isHandWriting: String? = null,
    var format: String? = null,
    var sampleRate: String? = null,
    var Type: Int = 0,
    var CompanyID: Int = 0
){
    /**
     * These are integer codes 0 to 4; nothing shown links them to Type, whose default 0 equals
     * SIGN_PICTURE_TABLE.
     */
    companion object{
        const val SIGN_PICTURE_TABLE = 0
        const val SIGN_PICTURE_CHAT = 1
        const val SIGN_VOICE = 2
        const val SIGN_TEXT = 3
        const val SIGN_PICTURE_WRITE = 4

    }
}
