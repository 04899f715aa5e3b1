/*
 * Busy-indicator hooks that VolleyUtils.doRequest shows before a request and hides once it ends.
 */
package com.renralix.app.base.view;

public interface LoadingDataView {
    void showLoadingView();

    void hideLoadingView();
}
