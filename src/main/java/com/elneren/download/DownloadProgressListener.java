/*
 * Callback interface that receives a download's size as it progresses.
 */
package com.elneren.download;

public interface DownloadProgressListener
{
    public void onDownloadSize(int size);
}
