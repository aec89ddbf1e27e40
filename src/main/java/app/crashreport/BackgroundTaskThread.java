/*
 * Runs one job on its own thread, chosen by taskType, and casts payload to the type that job
 * expects. Type 0 adds each entry of a String-to-String HashMap as a query parameter to a fixed
 * gen_204 address and opens it with HttpURLConnection. Type 1 treats payload as an at; between
 * ap.a and ap.b calls on the local_crash_lock name, it prunes the list from ag.a() and passes at
 * most 20 entries of as.a() to crashStrategy.s. Any other type passes payload as a String URL to
 * UrlPinger. Both fields are final and set before start, so run sees them as constructed.
 */
package app.crashreport;

import android.net.Uri;

import com.tencent.bugly.proguard.ag;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.ap;
import com.tencent.bugly.proguard.as;
import com.tencent.bugly.proguard.at;

import app.net.UrlPinger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * 按任务类型在后台线程中执行的任务
 */
public final class BackgroundTaskThread extends Thread {


    /**
     * Its real type depends on taskType: HashMap for 0, at for 1, and String otherwise; a
     * mismatched type fails with ClassCastException inside run.
     */
    public final Object payload;

    public final int taskType;

    public BackgroundTaskThread(int type, Object p) {
        taskType = type;
        this.payload = p;
    }

    @Override
    public final void run()
    {
        int type = this.taskType;
        Object payload = this.payload;

        switch (type) {
            case 0:
                //把参数拼到 gen_204 地址后发送请求
                HashMap params = (HashMap) payload;
                Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                Iterator<String> iterator = ((Set<String>)params.keySet()).iterator();

                while (iterator.hasNext())
                {
                    String key = iterator.next();
                    // Keys and values must be Strings; a non-String value throws
                    // ClassCastException before any request is made. HashMap iteration order sets
                    // the order of the parameters in the URL, so that order is not fixed.
                    builder.appendQueryParameter(key, (String) params.get(key));
                }

                String url = builder.build().toString();

                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

                    try {
                        // getResponseCode sends the request and waits for the status. The body is
                        // never read, and disconnect in the finally block runs on every path,
                        // including a non-2xx status.
                        int resCode = connection.getResponseCode();
                        if (resCode < 200 || resCode >= 300) {
                            int capacity = String.valueOf(url).length() + 65;
                            new StringBuilder(capacity);
                        }

                        // Each path of case 0 returns or rethrows, so control never falls through
                        // into case 1.
                        return;
                    } finally {
                        connection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // IndexOutOfBoundsException is caught before the broader RuntimeException
                    // clause, so it takes this branch; both branches end the task without
                    // rethrowing.
                    String message = e.getMessage();
                    int capacity = String.valueOf(url).length() + 32 + String.valueOf(message).length();
                    new StringBuilder(capacity);
                    return;
                } catch (IOException | RuntimeException e) {
                    String message = e.getMessage();
                    int capacity = String.valueOf(url).length() + 27;
                    new StringBuilder(capacity + String.valueOf(message).length());
                    return;
                } catch (Throwable e) {
                    // Throwables not caught above, such as Errors, propagate and end the thread.
                    throw e;
                }
            case 1:
                at crashStrategy = (at) payload;
                // Nothing else in case 1 runs unless ap.a returns true for at.b(crashStrategy) and
                // the local_crash_lock name. The matching ap.b call with the same arguments is
                // reached only on that path, after both lists are handled.
                boolean isLocked = ap.a(at.b(crashStrategy), "local_crash_lock");

                if (!isLocked) {
                    al.c("Failed to lock file for uploading local crash.");
                } else {
                    ag iS = ag.a_2.a();
                    //将本地保存的sla数据拿出来
                    List<ag.b_2> slaDatas = ag.a();
                    if (slaDatas != null && !slaDatas.isEmpty()) {
                        al.c("sla load local data list size:%s", slaDatas.size());
                        Iterator<ag.b_2> slaDataIterator = slaDatas.iterator();
                        ArrayList<ag.b_2> tmpSlaList = new ArrayList<>();
                        // 清除过期的sla数据
                        while (slaDataIterator.hasNext()) {
                            ag.b_2 data = slaDataIterator.next();
                            // An entry is dropped when its b is below ap.b() minus 604800000 ms,
                            // which is seven days. For example, b = 1000 with ap.b() = 604802000
                            // is dropped because 1000 < 2000. Dropped entries go to ag.d, and the
                            // remaining ones go to iS.b.
                            if (data.b < ap.b() - 604800000L)
                            {
                                al.c("sla local data is expired:%s", data.c);
                                tmpSlaList.add(data);
                                // Removal goes through the iterator, so slaDatas can change during
                                // the loop without a ConcurrentModificationException.
                                slaDataIterator.remove();
                            }
                        }
                        ag.d(tmpSlaList);
                        iS.b(slaDatas);
                    } else {
                        al.c("sla local data is null");
                    }

                    List crashList = as.a();
                    if (crashList != null && crashList.size() > 0) {
                        al.c("Size of crash list: %s", crashList.size());
                        int crashCount = crashList.size();
                        //超过20条时只取排序后的最后20条
                        if (crashCount > 20L) {
                            ArrayList uploadCrashList = new ArrayList<>();
                            Collections.sort(crashList);
                            int index = 0;

                            while (true)
                            {
                                if (!((long) index < 20L)) {
                                    crashList = uploadCrashList;
                                    break;
                                }

                                uploadCrashList.add(crashList.get(crashCount - 1 - index));
                                ++index;
                            }
                        }
                        // Lists of 20 or fewer entries reach this call unsorted, in the order
                        // as.a() returned them.
                        crashStrategy.s.a(crashList, 0L, false, false, false);
                    } else {
                        al.c("no crash need to be uploaded at this start");
                    }

                    ap.b(at.b(crashStrategy), "local_crash_lock");
                }
                return;
            // Any taskType other than 0 and 1, including negative values, is a URL ping with
            // payload cast to String; UrlPinger is constructed with null.
            default:
                (new UrlPinger(null)).ping((String) payload);
        }
    }
}
