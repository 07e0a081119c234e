package com.syvadex.ads;

/**
 * Posted by AdShowTask 10 seconds after an adapter starts.
 */
final class AdTimeoutTask
        implements Runnable
{
    final AdNetworkAdapter adapter;
    final AdManager manager;

    AdTimeoutTask(AdManager manager, AdNetworkAdapter adapter)
    {
        this.manager = manager;
        this.adapter = adapter;
    }

    public final void run()
    {
        this.adapter.onTimeout();
    }
}
