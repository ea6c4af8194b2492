/*
 * Wraps a list payload of the given element type.
 */
package lib.android.net.data;

import java.util.List;

/**
 * 列表数据
 */
public class ResultList<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
