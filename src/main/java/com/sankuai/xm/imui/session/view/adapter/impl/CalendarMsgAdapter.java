package com.sankuai.xm.imui.session.view.adapter.impl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.widget.Toast;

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
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(context).setMessage("添加日程需要日历权限，请在设置中允许")
                    .setPositiveButton("设置", new CalendarMsgAdapter$3(this, context))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        new AlertDialog.Builder(context).setMessage("将此日程添加到日历？")
                .setPositiveButton(android.R.string.ok, new CalendarMsgAdapter$2(this, context, message))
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
            long calendarId = -1;
            try (Cursor calendars = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                if (calendars != null && calendars.moveToFirst()) {
                    calendarId = calendars.getLong(0);
                }
            } catch (RuntimeException e) {
                return false;
            }
            if (calendarId < 0) {
                return false;
            }
            for (IMMessage message : messages) {
                if (!(message instanceof CalendarMessage)) {
                    continue;
                }
                CalendarMessage event = (CalendarMessage) message;
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.TITLE, event.title);
                values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
                values.put(CalendarContract.Events.DTSTART, event.startTime);
                values.put(CalendarContract.Events.DTEND, event.endTime);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                Uri added = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                if (added == null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean added) {
            Toast.makeText(context, added ? "已添加到日历" : "添加到日历失败", Toast.LENGTH_SHORT).show();
        }
    }
}
