package com.jalsavan.healthcheckapp.view;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

/** Base of the app's screens: holds the loading dialog shown while a request runs. */
public class GlcFragment extends Fragment {
    public final LoadingDialog loadingDialog = new LoadingDialog();

    public class LoadingDialog {
        private ProgressDialog dialog;

        public void show(String text) {
            dismiss();
            Context context = getContext();
            if (context != null) {
                dialog = ProgressDialog.show(context, null, text);
            }
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
