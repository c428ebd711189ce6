package com.solnolix.core.results;

/**
 * Level of estimated power reserve; only NS means no estimate was made.
 */
public enum PowerReserve {

    NS, //not stable - if rate or amplitude is not stable estimation of power reserve cannot be done
    LOW,
    MEDIUM,
    HIGH
}
