/*
 * Player combat modes; AUTO is resolved to JAVA or BEDROCK on join.
 */
package com.garvovik.gbjc.data;

public enum CombatGroup {
    JAVA, BEDROCK, AUTO
}
