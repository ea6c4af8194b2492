/*
 * Contract through which the detail presenter hands over a loaded AssistDetail.
 */
package assist.callback;

import app.ui.base.ResultCallback;

import com.alibaba.rimet.assist.data.AssistDetail;

public interface AssistDetailView extends ResultCallback {

    /**
     * 展现详情
     */
    void showDetail(AssistDetail info);
}
