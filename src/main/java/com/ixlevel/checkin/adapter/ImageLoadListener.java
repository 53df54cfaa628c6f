package com.ixlevel.checkin.adapter;

/**
 * 头像等图片加载监听：首次加载完成时淡入显示，与 FadeInImageListener 相同。
 */
public class ImageLoadListener extends FadeInImageListener {
}
