package app.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.devtools.StateHolder;
import app.util3.AccessibilityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;

/** Job 10, the hit-test rule: a window handed to the accessibility service is hit-tested innermost first. */
@RunWith(RobolectricTestRunner.class)
public class UINodeInfoTest {
    private static AccessibilityNodeInfo node(String name, int left, int top, int right, int bottom, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.example.shop");
        node.setViewIdResourceName(name);
        node.setBoundsInScreen(new Rect(left, top, right, bottom));
        for (AccessibilityNodeInfo child : children) shadowOf(node).addChild(child);
        return node;
    }

    private static List<String> hits(UINodeInfo root, int x, int y) {
        List<String> names = new ArrayList<>();
        for (UINodeInfo hit : UINodeInfo.contains(root, x, y)) names.add(hit.getViewIdResourceName());
        return names;
    }

    @Test
    public void tapHitsTheInnermostNodesAndMissesOnTheRightEdge() {
        AccessibilityNodeInfo root = node("root", 0, 0, 1080, 1920,
                node("bar", 0, 0, 1080, 200, node("title", 0, 0, 500, 200)),
                node("first", 0, 1000, 1080, 1200),
                node("second", 0, 1100, 1080, 1300));
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.shop");
        event.setClassName("com.example.shop.CartActivity");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(root);
        Robolectric.setupService(StateHolder.class).onAccessibilityEvent(event);

        UINodeInfo window = AccessibilityUtils.getCachedNode();
        assertEquals(List.of("title"), hits(window, 100, 100));
        assertEquals(List.of("bar"), hits(window, 700, 100));
        List<String> overlap = hits(window, 10, 1150);
        assertTrue(overlap.toString(), overlap.size() == 2 && overlap.containsAll(List.of("first", "second")));
        assertTrue(hits(window, 1080, 100).isEmpty());
    }
}
