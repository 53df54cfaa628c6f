// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos, not served): the loader an
// album is created with. The stand-in album hands picking to the system picker, which shows its
// own thumbnails, so it asks the engine for nothing.
package com.huantansheng.easyphotos.engine;

/**
 * Empty here; the library's engine declares the image-loading methods its album calls.
 */
public interface ImageEngine {
}
