package com.ixlevel.checkin.fragment.hh.bluetooth.print

/**
 * 默认的打印实现，沿用 EscPrinter 的全部功能。
 */
class DefaultEscPrinter : EscPrinter() {
}
