// Stand-in for the Pontiflex ad SDK, which no registry serves: only the member the app calls.
// It hands out an ad manager that keeps its settings and shows no ads.
package com.pontiflex.mobile.sdk;

import android.app.Application;

public class AdManagerFactory {

    public static IAdManager createInstance(Application application) {
        return new IAdManager() {
            private boolean registrationRequired;
            private RegistrationMode registrationMode;

            public void setRegistrationRequired(boolean required) {
                registrationRequired = required;
            }

            public void setRegistrationMode(RegistrationMode mode) {
                registrationMode = mode;
            }
        };
    }
}
