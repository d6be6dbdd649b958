/*
 * Reacts to a failed location-settings check. A status-6 ApiException that is also a
 * ResolvableApiException starts its resolution through startResolutionForResult, so the outcome
 * returns to the given activity under requestCode. Any other ApiException shows its message, or a
 * fixed fallback text, as a short toast. A failure that is not an ApiException is ignored.
 */
package com.gartebex.countdown;

import android.app.Activity;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Обработчик ошибок для проверки настроек местоположения.
 */
public final class LocationSettingsFailureListener implements OnFailureListener {
    public final Activity activity;
    public final int requestCode;

    public LocationSettingsFailureListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onFailure(Exception it) {
        if (it instanceof ApiException) {
            if (((ApiException) it).getStatusCode() == 6) {
                // A status-6 ApiException that cannot be resolved is dropped with no toast.
                if (it instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) it).startResolutionForResult(this.activity, this.requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        // sneakyThrow throws the checked SendIntentException itself, so it escapes
                        // onFailure, which declares none; the throw keyword only satisfies the
                        // compiler.
                        throw sneakyThrow(e);
                    }
                }
            } else {
                String message = it.getMessage();
                message = message == null ? "Location settings error" : message;
                Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
