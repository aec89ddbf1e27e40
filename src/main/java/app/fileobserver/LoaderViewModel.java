/*
 * Owns the SparseList of FileWatchLiveData entries; a unregisters each one with reset true.
 */
package app.fileobserver;

import androidx.lifecycle.J_2;

import app.collection.SparseList;

public class LoaderViewModel extends J_2
{
    public final SparseList loaders = new SparseList();
    public boolean pendingClear = false;

    // 注销全部加载器并清空列表
    @Override
    public final void a()
    {
        SparseList list = this.loaders;
        int size = list.size();

        for (int index = 0; index < size; ++index) {
            ((FileWatchLiveData) list.valueAt(index)).unregister(true);
        }

        // The values array is nulled up to count before count is zeroed, so the array keeps no
        // references to the unregistered entries.
        int count    = list.count;
        Object[] values = list.values;

        for (int index = 0; index < count; ++index) {
            values[index] = null;
        }

        list.count = 0;
        list.garbage = false;
    }
}
