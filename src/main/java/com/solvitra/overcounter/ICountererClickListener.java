/*
 * Callback for a click on a countering hero, receiving that hero's id.
 */
package com.solvitra.overcounter;

public interface ICountererClickListener{
    void OnCountererClick(int countererId);
}
