/*
 * A single instance, built when the companion object is first loaded, is handed out by
 * getInstance. The private constructor keeps any other instance from being made.
 */
package com.ixlevel.checkin.utils

import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * The one image engine that OpenCameraOrAlbumUtil creates its EasyPhotos album with.
 */
class AlbumImageEngine private constructor() : ImageEngine {
    companion object {
        private val instance = AlbumImageEngine()

        @JvmStatic
        fun getInstance(): AlbumImageEngine = instance
    }
}
