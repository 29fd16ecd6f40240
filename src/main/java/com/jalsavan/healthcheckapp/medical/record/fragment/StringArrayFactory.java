/*
 * Returns a new String array of the requested length, with every slot null.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import java.util.function.IntFunction;

public final class StringArrayFactory
    implements IntFunction
{
    @Override
    public final Object apply(int i)
    {
        return new String[i];
    }
}
