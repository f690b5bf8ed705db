package com.meituan.msi.location;

/** A location loader of the MSI bridge: hands its fixes for a business to the callback; stop ends them. */
public interface MsiLocationLoader {

    void onLocation(MsiLocationCallback callback, String bizName);

    void stop();
}
