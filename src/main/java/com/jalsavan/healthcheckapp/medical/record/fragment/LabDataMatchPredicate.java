/*
 * Predicate that keeps LabData whose depth equals the depth of a given LabDataView; both kinds run
 * the same comparison.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import com.jalsavan.healthcheckapp.medical.record.model.lab.LabData;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataView;

import java.util.function.Predicate;

public final class LabDataMatchPredicate
    implements Predicate
{
    public final int kind;

    public final LabDataView view;

    public LabDataMatchPredicate(LabDataView view, int kind)
    {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean test(Object obj)
    {
        switch (this.kind)
        {
            case 0:
            {
                // The cast assumes each tested element is a LabData, so any other element type
                // throws ClassCastException.
                LabData data = (LabData) obj;
                return data.getDepth() == view.depth;
            }
            default:
            {
                LabData data = (LabData) obj;
                return data.getDepth() == view.depth;
            }
        }
    }
}
