/*
 * The sleep in doInBackground runs off the UI thread. onPostExecute then runs on the UI thread,
 * where it may touch the list view's header. The refreshing flag is cleared and the header is set
 * to state 0 before the header height is reset.
 */
package com.alsator.wifiwork_android.view;

import android.os.AsyncTask;

/**
 * Waits briefly, then resets the header state.
 */
class RefreshTask extends AsyncTask<Void, Void, Void> {

    final PullToRefreshSwipeMenuListView listView;

    RefreshTask(PullToRefreshSwipeMenuListView listView) {
        this.listView = listView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The delay is 400 ms.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listView.refreshing = false;
        listView.headerView.setState(0);
        listView.resetHeaderHeight();
    }
}
