/*
 * Four power reserve levels a result can record, NS included.
 */
package com.solnolix.lib.results;

public enum PowerReserve {
   NS,LOW,MEDIUM,HIGH
}
