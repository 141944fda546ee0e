package org.prirono;

/**
 * 调试输出当前文件名、行号（沿用SQLDroid的实现）
 */
public class DebugPrinter extends org.sqldroid.DebugPrinter {
}
