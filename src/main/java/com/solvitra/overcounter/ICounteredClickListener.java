/*
 * Callback for a click on a countered hero, receiving that hero's id.
 */
package com.solvitra.overcounter;

public interface ICounteredClickListener{
    void OnCounteredClick(int counteredId);
}
