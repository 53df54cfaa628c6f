package com.ixlevel.checkin.adapter;

/**
 * 员工照片加载监听：首次加载完成时淡入显示，与 FadeInImageListener 相同。
 */
public class PhotoLoadListener extends FadeInImageListener {
}
