/*
 * Consumer that writes each LabData it receives into a LabDataView, into primaryData for kind 0
 * and into secondaryData for any other kind.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import com.jalsavan.healthcheckapp.medical.record.model.lab.LabData;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataView;

import java.util.function.Consumer;

public final class LabDataViewConsumer
    implements Consumer
{
    public final int kind;

    public final LabDataView view;

    public LabDataViewConsumer(LabDataView view, int kind)
    {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object obj)
    {
        switch (this.kind)
        {
            case 0:
            {
                LabData data = (LabData) obj;
                // Each call overwrites the field, so when the consumer runs over several elements
                // the last one wins; for example, feeding A then B leaves primaryData as B.
                view.primaryData = data;
                return;
            }
            default:
            {
                LabData data = (LabData) obj;
                view.secondaryData = data;
                return;
            }
        }
    }
}
