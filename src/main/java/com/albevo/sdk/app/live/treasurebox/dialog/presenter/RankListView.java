/*
 * Receives the marquee messages that RankListPresenter loads.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import java.util.List;

public interface RankListView {
    void showMarquee(List<String> list);
}
