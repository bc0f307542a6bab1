/* Stand-in for Umeng's update-check listener; status 1 means "no update". */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
