package com.evtanix.android.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.push.setting.MessageSettingPage;
import com.evtanix.android.push.connection.PushService;
import com.evtanix.android.push.schedule.JobSchedulerService;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Constructor;

import server.standin.PushCenter;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Set by startPush() and left null in tests that never start the service, which is why
     * tearDown checks it.
     */
    ServiceController<PushService> push;

    @After
    public void tearDown() {
        if (push != null) {
            push.destroy();
        }
        StandIn.stop();
    }

    /** Runs the push service the app asked for once the quote session named the user. */
    private String startPush() {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] intent = new Intent[1];
        assertTrue(StandIn.waitFor(() -> {
            // getNextStartedService removes the intent from the queue it returns, so each poll
            // drains one started service and skips those that are not PushService until the push
            // intent turns up.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && PushService.class.getName().equals(next.getComponent().getClassName())) {
                intent[0] = next;
            }
            return intent[0] != null;
        }));
        // Creates the service and delivers the app's own intent with flags 0 and start id 1, as
        // the system would.
        push = Robolectric.buildService(PushService.class, intent[0]).create().startCommand(0, 1);
        String user = MiddlewareProxy.getUserId();
        assertTrue(StandIn.waitFor(() -> !StandIn.server.push.devicesOf(user).isEmpty()));
        return user;
    }

    @Test
    public void aPushArrivesAsANotificationAndOpensFromTheMessageBoxMarkedRead() {
        Hexin hexin = StandIn.startApp();
        String user = startPush();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The activity is paused and stopped before the send, and resumed only after the
        // notification has been checked.
        instrumentation.callActivityOnPause(hexin);
        instrumentation.callActivityOnStop(hexin);
        PushCenter.Message sent = StandIn.server.push.send(user, "1", "系统维护通知", "今晚系统维护", "今晚22:00起系统维护一小时", "pt");

        NotificationManager manager = (NotificationManager) hexin.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(StandIn.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("系统维护通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, PushBadgeHelper.getInstance().getCount());

        instrumentation.callActivityOnStart(hexin);
        instrumentation.callActivityOnResume(hexin);
        // The message button of the home title bar opens the message box.
        MiddlewareProxy.getTitleBar().findViewById(R.id.navi_message_layout).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2102));
        PushMessageList list = hexin.getPageContainer().findViewById(R.id.pushmsg_list);
        // The box shows two rows, and the sent message is the one at index 1.
        assertTrue(StandIn.waitFor(() -> list.getChildCount() == 2));
        assertEquals("系统维护通知", ((TextView) list.getChildAt(1).findViewById(R.id.push_item_title)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2103));
        PushMessageContentComponent detail = hexin.getPageContainer().findViewById(R.id.content_push_message);
        assertTrue(StandIn.waitFor(() -> "今晚22:00起系统维护一小时".equals(detail.shownContent)));
        // read and received are flags on the server's copy of the message, so this shows the app
        // reported both back.
        assertTrue(StandIn.waitFor(() -> sent.read && sent.received));
        assertTrue(PushBadgeHelper.readIds(hexin).contains(sent.msgId));
    }

    @Test
    public void aReminderSwitchedOffInTheSettingsStopsItsPushes() {
        Hexin hexin = StandIn.startApp();
        String user = startPush();
        RecyclerView rows = openMessageSettings(hexin);
        int forums = StandIn.server.push.forums.size();
        // The adapter holds one item more than there are forums, and row 1 is the system notices
        // forum.
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getItemCount() == forums + 1 && rows.getChildCount() > 1));
        assertEquals("系统公告", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_setting)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.switch_button).performClick();
        assertTrue(StandIn.waitFor(() -> !StandIn.server.push.isOn(user, "1")));
        // With forum "1" off, only the message of forum "2" may be counted, so the badge ends at
        // 1.
        StandIn.server.push.send(user, "1", "公告", "", "内容", "pt");
        StandIn.server.push.send(user, "2", "新股提醒", "", "今日可申购新股", "pt");
        assertTrue(StandIn.waitFor(() -> PushBadgeHelper.getInstance().getCount() == 1));

        rows.getChildAt(1).findViewById(R.id.switch_button).performClick();
        assertTrue(StandIn.waitFor(() -> StandIn.server.push.isOn(user, "1")));
        // Switching the forum back on does not mark the second message as read.
        assertFalse(StandIn.server.push.messagesOf(user).get(1).read);
    }

    @Test
    public void aReminderSwitchDraggedOffInTheSettingsSwitchesItsForumOff() {
        Hexin hexin = StandIn.startApp();
        String user = startPush();
        RecyclerView rows = openMessageSettings(hexin);
        assertTrue(StandIn.waitFor(() -> rows.getChildCount() > 1));
        Switch notices = rows.getChildAt(1).findViewById(R.id.switch_button);
        assertTrue(notices.isChecked());

        // The user drags the thumb of the system notices' switch from its right end to the left.
        float x = notices.getWidth() - notices.getPaddingRight() - 2;
        float y = notices.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        notices.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart each take off a tenth of x, ending at 0; for a width of 100 with a
        // right padding of 10, x is 88 and the moves go 79.2, 70.4, … 0.
        for (int step = 1; step <= 10; step++) {
            notices.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x - x * step / 10, y, 0));
        }
        // Lifts at x 0, 220 ms after the press, 20 ms after the last move.
        notices.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 0, y, 0));
        assertFalse(notices.isChecked());
        assertTrue(StandIn.waitFor(() -> !StandIn.server.push.isOn(user, "1")));
    }

    @Test
    public void aPushOfTheForbiddenForumIsNeitherKeptNorCounted() {
        StandIn.startApp();
        String user = startPush();
        PushCenter.Message forum = StandIn.server.push.send(user, "-1", "论坛热帖", "", "今日热帖", "pt");
        PushCenter.Message notice = StandIn.server.push.send(user, "2", "新股提醒", "", "今日可申购新股", "pt");
        // This is the PushService of the service.push package, not the connection service started
        // above; it holds the message ids kept for the user.
        assertTrue(StandIn.waitFor(() -> com.evtanix.android.service.push.PushService.getInstance() != null
                && com.evtanix.android.service.push.PushService.getInstance().getMessageIds(user).contains(notice.msgId)));
        assertFalse(com.evtanix.android.service.push.PushService.getInstance().getMessageIds(user).contains(forum.msgId));
        // Only forum "2"'s message is counted, so the "-1" message is neither kept nor counted.
        assertEquals(1, PushBadgeHelper.getInstance().getCount());
    }

    @Test
    public void theScreenComingOnWakesALostPushLinkUp() throws Exception {
        Hexin hexin = StandIn.startApp();
        String user = startPush();
        StandIn.server.push.dropLinks();
        // Waits until the service's connection manager has seen the dropped link.
        assertTrue(StandIn.waitFor(() -> !push.get().connectionManager.isConnected()));

        hexin.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        JobScheduler jobs = (JobScheduler) hexin.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The screen-on broadcast should make the app schedule the job with id 2, which is polled
        // for.
        assertTrue(StandIn.waitFor(() -> jobs.getPendingJob(2) != null));
        JobInfo wakeUp = jobs.getPendingJob(2);
        assertEquals(JobSchedulerService.class.getName(), wakeUp.getService().getClassName());
        // the job as the system runs it: the job service asks the push service for a heartbeat
        JobSchedulerService jobService = Robolectric.buildService(JobSchedulerService.class).create().get();
        JobSchedulerService.dispatchStartJob(jobService, jobParameters(wakeUp));
        // The heartbeat intent is the next service start after the job runs, and it is delivered
        // to the running push service with start id 2.
        Intent heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        push.withIntent(heartbeat).startCommand(0, 2);
        assertTrue(StandIn.waitFor(() -> StandIn.server.push.isOnline(user)));
        StandIn.server.push.send(user, "2", "新股提醒", "", "今日可申购新股", "pt");
        assertTrue(StandIn.waitFor(() -> PushBadgeHelper.getInstance().getCount() == 1));
    }

    /** JobParameters of a job, as the system hands them to the job service. */
    private static JobParameters jobParameters(JobInfo job) throws Exception {
        Constructor<?> constructor = null;
        // Picks a hidden constructor that takes a PersistableBundle; if several match, the last
        // one found is used.
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (java.util.Arrays.asList(c.getParameterTypes()).contains(PersistableBundle.class)) {
                constructor = c;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        // The bundle gets the job's extras, the first int parameter gets the job id and later ints
        // get 0, booleans get false, and every other parameter is left null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PersistableBundle.class) {
                args[i] = job.getExtras();
            } else if (types[i] == int.class) {
                args[i] = idSet ? 0 : job.getId();
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    /** Opens the message settings (2105) and returns its rows. */
    private static RecyclerView openMessageSettings(Hexin hexin) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2105));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2105));
        // The settings page is child 0 of the page container once 2105 is in front.
        MessageSettingPage page = (MessageSettingPage) hexin.getPageContainer().getChildAt(0);
        return page.findViewById(R.id.rv_msg_setting);
    }
}
