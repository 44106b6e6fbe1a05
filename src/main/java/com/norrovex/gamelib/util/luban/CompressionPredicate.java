package com.norrovex.gamelib.util.luban;

/**
 * 返回 false 的文件不压缩，原样交回
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
