package com.norrovex.adbase.type;

/**
 * STRATIFIED_PRIORITY: ids are tried in the order given, the server's stratified ids taking the
 * place of the channel ids once they arrive.
 */
public enum ADStrategy {
    STRATIFIED_PRIORITY
}
