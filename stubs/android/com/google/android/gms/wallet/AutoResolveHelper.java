/*
 * Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served here): only
 * resolveTask, getStatusFromIntent and RESULT_ERROR, the members the app calls. Where the real one
 * shows the payment sheet and returns through a pending result, this one hands the task's outcome
 * to the activity's onActivityResult on the main thread once the task completes.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            Intent data = new Intent();
            int resultCode;
            if (done.isCanceled()) {
                resultCode = Activity.RESULT_CANCELED;
            } else if (done.isSuccessful()) {
                resultCode = Activity.RESULT_OK;
                data.putExtra(PaymentData.EXTRA, done.getResult().toJson());
            } else {
                // Every failure ends here as RESULT_ERROR; the real helper first starts the
                // resolution of a resolvable failure.
                resultCode = RESULT_ERROR;
                Exception e = done.getException();
                data.putExtra(EXTRA_STATUS, e instanceof ApiException
                        ? ((ApiException) e).getStatus() : Status.RESULT_INTERNAL_ERROR);
            }
            try {
                // onActivityResult is protected in Activity; the app's override receives the call.
                Method onActivityResult = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }
}
