package com.ixlevel.checkin.listener;

/**
 * 单价选择框关闭时的监听
 */
public interface ResultTag {
}
