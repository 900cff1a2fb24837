/*
 * Carries calendar requests from a WebView page to the Android calendar provider and sends each
 * outcome back to the page as JSON. handleMethod switches on the request's method. "add" finds or
 * creates a local calendar account, builds a recurrence rule and inserts an event with an alert
 * reminder. "search" returns the recurrence rule of the first event that matches the title and
 * note, and "delete" removes local events by title. Provider failures are caught and become -1 or
 * an empty string, which handleMethod reports as a false result, and invokeCallback finally loads
 * the JSON into the page.
 */
package com.albevo.live.player.v2.utils.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.albevo.live.R;
import com.tencent.smtt.sdk.WebView;

import com.albevo.sdk.basic.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarHelper {

    /**
     * 创建本地日历事件
     *
     * @return 返回事件ID
     */
    private static long addCalendarEvent(Context context, WebView webView, JsCalendarParams params) {
        // When the page sends no account name, or an empty one, the app's default calendar name
        // from resources is used.
        String calendarName = params.getAccountName();
        if (StringUtils.isEmpty(calendarName)) {
            calendarName = context.getString(R.string.calendar_default_account);
        }
        // queryCalendarId returns -1 when no local calendar with this account name exists. Only
        // then is one created, so repeated adds reuse the same calendar.
        long calId = queryCalendarId(context, calendarName);
        if (calId == -1) { //日历开始时不存在自己要创建的日历账户才创建
            calId = createLocalCalendar(context, calendarName);
        }
        final long result;
        // If creating the calendar also failed, no event is inserted and -1 reaches handleMethod,
        // which reports false.
        if (calId != -1) {
            // 时间设置
            String rrule = buildRecurrenceRule(params);
            //创建事件
            result = insertEvent(context, calId, params.getTitle(), params.getNote(), params.getStartDay(), rrule);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * 插入/创建日历事件
     */
    private static long insertEvent(Context context, long calendarId, String title, String desc, String start, String rrule) {
        // The event row is inserted first because the reminder row needs the new event's id,
        // parsed from the returned URI. A null URI or any exception yields -1.
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // DTSTART is stored as the page's string, which JsCalendarParams describes as a
            // millisecond timestamp.
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DURATION, "P3600S"); //ISO8601标准 "P3600S" 一个小时
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, desc);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.ACCESS_LEVEL, 0);
            event.put(CalendarContract.Events.STATUS, 0);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.AVAILABILITY, 0); //忙
            // buildRecurrenceRule always returns a rule starting with "FREQ=", so on the add path
            // this branch is always taken.
            if (StringUtils.isNotEmpty(rrule)) {
                event.put(CalendarContract.Events.RRULE, rrule);
            }

            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return -1;
            }
            long id = ContentUris.parseId(newEvent);
            //提醒程序
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            //提前X分钟有提醒
            values.put(CalendarContract.Reminders.MINUTES, 0);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder insert's result is not checked, so the event id is returned whether or
            // not the reminder row was created.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the _ID of the first calendar that has this account name and the local account type.
     * It returns -1 for a null cursor, no rows or an exception, and the cursor is closed in
     * finally on every path.
     */
    private static int queryCalendarId(Context context, String accountName) {
        Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        String selection = "((account_name = ?) AND (account_type = ?))";
        String[] selectionArgs = new String[]{accountName, CalendarContract.ACCOUNT_TYPE_LOCAL};
        Cursor calendarCursor = null;
        try {
            calendarCursor = context.getContentResolver().query(calendars, null,
                    selection, selectionArgs, null);
            if (calendarCursor == null) {
                return -1;
            }
            if (calendarCursor.getCount() <= 0) {
                return -1;
            }
            calendarCursor.moveToFirst();
            int index = calendarCursor.getColumnIndex(CalendarContract.Calendars._ID);
            return calendarCursor.getInt(index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }
        return -1;
    }

    /**
     * Matches events by exact title and description, skips rows flagged as deleted, and returns
     * the RRULE column of the first match. No match, a null cursor or an exception all give "".
     */
    public static String queryRrule(Context context, String title, String desc) {
        Uri calendars = CalendarContract.Events.CONTENT_URI;
        String selection = "((title = ?) AND (description = ?) AND (deleted !=1))";
        String[] selectionArgs = new String[]{title, desc};
        Cursor calendarCursor = null;
        try {
            calendarCursor = context.getContentResolver().query(calendars, null,
                    selection, selectionArgs, null);
            if (calendarCursor == null) {
                return "";
            }
            if (calendarCursor.getCount() <= 0) {
                return "";
            }
            calendarCursor.moveToFirst();
            int index = calendarCursor.getColumnIndex(CalendarContract.Events.RRULE);
            return calendarCursor.getString(index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }
        return "";
    }

    /**
     * The name, account name, display name and owner account are all set to calendarName, so
     * queryCalendarId finds this row by account name on the next add.
     */
    private static long createLocalCalendar(Context context, String calendarName) {
        Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, calendarName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarName);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        values.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2");

        // The calendar provider only lets sync adapters insert calendars. The URI therefore
        // carries CALLER_IS_SYNCADAPTER=true along with the account name and type that the row
        // belongs to.
        Uri calendarUri = calendars.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                        CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri uri = context.getContentResolver().insert(calendarUri, values);
            if (uri != null) {
                // Returns the new calendar's row id. A null URI or an exception falls through to
                // -1.
                return ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes every local-type calendar with this account name and returns the provider's deleted
     * row count. Unlike the other helpers, it lets exceptions propagate.
     */
    private static int deleteCalendar(Context context, String calendarName) {
        Uri calendars = CalendarContract.Calendars.CONTENT_URI;
        String selection = "((account_name = ?) AND (account_type = ?))";
        String[] selectionArgs = new String[]{calendarName, CalendarContract.ACCOUNT_TYPE_LOCAL};

        return context.getContentResolver().delete(calendars, selection, selectionArgs);
    }

    /**
     * Scans events in every local calendar and deletes each one whose title matches. result holds only
     * the row count of the last delete, and stays -1 when nothing matched or the query failed.
     */
    public static long deleteEventsByTitle(Context context, String title) {
        Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
        Cursor cursor = null;
        long result = -1L;
        try {
            // The selection covers events of all local-type accounts, not only the calendar that
            // add creates. Titles are filtered in Java below, not in the query.
            cursor = context.getContentResolver().query(EVENTS_URI, null,
                    CalendarContract.Events.ACCOUNT_TYPE + " = ?",
                    new String[]{CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (StringUtils.equals(title, eventTitle)) {
                        // 获取一个事件的id值
                        int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        // Each matching event is deleted through its own id URI while the loop
                        // keeps walking the cursor.
                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                        result = context.getContentResolver().delete(deleteUri, null, null);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) { //记得最后要关闭游标
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 创建一个重复执行的 RRULE 字符串
     *
     * @return DAILY 按天, WEEKLY 按周
     */
    private static String buildRecurrenceRule(JsCalendarParams params) {
        // The daily rule is built first and is returned unless ruleType selects another pattern.
        String frequency = "DAILY";
        String recurrenceRules = "FREQ=" + frequency;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // endDay must be a numeric millisecond string. A null or non-numeric value throws
        // NumberFormatException, which is not caught on the way out of handleMethod.
        long endDay = Long.parseLong(params.getEndDay());
        // One day (86,400,000 ms) is added, so occurrences on the end day itself still fall before
        // UNTIL. The date is formatted as yyyyMMdd in the device's default zone and then marked as
        // UTC midnight, giving for example FREQ=DAILY;UNTIL=yyyyMMddT000000Z.
        String date = format.format(new Date(endDay + 1000 * 60 * 60 * 24));
        //T000000Z 表示 0 时 0 分 0 秒
        recurrenceRules = recurrenceRules + ";UNTIL=" + date + "T000000Z";

        // A weekend rule repeats weekly on Saturday and Sunday, with weeks starting on Sunday,
        // until the same UNTIL date.
        if (StringUtils.equals(params.getRuleType(), JsCalendarParams.RULE_WEEKEND)) {
            frequency = "WEEKLY;WKST=SU";
            String rule = "FREQ=" + frequency + ";BYDAY=SA,SU";
            rule = rule + ";UNTIL=" + date + "T000000Z";
            return rule;
        } else if (StringUtils.equals(params.getRuleType(), JsCalendarParams.RULE_WORKING_DAY)) {
            frequency = "WEEKLY;WKST=SU";
            String rule = "FREQ=" + frequency + ";BYDAY=MO,TU,WE,TH,FR";
            rule = rule + ";UNTIL=" + date + "T000000Z";
            return rule;
        } else if (StringUtils.equals(params.getRuleType(), JsCalendarParams.RULE_AWAY)) {
            // An "away" rule replaces the result with FREQ=DAILY;WKST=SU and no UNTIL, so the
            // event repeats daily without end. RULE_WEEK and any other value keep the bounded
            // daily rule.
            recurrenceRules = "FREQ=" + frequency + ";WKST=SU";
        }
        return recurrenceRules;
    }


    /**
     * Produces the payload the page receives, with keys method, result and extra. If put throws a
     * JSONException, the object built so far is still returned.
     */
    public static String buildResultJson(String method, boolean result, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("result", result);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void handleMethod(Context context, WebView webView, JsCalendarParams params) {
        long result;
        String method = params.getMethod();
        // Switching on a null method string throws NullPointerException. Unknown methods,
        // including "refuse", do nothing and send no callback.
        switch (method) {
            //添加日历事件
            case JsCalendarParams.METHOD_ADD:
                result = addCalendarEvent(context, webView, params);
                // Add counts as a success only for a positive event id. extra carries that id, or
                // -1, as text.
                if (result > 0) {
                    invokeCallback(context, webView, params.getCallback(), buildResultJson(method, true, "" + result));
                } else {
                    invokeCallback(context, webView, params.getCallback(), buildResultJson(method, false, "" + result));
                }
                break;
            case JsCalendarParams.METHOD_SEARCH: //查询日历事件
                String rrule = queryRrule(context, params.getTitle(), params.getNote());
                // Search counts as a success when a non-empty rule was found, and the rule itself
                // is sent as extra.
                invokeCallback(context, webView, params.getCallback(), buildResultJson(method, StringUtils.isNotEmpty(rrule), rrule));
                break;
            case JsCalendarParams.METHOD_DELETE: //删除日历事件
                result = deleteEventsByTitle(context, params.getTitle());
                // Delete reports success when the last matching delete removed at least one row.
                if (result > 0) {
                    invokeCallback(context, webView, params.getCallback(), buildResultJson(method, true, "" + result));
                } else {
                    invokeCallback(context, webView, params.getCallback(), buildResultJson(method, false, "" + result));
                }
                break;
            default:
                break;
        }
    }

    private static void invokeCallback(Context context, WebView webView, String callback, String json) {
        // The callback must be a dotted JavaScript identifier path such as app.onCalendar. A null
        // or non-matching name drops the result silently, so only identifier text from the page is
        // placed into the loaded URL.
        if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        // The URL comes from a string resource formatted with the callback name and the JSON, and
        // it is loaded into the WebView.
        webView.loadUrl(context.getString(R.string.calendar_callback, callback, json));
    }
}
