/*
 * Single-method source of a sender id string, the value counter service calls carry as senderId.
 */
package com.solvitra.overcounter;

public interface ISenderIdProvider {
    String get();
}
