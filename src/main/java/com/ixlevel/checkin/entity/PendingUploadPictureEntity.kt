/*
 * Pairs a picked LocalMedia with a mutable imgId, which may stay null.
 */
package com.ixlevel.checkin.entity

import com.luck.picture.lib.entity.LocalMedia

data class PendingUploadPictureEntity(val media: LocalMedia, var imgId: Int?)
