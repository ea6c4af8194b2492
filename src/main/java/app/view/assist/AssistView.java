/*
 * Callback contract through which the assist list receives one loaded page of items.
 */
package app.view.assist;

import app.ui.base.ResultCallback;

import com.alibaba.rimet.main.data.AssistInfo;

import java.util.List;

public interface AssistView extends ResultCallback {
    void showAssistList(List<AssistInfo> items);
}
