package androidx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.i0_2;
import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.p2;
import androidx.appcompat.widget.v0_2;
import androidx.appcompat.widget.x_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.o_2;
import androidx.viewpager.widget.ViewPager;

import chat.Callback;

import com.google.android.libraries.play.games.internal.k5;
import com.sellerex.titan.SupercellId;
import com.sellerex.titan.VirtualKeyboardHandler;
import com.sellerex.titan.beldelin.GameAppBeldelin;

import compat.RecreateHelper;

import drawable.FlagDrawable;

import game.GameContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;

import app.beldelin.BeldelinLogoutListener;

import support.tasks.Logger;

import migration.FailureLogSync;

import network.RequestSender;

import org.json.JSONArray;
import org.json.JSONObject;

import registry.KeyedEntry;
import registry.RemovalTask;

import state.StateController;

import unread.UnreadCountTask;

import update.UpdateTask;

import view.ViewSupport;

/**
 * Deferred action runner. a picks the action and b is its target, cast to the type that action
 * expects, so a mismatched pair fails with ClassCastException when run.
 */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;

    public b_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        Object object = this.b;
        // The value of a selects which deferred action runs on the target.
        switch (this.a) {
            // Any kind without its own case, 12 or anything outside 0 to 24, lands here and needs
            // that crash-report type as target.
            default: {
                com.uqm.crashsight.crashreport.crash.d_2.a((com.uqm.crashsight.crashreport.crash.d_2) object);
                return;
            }
            case 24: {
                GameAppBeldelin beldelin = ((BeldelinLogoutListener) object).beldelin;
                String tag = GameAppBeldelin.TAG;
                beldelin.setActive(true);
                return;
            }
            case 23: {
                GameAppBeldelin beldelin = (GameAppBeldelin) object;
                GameAppBeldelin.reset(beldelin);
                beldelin.setActive(true);
                beldelin.start();
                return;
            }
            case 22: {
                ((SupercellId) object).handle = 0L;
                return;
            }
            case 21: {
                VirtualKeyboardHandler.inputOkPressed();
                return;
            }
            case 20: {
                try {
                    ((Runnable) object).run();
                    return;
                }
                catch (Exception exception) {
                    Logger.error("SfeWrpRnnble", "Error running operation", exception);
                    return;
                }
            }
            case 19: {
                Callback callback = (Callback) object;
                ((p2) callback.status).c();
                // When the callback is not ready, only the status call above has run.
                if (!callback.isReady()) {
                    return;
                }
                String value = ((androidx.appcompat.app.j_2) callback.store).o();
                if (k5.L(value)) {
                    ((i0_2) callback.listener).p();
                    return;
                }
                ((x_2) callback.fetcher).i(value, callback.params(), false, new androidx.appcompat.app.j_2(5, callback));
                return;
            }
            case 18: {
                UpdateTask task = (UpdateTask) object;
                task.apply(task.provider.current());
                return;
            }
            case 17: {
                try {
                    UnreadCountTask task = (UnreadCountTask) object;
                    int status = ((p2) task.response).c();
                    // Only 2xx counts as a live result; for example, status 304 reports fromCache
                    // as true.
                    boolean success = status >= 200 && status < 300;
                    HashMap map = new HashMap<>();
                    map.put("count", ((Callback) task.source).unreadCount());
                    map.put("fromCache", !success);
                    ((i0_2) task.listener).n("receivedUnreadMessageCount", map);
                    return;
                }
                catch (Exception exception) {
                    Logger.error("rqUnrdCntHdlr", "Error in fetching unread count from remote", exception);
                    return;
                }
            }
            case 16: {
                // The finally block clears the syncing flag on every exit, the early returns
                // included.
                try {
                    if (FailureLogSync.syncing.get()) return;
                    FailureLogSync.syncing.set(true);
                    FailureLogSync sync = (FailureLogSync) object;
                    String logs = sync.prefs.getString("failure_logs", "");
                    if (k5.L(logs)) return;
                    JSONObject logObject = new JSONObject(logs);
                    JSONArray logArray = new JSONArray();
                    logArray.put(logObject);
                    String appName = sync.device.appName();
                    String appVersion = sync.device.appVersion();
                    ArrayList list = new ArrayList<>();
                    String domain = sync.config.get("domain") + "." + sync.config.get("host");
                    list.add(FailureLogSync.entry(sync, "domain", domain));
                    list.add(FailureLogSync.entry(sync, "dm", Build.MODEL));
                    list.add(FailureLogSync.entry(sync, "did", sync.device.deviceId()));
                    list.add(FailureLogSync.entry(sync, "os", Build.VERSION.RELEASE));
                    if (!k5.L(appName)) {
                        list.add(FailureLogSync.entry(sync, "an", appName));
                    }
                    if (!k5.L(appVersion)) {
                        list.add(FailureLogSync.entry(sync, "av", appVersion));
                    }
                    JSONArray metadata = list.size() == 0 ? new JSONArray() : new JSONArray(list);
                    HashMap map = new HashMap<>();
                    map.put("id", UUID.randomUUID().toString());
                    map.put("v", "1");
                    // Day-first date with 24-hour time in UTC, independent of the device's locale
                    // and time zone.
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    map.put("ctime", format.format(new Date()));
                    map.put("src", "sdkx.android.10.2.0");
                    map.put("logs", logArray.toString());
                    map.put("md", metadata.toString());
                    map.put("platform-id", sync.config.platformId());
                    i0_2 request = new i0_2(15, k5.h(sync.device, sync.config.platformId()), map);
                    int status = new RequestSender(sync.transport, FailureLogSync.endpoint(sync), 1).send(request).status;
                    // A non-2xx reply keeps the stored logs for a later run.
                    if (status < 200 || status >= 300) return;
                    // The synced flag is written asynchronously with apply(), the log clear
                    // synchronously with commit().
                    sync.prefs.edit().putBoolean("failure_logs_synced", true).apply();
                    sync.prefs.edit().putString("failure_logs", "").commit();
                    return;
                }
                catch (Exception exception) {
                    Logger.error("MgrFailLog", "Migration failure logs synced failed", exception);
                    return;
                }
                finally {
                    FailureLogSync.syncing.set(false);
                }
            }
            case 15: {
                GameContext.shared.session.holder = (androidx.appcompat.app.j_2) object;
                return;
            }
            case 14: {
                ViewPager pager = (ViewPager) object;
                pager.setScrollState(0);
                pager.p();
                return;
            }
            case 13: {
                RemovalTask task = (RemovalTask) object;
                task.owner.entries.remove(((KeyedEntry) task.entry).key());
                return;
            }
            case 11: {
                d0_2.j(4, (ArrayList) object);
                return;
            }
            case 10: {
                o_2 animation = (o_2) object;
                // Does nothing if the animation was already cleared; otherwise the fragment moves
                // to the state it was held at.
                if (animation.b.getAnimatingAway() == null) return;
                Fragment fragment = animation.b;
                fragment.setAnimatingAway(null);
                animation.c.X(fragment, fragment.getStateAfterAnimating(), 0, 0, false);
                return;
            }
            case 9: {
                ((androidx.fragment.app.v_2) object).I();
                return;
            }
            case 8: {
                androidx.fragment.app.c_2 dialogFragment = (androidx.fragment.app.c_2) object;
                Dialog dialog = dialogFragment.f;
                if (dialog == null) return;
                dialogFragment.onDismiss(dialog);
                return;
            }
            case 6: {
                ((StateController) object).setState(0);
                return;
            }
            case 5: {
                androidx.core.widget.d_2 helper = (androidx.core.widget.d_2) object;
                if (!helper.o) return;
                androidx.core.widget.a_2 scroller = helper.a;
                if (helper.m) {
                    helper.m = false;
                    long start = scroller.e = AnimationUtils.currentAnimationTimeMillis();
                    scroller.g = -1L;
                    scroller.f = start;
                    scroller.h = 0.5F;
                }
                if ((scroller.g <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + scroller.i)
                        && helper.f()) {
                    View target = helper.c;
                    if (helper.n) {
                        helper.n = false;
                        long l = SystemClock.uptimeMillis();
                        // Action 3 is ACTION_CANCEL. It is sent once so the target drops its
                        // current gesture before the scroll begins.
                        MotionEvent event = MotionEvent.obtain(l, l, 3, 0.0f, 0.0f, 0);
                        target.onTouchEvent(event);
                        event.recycle();
                    }
                    if (scroller.f == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long l = AnimationUtils.currentAnimationTimeMillis();
                    float value = scroller.a(l);
                    long elapsed = l - scroller.f;
                    scroller.f = l;
                    // The factor 4v - 4v² is 0 at v 0 and 1 and peaks at 1 when v is 0.5. For
                    // example, elapsed 16 ms, v 0.5 and d 10 gives 16 * 1 * 10 = 160 pixels.
                    int n = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                    helper.q.scrollListBy(n);
                    WeakHashMap viewMap = ViewSupport.viewMap;
                    // Reposts itself every animation frame until the condition above fails.
                    target.postOnAnimation(this);
                    return;
                }
                helper.o = false;
                return;
            }
            case 4: {
                Activity activity = (Activity) object;
                // A finishing activity is not recreated, nor is one for which
                // RecreateHelper.recreate returns true.
                if (activity.isFinishing()) return;
                if (RecreateHelper.recreate(activity)) return;
                activity.recreate();
                return;
            }
            case 3: {
                ActionMenuView menuView = ((Toolbar) object).a_3;
                if (menuView == null) return;
                m_2 presenter = menuView.t;
                if (presenter == null) return;
                presenter.p();
                return;
            }
            case 2: {
                v0_2 widget = (v0_2) object;
                widget.m = null;
                widget.drawableStateChanged();
                return;
            }
            case 1: {
                FlagDrawable flagDrawable = (FlagDrawable) object;
                flagDrawable.setFlag(true);
                flagDrawable.invalidateSelf();
                return;
            }
            case 0: {
                ComponentActivity.g((ComponentActivity) object);
                return;
            }
            // Kind 7 has no body and falls out of the switch into the drawer code below; every
            // other case returns first.
            case 7:
        }
        androidx.drawerlayout.widget.b_2 dragCallback = (androidx.drawerlayout.widget.b_2) object;
        int offset = dragCallback.i.o;
        int edge = dragCallback.h;
        // 3 and 5 are Gravity.LEFT and Gravity.RIGHT.
        boolean bl = edge == 3;
        DrawerLayout drawerLayout = dragCallback.k;
        View view;
        int n;
        if (bl) {
            view = drawerLayout.d(3);
            // Left target is offset minus drawer width; for example, width 300 and offset 20 give
            // -280, leaving 20 px in view.
            n = (view == null ? 0 : -view.getWidth()) + offset;
        } else {
            view = drawerLayout.d(5);
            // Right target is parent width minus offset; for example, 1080 - 20 gives 1060.
            n = drawerLayout.getWidth() - offset;
        }
        if (view == null) return;
        // Moves the drawer only while it sits further out of view than the target.
        if (bl && view.getLeft() < n || !bl && view.getLeft() > n) {
            if (drawerLayout.g(view) != 0) return;
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) view.getLayoutParams();
            dragCallback.i.u(view, n, view.getTop());
            layoutParams.c = true;
            drawerLayout.invalidate();
            int n2 = edge != 3 ? 3 : 5;
            View otherDrawer = drawerLayout.d(n2);
            if (otherDrawer != null) {
                drawerLayout.b(otherDrawer);
            }
            // The cancel below goes to every child and then sets q, so it is not sent again while
            // q stays true.
            if (drawerLayout.q) return;
            long l = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(l, l, 3, 0.0f, 0.0f, 0);
            n2 = drawerLayout.getChildCount();
            for (int i = 0; i < n2; ++i) {
                drawerLayout.getChildAt(i).dispatchTouchEvent(event);
            }
            event.recycle();
            drawerLayout.q = true;
            return;
        }
    }
}
