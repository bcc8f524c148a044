// Stand-in for the Pontiflex ad SDK, which no registry serves: only the member the app calls.
// It hands out an ad manager that shows no ads and asks for no registration.
package com.pontiflex.mobile.sdk;

import android.app.Application;

public class AdManagerFactory {

    public static IAdManager createInstance(Application application) {
        return new IAdManager() {
            public void setRegistrationRequired(boolean required) {
            }

            public void setRegistrationMode(RegistrationMode mode) {
            }
        };
    }
}
