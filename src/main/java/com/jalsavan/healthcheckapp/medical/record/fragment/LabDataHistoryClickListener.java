/*
 * Click listener that holds a kind number used to choose a branch in onClick.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.view.View;

public final class LabDataHistoryClickListener
    implements View.OnClickListener
{
    /**
     * Fixed at construction; only 0 has its own case, and every other value falls through to
     * default.
     */
    public final int kind;

    public LabDataHistoryClickListener(int kind)
    {
        this.kind = kind;
    }

    // Neither kind does anything on click.
    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                return;
            }
            default:
            {
                return;
            }
        }
    }
}
