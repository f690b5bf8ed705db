/*
 * Handles a tap on a calendar message by asking in a dialog whether to add its event to the
 * device's calendar. Without the write-calendar permission, the dialog instead offers a button
 * whose OpenSettingsClickListener opens the app's page in system settings. Confirming runs
 * AddToCalendarClickListener, which starts a CalendarTask. The task inserts the event into the
 * first calendar the provider lists, off the main thread, and then shows the outcome in a toast.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.widget.Toast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.xm.im.message.bean.CalendarMessage;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.TimeZone;

/**
 * What a tap on a calendar message does: it asks whether to put the event into the device's calendar
 * and does so ({@link CalendarTask}); without the calendar permission it offers the app's system
 * settings instead.
 */
public class CalendarMsgAdapter {

    public void onCalendarClick(Context context, IMMessage message) {
        // The permission is checked anew on each tap, so a user who grants it in settings and taps
        // again gets the add dialog.
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(context).setMessage("添加日程需要日历权限，请在设置中允许")
                    .setPositiveButton("设置", new OpenSettingsClickListener(this, context))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        // Cancel has a null listener, so it only dismisses the dialog and nothing is written.
        new AlertDialog.Builder(context).setMessage("将此日程添加到日历？")
                .setPositiveButton(android.R.string.ok, new AddToCalendarClickListener(this, context, message))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Puts each calendar message's event into the device's first calendar; tells the user whether it did. */
    public class CalendarTask extends AsyncTask<IMMessage, Void, Boolean> {
        private final Context context;

        public CalendarTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(IMMessage... messages) {
            // Stays -1 when the cursor is null or empty, and the check below then fails the whole
            // task.
            long calendarId = -1;
            // Try-with-resources closes the cursor on every path. Only the _ID column is asked
            // for, with no selection and no sort, so the first row in the provider's default order
            // is used.
            try (Cursor calendars = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                if (calendars != null && calendars.moveToFirst()) {
                    calendarId = calendars.getLong(0);
                }
            } catch (RuntimeException e) {
                // A RuntimeException from the query, such as a SecurityException if the permission
                // was withdrawn after the prompt, ends the task as a failure.
                return false;
            }
            if (calendarId < 0) {
                return false;
            }
            for (IMMessage message : messages) {
                // Other message types are skipped silently, so a call carrying only such messages
                // still reports success once a calendar is found.
                if (!(message instanceof CalendarMessage)) {
                    continue;
                }
                CalendarMessage event = (CalendarMessage) message;
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.TITLE, event.title);
                values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
                // CalendarContract reads DTSTART and DTEND as milliseconds since the epoch in UTC.
                values.put(CalendarContract.Events.DTSTART, event.startTime);
                values.put(CalendarContract.Events.DTEND, event.endTime);
                // The device's current zone id, e.g. "Asia/Shanghai", is stored as the event's
                // zone.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                Uri added = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                // A null Uri means the insert was refused. The task stops at the first such
                // message, and events inserted before it stay in the calendar.
                if (added == null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean added) {
            // Runs on the main thread after doInBackground. The value is true only when a calendar
            // was found and every insert returned a Uri.
            Toast.makeText(context, added ? "已添加到日历" : "添加到日历失败", Toast.LENGTH_SHORT).show();
        }
    }

    static final class AddToCalendarClickListener implements DialogInterface.OnClickListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CalendarMsgAdapter adapter;
        public final Context context;
        public final IMMessage message;

        public AddToCalendarClickListener(final CalendarMsgAdapter adapter, final Context context, final IMMessage message) {
            this.adapter = adapter;
            this.context = context;
            this.message = message;
        }

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            // When PatchProxy reports a replacement for onClick, the call goes there, and neither
            // the task nor the dismiss happens here.
            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "955f0e2fbcadc096bfd2135aa226e6ad",
                    4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
                        "955f0e2fbcadc096bfd2135aa226e6ad", new Class[]{DialogInterface.class, int.class}, void.class);
                return;
            }
            // A new CalendarTask is made on each click because an AsyncTask instance can execute
            // only once. It is an inner class, hence the adapter-qualified new.
            this.adapter.new CalendarTask(this.context).execute(new IMMessage[] { this.message });
            dialog.dismiss();
        }
    }

    static final class OpenSettingsClickListener implements DialogInterface.OnClickListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final CalendarMsgAdapter adapter;
        public final Context context;

        public OpenSettingsClickListener(final CalendarMsgAdapter adapter, final Context context) {
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public final void onClick(final DialogInterface dialogInterface, final int which) {
            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, "4a14275e69c9e4b7731025422492bdb9",
                    4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false,
                        "4a14275e69c9e4b7731025422492bdb9", new Class[]{DialogInterface.class, int.class}, void.class);
                return;
            }
            // The data Uri "package:" plus this app's package name selects the app's own details
            // page, where the permission can be granted.
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
            this.context.startActivity(intent);
        }
    }
}
