/*
 * Contract for platform UI services: running a Runnable, screen dimensions, resource ids by name,
 * a Handler and layout inflation.
 */
package com.android.lcdui;

import android.os.Handler;
import android.view.View;

public interface Toolkit {

    public void invokeAndWait(Runnable runnable);

    public int getScreenWidth();

    public int getScreenHeight();

    public int getResourceId(String resourceName);

    public Handler getHandler();

    public View inflate(int resource);

}
