// Stand-in for the Pontiflex ad SDK, which no registry serves: only the members the app calls.
// Ad services are not rebuilt; this lets the app's code run without them.
package com.pontiflex.mobile.sdk;

public interface IAdManager {

    enum RegistrationMode { RegistrationAtLaunch }

    void setRegistrationRequired(boolean required);

    void setRegistrationMode(RegistrationMode mode);
}
