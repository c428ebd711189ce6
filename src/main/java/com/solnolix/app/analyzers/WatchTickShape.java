/*
 * Two shape tags for a WatchTick; every constructor starts with DEFAULT.
 */
package com.solnolix.app.analyzers;

public enum  WatchTickShape {
    DEFAULT,
    CANDIDATE
}
